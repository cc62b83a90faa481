/*
 * Loads live sale figures for every retailer of the configured agent and shows them in the sale
 * list fragment. A progress dialog opens before the request, and the form post runs in the
 * background. On the UI thread the reply is parsed into AppConfig.retailerList, which then backs a
 * new SaleListAdapter set on the fragment's RecyclerView. The fragment's activity and salesList
 * must be set before execution.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.config.AppUtils;
import com.solberix.config.ServerResponseHandler;
import com.solberix.network.HttpFormPoster;
import com.solberix.util.RetailerEntry;
import com.solberix.util.SaleListAdapter;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveSaleLoadTask extends AsyncTask {

    private ProgressDialog progressDialog;

    final SaleListFragment fragment;

    public LiveSaleLoadTask(final SaleListFragment fragment) {
        this.fragment = fragment;
    }

    protected String fetchLiveSales() {
        String result = "";
        try {
            final HttpFormPoster httpFormPoster = new HttpFormPoster(this.fragment.activity);
            final ArrayList params = new ArrayList(2);
            params.add(new BasicNameValuePair("agentcode", AppConfig.agentCode));
            params.add(new BasicNameValuePair("retailercode", "ALL"));
            // Any exception is printed and an empty string is returned instead.
            result = httpFormPoster.postForm("https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix + "/apos_ret_livesale.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The Activity arguments passed by execute are not used.
     */
    protected String fetchLiveSales(final Activity... params) {
        return fetchLiveSales();
    }

    protected void handleSalesResponse(final String result) {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();

        // The list is rebuilt only when the shared handler does not take the reply; otherwise the
        // RecyclerView keeps whatever it showed.
        if (!ServerResponseHandler.handleServerResponse(result, this.fragment.activity, "")) {
            try {
                final JSONArray serverResults = new JSONArray(result);

                final int resultCount = serverResults.length();

                // A fresh list replaces the shared one, so earlier entries are dropped even if
                // parsing then fails.
                AppConfig.retailerList = new ArrayList<>();
                AppConfig.retailerList.clear();

                for (int i = 0; i < resultCount; ++i) {
                    final RetailerEntry data = new RetailerEntry();
                    final JSONObject jsonObject = serverResults.getJSONObject(i);
                    // Each element needs Name, PurchageAmt, PWTAmount and Receivable; a missing
                    // key throws and stops the loop. Example: three elements where the second
                    // lacks Receivable leave only the first in the list.
                    data.setRetailerName(jsonObject.getString("Name"));
                    data.setStdCreditLimit(jsonObject.getString("PurchageAmt"));
                    data.setExtCreditLimit(jsonObject.getString("PWTAmount"));
                    data.setCurrentBalance(jsonObject.getString("Receivable"));

                    AppConfig.retailerList.add(data);
                }
            } catch (final JSONException e) {
                AppUtils.showMessage("Sorry! Invalid response data", this.fragment.activity, "Message");
                e.printStackTrace();
            }

            // This runs after the catch as well, so a parse failure still shows the entries built
            // so far.
            this.fragment.salesAdapter = new SaleListAdapter(this.fragment.activity, AppConfig.retailerList);

            this.fragment.salesList.setLayoutManager(new LinearLayoutManager(this.fragment.activity));
            this.fragment.salesList.setAdapter(this.fragment.salesAdapter);
        }
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        // The cast holds because execute is given an Activity array.
        return fetchLiveSales((Activity[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleSalesResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = AppUtils.showProgress(this.fragment.activity, R.layout.custom_dialog);
    }
}
