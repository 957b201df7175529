/*
 * Lists the member's point history for the level type saved in PointManager. onCreate builds the
 * list view, logs a screen view and asks HistoryPresenterImpl for data; the presenter answers
 * through IHistoryPointView with showProgressBar, hideProgressBar, showLevelOfMember or onFailure.
 * The first batch of points creates the adapter and later batches are appended to it. Toolbar back
 * and system back are logged under different labels before leaving.
 */
package com.welvazo.claimdibike.app.point;

import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.point.adapter.HistoryPointAdapter;
import com.welvazo.claimdibike.app.point.presenters.HistoryPresenterImpl;
import com.welvazo.claimdibike.app.point.view.IHistoryPointView;
import com.welvazo.claimdibike.app.point.view.PointListView;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.model.PointModel;

import java.util.List;

public class HistoryPointActivity extends BaseActivity implements IHistoryPointView {

    HistoryPointAdapter historyPointAdapter;
    PointListView pointListView;

    HistoryPresenterImpl historyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pointListView = new PointListView(this);
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventView("history", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_HISTORY);

        historyPresenter = new HistoryPresenterImpl(this, new PointModel(this));
        // The request uses the saved level type, so the history matches whichever filter was last
        // chosen on the main points screen.
        historyPresenter.getData(PointManager.getInstance(this).getLevelType());

        // The title suffix is chosen by case-insensitive comparison with INS; any other value gets
        // the claim-live label.
        if (PointManager.getInstance(this).getLevelType().equalsIgnoreCase(PointModel.PointLevelType.INS.toString())) {
            setTitle(getString(R.string.title_history_point) + " " + getString(R.string.txt_menu_isp));
        } else {
            setTitle(getString(R.string.title_history_point) + " " + getString(R.string.txt_menu_claim_live));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_list;
    }

    @Override
    protected boolean useCallCenter() {
        return false;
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
    public void showLevelOfMember(List<GraphPoint> points) {
        // A null adapter marks the first delivery; after that, points are appended rather than
        // replacing the list, so earlier rows stay in place.
        if (historyPointAdapter == null) {
            historyPointAdapter = new HistoryPointAdapter(this, points);
            pointListView.setAdapter(historyPointAdapter);
        } else {
            historyPointAdapter.addMoreData(points);
        }
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        // A failure shows the message body as a dialog title; the screen stays open and keeps any
        // rows already shown.
        DialogCustom custom = new DialogCustom(this);
        custom.setTitle(message.getBodyMessage());
        custom.show();
    }

    @Override
    public void showProgressBar() {
        CustomProgressDialog.show(this);
    }

    @Override
    public void hideProgressBar() {
        CustomProgressDialog.dismiss();
    }

    @Override
    protected void onBackMenu() {
        // "back-top" marks the toolbar back action, while onBackPressed logs "back-bottom" for the
        // system button.
        firebaseAnalyticsManager.sendEventButton("back-top", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_HISTORY);
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        firebaseAnalyticsManager.sendEventButton("back-bottom", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_HISTORY);
        super.onBackPressed();
    }
}
