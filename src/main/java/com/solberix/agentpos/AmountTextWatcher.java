/*
 * Recomputes the receipt totals each time the watched text changes. It adds the cash and cheque
 * fields into the total view. It then works out the current balance from the previous balance
 * field, using a rule chosen by option type or modify mode. Both values are written with two
 * decimals.
 */
package com.solberix.agentpos;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final Receipt_2Activity activity;

    AmountTextWatcher(Receipt_2Activity receipt_2Activity) {
        activity = receipt_2Activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        double totalPaymentAmount = 0;
        double cashPaymentAmount = 0;
        double chequePaymentAmount = 0;
        double currentBalance = 0;

        // Empty text and a lone decimal point are skipped because parseDouble would throw on them,
        // so they count as zero.
        if (!activity.cashAmountInput.getText().toString().equals("") && !activity.cashAmountInput.getText().toString().equals("."))
            cashPaymentAmount = Double.parseDouble(activity.cashAmountInput.getText().toString());
        if (!activity.chequeAmtInput.getText().toString().equals("") && !activity.chequeAmtInput.getText().toString().equals("."))
            chequePaymentAmount = Double.parseDouble(activity.chequeAmtInput.getText().toString());

        totalPaymentAmount = cashPaymentAmount + chequePaymentAmount;
        activity.totalView.setText(String.format("%.2f", totalPaymentAmount));

        // Example with cash 100, cheque 50 and previous balance 200: a payment adds the total,
        // giving 350.
        if (activity.optionType.equalsIgnoreCase("ac_payment") || activity.modifyMode == 5) {
            currentBalance = totalPaymentAmount;
            if (!activity.prevBalanceView.getText().toString().equals(""))
                currentBalance += Double.parseDouble(activity.prevBalanceView.getText().toString());

        } else if (activity.optionType.equalsIgnoreCase("ac_receipt") || activity.modifyMode == 4) {
            // For a receipt the total is subtracted: 200 - 150 = 50.
            currentBalance = 0;
            if (!activity.prevBalanceView.getText().toString().equals(""))
                currentBalance += Double.parseDouble(activity.prevBalanceView.getText().toString());
            currentBalance = currentBalance - totalPaymentAmount;

        } else if (activity.optionType.equalsIgnoreCase("debit_note") || activity.modifyMode == 7) {
            // A debit note ignores the cheque amount: 100 + 200 = 300.
            currentBalance = 0;
            if (!activity.cashAmountInput.getText().toString().equals("") && !activity.cashAmountInput.getText().toString().equals("."))
                currentBalance += Double.parseDouble(activity.cashAmountInput.getText().toString());
            if (!activity.prevBalanceView.getText().toString().equals(""))
                currentBalance += Double.parseDouble(activity.prevBalanceView.getText().toString());

        } else if (activity.optionType.equalsIgnoreCase("credit_note") || activity.modifyMode == 9) {
            // A credit note subtracts only the cash amount: 200 - 100 = 100.
            currentBalance = 0;
            if (!activity.cashAmountInput.getText().toString().equals("") && !activity.cashAmountInput.getText().toString().equals("."))
                currentBalance = Double.parseDouble(activity.cashAmountInput.getText().toString());
            double previousBalance = 0;
            if (!activity.prevBalanceView.getText().toString().equals(""))
                previousBalance = Double.parseDouble(activity.prevBalanceView.getText().toString());
            currentBalance = previousBalance - currentBalance;

        } else {
            // Otherwise the balance comes from netReceivable. With 500 it is 500 - 150 = 350, and
            // with -500 it is 150 + (-500) = -350, so the total moves it toward zero either way.
            if (activity.netReceivable < 0)
                currentBalance = totalPaymentAmount + activity.netReceivable;
            else currentBalance = activity.netReceivable - totalPaymentAmount;
        }
        activity.currBalanceView.setText(String.format("%.2f", currentBalance));
    }

    /**
     * Only the finished text matters, so the other two callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
