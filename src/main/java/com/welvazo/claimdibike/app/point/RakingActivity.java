/*
 * Screen that shows a ranking list for the current level type. onCreate sets up the list view and
 * analytics, then asks RakingPresenterImpl for data using the level type from PointManager.
 * Results come back through the IRakingView methods below: showRaking builds the list adapter,
 * onFailure shows a dialog, and the progress methods show or dismiss a progress dialog. Back
 * actions from the menu and from the system back key are logged as separate analytics events
 * before the inherited handling runs.
 */
package com.welvazo.claimdibike.app.point;

import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.point.adapter.RakingAdapter;
import com.welvazo.claimdibike.app.point.presenters.RakingPresenterImpl;
import com.welvazo.claimdibike.app.point.view.IRakingView;
import com.welvazo.claimdibike.app.point.view.PointListView;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.welvazo.claimdibike.customview.PinnedHeaderItemDecoration;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphRaking;
import com.telvetro.claimdilibrary.model.PointModel;

import java.util.List;

public class RakingActivity extends BaseActivity implements IRakingView {

    PointListView pointListView;
    RakingPresenterImpl historyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is replaced below once the level type is read, and btn_raking remains the
        // first part of the final title.
        setTitle(getString(R.string.btn_raking));
        setIConInTitle(R.drawable.prize);
        // Must exist before the presenter starts, because showRaking writes into it.
        pointListView = new PointListView(this);

        // Assigned here because onBackMenu and onBackPressed both send events through it.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventView("raking", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_RAKING);

        historyPresenter = new RakingPresenterImpl(this, new PointModel(this));
        // The level type selects which ranking the presenter loads, and the same value picks the
        // title suffix below.
        historyPresenter.getData(PointManager.getInstance(this).getLevelType());

        // INS gets the txt_menu_isp suffix; FRS and any other type get txt_menu_claim_live.
        if(PointManager.getInstance(this).getLevelType().equalsIgnoreCase(PointModel.PointLevelType.INS.toString())){
            setTitle(getString(R.string.btn_raking)+ " " + getString(R.string.txt_menu_isp));
        }else{
            setTitle(getString(R.string.btn_raking)+ " " + getString(R.string.txt_menu_claim_live));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void showRaking(List<GraphRaking> rakings) {
        // A new adapter is built for each result, so each call replaces the whole list rather than
        // appending to it.
        RakingAdapter rakingAdapter = new RakingAdapter(this, rakings);
        pointListView.setAdapter(rakingAdapter, new PinnedHeaderItemDecoration());
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        DialogCustom dialogCustom = new DialogCustom(this);
        // The body text of the returned message becomes the dialog title.
        dialogCustom.setTitle(message.getBodyMessage());
        dialogCustom.show();
    }

    @Override
    public void showProgressBar() {
        // CustomProgressDialog is called statically, so this activity keeps no reference to the
        // dialog.
        CustomProgressDialog.show(this);
    }

    @Override
    public void hideProgressBar() {
        CustomProgressDialog.dismiss();
    }

    @Override
    protected void onBackMenu() {
        // "back-top" marks the menu back action and "back-bottom" marks onBackPressed, both under
        // MAIN_POINT_RAKING.
        firebaseAnalyticsManager.sendEventButton("back-top", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_RAKING);
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        firebaseAnalyticsManager.sendEventButton("back-bottom", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_RAKING);
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_list;
    }

    /**
     * These three hooks each return false, opting this screen out of the matching BaseActivity
     * behaviour.
     */
    @Override
    public boolean registerLocation() {
        return false;
    }

    @Override
    protected boolean showTaskId() {
        return false;
    }

    @Override
    protected boolean useCallCenter() {
        return false;
    }
}
