/*
 * Tests whether a server is reachable by POSTing an empty form to the url on a background thread.
 * Any successful response, even one with an empty body, counts as connected. A non-2xx status or
 * an exception yields null, which becomes false. onPostExecute delivers the result to the callback
 * on the main thread.
 */
package com.welvazo.claimdibike.common;

import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ConnectServerTester extends AsyncTask<Void, Void, String> {

    private String url;
    private ConnectServerCallback connectServerCallback;

    public ConnectServerTester(String url, ConnectServerCallback connectServerCallback) {
        this.url = url;
        this.connectServerCallback = connectServerCallback;
    }

    @Override
    protected String doInBackground(Void... voids) {

        RequestBody body = new FormBody.Builder()
                .build();
        try {
            return sendJSONRequest(url, body);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        boolean is_connected = false;
        // Null from doInBackground is the only failure signal, so a successful empty body still
        // counts as connected.
        if (s != null)
            is_connected = true;

        if (connectServerCallback != null)
            connectServerCallback.onConnected(is_connected);
    }

    /**
     * A non-2xx response is closed and turned into an IOException. Each IOException is rethrown as
     * a plain Exception that carries only its message. Reading the body with string() consumes it
     * and closes the response.
     */
    public String sendJSONRequest(String url, RequestBody body) throws Exception {
        try {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    public interface ConnectServerCallback {
        void onConnected(boolean is_connected);
    }
}
