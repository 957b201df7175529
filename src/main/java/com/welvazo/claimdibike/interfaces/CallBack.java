/*
 * Callback signalling that an operation completed, carrying no result data.
 */
package com.welvazo.claimdibike.interfaces;

public interface CallBack {
    void onSuccess();
}
