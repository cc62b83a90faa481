/*
 * Runs the login request off the main thread and routes its reply. Text containing Error is shown
 * as a login message, passed to the shared response handler, or turned into an AgentMessage
 * screen. A JSON array with exactly one object stores the session and agent details in AppConfig.
 * It then starts AgentListLoadTask, which goes on to open the main screen.
 */
package com.solberix.agentpos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;

class LoginResponseTask extends AsyncTask {
    final Loginclass loginActivity;

    LoginResponseTask(Loginclass loginclass) {
        loginActivity = loginclass;
    }

    /* Checks user credentials against username and password entered in the login screen on the server.
     */
    protected String loginInBackground(Void... args) {
        String loginResponse = "";
        publishProgress();
        loginResponse = loginActivity.submitLogin();

        return loginResponse;
    }

    protected void handleLoginResponse(String loginResponse) {
        if (loginResponse.contains("Error")) {
            // This marker text gets a fixed message instead of the raw reply.
            if (loginResponse.contains("Error-Responce status code")) {
                loginActivity.loginMessage.setText("Invalid! Server response");
                AppUtils.dismissProgress(loginActivity.progressDialog);
            } else {
                // Replies containing the #Error: marker skip the shared handler and go straight to
                // the split below.
                if (!loginResponse.contains("#Error:")
                        && ServerResponseHandler.handleServerResponse(loginResponse, loginActivity.hostActivity, "")) {
                    AppUtils.dismissProgress(loginActivity.progressDialog);
                } else {
                    // The limit -1 keeps trailing empty parts; for abc#Error:Wrong password,
                    // error[1] is Wrong password.
                    String[] error = loginResponse.split("#Error:", -1);
                    if (error[1].equalsIgnoreCase("No retailer Found")) {
                        Intent notification = new Intent(loginActivity.hostActivity, AgentMessage.class);
                        Bundle message = new Bundle();
                        // The ##EXIT suffix is added to the text that AgentMessage receives in its
                        // message extra.
                        String messageText = error[1] + "##EXIT";
                        message.putString("message", messageText);
                        notification.putExtras(message);
                        loginActivity.loginMessage.setText("");
                        loginActivity.startActivity(notification);
                    } else {
                        loginActivity.loginMessage.setText(error[1]);
                    }
                    AppUtils.dismissProgress(loginActivity.progressDialog);
                }
            }
        } else try {
            JSONArray loginDetails = new JSONArray(loginResponse);
            int loginCount = loginDetails.length();
            // The user name is saved once the reply parses as an array, before its size is
            // checked.
            loginActivity.saveUserName();
            // Only a single-object array counts as a valid login; zero or several objects give an
            // error.
            if (loginCount == 1) {
                JSONObject userInfo = loginDetails.getJSONObject(0);
                // These static AppConfig fields are what later requests read, such as branchCode
                // in the complaint form.
                AppConfig.sessionId = userInfo.getString("sessionid");
                AppConfig.loginName = userInfo.getString("loginname");
                AppConfig.agentCode = userInfo.getString("agentcode");
                AppConfig.agentName = userInfo.getString("agentname");
                AppConfig.branchCode = userInfo.getString("branchcode");
                AppConfig.city = userInfo.getString("city");
                AppConfig.block = userInfo.getString("block");
                // The progress dialog stays open here; AgentListLoadTask closes it on its failure
                // paths.
                new AgentListLoadTask(loginActivity).execute(new Void[0]);
            } else {
                AppUtils.dismissProgress(loginActivity.progressDialog);
                AppUtils.showMessage("Invalid retailer data, Please Try Again !!", loginActivity.hostActivity, "Error");
            }
        } catch (JSONException e) {
            AppUtils.dismissProgress(loginActivity.progressDialog);
            AppUtils.showMessage("Sorry! Invalid response data", loginActivity.hostActivity, "Message");
            e.printStackTrace();
        }
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return loginInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLoginResponse((String) result);
    }
}
