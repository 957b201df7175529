/*
 * Shows the table of member levels for the level type saved in PointManager. onCreate builds the
 * list view, logs a screen view and asks LevelOfMemberPresenterImpl for data, which comes back
 * through ILevelOfMemberView as progress calls, a level list or a failure message. The title
 * suffix follows the same INS check as the history screen. Toolbar back and system back are logged
 * under separate labels before leaving.
 */
package com.welvazo.claimdibike.app.point;

import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.point.adapter.LevelOfMemberAdapter;
import com.welvazo.claimdibike.app.point.presenters.LevelOfMemberPresenterImpl;
import com.welvazo.claimdibike.app.point.view.ILevelOfMemberView;
import com.welvazo.claimdibike.app.point.view.PointListView;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.model.PointModel;

import java.util.List;

public class LevelOfMemberActivity extends BaseActivity implements ILevelOfMemberView {

    LevelOfMemberPresenterImpl levelOfMemberPresenter;
    PointListView pointListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is fetched once and used for both the data request and the title, so both
        // see the same level type.
        PointManager pointManager = PointManager.getInstance(this);

        pointListView = new PointListView(this);
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventView("master", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_MASTER);

        levelOfMemberPresenter = new LevelOfMemberPresenterImpl(this, new PointModel(this));
        // Data loading starts before the title is set; the request only depends on the saved level
        // type.
        levelOfMemberPresenter.getData(pointManager.getLevelType());

        // Only a case-insensitive match with INS picks the ISP label; every other value is titled
        // as claim live.
        if (pointManager.getLevelType().equalsIgnoreCase(PointModel.PointLevelType.INS.toString())) {
            setTitle(getString(R.string.ph_level) + " " + getString(R.string.txt_menu_isp));
        } else {
            setTitle(getString(R.string.ph_level) + " " + getString(R.string.txt_menu_claim_live));
        }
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean registerLocation() {
        return false;
    }

    @Override
    public void showLevelOfMember(List<GraphLevel> data) {
        // Each delivery builds a new adapter and replaces the old one, so a second result set
        // fully replaces the first rather than adding to it.
        LevelOfMemberAdapter levelOfMemberAdapter = new LevelOfMemberAdapter(this, data);
        pointListView.setAdapter(levelOfMemberAdapter);
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        // Errors are shown as a dialog title with the message body, and the screen stays open.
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
        // The two back paths use distinct labels, "back-top" here and "back-bottom" for the system
        // button.
        firebaseAnalyticsManager.sendEventButton("back-top", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_MASTER);
        super.onBackMenu();
    }

    @Override
    public void onBackPressed() {
        firebaseAnalyticsManager.sendEventButton("back-bottom", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT_MASTER);
        super.onBackPressed();
    }
}
