/*
 * Reads and writes the user's work settings through the user/setting endpoint. getSetting fetches
 * the settings for a given id, stores the call-center number and four flags in SharedPreferences,
 * then reports the same values to the callback. upDateSetting posts availability, auto-accept and
 * a location together with the stored account id. Both use the inherited domain, headers and
 * preferences.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.Callback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.request.SettingRequest;
import com.telvetro.claimdilibrary.response.SettingResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SettingModel extends BaseModel {

    //ตั้งค่า
    public SettingModel(Context context) {
        super(context);
    }

    /**
     * Gets the five values in the same order in which saveCallCenterTelPreferences stores them.
     */
    public interface SettingCallback extends BaseCallback {
        void onSuccess(String callTel, boolean isAvailable, boolean isAutoAccept, boolean isLockWork, boolean isEmpPermanent);
    }

    /**
     * Carries the same values as SettingCallback without isEmpPermanent.
     */
    public interface SettingTaskStatusCallback extends BaseCallback {
        void onSuccess(String callTel, boolean isAvailable, boolean isAutoAccept, boolean isLockWork);
    }


    /**
     * The id goes into the URL path instead of a query map, so this get overload takes no params.
     */
    public void getSetting(String id, SettingCallback settingCallback) {
        Type type = new TypeToken<Response<SettingResponse>>() {
        }.getType();
        new TelveTroTask<Void, SettingResponse>() {
            @Override
            protected void onPostSendRequest(SettingResponse settingResponse, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(settingResponse, telveTroMessage);

                // Save settings to SharedPreferences
                saveCallCenterTelPreferences(settingResponse.getCallCenterTel(), settingResponse.isAvailable(), settingResponse.isAutoAccept(), settingResponse.isLockWork(), settingResponse.isEmpPermanent());

                // Preferences are written before the callback runs, and apply() updates the
                // in-memory values at once, so a callback that reads them sees the new settings.
                if (settingCallback != null) {
                    settingCallback.onSuccess(settingResponse.getCallCenterTel(), settingResponse.isAvailable(), settingResponse.isAutoAccept(), settingResponse.isLockWork(), settingResponse.isEmpPermanent());
                }

            }
        }.get(domain + "user/setting/" + id, headers, type, settingCallback);
    }

    public void upDateSetting(boolean isAvailable, boolean isAutoAccept, String lat, String lon, Callback callback) {
        // The empty-string default means an unset user id is sent as an empty account id.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        SettingRequest request = new SettingRequest();

        request.setAccountId(accountId);
        request.setAvailable(isAvailable);
        request.setAutoAccept(isAutoAccept);
        // Latitude and longitude are sent as the strings given, with no parsing here.
        request.setLatitude(lat);
        request.setLongitude(lon);

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        // The reply has no body, so the callback only gets the TelveTroMessage.
        new TelveTroTask<SettingRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void claim, TelveTroMessage telveTroMessage) {
                super.onPostSendRequest(claim, telveTroMessage);
                if (callback != null) {
                    callback.onSuccess(telveTroMessage);
                }
            }
        }.post(domain + "user/setting", headers, request, type, callback);
    }

    /**
     * Keys share the claim_id_sdk_ prefix of the stored user id. apply() saves to disk in the
     * background instead of blocking the thread that handled the response.
     */
    private void saveCallCenterTelPreferences(String callTel, boolean isAvailable, boolean isAutoAccept, boolean isLockWork, boolean isEmpPermanent) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("claim_id_sdk_call_center_tel", callTel);
        editor.putBoolean("claim_id_sdk_is_available", isAvailable);
        editor.putBoolean("claim_id_sdk_is_auto_accept", isAutoAccept);
        editor.putBoolean("claim_id_sdk_is_lock_work", isLockWork);
        editor.putBoolean("claim_id_sdk_is_emp_permanent", isEmpPermanent);
        editor.apply();
    }
}
