/*
 * Shows the current income details of one type, "claim" or "isp", read from the "income_type"
 * extra, in a sticky-header list under an underlined title. Both request methods report to the
 * single inComeDetailCallback, which creates the adapter on the first non-empty result and
 * restores into it afterwards. Pull-to-refresh repeats the request for the same type; there is no
 * paging, and scrolling only decides whether refresh is enabled.
 */
package com.welvazo.claimdibike.app.income;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.InComeDetailAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.common.CreateDialog;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphInComeDetail;
import com.telvetro.claimdilibrary.model.InComeModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InComeCurrentDetail extends BaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private StickyListHeadersListView stickyList;
    private TextView  tvNotFound;
    private String incomeType;
    private boolean isRefresh = false;
    private ProgressBar progressBar;
    private InComeModel inComeModel;
    private InComeDetailAdapter inComeDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_income_detail);
        stickyList = (StickyListHeadersListView) findViewById(R.id.list);
        tvNotFound = (TextView) findViewById(R.id.tvNotFound);
        progressBar = (ProgressBar) findViewById(R.id.layout_listview_progressBar);
        inComeModel = new InComeModel(this);
        View header = getLayoutInflater().inflate(R.layout.header_income_detail, null);
        stickyList.addHeaderView(header);
        init(header);
        setTitle(getString(R.string.txt_check_income));
        refresh();
        setOnScrollListener();
        getTypeSelected();
    }

    private void getTypeSelected() {
        // A missing type defaults to the empty string, which matches neither branch, so no request
        // is made and the list stays empty.
        incomeType =getIntent().getExtras().getString("income_type","");
        if(incomeType.equals("claim")){
            loadInComeCurrentClaim();
        }else if(incomeType.equals("isp")){
            loadInComeCurrentISP();
        }
    }

    private void init(View v){
        TextView tvDetailTile;
        tvDetailTile = (TextView) v.findViewById(R.id.tvIncomeDetailTile);
        String text = getString(R.string.txt_income_details);
        tvDetailTile.setText(text);
        // The span is built from the text just set, so the underline covers the whole title.
        SpannableString spanString = new SpannableString(tvDetailTile.getText());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tvDetailTile.setText(spanString);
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

    private void loadInComeCurrentISP(){
        // Both loaders report to the same callback, so list handling is identical for either type.
        inComeModel.getInComesCurrentIsp(false, inComeDetailCallback);
    }
    private void loadInComeCurrentClaim(){
        inComeModel.getInComesCurrentClaim(false, inComeDetailCallback);
    }

    /**
     * Field initializer, so the callback exists as soon as the activity is created and is ready
     * before onCreate starts the first request.
     */
    private InComeModel.InComeDetailCallback inComeDetailCallback = new InComeModel.InComeDetailCallback() {
        @Override
        public void onSuccess(List<GraphInComeDetail> histories, TelveTroMessage message) {
            if (histories != null && histories.size() > 0) {
                if (inComeDetailAdapter == null) {
                    inComeDetailAdapter = new InComeDetailAdapter(InComeCurrentDetail.this, histories);
                    stickyList.setAdapter(inComeDetailAdapter);
                } else {
                    // On a refresh the existing adapter gets the new rows with isRefresh set; on a
                    // first load the adapter is created and set on the list.
                    inComeDetailAdapter.restore(histories, isRefresh);
                }
                tvNotFound.setVisibility(View.GONE);
            } else{
                if (message != null) {
                    tvNotFound.setText(message.getBodyMessage());
                    tvNotFound.setVisibility(View.VISIBLE);
                }
                // The not-found text is shown even without a message, keeping whatever text it
                // already had.
                tvNotFound.setVisibility(View.VISIBLE);
                // Replacing the adapter with an empty one clears rows from an earlier successful
                // load.
                inComeDetailAdapter = new InComeDetailAdapter(InComeCurrentDetail.this, null);
                stickyList.setAdapter(inComeDetailAdapter);
            }
            isRefresh = false;
            progressBar.setVisibility(ProgressBar.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onFailure(TelveTroMessage message) {
            // Resetting isRefresh here means a later successful load is not passed to restore as a
            // refresh unless the user pulls again.
            isRefresh = false;
            progressBar.setVisibility(ProgressBar.GONE);
            swipeRefreshLayout.setRefreshing(false);
            CreateDialog.Alert(InComeCurrentDetail.this, message.getBodyMessage());
        }
    };


    private void refresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            // Reuses the type read in getTypeSelected, so refresh always repeats the request the
            // screen opened with.
            if(incomeType.equals("claim")){
                loadInComeCurrentClaim();
            }else if(incomeType.equals("isp")){
                loadInComeCurrentISP();
            }
        });
    }
    private void setOnScrollListener(){
        stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int topRowVerticalPosition = (stickyList == null || stickyList
                        .getChildCount() == 0) ? 0 : stickyList.getChildAt(0)
                        .getTop();
                // Refresh is enabled only while the first row sits fully at the top, so dragging
                // down mid-list scrolls rather than reloading.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0
                        && topRowVerticalPosition >= 0);
            }
        });
    }




}
