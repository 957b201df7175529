/*
 * Callback receiving two Boolean flags, isReady and isSendData, on each change.
 */
package com.welvazo.claimdibike.controller;

public interface MyObserver {
    void onIsReadyChange(Boolean isReady, Boolean isSendData);
}
