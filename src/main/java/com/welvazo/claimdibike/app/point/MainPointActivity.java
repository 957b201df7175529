/*
 * Main points screen: shows the member's points, bonus, level and progress toward the level's
 * maximum, and switches between the INS and FRS level types. onCreate loads data for the type
 * saved in PointManager and marks the matching filter label; the presenter then fills the screen
 * through the IPointMainView setters. setListener wires actions to the level table, the month
 * summary dialog, the history and the ranking screens. A filter change saves the new type in
 * PointManager before reloading, so the other point screens open on the same type.
 */
package com.welvazo.claimdibike.app.point;

import android.content.Intent;
import android.os.Bundle;

import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.BaseActivity;
import com.welvazo.claimdibike.app.point.presenters.PointMainPresenterImpl;
import com.welvazo.claimdibike.app.point.view.IPointMainView;
import com.welvazo.claimdibike.app.point.view.PointMainView;
import com.welvazo.claimdibike.common.FirebaseAnalyticsManager;
import com.welvazo.claimdibike.common.Utils;
import com.welvazo.claimdibike.customview.CustomProgressDialog;
import com.welvazo.claimdibike.customview.DialogCustom;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.PointModel;

public class MainPointActivity extends BaseActivity implements IPointMainView {

    PointManager pointManager;

    PointMainView pointMainView;
    PointMainPresenterImpl presenter;
    FirebaseAnalyticsManager firebaseAnalyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.me_point));
        pointManager = PointManager.getInstance(this);

        // Set before setListener runs, because every handler it installs logs through this
        // manager.
        firebaseAnalyticsManager = new FirebaseAnalyticsManager(this);
        firebaseAnalyticsManager.sendEventView("point", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT);

        pointMainView = new PointMainView(this);

        presenter = new PointMainPresenterImpl(this, new PointModel(this));
        presenter.getData(pointManager.getLevelType());

        // The filter label starts from the saved type: INS marks the ISP option, any other value
        // marks the claim option.
        if (pointManager.getLevelType().equalsIgnoreCase(PointModel.PointLevelType.INS.toString())) {
            pointMainView.tvFilter.setText(pointMainView.menuFilterIncome.checkedISP());
        } else {
            pointMainView.tvFilter.setText(pointMainView.menuFilterIncome.checkedClaim());
        }

        // Listeners are attached last, after the presenter and pointMainView exist, because their
        // handlers use both.
        setListener();
    }

    private void setListener() {

        addButtonRight(R.drawable.ic_point_condition, view -> {

            firebaseAnalyticsManager.sendEventButton("master", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT);
            startActivity(new Intent(this, LevelOfMemberActivity.class));
        });

        pointMainView.navigateToCurrentDetail(view -> {

            // Until the presenter has a current point, tapping the current detail does nothing and
            // logs nothing.
            if (presenter.getPointCurrent() != null) {
                firebaseAnalyticsManager.sendEventButton("level", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT);
                DialogPointSummaryOfMonth summaryOfMonth = new DialogPointSummaryOfMonth(this, presenter.getPointCurrent());
                summaryOfMonth.show();
            }
        });

        pointMainView.navigateToHistoryPoint(view -> {
            firebaseAnalyticsManager.sendEventButton("history", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT);
            startActivity(new Intent(this, HistoryPointActivity.class));
        });

        pointMainView.navigateToRaking(view -> {
            firebaseAnalyticsManager.sendEventButton("raking", FirebaseAnalyticsManager.CONTENT_TYPE.MAIN_POINT);
            startActivity(new Intent(this, RakingActivity.class));

        });

        // The first handler is for the ISP choice, the second for claim; each always updates the
        // label but saves and reloads only when the type actually changes, so choosing the current
        // filter again does not refetch.
        pointMainView.menuFilterItemClicked(v -> {
            pointMainView.tvFilter.setText(pointMainView.menuFilterIncome.checkedISP());

            if (!PointManager.getInstance(this).getLevelType().equalsIgnoreCase(PointModel.PointLevelType.INS.toString())) {
                PointManager.getInstance(this).setLevelType(PointModel.PointLevelType.INS.toString());
                presenter.getData(PointModel.PointLevelType.INS.toString());
            }
        }, v -> {
            pointMainView.tvFilter.setText(pointMainView.menuFilterIncome.checkedClaim());
            // This check compares the saved type with FRS, so any saved value other than FRS, INS
            // included, leads to a switch and a reload.
            if (!PointManager.getInstance(this).getLevelType().equalsIgnoreCase(PointModel.PointLevelType.FRS.toString())) {
                PointManager.getInstance(this).setLevelType(PointModel.PointLevelType.FRS.toString());
                presenter.getData(PointModel.PointLevelType.FRS.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_point;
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
    public void showMyPoint(double myPoint) {

        pointMainView.tvMyPoint.setText(Utils.getNumberFormat(myPoint));
        // The point is turned into a percentage of the current level's maximum, e.g. 300 of 1200
        // gives 25; this reads the presenter's current point, so it runs after that data is
        // loaded.
        double progress = (myPoint / presenter.getPointCurrent().getLevelOfMember().getMaxPoint()) * 100;
        // Dividing by 100 turns the percentage back into a fraction for the circle, e.g. 25
        // becomes 0.25.
        pointMainView.progressCircle.setProgress((float) (progress * 1.0 / 100));
        pointMainView.progressCircle.startAnimation();

    }

    @Override
    public void showMyBonus(String bonus) {
        pointMainView.tvMyBonus.setText(bonus);
    }

    @Override
    public void showMyLevel(String level) {
        pointMainView.tvMyLevel.setText(level);
    }

    @Override
    public void showBonusOfLevel(String bonus) {
        // The bonus string is placed into the ph_bonus_of_level format rather than shown raw,
        // unlike showMyBonus.
        pointMainView.tvBonusOfLevel.setText(String.format(getString(R.string.ph_bonus_of_level), bonus));
    }

    @Override
    public void onFailure(TelveTroMessage message) {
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

}
