/*
 * Feeds a list view with payment-ledger rows, one PaymentLedgerEntry per row, with no filtering.
 * getView reuses or inflates the list_pmt_ledger layout and splits the entry's date text into a
 * hint, a day and a short month name. It copies the five amount strings to their views unchanged.
 */
package com.solberix.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberix.agentpos.R;

import java.util.ArrayList;

public class PaymentLedgerAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList items;

    public PaymentLedgerAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Logs on every call, and the list view calls getCount often, including from getView
        // below.
        Log.d("All Payment List:", "Count " + items.size());

        if (items.size() <= 0)
            return 0;

        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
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
            convertView = inflater.inflate(R.layout.list_pmt_ledger, null);

        // With no entries, only a debug line is logged and the unfilled row is returned.
        if (getCount() == 0)
            Log.d("Payment List:", "Count " + getCount());
        else {

            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvMonth =  (TextView) convertView.findViewById(R.id.tv_month);
            TextView tvDateHint =  (TextView) convertView.findViewById(R.id.date_hint);

            TextView tvSaleAmt = (TextView) convertView.findViewById(R.id.sale_amt);
            TextView tvPWTAmt = (TextView) convertView.findViewById(R.id.pwt_amt);
            TextView tvRecvbleAmt = (TextView) convertView.findViewById(R.id.amt_recvble);
            TextView tvReceivedAmt = (TextView) convertView.findViewById(R.id.amt_received);
            TextView tvNetBalance = (TextView) convertView.findViewById(R.id.net_balance);

            PaymentLedgerEntry pmtLedgEntry = (PaymentLedgerEntry) items.get(position);

            // dateInfo must hold "::" with the hint before it and a dash-separated date after it;
            // without "::", reading dates[1] throws.
            String[] dates = pmtLedgEntry.getDateInfo().split("::");
            tvDateHint.setText(dates[0]);
            String date = dates[1];
            String[] result = date.split("-");
            // Only a three-part date fills the day and month views; any other shape leaves them as
            // they were.
            if (result.length == 3){
                 tvDate.setText(result[2]);
                // The middle part is a 1-based month, so "07" gives index 6, shown as "Jul". A
                // value outside 01 to 12, or a non-number, throws.
                int month = Integer.parseInt(result[1])-1;
                String[]  months = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
                tvMonth.setText(months[month]);
            }
            // Amounts are shown exactly as stored, with no number formatting.
            tvSaleAmt.setText(pmtLedgEntry.getSaleAmount());
            tvPWTAmt.setText(pmtLedgEntry.getPwtAmount());
            tvRecvbleAmt.setText(pmtLedgEntry.getReceivableAmount());
            tvReceivedAmt.setText(pmtLedgEntry.getReceivedAmount());
            tvNetBalance.setText(pmtLedgEntry.getNetBalance());

        }

        return convertView;
    }
}
