/*
 * Turns a Request into an OkHttp call, runs it on a background thread and hands the result back to
 * the request on the main thread. doInBackground builds the URL, headers and body, executes the
 * call and stores any failure in the error field. onPostExecute then passes both the returned
 * string and that field to handleResponse. On success the string is the body and error stays null;
 * on failure the string is null and error is set.
 */
package com.telvetro.claimdilibrary;

import android.os.AsyncTask;
import android.util.Log;

import com.telvetro.claimdilibrary.internal.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RequestAsyncTask extends AsyncTask<Void, Void, String> {

    private String TAG = "TelveTro Api : ";
    private Request<?> request;
    private OkHttpClient client;
    private TelveTroMessage error;

    public RequestAsyncTask(Request request) {
        this.request = request;
        // Each task builds its own client with 30-second connect and read limits; hitting either
        // limit surfaces as SocketTimeoutException below.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(request.getUrl());
            if (Constants.isDebug) {
                Log.d(TAG + "URL", request.getUrl());
            }
            // Headers must be non-null; an empty map adds nothing.
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }

            if (request.getHttpMethod().equals(Request.HttpMethod.GET)) {

                // One builder collects both path segments and query fields, so the URL set for
                // query fields already holds the segments. For example, base /api with segment 12
                // and field page=2 becomes /api/12?page=2.
                HttpUrl.Builder httpBuild = HttpUrl.parse(request.getUrl()).newBuilder();

                if (request.getPathSegments() != null) {
                    // Only the values are appended, in the map's iteration order; the keys are
                    // ignored.
                    for (Map.Entry<String, String> body : request.getPathSegments().entrySet()) {
                        httpBuild.addPathSegment(body.getValue());
                    }
                    String url = httpBuild.build().toString();
                    if (Constants.isDebug) {
                        Log.d(TAG + "URL", url);
                    }
                    requestBuilder.url(url);
                }

                if (request.getFormDataParts() != null) {
                    for (Map.Entry<String, String> body : request.getFormDataParts().entrySet()) {
                        httpBuild.addQueryParameter(body.getKey(), body.getValue());
                    }
                    String url = httpBuild.build().toString();
                    if (Constants.isDebug) {
                        Log.d(TAG + "URL", url);
                    }
                    requestBuilder.url(url);
                }
            }

            if (request.getHttpMethod().equals(Request.HttpMethod.POST)) {
                RequestBody body = null;
                // A body object wins: it is sent as JSON via Gson, and any form fields or files
                // are left out.
                if (request.getBody() != null) {
                    final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Gson gson = new GsonBuilder().create();
                    String bodyJson = gson.toJson(request.getBody());
                    body = RequestBody.create(JSON, bodyJson);
                    if (Constants.isDebug) {
                        Log.d(TAG, "Request :" + bodyJson);
                    }
                } else if (request.getFormDataParts() != null) {
                    MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> formData : request.getFormDataParts().entrySet()) {
                        multipartBody.addFormDataPart(formData.getKey(), formData.getValue());
                        if (Constants.isDebug) {
                            Log.d(TAG, formData.getKey()+" : "+formData.getValue());
                        }

                    }

                    // Files are attached only in the form branch, so they are sent only when form
                    // fields are non-null. Entries whose file is null are skipped.
                    List<FileToUpload> filesToUpload = request.getFilesToUpload();
                    if (filesToUpload != null) {
                        for (FileToUpload file : filesToUpload) {
                            final File imageFile = file.getFile();
                            if (imageFile != null) {
                                RequestBody aFile = RequestBody.create(file.getMediaType(), imageFile);
                                multipartBody.addFormDataPart(file.getFormTag(), imageFile.getName(), aFile);
                            }
                        }
                    }
                    body = multipartBody.build();
                }
                // A POST with neither a body nor form fields still sends an empty body, since
                // OkHttp's post requires a non-null body.
                if (body == null) {
                    body = RequestBody.create(null, new byte[0]);
                }
                requestBuilder.post(body);
            }

            final okhttp3.Request okHttpRequest = requestBuilder.build();

            okhttp3.Response response  = client.newCall(okHttpRequest).execute();

            // Any status outside 200-299 becomes an IOException, so it reaches the same catch as
            // network failures.
            if (!response.isSuccessful()){
                Log.d(TAG,String.valueOf(response.code()));
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            String body = response.body().string();
            if (Constants.isDebug) {
                Log.d(TAG, "Response :" + body);
            }
            return body;

        } catch (SocketTimeoutException e) {
            // This catch must stay before the IOException one: a timeout is an IOException and
            // would otherwise get the generic message.
            error = new TelveTroMessage("5001", request.getContext().getString(R.string.txt_alert_sorry_connect_internet), request.getContext().getString(R.string.txt_alert_sorry_inconvenience));
        } catch (IOException e) {
            e.printStackTrace();
            // Both failures use status code 5001; only the texts differ, and here the body is the
            // exception's own message.
            error = new TelveTroMessage("5001", e.getMessage(), request.getContext().getString(R.string.txt_alert_t_error));
        }

        // Reached only after a failure, which is how a null string comes paired with a set error
        // in onPostExecute.
        return null;
    }



    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread, so callbacks may touch the UI.
        request.handleResponse(s,error);
    }
}
