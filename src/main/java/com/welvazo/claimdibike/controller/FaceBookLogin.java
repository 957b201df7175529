/*
 * Runs a Facebook login, fetches the user's basic profile, and asks the backend whether that
 * Facebook id already has an account. loginSignUpFacebook stores the caller's callback and starts
 * login; on success a Graph "me" request fetches the profile, getDataFacebookToApi maps it into an
 * AccountFB, and singInWithFB calls UserModel.signInWithFB. The host Activity must forward its
 * onActivityResult here, since the CallbackManager delivers the login result only through that
 * route. The caller then hears haveAccount with an account id, onLoginWithFB with the profile when
 * backend sign-in fails, onCancel, or onFailure.
 */
package com.welvazo.claimdibike.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvazo.claimdibike.common.log.Logger;
import com.welvazo.claimdibike.entity.AccountFB;
import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.model.UserModel;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FaceBookLogin {

    private CallbackManager callbackManager;
    private CallbackFaceBookLogin callbackFaceBookLogin;
    private Activity activity;

    public FaceBookLogin(Activity activity) {
        this.activity = activity;
    }

    public void loginSignUpFacebook(CallbackFaceBookLogin callbackFaceBookLogin) {
        this.callbackFaceBookLogin = callbackFaceBookLogin;
        login();

    }
    private void login() {
        // A new CallbackManager per login means onActivityResult routes to the callback registered
        // for the latest attempt; before the first login it is null and results are dropped.
        callbackManager = CallbackManager.Factory.create();
        // Logging out first clears any current Facebook session, so the user always goes through
        // the login flow again.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        // Registering after starting the login still works because the result only arrives later
        // through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("loginResult ", "success");
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                Logger.logInfo("LoginActivity", response.toString());
                                AccountFB accountFB = getDataFacebookToApi(object);
                                // a failed parse has already been reported to the callback
                                if (accountFB != null) {
                                    singInWithFB(accountFB);
                                }

                            }
                        });
                Bundle parameters = new Bundle();
                // Only the listed fields come back; any the user did not grant are simply absent,
                // which the has() checks in getDataFacebookToApi allow for.
                parameters.putString("fields", "id, first_name, last_name, email,gender");
                request.setParameters(parameters);
                // Runs off the calling thread; onCompleted above fires once the response arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d("loginResult ", "cancel");
                if (callbackFaceBookLogin != null) {
                    callbackFaceBookLogin.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.d("loginResult ", e.getMessage());
                if (callbackFaceBookLogin != null) {
                    // The first part of the message is the cause's text, or "" when the exception
                    // has no cause.
                    callbackFaceBookLogin.onFailure(
                            new TelveTroMessage(e.getCause() != null ? e.getCause().getMessage() : "", e.getMessage()));
                }
            }
        });
    }

    /**
     * Must be called from the host Activity's onActivityResult with the same arguments.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies each profile field only when its key is present, leaving the AccountFB default
     * otherwise. If the Graph call failed and the object is null, the first has() throws, the
     * failure is sent to the callback, and null is returned so no sign-in follows.
     */
    private AccountFB getDataFacebookToApi(JSONObject jsonObject) {
        AccountFB accountFB = null;
        try {
            accountFB = new AccountFB();
            if (jsonObject.has("id")) {
                accountFB.setFacebookId(jsonObject.getString("id"));
            }
            if (jsonObject.has("first_name")) {
                accountFB.setFirstName(jsonObject.getString("first_name"));
            }
            if (jsonObject.has("last_name")) {
                accountFB.setLastName(jsonObject.getString("last_name"));
            }
            // the e-mail is requested but not stored
            jsonObject.has("email");
            if (jsonObject.has("gender")) {
                accountFB.setGender(jsonObject.getString("gender"));
            }
            return accountFB;
        } catch (Exception e) {
            if (callbackFaceBookLogin != null) {
                callbackFaceBookLogin.onFailure(
                        new TelveTroMessage(e.getCause() != null ? e.getCause().getMessage() : "", e.getMessage()));
            }
            return null;
        }
    }

    /**
     * A backend failure is not passed on as an error: the caller instead receives the Facebook
     * profile through onLoginWithFB, while success passes the found account id to haveAccount.
     */
    private void singInWithFB(AccountFB accountFB) {

        UserModel userModel = new UserModel(activity);
        userModel.signInWithFB(accountFB.getFacebookId(), new UserModel.AccountIdCallback() {
            @Override
            public void onSuccess(String accountId) {
                if (callbackFaceBookLogin != null) {
                    callbackFaceBookLogin.haveAccount(accountId);
                }
            }

            @Override
            public void onFailure(TelveTroMessage telveTroMessage) {
                if (callbackFaceBookLogin != null) {
                    callbackFaceBookLogin.onLoginWithFB(accountFB);
                }
            }
        });
    }

    /**
     * onFailure, used above for login and parsing errors, is inherited from BaseCallback.
     */
    public interface CallbackFaceBookLogin extends BaseCallback {
        void onLoginWithFB(AccountFB accountFB);

        void onCancel();

        void haveAccount(String accountId);
    }
}
