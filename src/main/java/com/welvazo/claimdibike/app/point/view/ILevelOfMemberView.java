/*
 * Callbacks for the level table screen: a GraphLevel list, a failure message, and showing or
 * hiding progress.
 */
package com.welvazo.claimdibike.app.point.view;

import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphLevel;

import java.util.List;

public interface ILevelOfMemberView {
    void showLevelOfMember(List<GraphLevel> data);

    void onFailure(TelveTroMessage message);

    void showProgressBar();

    void hideProgressBar();
}
