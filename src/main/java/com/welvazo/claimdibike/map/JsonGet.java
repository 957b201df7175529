/*
 * Performs a blocking HTTP GET and returns the whole body as one string. Lines are joined with
 * their line breaks dropped, a non-200 response gives an empty string, and any exception gives
 * null.
 */
package com.welvazo.claimdibike.map;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class JsonGet {
    public static String sendRequest(String requestUrl) {

        HttpURLConnection openConn = null;
        try {
            URL url = new URL(requestUrl);

            URLConnection conn = url.openConnection();

            // Connect and read each time out after 20 seconds, so a stalled server ends in the
            // null return.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);

            openConn = (HttpURLConnection) conn;

            int responseCode = openConn.getResponseCode();

            String result = "";

            if (responseCode == HttpURLConnection.HTTP_OK) {

                InputStream in = openConn.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(in));

                try {
                    String rline;
                    while ((rline = rd.readLine()) != null) {
                        result += rline;
                    }
                } finally {
                    rd.close();
                    in.close();
                }
            }

            return result;

        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (openConn != null) {
                // Runs on every path, including after result has been returned.
                openConn.disconnect();
            }
        }
        return null;
    }
}
