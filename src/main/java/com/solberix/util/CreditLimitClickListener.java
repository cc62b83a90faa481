/*
 * Starts a CreditLimitTask for one retailer row when its update-limit view is tapped. It passes
 * the retailer code and the row's index in the adapter's full list as the task's string
 * parameters.
 */
package com.solberix.util;

import android.view.View;

class CreditLimitClickListener implements View.OnClickListener {
    final RetailerEntry retailer;
    final int position;
    final CreditLimitAdapter adapter;

    CreditLimitClickListener(CreditLimitAdapter adapter, RetailerEntry retailer, int position) {

        this.adapter = adapter;
        this.retailer = retailer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        new CreditLimitTask(adapter).execute(new String[]{retailer.getRetailerCode(), String.valueOf(position)});

    }

}
