/*
 * Client-side account operations. Each public method builds a request body and pairs it with a
 * Gson TypeToken for the response envelope. It then hands both to an anonymous TelveTroTask
 * subclass, which posts to or gets from `domain` with the shared `headers`. When a response is
 * handled, the sign-in and sign-up paths store only the returned account id in preferences, and
 * the details lookup stores the whole profile; each path then calls the caller's onSuccess.
 * signOut reads the stored id back, so it relies on an earlier sign-in, sign-up or details call
 * having written it.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.request.AccountRequest;
import com.telvetro.claimdilibrary.request.SignOutRequest;
import com.telvetro.claimdilibrary.response.AccountResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * `domain`, `headers` and `preferences` are not declared here and come from BaseModel; the Context
 * is passed straight to its constructor.
 */
public class UserModel extends BaseModel {
    public UserModel(Context context) {
        super(context);
    }

    public void signIn(String username, String password, final AccountIdCallback accountIdCallback) {
        AccountRequest request = new AccountRequest();
        request.setUsername(username);
        request.setPassword(password);

        // The anonymous TypeToken subclass keeps the generic type Response<AccountResponse> at
        // runtime, which a plain class literal would lose to erasure, so the reply can be parsed
        // into that envelope.
        Type type = new TypeToken<Response<AccountResponse>>() {
        }.getType();
        TelveTroTask task = new TelveTroTask<AccountRequest, AccountResponse>() {
            // super runs first, then the id is written before the callback fires, so a callback
            // that reads these preferences already sees the new id. This code assumes a non-null
            // accountResponse.
            @Override
            protected void onPostSendRequest(AccountResponse accountResponse, TelveTroMessage msg) {
                super.onPostSendRequest(accountResponse, msg);
                saveAccountIdPreferences(accountResponse.getAccountId());
                if (accountIdCallback != null) accountIdCallback.onSuccess(accountResponse.getAccountId());
            }
        };
        // onSuccess is only called when the callback is non-null, so a null callback still lets
        // the id be saved.
        task.post(domain + "user/signin", headers, request, type, accountIdCallback);
    }

    /**
     * Same flow as signIn, but the body carries only the Facebook id and the endpoint is
     * signin_by_facebook.
     */
    public void signInWithFB(String facebookId, final AccountIdCallback accountIdCallback) {
        AccountRequest request = new AccountRequest();
        request.setFacebookId(facebookId);

        Type type = new TypeToken<Response<AccountResponse>>() {
        }.getType();
        TelveTroTask task = new TelveTroTask<AccountRequest, AccountResponse>() {
            @Override
            protected void onPostSendRequest(AccountResponse accountResponse, TelveTroMessage msg) {
                super.onPostSendRequest(accountResponse, msg);
                saveAccountIdPreferences(accountResponse.getAccountId());
                if (accountIdCallback != null) accountIdCallback.onSuccess(accountResponse.getAccountId());
            }
        };
        task.post(domain + "user/signin_by_facebook", headers, request, type, accountIdCallback);
    }

    /**
     * GET with no body, so the request type is Void; the id goes into the path, for example "abc"
     * gives domain + "user/abc". On success the full account is saved, which rewrites the stored
     * id as well.
     */
    public void getAccountDetails(String accountId, final AccountCallback accountCallback) {
        Type type = new TypeToken<Response<AccountResponse>>() {
        }.getType();
        TelveTroTask task = new TelveTroTask<Void, AccountResponse>() {
            @Override
            protected void onPostSendRequest(AccountResponse accountResponse, TelveTroMessage msg) {
                super.onPostSendRequest(accountResponse, msg);
                saveUserPreferences(accountResponse.getAccount());
                if (accountCallback != null) accountCallback.onSuccess(accountResponse.getAccount());
            }
        };
        task.get(domain + "user/" + accountId, headers, type, accountCallback);
    }

    /**
     * Sends the caller-built request unchanged; like signIn, only the returned id is saved.
     */
    public void signUp(AccountRequest request, final AccountIdCallback accountIdCallback) {
        Type type = new TypeToken<Response<AccountResponse>>() {
        }.getType();
        TelveTroTask task = new TelveTroTask<AccountRequest, AccountResponse>() {
            @Override
            protected void onPostSendRequest(AccountResponse accountResponse, TelveTroMessage msg) {
                super.onPostSendRequest(accountResponse, msg);
                saveAccountIdPreferences(accountResponse.getAccountId());
                if (accountIdCallback != null) accountIdCallback.onSuccess(accountResponse.getAccountId());
            }
        };
        task.post(domain + "user/signup", headers, request, type, accountIdCallback);
    }

    /**
     * Facebook variant of signUp, differing only in the endpoint.
     */
    public void signUpWithFB(AccountRequest request, final AccountIdCallback accountIdCallback) {
        Type type = new TypeToken<Response<AccountResponse>>() {
        }.getType();
        TelveTroTask task = new TelveTroTask<AccountRequest, AccountResponse>() {
            @Override
            protected void onPostSendRequest(AccountResponse accountResponse, TelveTroMessage msg) {
                super.onPostSendRequest(accountResponse, msg);
                saveAccountIdPreferences(accountResponse.getAccountId());
                if (accountIdCallback != null) accountIdCallback.onSuccess(accountResponse.getAccountId());
            }
        };
        task.post(domain + "user/signup_by_facebook", headers, request, type, accountIdCallback);
    }

    /**
     * Shared by the four sign-in and sign-up paths; the key is the same one saveUserPreferences
     * writes and signOut reads. apply() updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    private void saveAccountIdPreferences(String accountId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("claim_id_sdk_user_id", accountId);
        editor.apply();
    }

    public void signOut(String deviceToken) {
        // Falls back to an empty string when no id has been saved, and that empty id is still
        // sent.
        String accountId = preferences.getString("claim_id_sdk_user_id", "");
        SignOutRequest request = new SignOutRequest();
        request.setAccountId(accountId);
        request.setToken(deviceToken);

        Type type = new TypeToken<Response<Void>>() {
        }.getType();
        // The override only calls super; with a null callback passed below, the caller receives no
        // result from sign-out.
        TelveTroTask task = new TelveTroTask<SignOutRequest, Void>() {
            @Override
            protected void onPostSendRequest(Void aVoid, TelveTroMessage msg) {
                super.onPostSendRequest(aVoid, msg);
            }
        };
        task.post(domain + "user/signout", headers, request, type, null);
    }

    /**
     * Assumes getRole() is non-null, since both of its fields are read directly. All eight keys go
     * through one editor, so they are applied together.
     */
    private void saveUserPreferences(GraphAccount account) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("claim_id_sdk_user_id", account.getAccountId());
        editor.putString("first_name", account.getFirstName());
        editor.putString("last_name", account.getLastName());
        editor.putString("tel", account.getTel());
        editor.putString("role_id", account.getRole().getRoleId());
        editor.putString("role_name", account.getRole().getRoleName());
        editor.putString("com_id", account.getComId());
        editor.putString("dep_id", account.getDepId());
        editor.apply();
    }

    /**
     * Adds an onSuccess that takes the account id to BaseCallback; used by the sign-in and sign-up
     * paths.
     */
    public interface AccountIdCallback extends BaseCallback {
        void onSuccess(String accountId);
    }

    /**
     * Used by getAccountDetails and receives the full GraphAccount.
     */
    public interface AccountCallback extends BaseCallback {
        void onSuccess(GraphAccount account);
    }
}
