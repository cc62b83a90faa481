/*
 * Displays an agent's account status across nine text views. The layout is inflated first, and c
 * stores the result of b() as the activity. d then binds the views through that activity and
 * starts an AgentStatusTask with this fragment, so binding always happens before the task starts.
 */
package com.solberix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;

public class AgentStatusFragment extends Fragment {

    TextView depositView;
    TextView stdCreditLimitView;
    TextView distCreditLimitView;
    TextView collectionAmountView;
    TextView availableStdCreditLimitView;
    TextView currentBalanceView;
    TextView noOfDaysView;
    TextView payPeriodView;
    TextView noOfCounterView;
    Activity activity;

    /**
     * Lookups go through the activity rather than an inflated root view, so they rely on the
     * fragment's layout already being in the activity's hierarchy; an id that is not found leaves
     * its field null.
     */
    private void bindViews() {
        this.depositView = (TextView) this.activity.findViewById(R.id.et_deposit);
        this.stdCreditLimitView = (TextView) this.activity.findViewById(R.id.et_StdCrLt);
        this.distCreditLimitView = (TextView) this.activity.findViewById(R.id.et_DistCrLt);
        this.collectionAmountView = (TextView) this.activity.findViewById(R.id.et_CollAmt);
        this.availableStdCreditLimitView = (TextView) this.activity.findViewById(R.id.et_AvlStdCrLt);
        this.currentBalanceView = (TextView) this.activity.findViewById(R.id.et_CurrentBal);
        this.noOfDaysView = (TextView) this.activity.findViewById(R.id.et_NoOfDays);
        this.payPeriodView = (TextView) this.activity.findViewById(R.id.et_payPeriod);
        this.noOfCounterView = (TextView) this.activity.findViewById(R.id.et_NoOfCounter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConfig.debugMode)
            System.out.println("debugging:  method-onCreateView class-" + this.getClass().getName());
        return inflater.inflate(R.layout.act_agent_status, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // bindViews reads this field, so it has to be set before d runs.
        this.activity = b();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        bindViews();
        new AgentStatusTask(this).execute(new Void[0]);
    }
}
