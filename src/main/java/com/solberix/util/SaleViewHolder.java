/*
 * Holds the four text views of one sale row and fills them from a RetailerEntry. The constructor
 * looks the views up once and registers the holder as the row's click listener. bind stores the
 * entry and writes the name, the standard and extended credit limits labelled as purchase and PWT
 * amounts, and the current balance labelled as receivable.
 */
package com.solberix.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solberix.agentpos.R;

public class SaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView nameView;
    public TextView purchaseView;
    public TextView pwtView;
    public TextView receivableView;
    /**
     * The entry last bound, replaced each time the row is reused for another position.
     */
    public RetailerEntry item;
    final SaleListAdapter adapter;

    public SaleViewHolder(SaleListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        purchaseView = (TextView)itemView.findViewById(R.id.tv_purAmt);
        pwtView = (TextView)itemView.findViewById(R.id.tv_pwtAmt);
        receivableView = (TextView)itemView.findViewById(R.id.tv_receive);
    }

    /**
     * Populate the views for one tile.
     */
    public void bind(RetailerEntry item) {
        this.item = item;
        nameView.setText(item.getRetailerName());
        purchaseView.setText("Purchage Amount: " + item.getStdCreditLimit() + ",");
        pwtView.setText("PWT Amount: " + item.getExtCreditLimit());
        receivableView.setText("Receivable:" + item.getCurrentBalance());

    }

    /**
     * Taps on a row are not handled.
     */
    @Override
    public void onClick(View v) {

    }
}
