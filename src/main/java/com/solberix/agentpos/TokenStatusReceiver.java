/*
 * Broadcast receiver for the login screen that reads the sentTokenToServer flag from the default
 * shared preferences and logs whether it is set. It changes nothing else, and the stored login
 * screen is not used.
 */
package com.solberix.agentpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

class TokenStatusReceiver extends BroadcastReceiver {
    final Loginclass loginActivity;
    TokenStatusReceiver(Loginclass loginclass) {
        loginActivity = loginclass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag defaults to false when it was never written, so the not-persisted message is
        // logged.
        boolean sentToken = sharedPreferences
                .getBoolean("sentTokenToServer", false);
        if (sentToken) {
            Log.d("LoginActivity", "Token persist in pref : gcm_send_message");
        } else {
            Log.d("LoginActivity", "Token does not persist in pref : gcm_send_message");
        }
    }
}
