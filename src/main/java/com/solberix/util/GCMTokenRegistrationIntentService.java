/*
 * Makes sure a push registration token is available, working on an IntentService worker thread.
 * onHandleIntent first reuses a token saved in the appCode_USER preferences for the current app
 * version. Only when none is usable does it ask InstanceID for a new one and save it with that
 * version. It then records success or failure as sentTokenToServer in the default preferences and,
 * when AppConfig.broadcastRegistration is set, sends a local registrationComplete broadcast.
 */
package com.solberix.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;

public class GCMTokenRegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Static and public, so the value set by the last onHandleIntent stays readable after the
     * service stops.
     */
    public static String registrationToken;

    public GCMTokenRegistrationIntentService() {
        super(TAG);
    }

    private String getStoredRegistrationToken(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(AppConfig.appCode + "_USER",
                Context.MODE_PRIVATE);
        // An empty string means no token has been saved yet, so the caller requests a new one.
        String registrationId = prefs.getString("regId", "");
        if (registrationId.isEmpty()) {
            Log.d(TAG, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, the stored registration ID is discarded.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = AppUtils.getVersionCode(context);
        // A missing version reads as Integer.MIN_VALUE and so also counts as a mismatch, forcing a
        // new token.
        if (registeredVersion != currentVersion) {
            Log.d(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private void storeRegistrationToken(Context context, String regId)   {
        final SharedPreferences prefs = context.getSharedPreferences(AppConfig.appCode + "_USER",
                Context.MODE_PRIVATE);

        int appVersion = AppUtils.getVersionCode(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("regId", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, which is acceptable here because onHandleIntent runs off
        // the UI thread.
        editor.commit();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            registrationToken = getStoredRegistrationToken(getBaseContext());
            Log.i(TAG, "GCM Registration Token stored: " + !registrationToken.isEmpty());
            if(registrationToken.equalsIgnoreCase(""))
            {
                registrationToken = InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID",
                    "GCM", null);
                if (registrationToken != "") {
                    storeRegistrationToken(getBaseContext(), registrationToken);
                }
            }

            // Record whether the generated token has been obtained.
            Log.i(TAG, "GCM Registration Token available: " + (registrationToken != null));
            // The flag becomes true after any run that throws nothing, whether the token was
            // reused or newly fetched.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify that registration has completed.
        if (AppConfig.broadcastRegistration) {
            // The broadcast goes out after both success and failure, so listeners must read
            // sentTokenToServer to tell which.
            Intent registrationComplete = new Intent("registrationComplete");
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }

}
