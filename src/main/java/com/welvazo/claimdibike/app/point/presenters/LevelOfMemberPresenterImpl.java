/*
 * Loads a member's level list through PointModel and passes it straight to the view. The progress
 * bar is shown before the request and hidden on either callback before the view gets the result or
 * the failure message. Each getData call sends a new request with no paging or caching.
 */
package com.welvazo.claimdibike.app.point.presenters;

import com.welvazo.claimdibike.app.point.view.ILevelOfMemberView;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.model.PointModel;

import java.util.List;

public class LevelOfMemberPresenterImpl implements PointModel.LevelCallback {

    ILevelOfMemberView view;
    PointModel pointModel;

    public LevelOfMemberPresenterImpl(ILevelOfMemberView view, PointModel pointModel) {
        this.view = view;
        this.pointModel = pointModel;
    }

    public void getData(String memberId) {

        view.showProgressBar();
        // The presenter itself is the callback, so the result arrives in onSuccess or onFailure
        // below.
        pointModel.getLevelOfMember(memberId, this);
    }

    @Override
    public void onSuccess(List<GraphLevel> data) {
        view.hideProgressBar();
        view.showLevelOfMember(data);
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        view.hideProgressBar();
        view.onFailure(message);
    }
}
