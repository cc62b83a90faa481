/*
 * Turns each incoming push message into a status-bar notification. onMessageReceived takes the
 * "message" value, unwraps it from a JSON object's "0" key when it is one, and URL-decodes it. It
 * then passes the text to showNotification, which builds a notification whose tap opens
 * NotificationDialogAct with the text as the "message" extra.
 */
package com.solberix.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.solberix.agentpos.NotificationDialogAct;
import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMListenerService extends GcmListenerService
{
    /**
     * Used both as the PendingIntent request code and as the notification id. This class never
     * changes it, so each new message replaces the previous notification.
     */
    public static int notificationId =1;

    private void showNotification(String aMessage) {

        Intent notificationIntent = new Intent(this.getApplicationContext(), NotificationDialogAct.class);
        Bundle messageBundle = new Bundle();

        // Add your data to be passed to the other activity here...
        messageBundle.putString("message", aMessage);
        notificationIntent.putExtras(messageBundle);

        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with the newest
        // message, and FLAG_ONE_SHOT lets that intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        // The app code picks which header-logo drawable goes to the builder; any code other than
        // CL, PS, SL or T3 gets the same drawable as SL.
        if (AppConfig.appCode.equalsIgnoreCase("CL")) {
            mBuilder.a(R.drawable.m1_header_logo);
        } else if (AppConfig.appCode.equalsIgnoreCase("PS")) {
            mBuilder.a(R.drawable.m2_header_logo);
        } else if (AppConfig.appCode.equalsIgnoreCase("SL")) {
            mBuilder.a(R.drawable.m3_header_logo);
        } else 	if (AppConfig.appCode.equalsIgnoreCase("T3")) {
            mBuilder.a(R.drawable.m4_header_logo);
        } else {
            mBuilder.a(R.drawable.m3_header_logo);
        }

        mBuilder.a("User Notification");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.a(aMessage);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.b(aMessage);
        mBuilder.a(true);
        mBuilder.setSound(soundUri);
        mBuilder.a(contentIntent);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.a());

    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        // An empty message produces no notification at all.
        if (!message.isEmpty()) {
            try {

                // Text that is not a JSON object throws here and is kept unchanged; for
                // {"0":"Sale%20closed"} the message becomes "Sale%20closed".
                JSONObject jsonObj = new JSONObject(message);
                message = jsonObj.getString("0");

            } catch (final JSONException e) {
                ;
            }
            String result = new String();

            try {
              // Decoding turns "Sale%20closed" into "Sale closed" and "+" into a space. A
              // malformed escape such as a lone "%" throws IllegalArgumentException, and the raw
              // text is used instead.
              result = URLDecoder.decode(message, "UTF-8");

            }
            catch (UnsupportedEncodingException | IllegalArgumentException e) {
                result = message;
            }
            showNotification(result);

        }

    }
}
