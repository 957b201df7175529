/*
 * Fetches announcements for the signed-in account. Each method builds an AnnouncementRequest whose
 * account id comes from the stored user id and posts it through BaseModel's TelveTroTask. On a
 * "200" status it unpacks the list and paging fields of AnnouncementResponse into one onSuccess
 * call. Failures, including no network, reach the callback's onFailure through BaseModel.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.internal.UrlHelper;
import com.telvetro.claimdilibrary.request.AnnouncementRequest;
import com.telvetro.claimdilibrary.response.AnnouncementResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AnnouncementModel extends BaseModel {
    public interface AnnouncementCallback extends BaseCallback {
        /**
         * Both methods use this same callback shape. The paging numbers are passed on exactly as
         * the server returned them.
         */
        void onSuccess(List<GraphAnnouncement> announcements, int nextPage, int previousPage, int pageSize, int totalRecord, TelveTroMessage message);
    }

    public AnnouncementModel(Context context) {
        super(context);
    }

    /**
     * pageIndex and pageSize are strings and are copied into the request unchanged, with no
     * parsing or range check here.
     */
    public void getAnnouncement(String pageIndex, String pageSize, final AnnouncementCallback callback) {
        // This is an empty string when no user id has been stored, and the request is still sent
        // with it.
        final String accountId = preferences.getString(Constants.PREF_USER_ID, "");

        AnnouncementRequest request = new AnnouncementRequest();
        request.setAccountId(accountId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);

        // The anonymous TypeToken subclass keeps the generic type Response<AnnouncementResponse>
        // at runtime. BaseModel's Gson needs it to parse both the envelope and its result.
        Type responseType = new TypeToken<Response<AnnouncementResponse>>(){
        }.getType();

        new TelveTroTask<AnnouncementRequest, AnnouncementResponse>() {
            @Override
            protected void onPostSendRequest(AnnouncementResponse result, TelveTroMessage message) {
                super.onPostSendRequest(result, message);
                if (callback != null) {
                    callback.onSuccess(result.getAnouncements(), result.getNextPage(), result.getPreviousPage(), result.getPageSize(), result.getTotalRecord(), message);
                }
            }
        }.post(domain + UrlHelper.ANNOUNCEMENT, headers, request, responseType, callback);
    }

    public void getAnnouncementsAllActive(final AnnouncementCallback callback) {
        final String accountId = preferences.getString(Constants.PREF_USER_ID, "");

        AnnouncementRequest request = new AnnouncementRequest();
        // Only the account id is set here; page index and page size are not.
        request.setAccountId(accountId);

        Type responseType = new TypeToken<Response<AnnouncementResponse>>(){
        }.getType();

        new TelveTroTask<AnnouncementRequest, AnnouncementResponse>() {
            @Override
            protected void onPostSendRequest(AnnouncementResponse result, TelveTroMessage message) {
                super.onPostSendRequest(result, message);
                if (callback != null) {
                    callback.onSuccess(result.getAnouncements(), result.getNextPage(), result.getPreviousPage(), result.getPageSize(), result.getTotalRecord(), message);
                }
            }
        }.post(domain + UrlHelper.ANNOUNCEMENT_ALL_ID, headers, request, responseType, callback);
    }
}
