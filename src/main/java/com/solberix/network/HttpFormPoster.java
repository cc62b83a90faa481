/*
 * Posts URL-encoded form fields to a URL and returns the response body as text. A connectivity
 * check comes first; when offline it returns "NoConnection" without sending anything. Otherwise
 * login name, session id and app version code are added to the caller's pairs, and redirects are
 * disabled. A status 200 body is read, while any other code produces an error string.
 */
package com.solberix.network;

import android.app.Activity;

import com.solberix.config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class HttpFormPoster {

    private int statusCode = 0;

    private Activity activity;
    /**
     * Holds the last result and starts as "". An exception during the request leaves it unchanged,
     * so a failed call returns the previous result, or "" on a new instance.
     */
    private String responseText;

    public HttpFormPoster(final Activity activity) {
        this.activity = activity;
        this.responseText = "";
    }

    public final String postForm(final String url, final List nameValuePairs) {
        if (!new NetworkChecker(this.activity.getBaseContext()).isConnected()) {
            this.responseText = "NoConnection";
        } else {
            // These are added to the list passed in, so the caller's list grows by three entries
            // on each call.
            nameValuePairs.add(new BasicNameValuePair("loginname", AppConfig.loginName));
            nameValuePairs.add(new BasicNameValuePair("sessionid", AppConfig.sessionId));
            nameValuePairs.add(new BasicNameValuePair("appversioncode", AppConfig.versionCode));

            if (AppConfig.debugMode) {
                System.out.println("URL=" + url);
                System.out.println("Request Data:");
                for (final Object entry : nameValuePairs) {
                    final NameValuePair pair = (NameValuePair) entry;
                    System.out.println("Key=" + pair.getName() + " Value=" + pair.getValue());
                }
            }

            final DefaultHttpClient httpClient = new DefaultHttpClient();
            final HttpPost request = new HttpPost(url);

            // With redirects off, a 3xx reply comes back as its status code and takes the error
            // branch below.
            request.getParams().setParameter("http.protocol.handle-redirects", false);

            try {
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                final HttpResponse response = httpClient.execute(request);
                this.statusCode = response.getStatusLine().getStatusCode();

                // Only exactly 200 counts as success. Lines are joined with no separator, so a
                // body "a" newline "b" becomes "ab".
                if (this.statusCode == 200) {

                    final BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    final StringBuffer sb = new StringBuffer();
                    String line = "";

                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();

                    this.responseText = sb.toString();
                } else if (AppConfig.debugMode) {
                    this.responseText = "Error-Responce status code (" + this.statusCode + ") - " + url;
                } else {
                    // Example: a 404 reply yields "Error-Responce status code (404)", with " - "
                    // and the URL added in debug mode.
                    this.responseText = "Error-Responce status code (" + this.statusCode + ")";
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The client's connections are shut down after every attempt, since both request
            // exceptions are caught above.
            httpClient.getConnectionManager().shutdown();
            if (AppConfig.debugMode)
                System.out.println("Response From Default Client = " + this.responseText);
            if (this.responseText.trim().equals(""))
                System.out.println("Error-Empty Response.");
        }
        return this.responseText;
    }
}
