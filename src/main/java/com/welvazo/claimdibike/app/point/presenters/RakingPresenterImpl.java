/*
 * Requests a member's ranking list through PointModel and passes it unchanged to the view. The
 * progress bar is shown before the request and hidden first in both callbacks. Failures are
 * forwarded to the view as the library message.
 */
package com.welvazo.claimdibike.app.point.presenters;

import com.welvazo.claimdibike.app.point.view.IRakingView;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphRaking;
import com.telvetro.claimdilibrary.model.PointModel;

import java.util.List;

public class RakingPresenterImpl implements PointModel.RakingCallback {

    IRakingView view;
    PointModel pointModel;

    public RakingPresenterImpl(IRakingView view, PointModel pointModel) {
        this.view = view;
        this.pointModel = pointModel;
    }

    public void getData(String memberId) {
        view.showProgressBar();
        // This presenter is the callback, so the outcome lands in onSuccess or onFailure.
        pointModel.getRaking(memberId, this);
    }

    @Override
    public void onSuccess(List<GraphRaking> data) {
        view.hideProgressBar();
        view.showRaking(data);
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        view.hideProgressBar();
        view.onFailure(message);
    }
}
