/*
 * Collects the current, new and confirmation passwords and checks them before submission. c stores
 * the activity from b(). d attaches focus listeners to the three fields with their input layouts,
 * and a click listener to the submit button. validateInputs reads all three fields and stops at
 * the first failing rule. It reports that rule both as a field error and as a short toast, and
 * leaves the entered current and new passwords in package-private fields.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;

public class ChangePasswordFragment extends Fragment {

    Activity activity;
    /**
     * Both are null until validateInputs first runs, and after that they hold the last values it
     * read.
     */
    String oldPassword;
    String newPassword;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button submitButton;
    private String confirmPassword;
    private View rootView;

    /**
     * Fields are looked up from rootView on each call, so this depends on onCreateView having
     * already run.
     */
    final boolean validateInputs() {
        oldPasswordField = (EditText) rootView.findViewById(R.id.old_password);
        newPasswordField = (EditText) rootView.findViewById(R.id.new_password);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.confirm_new_password);

        oldPassword = oldPasswordField.getText().toString();
        newPassword = newPasswordField.getText().toString();
        confirmPassword = confirmPasswordField.getText().toString();

        boolean rVal = true;

        // Rules are checked in this order: all three fields non-empty, new password at least 5
        // characters, letters and digits only, then new equals confirm. Example: new "abc1" fails
        // on length, and "abc12!" fails on characters. "abcde" with confirm "abcdf" fails on
        // mismatch, which is shown on the new-password field.
        if (oldPassword.equals("")) {
            rVal = false;
            oldPasswordField.setError("Please! Type Current Password");
            Toast.makeText(activity, "Please! Type Current Password", Toast.LENGTH_SHORT).show();
        } else if (newPassword.equals("")) {
            rVal = false;
            newPasswordField.setError("Please! Type New Password");
            Toast.makeText(activity, "Please! Type A New Password", Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.equals("")) {
            rVal = false;
            confirmPasswordField.setError("Please! Type Confirm Password");
            Toast.makeText(activity, "Please! Type Confirm Password", Toast.LENGTH_SHORT).show();
        } else if (newPassword.length() < 5) {
            rVal = false;
            newPasswordField.setError("New Password Is Too Short");
            Toast.makeText(activity, "New Password Is Too Short", Toast.LENGTH_SHORT).show();
        } else if (!isValidPassword(newPassword)) {
            rVal = false;
            newPasswordField.setError("Sorry! Invalid Password Character");
            Toast.makeText(activity, "Sorry! Invalid Password Character", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            rVal = false;
            newPasswordField.setError("Sorry! Confirm Password Mismatch");
            Toast.makeText(activity, "Sorry! Confirm Password Mismatch", Toast.LENGTH_SHORT).show();
        }
        return rVal;
    }

    /**
     * Accepts only ASCII A-Z, a-z and 0-9. Each character resets the flag, and the first other
     * character stops the loop with false. An empty string returns true, but validateInputs
     * rejects empty input before calling this.
     */
    private boolean isValidPassword(final String password) {
        boolean isvalid = true;
        final char[] chars = password.toCharArray();
        for (final char ch : chars) {
            isvalid = false;
            if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9') {
                isvalid = true;
            } else {
                break;
            }
        }
        return isvalid;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (AppConfig.debugMode)
            System.out.println("debugging:  method-onCreateView class-" + this.getClass().getName());
        rootView = inflater.inflate(R.layout.change_password, container, false);
        return rootView;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        activity = b();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Each focus listener below gets the fragment and the input layout matching its field, so
        // the pairing of field and layout is fixed here.
        final TextInputLayout oldPasswordLayout = (TextInputLayout) activity.findViewById(R.id.text_input_layout_oldpass);
        final TextInputLayout newPasswordLayout = (TextInputLayout) activity.findViewById(R.id.text_input_layout_newpass);
        final TextInputLayout confirmPasswordLayout = (TextInputLayout) activity.findViewById(R.id.text_input_layout_confirmpass);

        ((EditText) activity.findViewById(R.id.old_password)).setOnFocusChangeListener(new CurrentPasswordFocusListener(this, oldPasswordLayout));
        ((EditText) activity.findViewById(R.id.new_password)).setOnFocusChangeListener(new NewPasswordFocusListener(this, newPasswordLayout));
        ((EditText) activity.findViewById(R.id.confirm_new_password)).setOnFocusChangeListener(new ConfirmPasswordFocusListener(this, confirmPasswordLayout));

        submitButton = (Button) rootView.findViewById(R.id.btn_result_submit);
        submitButton.setOnClickListener(new ChangePasswordClickListener(this));
    }
}
