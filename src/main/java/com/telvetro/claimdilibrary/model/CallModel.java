/*
 * Logs a call made for a task. callCustomer posts a CallRequest to LOG_CALL with the task id, the
 * stored account and device ids, the current coordinates and the call's code. On a "200" status it
 * reports success with a null value.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.location.Location;

import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.internal.UrlHelper;
import com.telvetro.claimdilibrary.request.CallRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CallModel extends BaseModel {

    public enum Call {
        CUSTOMER("1020"), CALLCENTER("1021"), NOT_FOUND("");

        private String code;

        Call(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Matches ignoring case and returns NOT_FOUND for null or unmatched codes. For example,
         * "1021" gives CALLCENTER and "abc" gives NOT_FOUND.
         */
        public static Call fromCode(String code) {
            if (code != null) {
                for (Call call : Call.values()) {
                    if (code.equalsIgnoreCase(call.code)) {
                        return call;
                    }
                }
            }
            return NOT_FOUND;
        }
    }

    public CallModel(Context context) {
        super(context);
    }

    /**
     * call must not be null, since its code is read unconditionally. currentLocation may be null.
     */
    public void callCustomer(String taskId, Location currentLocation, Call call, final Callback callback) {


        final String accountId = preferences.getString(Constants.PREF_USER_ID, "");
        CallRequest request = new CallRequest();

        request.setTaskId(taskId);
        request.setAccountId(accountId);
        // Without a location, both coordinates are sent as "0". Otherwise String.valueOf turns,
        // for example, 13.75 into "13.75".
        request.setLatitude(currentLocation != null ? String.valueOf(currentLocation.getLatitude()) : "0");
        request.setLongitude(currentLocation != null ? String.valueOf(currentLocation.getLongitude()) : "0");
        request.setCallCode(call.getCode());
        request.setDeviceId(preferences.getString(Constants.PREF_DEVICE_ID, ""));

        // Response<Void> is used because the result is ignored; only the status code decides
        // success.
        Type responseType = new TypeToken<Response<Void>>(){
        }.getType();

        new TelveTroTask<CallRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void result, TelveTroMessage message) {
                super.onPostSendRequest(result, message);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }.post(domain + UrlHelper.LOG_CALL, headers, request, responseType, callback);
    }
}
