/*
 * Holds everything needed for one HTTP call: URL, method, headers, an optional body object, form
 * or query fields, path segments, files and a completion callback. execute hands the request to
 * RequestAsyncTask, which builds and sends it off the main thread. That task then calls
 * handleResponse, which routes the outcome to the nested Callback. Fields are stored as given,
 * with no copying or checks.
 */
package com.telvetro.claimdilibrary;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class Request<Body> {
    private String url;
    private HttpMethod httpMethod;
    private Map<String, String> headers;
    private Body body;
    private Map<String, String> formDataParts;
    private Callback callback;
    private List<FileToUpload> filesToUpload;
    private Context context;
    private Map<String, String> pathSegments;

    public Request(String url, HttpMethod httpMethod, Map<String, String> headers, Body body, Map<String, String> formDataParts, Map<String, String> pathSegments, List<FileToUpload> filesToUpload, Callback callback, Context context) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.body = body;
        this.formDataParts = formDataParts;
        this.filesToUpload = filesToUpload;
        this.callback = callback;
        this.context = context;
        this.pathSegments = pathSegments;
    }

    /**
     * Starts a fresh background task on each call, so executing the same request twice sends it
     * twice.
     */
    public static void execute(Request request) {
        new RequestAsyncTask(request).execute();
    }

    /**
     * Exactly one callback method runs: a non-null error goes to onError, otherwise onCompleted
     * gets the raw response text. With no callback set, the result is dropped.
     */
    public void handleResponse(String response,TelveTroMessage error) {
        if (callback != null) {
            if(error != null){
                callback.onError(error);
            }else{
                callback.onCompleted(response);
            }
        }
    }

    /**
     * Only these two verbs are handled when the OkHttp request is built.
     */
    public enum HttpMethod {
        POST, GET
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getFormDataParts() {
        return formDataParts;
    }

    public void setFormDataParts(Map<String, String> formDataParts) {
        this.formDataParts = formDataParts;
    }

    public List<FileToUpload> getFilesToUpload() {
        return filesToUpload;
    }

    public void setFilesToUpload(List<FileToUpload> filesToUpload) {
        this.filesToUpload = filesToUpload;
    }

    public Map<String, String> getPathSegments() {
        return pathSegments;
    }

    public void setPathSegments(Map<String, String> pathSegments) {
        this.pathSegments = pathSegments;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The task reads its localized error strings from this context when a call fails.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Inside this class, Callback means this nested interface, not
     * com.telvetro.claimdilibrary.Callback.
     */
    public interface Callback {
        void onCompleted(String response);
        void onError(TelveTroMessage error);
    }
}
