/*
 * Shows the live sale list with a search field. c stores the result of b() as the activity. d
 * binds the RecyclerView and search field, starts a LiveSaleLoadTask with this fragment, and
 * attaches a SaleFilterTextWatcher to the search field.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;
import com.solberix.util.SaleListAdapter;

public class SaleListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Stays null until the load task's post-execute step assigns it, and is not assigned at all
     * when the server handler takes the reply.
     */
    SaleListAdapter salesAdapter;
    Activity activity;
    RecyclerView salesList;
    private EditText inputSearch;

    private void bindViews() {
        this.salesList = (RecyclerView) this.activity.findViewById(R.id.design_bottom_sheet);
        this.inputSearch = (EditText) this.activity.findViewById(R.id.et_listFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.debugMode)
            System.out.println("debugging:  method-onCreateView class-" + this.getClass().getName());
        return inflater.inflate(R.layout.list_activity_sale, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        this.activity = b();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        bindViews();
        // bindViews must run first because the task's post-execute step sets the adapter on
        // salesList.
        new LiveSaleLoadTask(this).execute(new Activity[]{this.activity});

        this.inputSearch.addTextChangedListener(new SaleFilterTextWatcher(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
    }
}
