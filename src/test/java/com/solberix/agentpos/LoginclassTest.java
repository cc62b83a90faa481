/*
 * Login tests, plus the helpers that the other test classes reuse: a rule that runs the server for
 * each test, looper polling, and filling and submitting the login form. submitLogin only taps
 * Login, while the app's request finishes on another thread. waitUntil then pumps the main looper
 * until that result is posted, and logIn builds MainActivity from the intent the login screen
 * recorded.
 */
package com.solberix.agentpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.config.AppConfig;
import com.solberix.config.ServerResponseHandler;
import com.solberix.posserver.PosServer;
import com.solberix.util.RetailerEntry;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AgentPosTestRunner.class)
public class LoginclassTest {

    /** Starts the stand-in back end before each test and stops it after. */
    static class BackEnd extends ExternalResource {
        PosServer server;

        @Override
        protected void before() throws Exception {
            server = PosServer.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    @Rule
    public final BackEnd backEnd = new BackEnd();

    /** Runs the main looper until the condition holds, while the app's tasks talk to the server. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds returns at once;
        // otherwise at most 500 rounds of idle and a 10 ms sleep run, about five seconds of
        // sleeping.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Failing here names the timeout, not the condition that was waited for.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Types the login and taps Login on a new login screen. */
    static Loginclass submitLogin(String loginName, String password) {
        // setup runs create, start and resume, so the form's views exist before they are filled.
        Loginclass login = Robolectric.buildActivity(Loginclass.class).setup().get();
        ((EditText) login.findViewById(R.id.loginName)).setText(loginName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click only starts the login; callers wait for its outcome themselves.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in and opens the main screen that the login starts. */
    static MainActivity logIn(String loginName, String password) throws InterruptedException {
        Loginclass login = submitLogin(loginName, password);
        // peek leaves the intent queued and get takes it, so MainActivity is built from the very
        // intent the login screen sent.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Work posted while MainActivity was created runs here, before the caller looks at its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void loginOpensLimitUpdateListOfTheAgentsRetailers() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");

        ListView list = main.findViewById(R.id.list);
        // The limit update list is expected to hold three retailers, checked by the name of the
        // third.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Om Sai Mobile", ((RetailerEntry) list.getAdapter().getItem(2)).getRetailerName());
        // A login screen opened afterwards already holds the last login name.
        Loginclass nextStart = Robolectric.buildActivity(Loginclass.class).setup().get();
        assertEquals("ravi", ((EditText) nextStart.findViewById(R.id.loginName)).getText().toString());
    }

    @Test
    public void loginWithEmptyLoginFieldShowsItsError() {
        Loginclass login = submitLogin("", "ravi123");
        EditText loginName = login.findViewById(R.id.loginName);

        // The error is checked right after the click with no waiting, so the blank field must be
        // caught when the button is tapped.
        assertEquals("Login field can not be blank.", String.valueOf(loginName.getError()));
    }

    @Test
    public void serverRefusalsReachTheUser() throws Exception {
        Loginclass wrongPassword = submitLogin("ravi", "wrong");
        TextView message = wrongPassword.findViewById(R.id.tv_loginmsg);
        waitUntil(() -> message.getText().length() > 0);
        // A wrong password is reported in the message text of the login screen.
        assertEquals("Invalid Password", message.getText().toString());

        // An agent without retailers is sent to AgentMessage in place of MainActivity, built here
        // from the intent the login screen recorded.
        Loginclass noRetailers = submitLogin("meena", "meena123");
        waitUntil(() -> shadowOf(noRetailers).peekNextStartedActivity() != null);
        AgentMessage agentMessage = Robolectric.buildActivity(AgentMessage.class,
                shadowOf(noRetailers).getNextStartedActivity()).setup().get();
        assertEquals("No retailer Found", ((TextView) agentMessage.findViewById(R.id.txt_msg)).getText().toString());

        // A second login elsewhere leaves the first session stale.
        MainActivity main = logIn("ravi", "ravi123");
        // A second login replaces the session, and putting the old id back into AppConfig makes
        // the first main screen's next request use the replaced session.
        String staleSession = AppConfig.sessionId;
        logIn("ravi", "ravi123");
        AppConfig.sessionId = staleSession;
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The tap's request shows a progress dialog first, so the test waits until a different
        // dialog is the latest.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your LoginId is used on another device, Please Login again",
                shadowOf(logout).getMessage().toString());

        // An error marker with no text after it is still shown, as an empty message.
        for (String bare : new String[] {"Error-", "#Error:", "#Error", "Error:"}) {
            // handleServerResponse must return true for each of the four markers, with or without
            // #, and with -, : or nothing after the word.
            assertTrue(bare, ServerResponseHandler.handleServerResponse(bare, main, ""));
        }
    }
}
