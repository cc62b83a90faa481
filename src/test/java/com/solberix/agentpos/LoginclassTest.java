package com.solberix.agentpos;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginclassTest {

    @Test
    public void loginWithEmptyLoginFieldShowsItsError() {
        Loginclass login = Robolectric.buildActivity(Loginclass.class).setup().get();
        EditText loginName = login.findViewById(R.id.loginName);
        loginName.setText("");

        login.findViewById(R.id.btn_login).performClick();

        assertEquals("Login field can not be blank.", String.valueOf(loginName.getError()));
    }
}
