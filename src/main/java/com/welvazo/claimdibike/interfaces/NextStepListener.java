/*
 * Single no-argument callback used to signal moving to the next step.
 */
package com.welvazo.claimdibike.interfaces;

public interface NextStepListener {
    void onNextStep();
}
