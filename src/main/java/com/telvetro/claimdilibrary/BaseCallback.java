/*
 * Declares the failure half of a callback, which receives a TelveTroMessage error.
 */
package com.telvetro.claimdilibrary;

public interface BaseCallback {
    void onFailure(TelveTroMessage error);
}
