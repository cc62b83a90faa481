/*
 * Sends a password change to the server in the background and reacts to the reply on the main
 * thread. The background step builds a URL-encoded body from the fragment's new and old passwords,
 * each passed through AppUtils.md5, plus AppConfig.loginName. It posts that body to
 * rpos_changepwd.php under the configured host and paths. onPostExecute hands the reply to
 * onPasswordResult, which asks ServerResponseHandler first. Only when that returns false is the
 * reply compared with "success", which shows a toast and passes a Loginclass intent to the
 * fragment's a method.
 */
package com.solberix.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solberix.agentpos.Loginclass;
import com.solberix.network.HttpUrlPoster;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

class ChangePasswordTask extends AsyncTask<Void, Void, String> {
    final ChangePasswordFragment fragment;
    
    ChangePasswordTask(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    
    @Override
    protected String doInBackground(Void... ignorethis) {
        this.publishProgress();
        return this.requestPasswordChange();
    }
    
    protected String requestPasswordChange() {
        // Stays empty when building or posting throws, so onPasswordResult still receives a
        // non-null string.
        String result = "";
        try {
            HttpUrlPoster poster = new HttpUrlPoster(this.fragment.activity);
            StringBuilder postBodyBuilder = new StringBuilder();
            postBodyBuilder.append("newpass=")
                    .append(AppUtils.md5(this.fragment.newPassword))
                    .append("&oldpass=")
                    .append(AppUtils.md5(this.fragment.oldPassword))
                    .append("&login=")
                    .append(AppConfig.loginName);
            // The URL is assembled from AppConfig.serverHost, basePath and appPrefix, so the same
            // endpoint name follows whatever server the configuration points at.
            result = poster.postUrlEncoded(
                    "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix
                            + "/rpos_changepwd.php", postBodyBuilder.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    
    @Override
    protected void onPostExecute (String serverResponse) {
        this.onPasswordResult(serverResponse);
    }

    
    protected void onPasswordResult (String result) {
        try {
            ServerResponseHandler.pendingError = "";
            // A false return means the handler did not deal with the reply itself. Then only text
            // equal to "success", ignoring case, leads on, and any other reply shows nothing.
            if (!ServerResponseHandler.handleServerResponse(result, this.fragment.b(), "")) {
                if (result.equalsIgnoreCase("success")) {
                    Toast.makeText(this.fragment.activity, result + " Password Changed Successfully",
                            Toast.LENGTH_LONG)
                            .show();
                    Intent loginIntent = new Intent(this.fragment.activity, Loginclass.class);
                    // CLEAR_TOP closes activities above an existing Loginclass instance in the
                    // task. NEW_TASK lets the intent be started from a context that is not an
                    // activity.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.fragment.a(loginIntent);
                }
            } else {
                // When the handler returns true, the raw reply text itself is shown as a long
                // toast.
                Toast.makeText(this.fragment.activity, result, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
