/*
 * Feeds a list view with retailer credit-limit rows and lets them be narrowed by name. The
 * caller's list is kept in items, while filteredItems is what getCount, getItem and getView read;
 * both start as the same list, and RetailerFilter later swaps in a narrowed copy. On the view
 * named LIVE_UPDATE_LIMT, each row's update-limit text starts a CreditLimitTask, whose dialogs and
 * follow-up screen use the activity held here.
 */
package com.solberix.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.agentpos.R;

import java.util.ArrayList;

public class CreditLimitAdapter extends BaseAdapter implements Filterable {

    Activity activity;
    private LayoutInflater inflater;
    /**
     * Full, unfiltered list of RetailerEntry objects. RetailerFilter always searches this list, so
     * each new query starts from every retailer rather than from the last result.
     */
    ArrayList items;

    /**
     * Rows currently shown; RetailerFilter.publishResults replaces the whole list. It must not be
     * null, since getCount calls size on it.
     */
    ArrayList filteredItems = null;

    private RetailerFilter filter = new RetailerFilter(this);

    public String viewName = "";
    Boolean showNavigation = false;

    public CreditLimitAdapter(Activity activity, ArrayList items, String viewName, Boolean showNavigation) {
        this.activity = activity;
        this.items = items;
        this.filteredItems = items;
        this.viewName = viewName;
        this.showNavigation = showNavigation;

    }

    @Override
    public int getCount() {
        if (filteredItems.size() <= 0)
            return 0;

        return filteredItems.size();
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    @Override
    public Object getItem(int location) {
        return filteredItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        // With no rows, only a debug line is logged and the inflated row is returned without data.
        if (getCount() == 0)
            Log.d("filter Retailer List:", "Count " + getCount());
        else {

            TextView txtRetName = (TextView) convertView.findViewById(R.id.tv_retname);
            TextView txtStdLimitAmt = (TextView) convertView.findViewById(R.id.std_crlimit);
            TextView txtExtLimitAmt = (TextView) convertView.findViewById(R.id.ext_crlimit);
            TextView txtCurrentBal = (TextView) convertView.findViewById(R.id.current_bal);

            CardView cardView = (CardView) convertView.findViewById(R.id.list_rowCardView);

            if (showNavigation == false) {
                ImageView imgNavi = (ImageView) convertView.findViewById(R.id.img_navigatOnList);
                imgNavi.setVisibility(View.GONE);
            }

            // position indexes the filtered list, so the entry matches what getCount reported.
            RetailerEntry retEntry = (RetailerEntry) filteredItems.get(position);

            txtRetName.setText(retEntry.getRetailerName());
            txtStdLimitAmt.setText("Std Cr. Limit: " + retEntry.getStdCreditLimit() + ",");
            txtExtLimitAmt.setText("Ext Cr. Limit: " + retEntry.getExtCreditLimit());
            // The balance string must parse as a number, or parseDouble throws. Rounding to two
            // decimals: "1234.567" becomes 123456.7, rounds to 123457, then divides back to
            // 1234.57.
            double currentBal = Double.parseDouble(retEntry.getCurrentBalance());
            currentBal =  Math.round(currentBal * 100);
            currentBal = currentBal/100;
            txtCurrentBal.setText("Current Balance:" + currentBal);

            // Only a trimmed, case-insensitive "N" gets the white card; any other status,
            // including empty, gets the tinted colour.
            if (retEntry.getBlockStatus().trim().equalsIgnoreCase("N")) {
                cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                    cardView.setCardBackgroundColor(Color.parseColor("#b3ffff"));
            }
            TextView txtUpdateLimit = (TextView) convertView.findViewById(R.id.tv_updateLimit);

            if (viewName.equalsIgnoreCase("LIVE_UPDATE_LIMT")) {
                txtUpdateLimit.setVisibility(View.VISIBLE);
                // The listener gets the entry's index in the full items list, not the filtered
                // position, so after filtering visible row 0 may be items index 5. RetailerEntry
                // does not override equals, so indexOf finds this exact object.
                txtUpdateLimit.setOnClickListener(new CreditLimitClickListener(this, retEntry, items.indexOf(retEntry)));
            }

        }

        return convertView;
    }

}
