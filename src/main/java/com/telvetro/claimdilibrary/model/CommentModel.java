/*
 * Reads and adds comments on a task for the stored account. getComments sends a GET whose acc_id
 * and task_id map BaseModel passes on as form data parts, and it returns the list from
 * CommentsResponse. saveComment posts a CommentRequest and returns the saved comment the server
 * sends back. Both reach their callback's onSuccess only on a "200" status.
 */
package com.telvetro.claimdilibrary.model;

import android.content.Context;

import com.telvetro.claimdilibrary.BaseCallback;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.Response;
import com.telvetro.claimdilibrary.graph.GraphComment;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.internal.UrlHelper;
import com.telvetro.claimdilibrary.request.CommentRequest;
import com.telvetro.claimdilibrary.response.CommentsResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentModel extends BaseModel {

    public interface CommentsCallback extends BaseCallback {
        void onSuccess(List<GraphComment> comments);
    }

    public interface CommentCallback extends BaseCallback {
        void onSuccess(GraphComment comment);
    }

    public CommentModel(Context context) {
        super(context);
    }

    public void getComments(String taskId, final CommentsCallback callback) {
        // This is an empty string when no user id is stored, and the request is still sent.
        String accountId = preferences.getString(Constants.PREF_USER_ID, "");

        Map<String, String> params = new HashMap<>();
        params.put("acc_id", accountId);
        params.put("task_id", taskId);

        Type responseType = new TypeToken<Response<CommentsResponse>>(){
        }.getType();

        new TelveTroTask<Void, CommentsResponse>() {
            @Override
            protected void onPostSendRequest(CommentsResponse result, TelveTroMessage message) {
                super.onPostSendRequest(result, message);
                if (callback != null) {
                    callback.onSuccess(result.getComments());
                }
            }
        }.get(domain + UrlHelper.COMMENT, headers, params, responseType, callback);
    }

    /**
     * commentDesc is copied into the request unchanged; there is no check for empty text here.
     */
    public void saveComment(String taskId, String commentDesc, final CommentCallback callback) {
        CommentRequest request = new CommentRequest();

        request.setAccountId(preferences.getString(Constants.PREF_USER_ID, ""));
        request.setTaskId(taskId);
        request.setCommentDesc(commentDesc);

        // The result type is the comment itself rather than a wrapper response, so
        // onPostSendRequest receives a GraphComment directly.
        Type responseType = new TypeToken<Response<GraphComment>>(){
        }.getType();

        new TelveTroTask<CommentRequest, GraphComment>() {
            @Override
            protected void onPostSendRequest(GraphComment result, TelveTroMessage message) {
                super.onPostSendRequest(result, message);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }.post(domain + UrlHelper.SAVE_COMMENT, headers, request, responseType, callback);
    }
}
