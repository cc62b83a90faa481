/*
 * Loads the agent list on a background thread after a successful login, then opens the main
 * screen. The background step calls the login screen's fetchRetailers. The reply comes back on the
 * main thread. There, a reply the shared response handler deals with only closes the progress
 * dialog. A JSON array refills the static Loginclass.retailers list that other screens read.
 */
package com.solberix.agentpos;

import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.util.RetailerEntry;

class AgentListLoadTask extends AsyncTask {
    final Loginclass loginActivity;

    AgentListLoadTask(Loginclass loginclass) {
        loginActivity = loginclass;
    }

    protected String loadAgentsInBackground(Void... args) {
        String loadResponse = "";
        publishProgress();
        loadResponse = loginActivity.fetchRetailers();
        return loadResponse;
    }

    /**
     * A true result from the handler means it has already reported the reply, so only the progress
     * dialog is closed.
     */
    protected void handleAgentsResponse(String loadResponse) {
        if (ServerResponseHandler.handleServerResponse(loadResponse, loginActivity.hostActivity, "")) {
            AppUtils.dismissProgress(loginActivity.progressDialog);
        } else {
            try {
                JSONArray agentArray = new JSONArray(loadResponse);
                int agentCount = agentArray.length();
                // The list is cleared before the loop, so a repeat load replaces the shared list
                // instead of adding to it.
                Loginclass.retailers.clear();
                for (int i = 0; i < agentCount; i++) {
                    RetailerEntry retailerDetails = new RetailerEntry();
                    JSONObject agentObject = agentArray.getJSONObject(i);
                    // Every field is read with getString, so an object missing any of these six
                    // keys throws and lands in the catch below.
                    retailerDetails.setRetailerCode(agentObject.getString("agentcode"));
                    retailerDetails.setRetailerName(agentObject.getString("agentname"));
                    retailerDetails.setStdCreditLimit(agentObject.getString("creditlimit"));
                    retailerDetails.setExtCreditLimit(agentObject.getString("agcl"));
                    retailerDetails.setCurrentBalance(agentObject.getString("currentbal"));
                    retailerDetails.setBlockStatus(agentObject.getString("block"));
                    Loginclass.retailers.add(retailerDetails);
                }
                loginActivity.loginMessage.setText("");
                Intent mainPage = new Intent(loginActivity.hostActivity, MainActivity.class);
                loginActivity.startActivity(mainPage);

            } catch (JSONException e) {
                AppUtils.dismissProgress(loginActivity.progressDialog);
                AppUtils.showMessage("Sorry! Invalid response data", loginActivity.hostActivity, "Message");
                e.printStackTrace();
            }

        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Callers pass new Void[0], so the raw varargs array casts to Void[].
        return loadAgentsInBackground((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleAgentsResponse((String) o);
    }
}
