/*
 * Configures the library and obtains the secret key. The static init picks a base URL from the
 * mode and stores the app key, base URL and mode name in the default preferences. Every BaseModel
 * reads these in its constructor, so init has to run before any model is created. getSecretKey
 * sends the user key and password as headers and, on a "200" status, stores them with the returned
 * key for BaseModel's renewal path.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.internal.UrlHelper;
import com.telvetro.claimdilibrary.response.SecretKeyResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AuthenticationModel extends BaseModel {

    public interface SecretKeyCallback extends BaseCallback {
        void onSuccess(String secretKey);
    }

    public enum ApplicationMode {
        Developer, Production, Tester, PreProduction
    }

    /**
     * This is shared and static. It stays Production until init runs, and getAppliactionMode
     * returns it.
     */
    private static ApplicationMode mode = ApplicationMode.Production;

    /**
     * mode must not be null, since equals is called on it. Each of the four enum values has its
     * own branch.
     */
    public static void init(Context context, ApplicationMode mode, String appKey) {

        String domain = "http://dev-api.service.example/v2/";

        if (mode.equals(ApplicationMode.Developer)) {
            domain = "http://dev-api.service.example/v2/";
        } else if (mode.equals(ApplicationMode.Tester)) {
            domain = "http://staging-api.service.example/v2/";
        } else if (mode.equals(ApplicationMode.Production)) {
            domain = "https://api.service.example/v2/";
        } else if (mode.equals(ApplicationMode.PreProduction)) {
            domain = "http://preprod-api.service.example/v2/";
        }
        // The system property "claimdi.base_url" replaces the base URL (runs point it at a local server).
        domain = System.getProperty("claimdi.base_url", domain);

        AuthenticationModel.mode = mode;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Constants.PREF_APP_KEY, appKey);
        editor.putString(Constants.PREF_DOMAIN_URL, domain);
        editor.putString(Constants.PREF_MODE, AuthenticationModel.mode.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // model built right after init therefore already sees the new values.
        editor.apply();


        // This only ever switches debug on. A later init with Production leaves it true.
        if (AuthenticationModel.mode != ApplicationMode.Production) Constants.isDebug = true;
    }

    public AuthenticationModel(Context context) {
        super(context);
    }

    public void getSecretKey(final String userKey, final String password, final SecretKeyCallback secretKeyCallback) {
        // These join the app_key, and any stored secret_key, that the BaseModel constructor
        // already put in this instance's header map.
        headers.put(BaseModel.HeaderKey.user_key.toString(), userKey);
        headers.put(BaseModel.HeaderKey.password.toString(), password);

        Type responseType = new TypeToken<Response<SecretKeyResponse>>() {
        }.getType();

        new TelveTroTask<Void, SecretKeyResponse>() {
            @Override
            protected void onPostSendRequest(SecretKeyResponse result, TelveTroMessage message) {
                super.onPostSendRequest(result, message);
                // Stores the credentials and the key so that BaseModel can reread the user key and
                // password when a later request gets "401".
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString(Constants.PREF_PASSWORD, password);
                editor.putString(Constants.PREF_SECRET_KEY, result.getSecretKey());
                editor.putString(Constants.PREF_USER_KEY, userKey);
                editor.apply();
                if (secretKeyCallback != null) {
                    secretKeyCallback.onSuccess(result.getSecretKey());
                }
            }
        }.get(domain + UrlHelper.GET_SECRET_KEY, headers, responseType, secretKeyCallback);
    }

    public static ApplicationMode getAppliactionMode() {
        return mode;
    }
}
