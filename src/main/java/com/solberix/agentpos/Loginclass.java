/*
 * Runs the login screen. onCreate takes the branding, the URL prefix and the server host from
 * AppConfig values, restores the saved user name, attaches listeners and starts token registration
 * when AppUtils.checkPlayServices allows it. A tap on the login button checks the network, then
 * calls validateInputs, then shows a progress dialog and starts LoginResponseTask with this
 * activity. submitLogin and fetchRetailers post forms to URLs built from AppConfig.serverHost,
 * basePath and appPrefix, so they depend on onCreate having set those first. A local broadcast
 * receiver for "registrationComplete" is registered in onCreate and onResume and removed in
 * onPause, and receiverRegistered keeps those calls in step.
 */
package com.solberix.agentpos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.network.HttpFormPoster;
import com.solberix.network.NetworkChecker;
import com.solberix.util.GCMTokenRegistrationIntentService;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class Loginclass extends Activity implements View.OnClickListener, android.view.View.OnFocusChangeListener {

    /**
     * Static, so one list is shared by every instance and by other classes; each new Loginclass
     * replaces it with an empty list in its constructor.
     */
    public static ArrayList retailers;

    private Button loginButton;
    TextView loginMessage;
    private ImageView brandLogo;

    private TextView versionText;
    private EditText userNameInput;
    private EditText passwordInput;
    ProgressDialog progressDialog;
    private DisplayMetrics displayMetrics;
    private BroadcastReceiver registrationReceiver;

    /**
     * Copied into the two input fields by fillDefaultCredentials, which onCreate calls only in the
     * LOC branch.
     */
    private String defaultUserName = "YOUR_USERNAME";
    private String defaultPassword = "YOUR_PASSWORD";

    private TextView statusText;

    /**
     * True while registrationReceiver is registered with LocalBroadcastManager; registerReceiver
     * sets it and onPause clears it.
     */
    private boolean receiverRegistered;
    /**
     * Holds this activity, which is handed to HttpFormPoster and AppUtils.showProgress.
     */
    Activity hostActivity=this;

    /**
     * Runs each time the activity object is created, so any retailer list left by an earlier
     * instance is dropped.
     */
    public Loginclass() {
        retailers = new ArrayList();
    }

    /**
     * Register the receiver if it has not already been registered.
     */
    private void registerReceiver() {
        // onCreate and onResume both call this, so the flag stops the first resume after onCreate
        // from registering the same receiver a second time.
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                    new IntentFilter("registrationComplete"));
            receiverRegistered = true;
        }
    }

    private void fillDefaultCredentials() {
        userNameInput.setText(defaultUserName);
        passwordInput.setText(defaultPassword);
    }

    private void bindViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        userNameInput = (EditText) findViewById(R.id.loginName);

        passwordInput = (EditText) findViewById(R.id.password);
        loginMessage = (TextView) findViewById(R.id.tv_loginmsg);
        versionText = (TextView) findViewById(R.id.tv_appversioncode);
        brandLogo=(ImageView)findViewById(R.id.img_brandlogo);
    }

    private void restoreUserName() {
        // Private to this app; the file name joins appPrefix and USERNAME with an underscore, so
        // with prefix m1pos it is m1pos_USERNAME.
        SharedPreferences credentials = getBaseContext().getSharedPreferences(
                AppConfig.appPrefix + "_" + "USERNAME", MODE_PRIVATE);
        // When no name has been saved, the field keeps the text it already has.
        if (credentials.contains("user_name")) {
            String restoredText = credentials.getString("user_name", "");
            userNameInput.setText(restoredText);
        }

    }

    final void saveUserName() {

        SharedPreferences credentials = getBaseContext().getSharedPreferences(
                AppConfig.appPrefix + "_" + "USERNAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = credentials.edit();
        // Stores whatever the field holds, an empty string included; apply writes to disk in the
        // background.
        editor.putString("user_name", userNameInput.getText().toString());

        editor.apply();
    }

    protected void attachListeners() {
        userNameInput.setOnFocusChangeListener(this);

        loginButton.setOnClickListener(this);
    }

    /**
     * Builds and posts the login form. Any exception, a failed post included, is printed and the
     * method returns the empty string, so to the caller a failure looks like an empty response.
     */
    protected String submitLogin() {
        String responseStr = "";
        try {
            // Refreshes the metrics object that onCreate created; if it is still null the call
            // throws and the outer catch returns the empty string.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            HttpFormPoster poster=new HttpFormPoster(hostActivity);
            ArrayList params = new ArrayList(2);
            params.add(new BasicNameValuePair("username", userNameInput
                    .getText().toString()));

            // The password is not sent as typed but as the value AppUtils.md5 returns for the
            // text.
            params.add(new BasicNameValuePair("password", AppUtils
                    .md5(passwordInput.getText().toString())));
            // An application value is added only for the four known app codes; with any other code
            // the form is sent without it.
            if (AppConfig.appCode.equalsIgnoreCase("CL")) {
                params.add(new BasicNameValuePair("application",
                        getString(R.string.r1app_name)));
            } else if (AppConfig.appCode.equalsIgnoreCase("PS")) {
                params.add(new BasicNameValuePair("application",
                        getString(R.string.r2app_name)));
            } else if (AppConfig.appCode.equalsIgnoreCase("SL")) {
                params.add(new BasicNameValuePair("application",
                        getString(R.string.r3app_name)));
            } else if (AppConfig.appCode.equalsIgnoreCase("T3")) {
                params.add(new BasicNameValuePair("application",
                        getString(R.string.r4app_name)));
            }

            params.add(new BasicNameValuePair("devicewidth", String
                    .valueOf(displayMetrics.widthPixels)));
            params.add(new BasicNameValuePair("deviceheight", String
                    .valueOf(displayMetrics.heightPixels)));
            params.add(new BasicNameValuePair("device_id", Build.DEVICE));
            params.add(new BasicNameValuePair("serial_number", Build.SERIAL));
            params.add(new BasicNameValuePair("device_hardware", Build.HARDWARE));
            params.add(new BasicNameValuePair("device_brand", Build.BRAND));
            params.add(new BasicNameValuePair("product", Build.PRODUCT));
            params.add(new BasicNameValuePair("manufacture", Build.MANUFACTURER));
            // Prefixing with an empty string turns the int SDK level into text, so 23 becomes
            // "23".
            params.add(new BasicNameValuePair("version_sdk", ""+ Build.VERSION.SDK_INT));
            params.add(new BasicNameValuePair("version_release", Build.VERSION.RELEASE));
            // These reads can throw SecurityException without the phone-state permission; both
            // keys are then still sent, with empty values, so the form keeps the same fields.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                params.add(new BasicNameValuePair("device_id2",telephonyManager.getDeviceId()));
                params.add(new BasicNameValuePair("device_software_version", telephonyManager.getDeviceSoftwareVersion()));
            }
            catch (SecurityException ex)
            {
                params.add(new BasicNameValuePair("device_id2", ""));
                params.add(new BasicNameValuePair("device_software_version", ""));
            }
            // Reads the static token at the moment of login and sends whatever the registration
            // service has stored there.
            params.add(new BasicNameValuePair("regId", GCMTokenRegistrationIntentService.registrationToken));

            // With prefix m1pos the path ends in m1pos/verifylogin.php, after serverHost and
            // basePath.
            responseStr= poster.postForm("https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/verifylogin.php", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Posts only AppConfig.agentCode, so that value must be set first; a failure returns the empty
     * string, as in submitLogin.
     */
    protected String fetchRetailers() {
        String responseStr = "";
        try {
            HttpFormPoster poster = new HttpFormPoster(hostActivity);
            ArrayList params = new ArrayList(2);
            params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            responseStr = poster.postForm("https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix
                    + "/getRetailersInfo.php", params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Checks the user name before the password and stops at the first blank one, so with both
     * empty only the user name gets the error and focus. Text made only of spaces does not count
     * as blank.
     */
    public boolean validateInputs() {
        boolean result = false;
        if (userNameInput.getText().toString().equals("")) {
            userNameInput.setError("Login field can not be blank.");
            userNameInput.requestFocus();
        } else if (passwordInput.getText().toString().equals("")) {
            passwordInput.setError("Password field can not be blank.");
            passwordInput.requestFocus();
        } else {
            result= true;
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA surface once the window is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_login:
                    // The network check runs before validation, so a tap while offline shows the
                    // message and sets no field errors.
                    NetworkChecker checker = new NetworkChecker(getBaseContext());
                    if (!checker.isOnline()) {

                        loginMessage
                                .setText("No Network available, Please connect to Internet.");
                        return;
                    }
                    if (validateInputs()) {
                        loginMessage
                                .setText("");
                        // Kept in progressDialog so onStop and onDestroy can dismiss it.
                        progressDialog = AppUtils.showProgress(hostActivity, R.layout.custom_dialog);
                        LoginResponseTask task = new LoginResponseTask(this);
                        task.execute(new Void[0]);

                    }
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        bindViews();
        // The version values are stored in AppConfig for other screens and shown in versionText
        // below.
        AppConfig.versionName = AppUtils.getVersionName(getBaseContext());
        AppConfig.versionCode = String.valueOf(AppUtils
                .getVersionCode(getBaseContext()));
        TextView loginHeader = (TextView) findViewById(R.id.tv_headerTitile);
        // Each app code fixes appPrefix, which later forms the preferences file name and every
        // request URL, and also sets the logo and header text.
        if (AppConfig.appCode.equalsIgnoreCase("CL")) {
            AppConfig.appPrefix = "m1pos";
            brandLogo.setImageResource(R.drawable.clbrandlogo);
            loginHeader.setText(R.string.r1app_loginHeader);
        } else if (AppConfig.appCode.equalsIgnoreCase("PS")) {
            AppConfig.appPrefix = "m2pos";
            brandLogo.setImageResource(R.drawable.psbrandlogo);
            loginHeader.setText(R.string.r2app_loginHeader);
        } else if (AppConfig.appCode.equalsIgnoreCase("SL")) {
            AppConfig.appPrefix = "m3pos";
            brandLogo.setImageResource(R.drawable.slbrandlogo);
            loginHeader.setText(R.string.r3app_loginHeader);
        } else if (AppConfig.appCode.equalsIgnoreCase("T3")) {
            AppConfig.appPrefix = "m4pos";
            brandLogo.setImageResource(R.drawable.t3brandlogo);
            loginHeader.setText(R.string.r4app_loginHeader);
        }
        // Puts the cursor after the text the field holds at this point, before restoreUserName or
        // fillDefaultCredentials can replace it.
        userNameInput.setSelection(userNameInput.getText().length());
        // The build mode selects the server host
        if ("LIVE".equalsIgnoreCase("LOC")) {
            // The literal compared is LIVE, so this LOC branch, its default credentials and the
            // AUDIT branch are not taken; only the LIVE branch sets serverHost.
            versionText.setText("(Local) Version : " + AppConfig.versionName);
            AppConfig.serverHost = "172.20.5.3";
            fillDefaultCredentials();
        } else if ("LIVE".equalsIgnoreCase("LIVE")) {
            versionText.setText("Version : " + AppConfig.versionName);
            AppConfig.serverHost = "www.pos-server.example";
        } else if ("LIVE".equalsIgnoreCase("AUDIT")) {
            versionText.setText("Version : " + AppConfig.versionName);
            AppConfig.serverHost = "203.0.113.10";
        }

        // Runs after appPrefix has been chosen, so it reads the same file that saveUserName
        // writes.
        restoreUserName();
        attachListeners();

        // Created here so submitLogin can fill it with the current width and height later.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Clear first time error message
        loginMessage.setText("");

        // From here on, statusText and loginMessage refer to the same view.
        statusText = loginMessage;

        // The receiver must exist before registerReceiver passes it to LocalBroadcastManager.
        registrationReceiver = new TokenStatusReceiver(this);
        registerReceiver();
        // The token service is started only when AppUtils.checkPlayServices returns true;
        // otherwise this screen requests no token.
        if (AppUtils.checkPlayServices(this)) {
            Intent intent = new Intent(this,
                    com.solberix.util.GCMTokenRegistrationIntentService.class);
            startService(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Login", "In the onDestroy() event Login");
        // The dialog exists only after a login tap, hence the null check.
        if (progressDialog !=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the user name field loses focus with text in it, the blank-field error that
        // validateInputs set is removed.
        if (!hasFocus) {
            if (!userNameInput.getText().toString().equals("")) {
                userNameInput.setError(null);
            }
        }

    }

    @Override
    public void onPause() {
        // Unregistering here and clearing the flag lets onResume register the receiver again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                registrationReceiver);
        receiverRegistered = false;
        super.onPause();
        Log.d("Login", "In the onPause() event Login");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // With the build mode LIVE this test is true, so the password is wiped whenever the screen
        // comes back.
        if (!"LIVE".equalsIgnoreCase("LOC")) {
            passwordInput.setText("");
        }
        Log.d("Login", "In the onRestart() event Login");
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // The password is also cleared on every resume, the first one after onCreate included.
        if (!"LIVE".equalsIgnoreCase("LOC")) {
            passwordInput.setText("");
        }
        Log.d("Login", "In the onResume() event Login ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Login", "In the onStart() event Login");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Login", "In the onStop() event Login");
        // Hands the dialog, which may still be null, to AppUtils.dismissProgress.
        AppUtils.dismissProgress(progressDialog);
    }

}
