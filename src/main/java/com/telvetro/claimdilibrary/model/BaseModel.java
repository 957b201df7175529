/*
 * Base of every model. The constructor loads the base URL, app key and any secret key from the
 * default preferences, and the inner TelveTroTask sends requests for subclasses. Every post, get
 * and postFormData overload funnels into sendRequest, which checks for a network, executes a
 * Request, parses the JSON envelope and dispatches on its status. "200" runs the onPostSendRequest
 * hook a subclass overrides, "401" renews the secret key and resends the same request, and any
 * other status goes to onFailure. The header map belongs to the model instance, and renewal
 * changes it in place.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.FileToUpload;
import com.telvetro.claimdilibrary.R;
import com.telvetro.claimdilibrary.Request;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.internal.Constants;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseModel {

    /**
     * The constant names become the header names through toString, so renaming one changes the
     * header that is sent.
     */
    protected enum HeaderKey {
        app_key,
        secret_key,
        user_key,
        password
    }

    /**
     * This is an empty string when init has not run, so request URLs would be just the relative
     * path.
     */
    protected String domain;
    protected Context context;
    protected Map<String, String> headers;
    protected SharedPreferences preferences;

    public BaseModel(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.domain = preferences.getString(Constants.PREF_DOMAIN_URL, "");
        this.headers = new HashMap<>();
        this.headers.put(HeaderKey.app_key.toString(), preferences.getString(Constants.PREF_APP_KEY, ""));
        String secretKey = preferences.getString(Constants.PREF_SECRET_KEY, "");
        // The secret_key header is added only when a non-empty key is stored. Until the first
        // successful getSecretKey, requests carry only app_key.
        if (!secretKey.isEmpty()) {
            this.headers.put(HeaderKey.secret_key.toString(), secretKey);
        }
    }

    public class TelveTroTask<Body, Result> {

        /**
         * Called only for a "200" status, with the parsed result and the server's message. The
         * default does nothing, so a task that does not override it never reports success.
         */
        protected void onPostSendRequest(Result result, TelveTroMessage message) {
        }

        protected <T extends BaseCallback> void post(String url, Map<String, String> headers, Body body, Type responseType, T callback) {
            sendRequest(url, Request.HttpMethod.POST, headers, body, null, null, null, responseType, callback);
        }

        protected <T extends BaseCallback> void get(String url, Map<String, String> headers, Type responseType, T callback) {
            sendRequest(url, Request.HttpMethod.GET, headers, null, null, null, null, responseType, callback);
        }

        /**
         * The map given here reaches sendRequest in its formDataParts position.
         * CommentModel.getComments uses this overload.
         */
        protected <T extends BaseCallback> void get(String url, Map<String, String> headers, Map<String, String> pathSegmentParts, Type responseType, T callback) {
            sendRequest(url, Request.HttpMethod.GET, headers, null, pathSegmentParts, null, null, responseType, callback);
        }

        protected <T extends BaseCallback> void get(String url, Map<String, String> headers, Map<String, String> formDataParts, Map<String, String> pathSegmentParts, Type responseType, T callback) {
            sendRequest(url, Request.HttpMethod.GET, headers, null, formDataParts, pathSegmentParts, null, responseType, callback);
        }

        protected <T extends BaseCallback> void postFormData(String url, Map<String, String> headers, Map<String, String> formDataParts, List<FileToUpload> filesToUpload, Type responseType, T callback) {
            sendRequest(url, Request.HttpMethod.POST, headers, null, formDataParts, null, filesToUpload, responseType, callback);
        }

        private <T extends BaseCallback> void sendRequest(final String url, final Request.HttpMethod httpMethod, final Map<String, String> headers,
                                                          final Body body, final Map<String, String> formDataParts, final Map<String, String> pathSegmentParts,
                                                          final List<FileToUpload> filesToUpload, final Type responseType, final T callback) {

            // This check runs before any Request is built. When offline, no request is made and
            // the callback gets CODE_NO_INTERNET with the two localized alert strings; a null
            // callback makes the failure silent.
            if(!isConnectingToInternet(context)){

                if (callback != null) {

                    callback.onFailure(new TelveTroMessage(Constants.CODE_NO_INTERNET, context.getString(R.string.txt_alert_no_network), context
                            .getString(R.string
                            .txt_alert_sorry_inconvenience)));
                }
            }
            else {
                // onError passes on failures that Request reports itself. onCompleted receives the
                // raw response body, which is parsed below.
                Request<Body> request = new Request<>(url, httpMethod, headers, body, formDataParts, pathSegmentParts, filesToUpload,
                        new Request.Callback() {
                    @Override
                    public void onError(TelveTroMessage message) {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }

                    @Override
                    public void onCompleted(String responseBody) {
                        // Set just before the success hook runs, so an exception thrown inside the
                        // hook or the subclass callback is only printed, never turned into
                        // onFailure.
                        boolean delivered = false;
                        try {
                            JsonReader jsonReader = new JsonReader(new StringReader(responseBody));
                            // Lenient mode lets Gson accept JSON that strict parsing would reject,
                            // such as unquoted names.
                            jsonReader.setLenient(true);
                            // responseType must describe Response<Result>. Result is erased at
                            // runtime, so each caller supplies it from its own TypeToken.
                            Response<Result> response = new Gson().fromJson(jsonReader, responseType);

                            // Status codes are compared as strings. A null status matches neither
                            // branch and ends in onFailure with a null code.
                            if (response.getStatusCode() != null && response.getStatusCode().equals(Constants.CODE_SUCCESS)) {
                                delivered = true;
                                onPostSendRequest(response.getResult(), new TelveTroMessage(response.getStatusCode(), response.getBodyMessage(), response.getTitleMessage()));
                            } else if (response.getStatusCode() != null && response.getStatusCode().equals(Constants.CODE_SECRET_KEY_EXPIRED)) {
                                // Renewal uses the user key and password stored by the last
                                // successful getSecretKey. Its own request goes through this same
                                // sendRequest path.
                                AuthenticationModel authenticationModel = new AuthenticationModel(context);
                                String user_key = preferences.getString(Constants.PREF_USER_KEY, "");
                                String password = preferences.getString(Constants.PREF_PASSWORD, "");
                                authenticationModel.getSecretKey(user_key, password, new AuthenticationModel.SecretKeyCallback() {
                                    @Override
                                    public void onSuccess(String secretKey) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString(Constants.PREF_SECRET_KEY, secretKey);
                                        editor.apply();

                                        //update secretKey to headers
                                        headers.remove(HeaderKey.secret_key.toString());
                                        // headers is the map the caller passed in, which in every
                                        // shown model is the model's own field. Later requests
                                        // from that model therefore also carry the new key, and
                                        // the retry below reuses every original argument.
                                        headers.put(HeaderKey.secret_key.toString(), secretKey);

                                        // retry the original request with the new secret key
                                        sendRequest(url, httpMethod, headers, body, formDataParts, pathSegmentParts, filesToUpload, responseType, callback);
                                    }


                                    @Override
                                    public void onFailure(TelveTroMessage message) {
                                        // If renewal fails, its message goes to the original
                                        // caller instead of the message from the first response.
                                        if (callback != null) {
                                            callback.onFailure(message);
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.onFailure(new TelveTroMessage(response.getStatusCode(), response.getBodyMessage(), response.getTitleMessage()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors, such as a body that is not JSON, reach onFailure with
                            // the exception message, unless the success hook had already started.
                            if (callback != null && !delivered) {
                                callback.onFailure(new TelveTroMessage(e.getMessage(), e.getMessage()));
                            }
                        }
                    }
                }, context);
                Request.execute(request);
            }
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        // Greater than 23 means API 24 and later. There every network is scanned, and the first
        // Wi‑Fi or mobile network that is both available and connected gives true; other transport
        // types are ignored.
        if (Build.VERSION.SDK_INT > 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            if ( networks != null ) {

                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {

                        if(networkInfo.isAvailable() && networkInfo.isConnected() ) {

                            return true;
                        }
                    }else if( (networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
                        if(networkInfo.isAvailable() && networkInfo.isConnected() ) {

                            return true;
                        }
                    }
                }
            }
        } else {
            // On API 23 and earlier, Wi‑Fi, then mobile, then the active network are checked for
            // isConnected only. Any exception is printed and the method returns false.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null) {
                    if (info.isConnected()) {
                        return true;
                    }
                }

                info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
                // This also covers a connected active network of another type, which the newer
                // branch ignores.
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
