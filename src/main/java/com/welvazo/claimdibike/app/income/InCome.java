/*
 * Shows a paged income history in a sticky-header list, under a header with totals, in one of two
 * modes picked from a filter menu: "isp", which also shows a bonus row, and "claim". Every load
 * goes through getInComeISP or getInComeClaim, whose callbacks fill the header, create or update
 * that mode's adapter and update the shared paging state pageIndex, isHaveMore, isLoading and
 * isRefresh. Changing the filter restarts at page 1 with a new adapter, pull-to-refresh restarts
 * at page 1 while keeping the adapter, and scrolling to the end fetches the next page. onCreate
 * must bind the header before the first load, because the load reads the filter menu and writes to
 * header views.
 */
package com.welvazo.claimdibike.app.income;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.adapter.InComeAdapter;
import com.welvazo.claimdibike.adapter.InComeClaimAdapter;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.common.CreateDialog;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.MenuFilterIncome;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphHistory;
import com.telvetro.claimdilibrary.model.InComeModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InCome extends BaseActivity implements
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private StickyListHeadersListView stickyList;
    /**
     * isLoading blocks a second end-of-list request while one is pending; isHaveMore records
     * whether the last response pointed to a later page; fadeHeader is not changed in the shown
     * code, so the sticky header fades whenever the platform version allows it.
     */
    private boolean isLoading, fadeHeader = true, isHaveMore = false;
    /**
     * Page to request next: 1 after a filter change or refresh, otherwise the nextPage returned by
     * the last successful load.
     */
    private int pageIndex = 1;
    private TextView tvMonth, tvBonus, tvBasePrice, tvAmountTask,
            tvFilter, tvHistoryPayment, tvNotFound;

    private ProgressBar progressBar;
    /**
     * Set only by pull-to-refresh and passed to the adapter's restore alongside the new rows;
     * every successful load clears it again.
     */
    private boolean isRefresh = false;
    private LinearLayout lnBonus;
    GraphHistory mock;
    MenuFilterIncome menuFilterIncome;

    private InComeModel inComeModel;

    /**
     * One adapter per mode; a null adapter means the next non-empty result creates a fresh one and
     * sets it on the list instead of calling restore.
     */
    private InComeAdapter inComeAdapter;
    private InComeClaimAdapter inComeClaimAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_finish_task);
        stickyList = (StickyListHeadersListView) findViewById(R.id.list);
        progressBar = (ProgressBar) findViewById(R.id.layout_listview_progressBar);
        tvNotFound = (TextView) findViewById(R.id.tvNotFound);
        inComeModel = new InComeModel(this);
        View header = getLayoutInflater().inflate(R.layout.header_income,
                null);

        stickyList.setOnStickyHeaderChangedListener(this);
        stickyList.setOnStickyHeaderOffsetChangedListener(this);
        // Because the header is added as a list header view, it takes list position 0, which is
        // why item clicks subtract one.
        stickyList.addHeaderView(header);
        // initHeader has to run before defaultGet, which reads menuFilterIncome and whose callback
        // writes into the header views assigned here.
        initHeader(header);
        stickyList.setAreHeadersSticky(true);
        setTitle(getString(R.string.txt_check_income));
        refresh();
        listViewListener();
        // The first load always uses the ISP request, with the filter label taken from checkedISP.
        defaultGet();

    }

    private void defaultGet() {
        tvFilter.setText(menuFilterIncome.checkedISP());
        getInComeISP();
    }

    private void initHeader(View v) {
        tvBasePrice = (TextView) v.findViewById(R.id.tvInCome);
        tvBonus = (TextView) v.findViewById(R.id.tvBonusByMonth);
        tvAmountTask = (TextView) v.findViewById(R.id.tvAmountTaskMonth);
        tvMonth = (TextView) v.findViewById(R.id.tvMonth);
        tvFilter = (TextView) v.findViewById(R.id.tv_filter);
        lnBonus = (LinearLayout) v.findViewById(R.id.ln_bonus);
        menuFilterIncome = (MenuFilterIncome) v.findViewById(R.id.menu_filter);
        filter((LinearLayout) v.findViewById(R.id.ln_filter), menuFilterIncome);
        tvHistoryPayment = (TextView) v.findViewById(R.id.tvHistoryPayment);
        tvHistoryPayment.setText(setSpan(getString(R.string.txt_income_history)));
    }

    private void filter(LinearLayout lnFilter,
                        final MenuFilterIncome menuFilterIncome) {
        // Tapping the filter row only opens or closes the menu; loading starts from the menu's
        // item callbacks below.
        lnFilter.setOnClickListener(view -> menuFilterIncome.toggleMenu());
        // The first callback switches to the ISP request and the second to the claim request; both
        // reset to page 1 and drop that mode's adapter so the list is rebuilt from the new first
        // page, and the progress dialog is dismissed by whichever request callback runs.
        menuFilterIncome.menuItemClicked(v -> {
            tvFilter.setText(menuFilterIncome.checkedISP());
            tvHistoryPayment.setText(setSpan(getString(R.string.txt_income_history)));
            isRefresh = false;
            pageIndex = 1;
            inComeAdapter = null;
            getInComeISP();
            CustomProgressDialog.show(this);
        }, v -> {
            CustomProgressDialog.show(this);
            tvFilter.setText(menuFilterIncome.checkedClaim());
            tvHistoryPayment.setText(setSpan(getString(R.string.txt_income_history)));
            isRefresh = false;
            pageIndex = 1;
            inComeClaimAdapter = null;

            getInComeClaim();
        });
    }



    @Override
    protected void getExtra() {
        super.getExtra();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_income;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    public boolean registerLocation() {
        return false;
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
                                            View header, int offset) {
        if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Fades the header as it is pushed: alpha is one minus offset over measured height, so
            // an offset of 30 on a 60-pixel header gives 1 - 0.5 = 0.5, and an offset of 0 gives
            // full opacity.
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }

    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId) {
        // Restores full opacity when a new header becomes sticky, undoing any fade left from the
        // previous one.
        header.setAlpha(1);
    }


    public void IncomeDetail(View v){
        Intent intent = new Intent(InCome.this, InComeCurrentDetail.class);
        // Passes the selected mode so the detail screen knows whether to load current ISP or
        // current claim income.
        intent.putExtra("income_type",menuFilterIncome.getSelected());
        startActivity(intent);
    }

    private void getInComeISP() {
        // Requests page pageIndex with 20 rows per page; both values are sent as text.
        inComeModel.getInComes(String.valueOf(pageIndex), "20", new InComeModel.InComeCallback() {
            @Override
            public void onSuccess(List<GraphHistory> histories, String bonus, String basePrice, String taskAmount, String month
                    , int nextPage, int waiting, int waitingISP, int finished, TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                // The bonus row is shown only in ISP mode; the claim callback hides it.
                lnBonus.setVisibility(View.VISIBLE);
                tvBonus.setText(String.format(getString(R.string.txt_b), bonus));
                tvMonth.setText(String.format(getString(R.string.txt_bonus), month));
                System.out.println(basePrice);
                setDataToViewHeader(basePrice, taskAmount);
                if (histories != null && histories.size() > 0) {
                    mock = histories.get(0);
                    if (inComeAdapter == null) {
                        inComeAdapter = new InComeAdapter(InCome.this, histories);
                        stickyList.setAdapter(inComeAdapter);
                    } else {
                        // restore receives the new rows and the isRefresh flag; the adapter
                        // already set on the list stays in place.
                        inComeAdapter.restore(histories, isRefresh);
                    }
                    tvNotFound.setVisibility(View.GONE);
                } else if (pageIndex == 1) {
                    if (message != null) {
                        tvNotFound.setText(message.getBodyMessage());
                        tvNotFound.setVisibility(View.VISIBLE);
                    }
                    inComeAdapter = new InComeAdapter(InCome.this, null);
                    stickyList.setAdapter(inComeAdapter);
                }

                // Paging follows the server's nextPage: with pageIndex 1 and nextPage 2, pageIndex
                // becomes 2 and more pages are expected; a nextPage of 1 or lower ends paging, so
                // end-of-list scrolls request nothing.
                if (nextPage > pageIndex) {
                    pageIndex = nextPage;
                    isHaveMore = true;
                } else {
                    isHaveMore = false;
                }
                // Clearing these flags after every success re-enables end-of-list loading and ends
                // the refresh spinner.
                isLoading = false;
                isRefresh = false;
                progressBar.setVisibility(ProgressBar.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(TelveTroMessage message) {
                CustomProgressDialog.dismiss();
                progressBar.setVisibility(ProgressBar.GONE);
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                CreateDialog.Alert(InCome.this, message.getBodyMessage());
            }
        });
    }

    private void setDataToViewHeader(String inCome, String countTaskFinish) {
        tvBasePrice.setText(String.format(getString(R.string.txt_b), inCome));
        tvAmountTask.setText(String.format(getString(R.string.txt_amount_task), countTaskFinish));
    }

    /**
     * Same flow as the ISP load but with the claim request and adapter, and without the bonus and
     * month header fields.
     */
    private void getInComeClaim() {
        inComeModel.getInComesClaim(String.valueOf(pageIndex), "20",
                new InComeModel.InComeCallback() {
                    @Override
                    public void onSuccess(List<GraphHistory> histories,String bonus, String basePrice, String taskAmount, String month, int nextPage, int waitingISP, int waitingClaim, int finished, TelveTroMessage message) {
                        CustomProgressDialog.dismiss();
                        lnBonus.setVisibility(View.GONE);
                        setDataToViewHeader(basePrice, taskAmount);
                        if (histories != null && histories.size() > 0) {
                            mock = histories.get(0);
                            if (inComeClaimAdapter == null) {
                                inComeClaimAdapter = new InComeClaimAdapter(InCome.this, histories);
                                stickyList.setAdapter(inComeClaimAdapter);
                            } else {
                                inComeClaimAdapter.restore(histories, isRefresh);

                            }
                            tvNotFound.setVisibility(View.GONE);
                        } else if (pageIndex == 1) {
                            if (message != null) {
                                tvNotFound.setText(message.getBodyMessage());
                                tvNotFound.setVisibility(View.VISIBLE);
                            }
                            inComeClaimAdapter = new InComeClaimAdapter(InCome.this, null);
                            stickyList.setAdapter(inComeClaimAdapter);
                        }
                        if (nextPage > pageIndex) {
                            pageIndex = nextPage;
                            isHaveMore = true;
                        } else {
                            isHaveMore = false;
                        }
                        isLoading = false;
                        isRefresh = false;
                        progressBar.setVisibility(ProgressBar.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(TelveTroMessage message) {
                        CustomProgressDialog.dismiss();
                        progressBar.setVisibility(ProgressBar.GONE);
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        CreateDialog.Alert(InCome.this, message.getBodyMessage());
                    }
                });
    }


    private void listViewListener() {
        stickyList.setOnItemClickListener((adapterView, view, position, l) -> {
            // position includes the list header view
            GraphHistory obj = null;
            // The adapter is chosen by the current mode; with any other selection obj stays null
            // and nothing opens.
            if (menuFilterIncome.getSelected().equals("claim")) {
                obj = inComeClaimAdapter.getItem(position - 1);
            } else if (menuFilterIncome.getSelected().equals("isp")) {
                obj = inComeAdapter.getItem(position - 1);
            }
            if (obj != null) {
                Intent intent = new Intent(InCome.this,
                        InComeTransactionDetail.class);
                intent.putExtra("income_history", obj);
                startActivity(intent);

            }

        });
        stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible,
                                 int total) {
                // True when the last row is on screen: with first 15, visible 5 and total 20, 15 +
                // 5 = 20 starts a load.
                if (visible + first == total) {
                    if (!isLoading && isHaveMore) {
                        // isLoading is set before the request so later scroll events during the
                        // same request do nothing; the callbacks reset it.
                        isLoading = true;
                        // only the ISP list loads further pages
                        if (!menuFilterIncome.getSelected().equals("claim")
                                && menuFilterIncome.getSelected().equals("isp")) {
                            getInComeISP();
                        }
                    }
                }

                // Pull-to-refresh is allowed only when the first row is at the top and not partly
                // scrolled out of view, so a downward drag inside the list scrolls instead of
                // refreshing.
                int topRowVerticalPosition = (stickyList == null || stickyList
                        .getChildCount() == 0) ? 0 : stickyList.getChildAt(0)
                        .getTop();
                swipeRefreshLayout.setEnabled(first == 0
                        && topRowVerticalPosition >= 0);
            }
        });
    }

    private void refresh() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh keeps the current adapter and restarts at page 1; isRefresh travels to
            // restore with the reloaded rows.
            isRefresh = true;
            pageIndex = 1;
            if (menuFilterIncome.getSelected().equals("claim")) {
                getInComeClaim();
            } else if (menuFilterIncome.getSelected().equals("isp")) {
                getInComeISP();
            }

        });
    }

    /**
     * Underlines the whole text; 0 is passed as the span flags.
     */
    public SpannableString setSpan(String txt) {
        SpannableString underlineSpan = new SpannableString(txt);
        underlineSpan.setSpan(new UnderlineSpan(), 0, underlineSpan.length(), 0);
        return underlineSpan;
    }


}
