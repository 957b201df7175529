/*
 * Fetches a member's current point summary, keeps the latest result, and sends parts of it to the
 * view. getData shows progress and calls PointModel with this presenter as the callback. onSuccess
 * hides progress, stores the result for getPointCurrent, then shows the level name, point total,
 * bonus and level bonus. pointCurrent stays null until the first success or a setPointCurrent
 * call.
 */
package com.welvazo.claimdibike.app.point.presenters;

import com.welvazo.claimdibike.app.point.PointManager;
import com.welvazo.claimdibike.app.point.view.IPointMainView;
import com.welvazo.claimdibike.common.Utils;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.model.PointModel;

public class PointMainPresenterImpl implements PointModel.PointCurrentCallback {

    IPointMainView view;
    PointModel pointModel;
    PointManager manager;
    private GraphPoint pointCurrent;

    public PointMainPresenterImpl(IPointMainView view, PointModel pointModel) {
        this.view = view;
        this.pointModel = pointModel;
    }

    public void getData(String memberId) {
        view.showProgressBar();
        pointModel.getCurrentPoint(memberId, this);

    }

    @Override
    public void onSuccess(GraphPoint data) {
        view.hideProgressBar();
        // Stored before the view calls, so getPointCurrent returns this result once onSuccess has
        // run.
        this.pointCurrent = data;
        view.showMyLevel(data.getLevelOfMember().getLevelName());
        // The point total goes to the view as it is, while both bonus values below are formatted
        // with Utils.getNumberFormat first.
        view.showMyPoint(data.getPointTotal());
        view.showMyBonus(Utils.getNumberFormat(data.getBonusTotal()));
        view.showBonusOfLevel(Utils.getNumberFormat(data.getLevelOfMember().getBonusOfLevel()));


    }

    public GraphPoint getPointCurrent() {
        return pointCurrent;
    }

    public void setPointCurrent(GraphPoint pointCurrent) {
        this.pointCurrent = pointCurrent;
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        view.hideProgressBar();
        view.onFailure(message);
    }
}
