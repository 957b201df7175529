/*
 * Callbacks for the main point screen: the point as a number, bonus and level as text, failures,
 * and progress.
 */
package com.welvazo.claimdibike.app.point.view;

import com.telvetro.claimdilibrary.TelveTroMessage;

public interface IPointMainView {
    void showMyPoint(double myPoint);

    void showMyBonus(String bonus);

    void showMyLevel(String level);

    void showBonusOfLevel(String bonus);

    void onFailure(TelveTroMessage message);

    void showProgressBar();

    void hideProgressBar();
}
