/*
 * Supplies RecyclerView rows for the sale list, each a SaleViewHolder filled from a RetailerEntry.
 * onCreateViewHolder inflates list_row_sale through createSaleViewHolder. onBindViewHolder binds
 * the entry at that position of filteredItems, which SaleFilter replaces when the list is
 * searched.
 */
package com.solberix.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.solberix.agentpos.R;

import java.util.ArrayList;

public class SaleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    ArrayList items;

    /**
     * Starts as the same list as items; getItemCount and binding read only this list.
     */
    ArrayList filteredItems = null;

    private SaleFilter filter = new SaleFilter(this);

    public SaleListAdapter(Activity activity, ArrayList items) {
        this.items = items;
        this.filteredItems = items;
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public SaleViewHolder createSaleViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_sale, parent, false);
        return new SaleViewHolder(this, view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns SaleViewHolder instances.
        bindItem((SaleViewHolder) holder, position);
    }

    /**
     * Set all the values in the UI.
     */
    public void bindItem(SaleViewHolder holder, int position) {

        holder.bind((RetailerEntry)filteredItems.get(position));
    }

    @Override
    public Filter getFilter()
    {
        return filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSaleViewHolder(parent, viewType);
    }



}
