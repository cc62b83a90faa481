/*
 * Robolectric tests of push messaging, run against the server that the BackEnd rule from
 * LoginclassTest supplies. The first test checks that the login screen starts the
 * token-registration service and that the token is stored in the "CL_USER" preferences under
 * "regId". It then checks that logging in records that token as the agent's regid on the server.
 * The deliver helper runs GCMListenerService on a fake push and returns the intent that the
 * resulting notification would launch, which the second test opens as NotificationDialogAct.
 */
package com.solberix.agentpos;

import static com.solberix.agentpos.LoginclassTest.waitUntil;
import static com.solberix.agentpos.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solberix.util.GCMListenerService;
import com.solberix.util.GCMTokenRegistrationIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AgentPosTestRunner.class)
public class PushTest {

    @Rule
    public final LoginclassTest.BackEnd backEnd = new LoginclassTest.BackEnd();

    @Test
    public void loginScreenRegistersThePushTokenAndSendsIt() throws Exception {
        Loginclass login = Robolectric.buildActivity(Loginclass.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes and returns the first queued service intent, so the login
        // screen must have started the registration service during setup; otherwise started is
        // null and the next line throws NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMTokenRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the test builds the
        // IntentService from that same intent and calls handleIntent on the test thread. idle then
        // drains the main looper so that posted work, such as the preference write and the log
        // line, has happened.
        Robolectric.buildIntentService(GCMTokenRegistrationIntentService.class, started).create().handleIntent();
        idle();

        // The service publishes the token in a static field, which the test reads directly and
        // compares with the stored preference.
        String token = GCMTokenRegistrationIntentService.registrationToken;
        assertFalse(token.isEmpty());
        assertEquals(token, app.getSharedPreferences("CL_USER", Context.MODE_PRIVATE).getString("regId", ""));
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(log -> log.msg.equals("Token persist in pref : gcm_send_message")));

        ((EditText) login.findViewById(R.id.loginName)).setText("ravi");
        ((EditText) login.findViewById(R.id.password)).setText("ravi123");
        login.findViewById(R.id.btn_login).performClick();
        // The login request is answered asynchronously, so the test waits until some activity has
        // been started before asking the server for the agent's stored regid.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(token, backEnd.server.agent("ravi").getString("regid"));
    }

    /** Delivers a push message and answers the intent that tapping its notification opens. */
    private static Intent deliver(String message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent delivery = new Intent(app, GCMListenerService.class).putExtra("from", "branch")
                .putExtra("message", message);
        // create runs first, then onStartCommand with flags 0 and start id 1; the "from" and
        // "message" extras mimic a push payload.
        Robolectric.buildService(GCMListenerService.class, delivery).create().startCommand(0, 1);
        // get(0) throws IndexOutOfBoundsException if the service posted no notification.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // getSavedIntent returns the intent held in the PendingIntent, which is what tapping would
        // launch, without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageOpensItsDialog() {
        // The message is a JSON object whose "0" value is form-encoded, with '+' for a space and
        // %21 for '!'. The assertion below expects it decoded in the dialog.
        Intent open = deliver("{\"0\":\"Limit+of+R1001+raised+to+60000%21\"}");
        NotificationDialogAct dialog = Robolectric.buildActivity(NotificationDialogAct.class, open).setup().get();
        assertEquals("Limit of R1001 raised to 60000!",
                ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());
        dialog.findViewById(R.id.btn_alert_ok).performClick();
        assertTrue(dialog.isFinishing());

        // A later message, while the first is still untapped, opens with its own text.
        assertEquals("Stock arrived", deliver("Stock+arrived").getStringExtra("message"));
        // A text that is not URL-encoded shows as it came.
        assertEquals("50% off on recharge", deliver("50% off on recharge").getStringExtra("message"));
    }
}
