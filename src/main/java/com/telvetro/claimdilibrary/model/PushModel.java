/*
 * Registers a push token for the current user and device. Subscribe fills a PushRequest from
 * preferences, android.os.Build fields and its arguments, then posts it to user/Subscribe and
 * expects no payload in the reply.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.os.Build;

import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.request.PushRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PushModel extends BaseModel {
    public PushModel(Context context) {
        super(context);
    }

    public void Subscribe(String id,String version, final Callback callback) {
        // Unlike the user id, the device id defaults to null, so a device with no stored id sends
        // a null device_id.
        String device_id = preferences.getString("claim_id_sdk_device_id", null);
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        PushRequest request = new PushRequest();
        request.setAccountId(senderId);
        request.setApp_id("YOUR_APP_ID");
        request.setDevice_id(device_id);
        // Model, manufacturer and OS release string are read from Build at call time, so they
        // describe the device running the app.
        request.setModel(Build.MODEL);
        request.setManufaturer(Build.MANUFACTURER);
        request.setOs_version(Build.VERSION.RELEASE);
        // id is the push token itself, and version is sent as the app version.
        request.setToken(id);
        request.setDevice_type("ad");
        request.setAppVersion(version);
        // Response<Void> carries no body, so the callback receives only the TelveTroMessage.
        Type responseType = new TypeToken<Response<Void>>() {
        }.getType();
        new TelveTroTask<PushRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void request, TelveTroMessage message) {
                super.onPostSendRequest(request, message);

                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        }.post(domain + "user/Subscribe", headers, request, responseType, callback);
    }
}
