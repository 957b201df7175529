/*
 * Builds income queries for the stored account and unpacks each typed reply into flat callback
 * arguments. There are two request shapes: a paged history query (InComeRequest with a page index
 * and size) and a current-detail query (InComeDetailRequest with a bonus flag). Each shape is
 * offered against two endpoints, a plain path and a _claim path, whose code is otherwise
 * identical. The domain, headers and preferences come from BaseModel state, so one instance built
 * from a Context can serve any number of calls. A null callback skips only the onSuccess call in
 * each override.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphHistory;
import com.telvetro.claimdilibrary.graph.GraphInComeDetail;
import com.telvetro.claimdilibrary.request.InComeDetailRequest;
import com.telvetro.claimdilibrary.request.InComeRequest;
import com.telvetro.claimdilibrary.response.InComeDetailResponse;
import com.telvetro.claimdilibrary.response.InComeResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Wraps the income endpoints. Each request carries the user id stored in preferences and runs
 * through a TelveTroTask, whose reply goes to the caller's callback.
 */
public class InComeModel extends BaseModel {

    public InComeModel(Context context) {
        super(context);
    }

    /**
     * Fetches one page of income history from user/income/details. pageIndex and pagesize go into
     * the body as strings exactly as given, and no range check is made here.
     */
    public void getInComes(String pageIndex, String pagesize, final InComeCallback tasksCallback) {
        // An account id missing from preferences comes back as an empty string, which is sent as
        // is rather than stopping the call.
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        InComeRequest request = new InComeRequest();
        request.setAccountId(senderId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pagesize);
        // The anonymous TypeToken subclass keeps the full generic type Response<InComeResponse> at
        // runtime, so Gson can parse both the envelope and its payload; a plain class literal
        // would lose the type argument to erasure.
        Type responseType = new TypeToken<Response<InComeResponse>>() {
        }.getType();
        new TelveTroTask<InComeRequest, InComeResponse>() {
            @Override
            protected void onPostSendRequest(InComeResponse response, TelveTroMessage message) {
                // The base handling runs first, before the caller's callback sees the reply.
                super.onPostSendRequest(response, message);

                if (tasksCallback != null) {
                    // Response fields are spread in the order InComeCallback declares them: the
                    // history list, the four current-period strings, then nextPage, previousPage,
                    // pageSize and totalRecord, and finally the message.
                    tasksCallback.onSuccess(response.getHistorys(),response.getCurrentBonus(),response.getCurrentIncome(),
                            response.getCurrentJob(),response.getCurrentMonth(),response.getNextPage(),response.getPreviousPage(),
                            response.getPageSize(), response.getTotalRecord(),message);
                }
            }
        }.post(domain + "user/income/details", headers, request, responseType, tasksCallback);
    }
    /**
     * Fetches the current-period income breakdown. isBp becomes the request's isBonus flag, and
     * the reply is reduced to its detail list plus the message.
     */
    public void getInComesCurrentIsp(boolean isBp, final InComeDetailCallback Callback) {
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        InComeDetailRequest request = new InComeDetailRequest();
        request.setAccountId(senderId);
        request.setIsBonus(isBp);

        Type responseType = new TypeToken<Response<InComeDetailResponse>>() {
        }.getType();
        new TelveTroTask<InComeDetailRequest, InComeDetailResponse>() {
            @Override
            protected void onPostSendRequest(InComeDetailResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);

                if (Callback != null) {
                    Callback.onSuccess(response.getInComeDetailList(),message);
                }
            }
        }.post(domain + "user/income/current/details", headers, request, responseType, Callback);
    }
    /**
     * Same paged query and callback mapping as getInComes, differing only in posting to
     * user/income/details_claim; keep the two in step when changing the request or the mapping.
     */
    public void getInComesClaim(String pageIndex, String pagesize, final InComeCallback tasksCallback) {
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        InComeRequest request = new InComeRequest();
        request.setAccountId(senderId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pagesize);
        Type responseType = new TypeToken<Response<InComeResponse>>() {
        }.getType();
        new TelveTroTask<InComeRequest, InComeResponse>() {
            @Override
            protected void onPostSendRequest(InComeResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);

                if (tasksCallback != null) {
                    tasksCallback.onSuccess(response.getHistorys(),response.getCurrentBonus(),response.getCurrentIncome(),
                            response.getCurrentJob(),response.getCurrentMonth(),response.getNextPage(),response.getPreviousPage(),
                            response.getPageSize(), response.getTotalRecord(),message);
                }
            }
        }.post(domain + "user/income/details_claim", headers, request, responseType, tasksCallback);
    }
    /**
     * Claim counterpart of getInComesCurrentIsp, with the identical request and mapping, posted to
     * user/income/current/details_claim.
     */
    public void getInComesCurrentClaim(boolean isBp, final InComeDetailCallback Callback) {
        String senderId = preferences.getString("claim_id_sdk_user_id", "");
        InComeDetailRequest request = new InComeDetailRequest();
        request.setAccountId(senderId);
        request.setIsBonus(isBp);

        Type responseType = new TypeToken<Response<InComeDetailResponse>>() {
        }.getType();
        new TelveTroTask<InComeDetailRequest, InComeDetailResponse>() {
            @Override
            protected void onPostSendRequest(InComeDetailResponse response, TelveTroMessage message) {
                super.onPostSendRequest(response, message);

                if (Callback != null) {
                    Callback.onSuccess(response.getInComeDetailList(),message);
                }
            }
        }.post(domain + "user/income/current/details_claim", headers, request, responseType, Callback);
    }
    /**
     * Receives a history page together with the current-period summary strings. nextPage,
     * previousPage, pageSize and totalRecord are passed through from the response unchanged, for
     * the caller to drive paging.
     */
    public interface InComeCallback extends BaseCallback{
        void onSuccess(List<GraphHistory> list,
                       String currentBonus,
                       String currentIncome,
                       String currentJob,
                       String currentMonth,
                       int nextPage,
                       int previousPage,
                       int pageSize,
                       int totalRecord,
                       TelveTroMessage message);
    }
    /**
     * Receives the current-period detail list from either current-detail endpoint.
     */
    public interface InComeDetailCallback extends BaseCallback {
        void onSuccess(List<GraphInComeDetail>list, TelveTroMessage message);
    }
}
