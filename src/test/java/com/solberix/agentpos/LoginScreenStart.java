/*
 * Builds the login activity through create, start and resume while the server runs, then walks its
 * view tree and prints each visible widget on a line of its own.
 */
package com.solberix.agentpos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.posserver.PosServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start: runs the stand-in server and opens the launcher activity under Robolectric, then
 * prints what the login screen shows. Left out of `mvn test`; run it with
 * `mvn -q test -Dtest=LoginScreenStart`.
 */
@RunWith(AgentPosTestRunner.class)
public class LoginScreenStart {

    @Test
    public void start() throws Exception {
        PosServer server = PosServer.start();
        // The finally block stops the server even when building the activity throws, so a failed
        // start does not leave it running.
        try {
            Loginclass login = Robolectric.buildActivity(Loginclass.class).setup().get();
            System.out.println("---- " + login.getClass().getSimpleName() + " ----");
            print(login.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups are only descended into; their own text or picture is never printed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(field.getHint() + ": [" + field.getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println("(" + ((ImageView) view).getContentDescription() + " logo)");
        }
    }
}
