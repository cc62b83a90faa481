/*
 * Submits a complaint form to the server on a background thread and reports the server's answer in
 * a dialog. The request is built from the complaint screen's fields plus AppConfig values and
 * posted as form data over HTTPS. On the main thread the progress dialog is closed and the shared
 * response handler gets first look. Otherwise the JSON reply is parsed for its message. A success
 * answer makes the dialog's Ok button close the complaint screen.
 */
package com.solberix.agentpos;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;

class ComplaintSubmitTask extends AsyncTask {
    final ActivityFilecomplaint activity;

    ComplaintSubmitTask(ActivityFilecomplaint activityFilecomplaint) {
        activity = activityFilecomplaint;
    }

    /**
     * Builds and sends the HTTP request to submit the complaint
     */
    protected String buildComplaintRequest() {
        String response = "";

        try {
            // Ten form fields are sent, including the selected problem type text and the numeric
            // problem code chosen through the spinners.
            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("action", "submit"));
            params.add(new BasicNameValuePair("name", activity.complaintNameField.getText().toString()));
            params.add(new BasicNameValuePair("agentcode", activity.retCode));
            params.add(new BasicNameValuePair("agentname", activity.retailerName));
            params.add(new BasicNameValuePair("branchcode", AppConfig.branchCode));
            params.add(new BasicNameValuePair("brand", AppConfig.brand));
            params.add(new BasicNameValuePair("ptype", activity.problemTypeSpinner.getSelectedItem().toString()));
            params.add(new BasicNameValuePair("phone", activity.phoneNumberView.getText().toString()));
            params.add(new BasicNameValuePair("remark", activity.remarkField.getText().toString()));
            params.add(new BasicNameValuePair("pid", String.valueOf(activity.problemCode)));

            HttpFormPoster httpFormPoster = new HttpFormPoster(activity);
            String url = "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/retailersComplaints/"
                    + "fileRetailerComplaints.php";
            // Any exception, including a failed post, is only logged, leaving the empty string as
            // the response.
            response = httpFormPoster.postForm(url, params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return response;
    }

    protected String sendComplaintInBackground(Void... params) {
        return buildComplaintRequest();
    }

    protected void showComplaintResult(String serverResponse) {
        AppUtils.dismissProgress(activity.progressDialog);
        if (!ServerResponseHandler.handleServerResponse(serverResponse, activity, ""))
            try {
                // Only the comp_str value of the first object is read; it holds a status and a
                // message joined by @.
                JSONArray complaintArray = new JSONArray(serverResponse);
                JSONObject complaint = complaintArray.getJSONObject(0);
                String complaintResponse = complaint.getString("comp_str");
                String[] arrayComp = complaintResponse.split("@");
                // The last part is the default message. FAILED@Bad phone shows Bad phone, and text
                // with no @ is shown whole. SUCCESS@Registered shows Registered.
                String complaintMessage = arrayComp[arrayComp.length - 1];
                if (arrayComp[0].equalsIgnoreCase("SUCCESS")) {
                    complaintMessage = arrayComp[1];
                }
                AlertDialog.Builder notificationDialog = new AlertDialog.Builder(activity);
                notificationDialog.setTitle("Complaint Notification");
                notificationDialog.setMessage(complaintMessage);
                notificationDialog.setPositiveButton("Ok",
                        arrayComp[0].equalsIgnoreCase("SUCCESS") ? new FinishDialogListener(this) : null);
                notificationDialog.show();
            } catch (JSONException e1) {
                e1.printStackTrace();
                AppUtils.showMessage("Sorry! Invalid response data", activity, "Message");
            }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return sendComplaintInBackground((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showComplaintResult((String) o);
    }

}
