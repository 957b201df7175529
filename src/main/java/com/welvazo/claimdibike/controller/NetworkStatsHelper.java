/*
 * Measures upload speed by posting a body of random characters to the base URL with user/signin
 * appended. The request is timed on an AsyncTask background thread. onPostExecute delivers the
 * result to the callback on the main thread. A timeout or any other exception gives 0.0 instead of
 * an error.
 */
package com.welvazo.claimdibike.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.welvazo.claimdibike.common.SpeedTester;

import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkStatsHelper {

    public static void testUploadSpeedAsync(String baseUrl, Integer fileSizeKB, SpeedTester.SpeedTestCallback listener) {
        GetUploadSpeedTask task = new GetUploadSpeedTask(listener);
        // The size travels as a string because the AsyncTask parameters are String. doInBackground
        // parses it back.
        task.execute(baseUrl,fileSizeKB.toString());
    }

    private static class GetUploadSpeedTask extends AsyncTask<String,Void,Double> {

        private SpeedTester.SpeedTestCallback listener;

        public GetUploadSpeedTask(SpeedTester.SpeedTestCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Double doInBackground(String... params) {

            String baseUrl = params[0];
            int fileSizeKB = Integer.parseInt(params[1]);

            try {
                // The path is appended directly, so baseUrl must end with a slash: a base of
                // .../api/ gives .../api/user/signin.
                String url = baseUrl+"user/signin";
                // Short connect and read timeouts bound the test. Exceeding either ends in the
                // SocketTimeoutException branch, which returns 0.0.
                OkHttpClient client =new OkHttpClient.Builder()
                        .connectTimeout(4, TimeUnit.SECONDS)
                        .readTimeout(3, TimeUnit.SECONDS)
                        .build();

                // Every character is ASCII and takes one UTF-8 byte, so 64 KB gives 65536
                // characters and a 65536-byte body.
                int charsLimit = fileSizeKB * 1024;
                char[] chars = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
                StringBuilder sb = new StringBuilder();
                Random random = new Random();
                for (int i = 0; i < charsLimit; i++) {
                    char c = chars[random.nextInt(chars.length)];
                    sb.append(c);
                }
                MediaType MEDIA_TYPE_TEXT = MediaType.parse("application/json; charset=utf-8");
                String jsonRequest = sb.toString();

                RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, jsonRequest);
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                // Only execute() is timed. It returns once the response headers arrive, so the
                // figure covers sending the body plus the server's reply time.
                long t0 = System.currentTimeMillis();
                Response response = client.newCall(request).execute();
                long t1 = System.currentTimeMillis();
                response.body().close();
                // Bytes times 1000 over milliseconds times 1024 gives kilobytes per second. For
                // example, 65536 bytes in 500 ms gives 65536000 / 512000 = 128.0.
                double speedKbps = ((long) jsonRequest.getBytes("UTF-8").length * 1000) / ((t1 - t0) * 1024d);
                Log.i(GetUploadSpeedTask.class.getSimpleName(), "Upload Speed: " + speedKbps + " Kbps");
                return speedKbps;

            } catch (SocketTimeoutException e) {
                Log.e(GetUploadSpeedTask.class.getSimpleName(),"SocketTimeout");
                return 0.0;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(GetUploadSpeedTask.class.getSimpleName(),"Error: "+e.getMessage());
                return 0.0;
            }
        }

        @Override
        protected void onPostExecute(Double speed) {
            super.onPostExecute(speed);
            if (listener != null) {
                listener.onSpeedTested(speed);
            }
        }
    }
}
