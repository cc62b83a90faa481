/*
 * Maps the selected spinner row on the receipt screen to the payment option key stored on the
 * activity.
 */
package com.solberix.agentpos;

import android.view.View;
import android.widget.AdapterView;

class ReceiptTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final ReceiptActivity activity;

    ReceiptTypeSelectListener(final ReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position is read from the spinner itself, not from the position argument. Rows 0 to
        // 5 map in order, and any other row falls back to the row-0 key, "Paymentupto".
        switch (parent.getSelectedItemPosition()) {
            case 0:
                this.activity.paymentOption = "Paymentupto";
                break;
            case 1:
                this.activity.paymentOption = "ac_payment";
                break;
            case 2:
                this.activity.paymentOption = "ac_receipt";
                break;
            case 3:
                this.activity.paymentOption = "debit_note";
                break;
            case 4:
                this.activity.paymentOption = "credit_note";
                break;
            case 5:
                this.activity.paymentOption = "modify";
                break;
            default:
                this.activity.paymentOption = "Paymentupto";
                break;
        }
    }

    /**
     * Clearing the selection leaves the last stored key unchanged.
     */
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
