/*
 * Robolectric tests of the retailer receipt flow and three report screens, driven through the UI
 * against the BackEnd rule's server. Static helpers open Retailer Receipt for a list row, pick a
 * receipt type and submit to reach Receipt_2Activity, tap Save to read its refusal, set dates
 * through the date picker, and read the HTML a report WebView was given. Each test logs in as ravi
 * first. The asserted balances, names and voucher numbers come from the server's starting data, so
 * changing that data changes these figures.
 */
package com.solberix.agentpos;

import static com.solberix.agentpos.LoginclassTest.logIn;
import static com.solberix.agentpos.MainActivityTest.answerDialog;
import static com.solberix.agentpos.MainActivityTest.idle;
import static com.solberix.agentpos.MainActivityTest.openFromDrawer;
import static com.solberix.agentpos.MainActivityTest.openStarted;
import static com.solberix.agentpos.MainActivityTest.text;
import static com.solberix.agentpos.MainActivityTest.type;
import static com.solberix.agentpos.LoginclassTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AgentPosTestRunner.class)
public class ReceiptAndReportTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own BackEnd; a
     * voucher or settlement saved in one test does not carry into another.
     */
    @Rule
    public final LoginclassTest.BackEnd backEnd = new LoginclassTest.BackEnd();

    /** Opens Retailer Receipt for the retailer in that row of the list. */
    static ReceiptActivity openReceipt(MainActivity main, int row) throws InterruptedException {
        openFromDrawer(main, "Retailer Receipt");
        ListView list = main.findViewById(R.id.list);
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // reuse; the row index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return openStarted(main, ReceiptActivity.class);
    }

    /** Chooses the type (its place in the spinner) and submits, which opens the second screen. */
    static Receipt_2Activity submitType(ReceiptActivity receipt, int type) throws InterruptedException {
        ((Spinner) receipt.findViewById(R.id.spinner_type)).setSelection(type);
        // Without this idle step, the spinner's selection callback, which Android delivers later,
        // might not have run when Submit is tapped, and the previous type would be submitted.
        idle();
        receipt.findViewById(R.id.btn_submit).performClick();
        return openStarted(receipt, Receipt_2Activity.class);
    }

    /** Taps Save and returns the message that stops it. */
    static String refusal(Receipt_2Activity screen) {
        // Clearing earlier dialogs means getLatestAlertDialog can only return one raised by this
        // tap. If Save raises none, it returns null and shadowOf fails.
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.btn_save).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The cast assumes the field's click opened a DatePickerDialog as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so callers pass calendar months: 12 for December
        // becomes 11 here.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The HTML that the report screen opened by the main screen shows. */
    static String reportPage(MainActivity main) throws InterruptedException {
        ActivityWebview report = openStarted(main, ActivityWebview.class);
        // getLastLoadDataWithBaseURL returns the data of the last loadDataWithBaseURL call. It is
        // null if the page was never loaded that way, and then reading .data throws.
        return shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void acUptoReceiptSettlesTheSales() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ReceiptActivity receipt = openReceipt(main, 0);
        Receipt_2Activity upto = submitType(receipt, 0);
        assertEquals("Shree Ganesh Stores", text(upto, R.id.et_retname));
        assertEquals("01/12/2026", text(upto, R.id.et_SaleFrom));
        assertEquals("12500.50", text(upto, R.id.et_PrevBalance));
        assertEquals("6500.00", text(upto, R.id.et_SaleAmount));
        // 12500.50 + 6500.00 = 19000.50, which is 450.00 more than this figure, so the net
        // receivable is built from more than the two fields shown above it.
        assertEquals("18550.50", text(upto, R.id.et_NetRecble));

        type(upto, R.id.et_CashAmount, "8000");
        assertEquals("8000.00", text(upto, R.id.et_Total));
        // The current balance is the net receivable less the total collected: 18550.50 − 8000.00 =
        // 10550.50.
        assertEquals("10550.50", text(upto, R.id.et_CurrBalance));
        upto.findViewById(R.id.btn_save).performClick();
        AlertDialog done = answerDialog();
        assertEquals("Transaction Completed Successfully. Your Voucher No. is 3", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(upto.isFinishing());

        // The server settled the account up to that date.
        ShadowAlertDialog.reset();
        // The first screen is still open, so the same Submit tap for the same type is now refused,
        // because the save settled the account.
        receipt.findViewById(R.id.btn_submit).performClick();
        assertTrue(shadowOf(answerDialog()).getMessage().toString().startsWith("A/C is already settled up to "));
    }

    @Test
    public void currentBalanceFollowsTheAmountPerType() throws Exception {
        ReceiptActivity receipt = openReceipt(logIn("ravi", "ravi123"), 0);

        // Each submitType call reopens the second screen from the same first screen. Spinner
        // places 0 to 5 are used here as upto, payment, on-account receipt, debit note, credit
        // note and modify.
        Receipt_2Activity payment = submitType(receipt, 1);
        type(payment, R.id.et_ChequeAmt, "1000");
        type(payment, R.id.et_CashAmount, "500");
        assertEquals("1500.00", text(payment, R.id.et_Total));
        // A payment adds the total to the previous balance: 12500.50 + 1500.00 = 14000.50.
        assertEquals("14000.50", text(payment, R.id.et_CurrBalance));

        Receipt_2Activity onAccountReceipt = submitType(receipt, 2);
        type(onAccountReceipt, R.id.et_CashAmount, "2000");
        // An on-account receipt subtracts it: 12500.50 − 2000.00 = 10500.50.
        assertEquals("10500.50", text(onAccountReceipt, R.id.et_CurrBalance));

        Receipt_2Activity debitNote = submitType(receipt, 3);
        type(debitNote, R.id.et_CashAmount, "100");
        // A debit note adds: 12500.50 + 100.00 = 12600.50.
        assertEquals("12600.50", text(debitNote, R.id.et_CurrBalance));

        Receipt_2Activity creditNote = submitType(receipt, 4);
        type(creditNote, R.id.et_CashAmount, "100");
        // A credit note subtracts: 12500.50 − 100.00 = 12400.50.
        assertEquals("12400.50", text(creditNote, R.id.et_CurrBalance));

        // The last transaction is receipt 1 of 5000, which took the balance from 17500.50 to 12500.50.
        Receipt_2Activity modify = submitType(receipt, 5);
        assertEquals("Modify Receipt No. 1", text(modify, R.id.header_1));
        // Modify works from the balance before the receipt being changed, so a new amount of 4000
        // gives 17500.50 − 4000.00 = 13500.50.
        assertEquals("17500.50", text(modify, R.id.et_PrevBalance));
        assertEquals("12500.50", text(modify, R.id.et_CurrBalance));
        type(modify, R.id.et_CashAmount, "4000");
        assertEquals("13500.50", text(modify, R.id.et_CurrBalance));
    }

    @Test
    public void saveRefusesWhatTheRulesRefuse() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ReceiptActivity receipt = openReceipt(main, 0);

        Receipt_2Activity payment = submitType(receipt, 1);
        assertEquals("Payment should not be blank", refusal(payment));
        // 60000 is over the retailer's available balance in the starting data, so Save is refused.
        type(payment, R.id.et_CashAmount, "60000");
        assertEquals("Amount Are Exceeding From Retailer's Available balance", refusal(payment));

        Receipt_2Activity onAccountReceipt = submitType(receipt, 2);
        type(onAccountReceipt, R.id.et_CashAmount, "55000");
        assertEquals("You Are Exceeding your Credit Limit", refusal(onAccountReceipt));

        Receipt_2Activity debitNote = submitType(receipt, 3);
        assertEquals("Amount should be greater than 0", refusal(debitNote));
        type(debitNote, R.id.et_CashAmount, "100");
        assertEquals("Narration should not be blank", refusal(debitNote));

        // Om Sai Mobile's PWT is more than its sale: its net receivable is -799.75.
        Receipt_2Activity upto = submitType(openReceipt(main, 2), 0);
        // A negative net receivable means any positive receipt exceeds it, so 900 is refused
        // below.
        assertEquals("-799.75", text(upto, R.id.et_NetRecble));
        type(upto, R.id.et_CashAmount, "900");
        assertEquals("Amount Are Exceeding From Retailer's Net Rec'ble", refusal(upto));
    }

    @Test
    public void cashCollectionShowsTheReceiptsOfTheRange() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Cash Collection");
        pickDate(main.findViewById(R.id.Etfromdate), 2026, 12, 1);
        pickDate(main.findViewById(R.id.EtTodate), 2026, 12, 2);
        main.findViewById(R.id.btnSubmit).performClick();

        String page = reportPage(main);
        // The range 1 to 2 December holds only receipt 1 of 5000.00, so that is also the footer
        // total checked next.
        assertTrue(page, page.contains("<td>01-12-2026</td><td>1</td><td>Shree Ganesh Stores</td><td>5000.00</td>"));
        assertTrue(page, !page.contains("Lakshmi Traders") && page.contains("<th>5000.00</th>"));
    }

    @Test
    public void paymentLedgerListsTheRangeDated() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Payment Ledger");
        pickDate(main.findViewById(R.id.Etfromdate), 2026, 12, 2);
        pickDate(main.findViewById(R.id.EtTodate), 2026, 12, 5);
        main.findViewById(R.id.btnSubmit).performClick();

        ListView rows = main.findViewById(R.id.ledger_list);
        // The ledger comes back asynchronously; the adapter is set only when the answer arrives.
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals("43750.50", text(main, R.id.open_bal));
        assertEquals("Closing Balance : 50100.50", text(main, R.id.tv_total));
        assertEquals(3, rows.getAdapter().getCount());
        View receiptRow = rows.getAdapter().getView(0, null, rows);
        // Row 0 is receipt no. 2 dated 3 December, shown as day "03" and month "Dec".
        assertEquals("03", rowText(receiptRow, R.id.tv_date));
        assertEquals("Dec", rowText(receiptRow, R.id.tv_month));
        assertEquals("Recpt No. : 2", rowText(receiptRow, R.id.pwt_amt));
        View saleRow = rows.getAdapter().getView(1, null, rows);
        assertEquals("Sale Amt : 7000.00", rowText(saleRow, R.id.sale_amt));
        assertEquals("\u20B950150.50", rowText(saleRow, R.id.net_balance));

        // Back hides the ledger and shows the date form and Submit button again.
        main.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rellayout_top).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void limitReportOfTheChosenParty() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Limit Report");
        Spinner party = main.findViewById(R.id.spinner_party);
        // The party list is loaded from the server, and the test waits for it before counting its
        // 3 entries.
        waitUntil(() -> party.getAdapter() != null);
        assertEquals(3, party.getAdapter().getCount());
        party.setSelection(1);
        pickDate(main.findViewById(R.id.Etfromdate), 2026, 12, 1);
        main.findViewById(R.id.btnSubmit).performClick();

        String page = reportPage(main);
        assertTrue(page, page.contains("Lakshmi Traders (R1002)"));
        // The columns are date, voucher number, type, amount and resulting balance.
        assertTrue(page, page.contains("<td>03-12-2026</td><td>2</td><td>Receipt</td><td>2500.00</td><td>28750.00</td>"));
    }
}
