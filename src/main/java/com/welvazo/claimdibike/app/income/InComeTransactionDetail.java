/*
 * Shows the transactions of an income history handed over in the launching intent as a
 * sticky-header list, with an underlined header row on top and a not-found label when there is
 * nothing to show. onCreate finds the views, adds the header, then reads the intent once and
 * either attaches an adapter or shows the label. Pull-to-refresh is switched off, so the list is
 * filled only once per creation.
 */
package com.welvazo.claimdibike.app.income;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.InComeDetailAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.telvetro.claimdilibrary.graph.GraphHistory;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InComeTransactionDetail extends BaseActivity {
    private StickyListHeadersListView stickyList;
    private InComeDetailAdapter inComeDetailAdapter;
    private TextView tvNotFound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickyList = findViewById(R.id.list);
        tvNotFound = findViewById(R.id.tvNotFound);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_income_detail);
        swipeRefreshLayout.setEnabled(false);
        View header = getLayoutInflater().inflate(R.layout.header_income_detail, null);
        // The header is added here, before getDataTransactionHistory sets the adapter.
        stickyList.addHeaderView(header);
        initHeader(header);
        setTitle(getString(R.string.txt_check_income));
        getDataTransactionHistory();
    }

    private void initHeader(View header){
        TextView tvIncomeDetailTile = header.findViewById(R.id.tvIncomeDetailTile);
        SpannableString content = new SpannableString(tvIncomeDetailTile.getText());
        // Underlines the title's whole existing text, from index 0 to its length, with default
        // span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tvIncomeDetailTile.setText(content);
    }

    private void getDataTransactionHistory() {
        GraphHistory income = getIntent().getParcelableExtra("income_history");
        // The list is shown only when the extra exists and holds at least one transaction; a
        // missing extra, a null list or an empty list all show the not-found label instead.
        if(income != null&&income.getTransactions()!=null&&income.getTransactions().size()>0){
            inComeDetailAdapter = new InComeDetailAdapter(this,income.getTransactions());
            stickyList.setAdapter(this.inComeDetailAdapter);
            tvNotFound.setVisibility(View.GONE);
        }else{
            tvNotFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getExtra() {
        super.getExtra();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_in_come_detail;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }
}
