/*
 * Posts a pre-built URL-encoded string with HttpURLConnection and returns the response text. When
 * the connectivity check fails it returns "NoConnection". Otherwise it appends app and device
 * fields to the caller's data, writes the body and reads the reply. Any exception yields null, so
 * besides a normal body, callers may get "NoConnection", null or an empty string.
 */
package com.solberix.network;

import android.app.Activity;

import com.solberix.config.AppConfig;
import com.solberix.config.DateTimeUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlPoster {

    private Activity activity;

    public HttpUrlPoster(final Activity activity) {
        this.activity = activity;
    }

    public String postUrlEncoded(final String url, final String urlData) {
        HttpURLConnection conn = null;
        String responseText = "";
        String data = urlData;
        if (!new NetworkChecker(this.activity.getBaseContext()).isConnected()) {
            responseText = "NoConnection";
        } else {
            if (data != null && !data.isEmpty()) {
                data += "&";
            }

            // Appended in order: brand, appversioncode, appversionname, devicedate, devicetime and
            // the fixed apptype M1POS.
            data += "&" + "brand" + "=" + AppConfig.brand;
            data += "&" + "appversioncode" + "=" + AppConfig.versionCode;
            data += "&" + "appversionname" + "=" + AppConfig.versionName;
            data += "&" + "devicedate" + "=" + DateTimeUtils.getDeviceDate();
            data += "&" + "devicetime" + "=" + DateTimeUtils.getDeviceTime();
            data += "&" + "apptype" + "=" + "M1POS";

            if (AppConfig.debugMode) {
                System.out.println("Request URL=>" + url + "?" + data);
            }

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length is taken from the finished string, so it has to be set after all
                // fields are appended.
                conn.setRequestProperty("Content-Length", "" + Integer.toString(data.getBytes().length));
                conn.setRequestProperty("Content-Language", "en-US");

                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                final DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(data);
                wr.flush();
                wr.close();

                // HttpURLConnection throws when the input stream is requested on a 4xx or 5xx
                // status, so error replies end in the catch and return null.
                final BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                final StringBuffer sb = new StringBuffer();
                // Lines are concatenated without separators.
                String line = rd.readLine();

                while (line != null) {
                    sb.append(line);
                    line = rd.readLine();
                }

                rd.close();
                if (AppConfig.debugMode)
                    System.out.println("Response From Default Client = " + sb.toString());
                if (sb.toString().trim().equals(""))
                    System.out.println("Error-Empty Response.");
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The connection is released on every path, including the returns in try and
                // catch.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return responseText;
    }
}
