/*
 * Callbacks for the ranking screen: a GraphRaking list, a failure message, and showing or hiding
 * progress.
 */
package com.welvazo.claimdibike.app.point.view;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphRaking;

import java.util.List;

public interface IRakingView {
    void showRaking(List<GraphRaking> rakings);

    void onFailure(TelveTroMessage message);

    void showProgressBar();

    void hideProgressBar();
}
