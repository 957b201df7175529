package com.welvazo.claimdibike.interfaces;

import com.telvetro.claimdilibrary.TelveTroMessage;

/**
 * Success hook that receives a TelveTroMessage instead of nothing.
 */
public interface CallBackMessage {
    void onSuccess(TelveTroMessage message);
}
