/*
 * Measures network throughput and hands the figure to a SpeedTestCallback. The download test reads
 * the device-wide received-byte counter around reads from a fixed URL. The upload test reads the
 * transmitted-byte counter around a POST of a random body to the configured domain. Both tests
 * turn the counter change into kilobytes per second and return 0.0 on any failure instead of
 * throwing. Below API 33 each test runs as an AsyncTask whose onPostExecute forwards the result to
 * the listener. From API 33 the upload test is handed to NetworkStatsHelper.
 */
package com.welvazo.claimdibike.common;

import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.welvazo.claimdibike.controller.NetworkStatsHelper;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SpeedTester {

    /**
     * Upload body size in KiB; GetUploadSpeedTask multiplies it by 1024 characters.
     */
    private int bytesToSend = 256;
    /**
     * Base URL for the upload test. "user/signin" is appended directly, so it needs a trailing
     * slash, and it stays null until getUploadSpeed receives non-null values.
     */
    private String domain;

    /**
     * Each call starts a new task, and the listener gets the KB/s figure or 0.0.
     */
    public void getDownloadSpeed(final SpeedTestCallback listener) {
        new GetDownloadSpeedTask() {
            @Override
            protected void onPostExecute(Double result) {
                super.onPostExecute(result);
                listener.onSpeedTested(result);
            }
        }.execute();
    }

    public void getUploadSpeed(Integer bytesToSend, String domain, final SpeedTestCallback listener) {

        // The fields are replaced only when both arguments are non-null; otherwise the AsyncTask
        // path keeps the previous size and domain.
        if (bytesToSend != null && domain != null) {
            this.bytesToSend = bytesToSend;
            this.domain = domain;
        }
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // This path passes the raw arguments rather than the stored fields.
            NetworkStatsHelper.testUploadSpeedAsync(domain, bytesToSend, speedMbps -> listener.onSpeedTested(speedMbps));
        } else {
            new GetUploadSpeedTask() {
                @Override
                protected void onPostExecute(Double result) {
                    super.onPostExecute(result);
                    listener.onSpeedTested(result);
                }
            }.execute();
        }
    }

    class GetDownloadSpeedTask extends AsyncTask<String, String, Double> {

        @Override
        protected Double doInBackground(String... params) {
            try (InputStream is = new URL("http://google.com/").openStream()) {
                byte buff[] = new byte[1024];
                long starttime = 0;
                long endtime = 0;
                // The counter covers the whole device, so traffic from other apps during the
                // window is counted too.
                long totalReceiveTime = TrafficStats.getTotalRxBytes();
                starttime = System.currentTimeMillis();
                // This bounds the number of read calls, not the bytes: each read may return fewer
                // than 1024 bytes, or -1 at end of stream.
                for (int i = 0; i < 200; i++) {
                    is.read(buff);
                }
                endtime = System.currentTimeMillis();
                totalReceiveTime = TrafficStats.getTotalRxBytes() - totalReceiveTime;
                // For example, 51,200 bytes in 500 ms gives 1000 × 51200 / (500 × 1024) = 100.0.
                // If both timestamps fall in the same millisecond, the double division gives
                // Infinity or NaN.
                double speed = 1000 * (double) totalReceiveTime / ((endtime - starttime) * 1024);
                return speed;
            } catch (Exception e) {
                e.printStackTrace();
                return 0.0;
            }
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The value is computed as 1000 × bytes / (milliseconds × 1024), so it is KB/s, and 0.0 marks
     * a failed test.
     */
    public interface SpeedTestCallback {
        void onSpeedTested(Double bytePerSecond);
    }

    class GetUploadSpeedTask extends AsyncTask<String, String, Double> {

        @Override
        protected Double doInBackground(String... params) {
            try {
                String url = domain + "user/signin";
                OkHttpClient client = new OkHttpClient();
                // The short timeouts bound the test to 4 s for connecting and 3 s between reads.
                client = client.newBuilder()
                        .connectTimeout(4, TimeUnit.SECONDS)
                        .readTimeout(3, TimeUnit.SECONDS)
                        .build();

                Request.Builder builder = new Request.Builder().url(url);

                char[] randomData = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray();
                StringBuilder mRequestBody = new StringBuilder();
                Random random = new Random();
                // The body is bytesToSend × 1024 single-byte ASCII characters, so the default 256
                // gives 262,144 bytes plus headers.
                for (int i = 0; i < (bytesToSend * 1024); i++) {
                    mRequestBody.append(randomData[random.nextInt(randomData.length)]);
                }

                builder.post(RequestBody.create(MediaType.parse(
                        "application/json; charset=utf-8"), mRequestBody.toString()));

                long starttime = 0;
                long endtime = 0;
                // Despite its name, this holds transmitted bytes, and the difference also includes
                // headers and other traffic from the device.
                long totalReceiveTime = TrafficStats.getTotalTxBytes();
                starttime = System.currentTimeMillis();
                // The call blocks until a response arrives, so the elapsed time includes server
                // handling as well as the upload. The response is closed without being read.
                client.newCall(builder.build()).execute().close();
                totalReceiveTime = TrafficStats.getTotalTxBytes() - totalReceiveTime;
                endtime = System.currentTimeMillis();

                // For example, 262,144 bytes in 2,000 ms gives 1000 × 262144 / (2000 × 1024) =
                // 128.0.
                double speed = 1000 * (double) totalReceiveTime / ((endtime - starttime) * 1024);
                Log.i("GetUploadSpeedTask", String.valueOf(speed));
                return speed;

            } catch (SocketTimeoutException e) {
              Log.e("GetUploadSpeedTask", "SocketTimeout");
                return 0.0;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("GetUploadSpeedTask", "Error" + e.getMessage());
                return 0.0;
            }
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
        }
    }
}
