/*
 * Adds a success method, so implementers handle both success and failure messages.
 */
package com.telvetro.claimdilibrary;

public interface Callback extends BaseCallback {
    void onSuccess(TelveTroMessage message);
}
