/*
 * Callbacks for the point history screen: a GraphPoint list, a failure message, and showing or
 * hiding progress.
 */
package com.welvazo.claimdibike.app.point.view;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphPoint;

import java.util.List;

public interface IHistoryPointView {
    void showLevelOfMember(List<GraphPoint> points);

    void onFailure(TelveTroMessage message);

    void showProgressBar();

    void hideProgressBar();
}
