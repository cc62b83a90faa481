/*
 * Robolectric tests that file complaints, read the pending and solved complaint reports and change
 * the password, driving the real screens against the server that the BackEnd rule runs for each
 * test. Every test first logs in through LoginclassTest.logIn, then opens a screen from the drawer
 * with MainActivityTest.openFromDrawer. The app's requests finish on other threads, so results are
 * awaited with waitUntil or answerDialog, which pump the main looper. ShadowAlertDialog's latest
 * dialog is shared by all steps of a test, so it is reset wherever an older dialog could satisfy a
 * later check.
 */
package com.solberix.agentpos;

import static com.solberix.agentpos.LoginclassTest.logIn;
import static com.solberix.agentpos.LoginclassTest.submitLogin;
import static com.solberix.agentpos.LoginclassTest.waitUntil;
import static com.solberix.agentpos.MainActivityTest.answerDialog;
import static com.solberix.agentpos.MainActivityTest.idle;
import static com.solberix.agentpos.MainActivityTest.openFromDrawer;
import static com.solberix.agentpos.MainActivityTest.openStarted;
import static com.solberix.agentpos.MainActivityTest.type;
import static com.solberix.agentpos.ReceiptAndReportTest.pickDate;
import static com.solberix.agentpos.ReceiptAndReportTest.reportPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solberix.util.RetailerRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AgentPosTestRunner.class)
public class ComplaintAndPasswordTest {

    @Rule
    public final LoginclassTest.BackEnd backEnd = new LoginclassTest.BackEnd();

    /** Opens File Complaint and waits for its party list. */
    static ListView complaintParties(MainActivity main) throws InterruptedException {
        // The party list arrives from the server after the screen opens, so its adapter stays null
        // until then and has to be polled for.
        openFromDrawer(main, "File Complaint");
        ListView list = main.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    static ActivityFilecomplaint openComplaint(MainActivity main, ListView list, int row) throws InterruptedException {
        // The row view comes from the adapter's getView and the row is passed as both position and
        // id, so after filtering it names the filtered position; the tap starts the complaint
        // form, which openStarted then builds from the recorded intent.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return openStarted(main, ActivityFilecomplaint.class);
    }

    static String error(ActivityFilecomplaint screen, int field) {
        // String.valueOf turns a missing error into "null", so a field that got no error fails the
        // equality check with a readable value and not with a NullPointerException.
        return String.valueOf(((TextView) screen.findViewById(field)).getError());
    }

    static String pendingPage(MainActivity main) throws InterruptedException {
        openFromDrawer(main, "Pending Complaints");
        WebView page = main.findViewById(R.id.webView);
        // The report is handed to the WebView through loadDataWithBaseURL, which the shadow
        // records; the HTML is read back from that record once the server's answer has been
        // loaded.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void complaintFiledForARetailerIsPending() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ListView parties = complaintParties(main);
        // Four parties are expected, the first being the agent's own row, with the exact spacing
        // of the name asserted here.
        assertEquals(4, parties.getAdapter().getCount());
        assertEquals(" Self ( AG101) ", ((RetailerRecord) parties.getAdapter().getItem(0)).getName());
        ((EditText) main.findViewById(R.id.et_listFilter)).setText("lakshmi");
        // Filtering runs asynchronously, so the count is polled; afterwards row 0 is the one
        // matching retailer, not the first row of the full list.
        waitUntil(() -> parties.getAdapter().getCount() == 1);

        ActivityFilecomplaint complaint = openComplaint(main, parties, 0);
        Spinner category = complaint.findViewById(R.id.problem_category_spinner);
        Spinner problem = complaint.findViewById(R.id.problem_spinner);
        // The spinners fill and react through work posted to the main looper, so it is idled
        // before counting and again after each selection.
        idle();
        assertEquals(2, category.getAdapter().getCount());
        // Picking the second category reloads the problem spinner, whose first entry is then
        // expected to be selected.
        category.setSelection(1);
        idle();
        assertEquals("Paper jam", problem.getSelectedItem());
        type(complaint, R.id.phonnumber, "9822011111");
        type(complaint, R.id.complainname, "Printer again");
        type(complaint, R.id.editmessage, "Roller worn out");
        complaint.findViewById(R.id.submitbutton).performClick();
        // answerDialog skips the progress dialog shown while the complaint is sent and returns the
        // server's answer, which carries the new complaint number.
        AlertDialog done = answerDialog();
        assertEquals("Complaint registered, your complaint no. is 4", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK on the success answer closes the form.
        assertTrue(complaint.isFinishing());

        String pending = pendingPage(main);
        // The new complaint must appear in the pending report with its number and with name,
        // category, problem, phone and remark in that column order.
        assertTrue(pending, pending.contains("<td>4</td>") && pending.contains("<td>Printer again</td><td>Hardware</td>"
                + "<td>Paper jam</td><td>9822011111</td><td>Roller worn out</td>"));
    }

    @Test
    public void complaintChecksAndNarrowing() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ActivityFilecomplaint complaint = openComplaint(main, complaintParties(main), 0);
        Spinner type = complaint.findViewById(R.id.problem_type_spinner);
        Spinner category = complaint.findViewById(R.id.problem_category_spinner);
        Spinner problem = complaint.findViewById(R.id.problem_spinner);
        // Choosing the second problem type narrows the cascade to one category with two problems.
        type.setSelection(1);
        idle();
        assertEquals(1, category.getAdapter().getCount());
        assertEquals("Application", category.getSelectedItem());
        assertEquals(2, problem.getAdapter().getCount());

        // After this reset, the assertNull further down can only fail if a validation step still
        // opened a dialog.
        ShadowAlertDialog.reset();
        complaint.findViewById(R.id.submitbutton).performClick();
        // Each submit reports only the first blank field, checked in the order phone, complaint
        // name, remark, so every field is filled before the next submit.
        assertEquals("Phone Number can not be blank.", error(complaint, R.id.phonnumber));
        type(complaint, R.id.phonnumber, "9822011111");
        complaint.findViewById(R.id.submitbutton).performClick();
        assertEquals("Complaint Name can not be blank.", error(complaint, R.id.complainname));
        type(complaint, R.id.complainname, "App stops");
        complaint.findViewById(R.id.submitbutton).performClick();
        assertEquals("Remark can not be blank.", error(complaint, R.id.editmessage));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Reset empties the text fields of the form.
        complaint.findViewById(R.id.resetbutton).performClick();
        assertEquals("", ((TextView) complaint.findViewById(R.id.phonnumber)).getText().toString());
        assertEquals("", ((TextView) complaint.findViewById(R.id.complainname)).getText().toString());

        // A complaint that the server refuses shows its reason, and OK leaves the form open.
        new ComplaintSubmitTask(complaint).showComplaintResult("[{\"comp_str\":\"FAIL@Unknown problem\"}]");
        // The string mimics the server's JSON array, whose comp_str value starts with FAIL
        // followed by @; only the text after @ is expected in the dialog.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unknown problem", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(complaint.isFinishing());
    }

    @Test
    public void pendingComplaintsListsOnlyOpenOnes() throws Exception {
        String pending = pendingPage(logIn("ravi", "ravi123"));
        // The open complaint is listed, while one that is already solved must be left out.
        assertTrue(pending, pending.contains("<td>Printer issue</td>") && !pending.contains("Login problem"));
    }

    @Test
    public void solvedComplaintsOfTheChosenPartyAndRange() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Solved Complaints");
        Spinner party = main.findViewById(R.id.spinner_party);
        waitUntil(() -> party.getAdapter() != null);
        // The spinner's first entry is the agent's own row, formatted differently from the
        // complaint party list, which is why each format is asserted separately.
        assertEquals(4, party.getAdapter().getCount());
        assertEquals("Self (AG101 )", party.getAdapter().getItem(0));
        // Only the from date is changed before submitting; the page must then hold the solved
        // complaint of the chosen party and range and leave out another that falls outside them.
        pickDate(main.findViewById(R.id.Etfromdate), 2026, 11, 1);
        main.findViewById(R.id.btnSubmit).performClick();

        String page = reportPage(main);
        assertTrue(page, page.contains("<td>Login problem</td>") && page.contains("<td>24-11-2026</td>"));
        assertTrue(page, !page.contains("Settlement short"));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Change Password");
        type(main, R.id.old_password, "ravi123");
        type(main, R.id.new_password, "ravi456");
        type(main, R.id.confirm_new_password, "ravi456");
        main.findViewById(R.id.btn_result_submit).performClick();
        // A successful change sends the app back to the login screen.
        openStarted(main, Loginclass.class);

        // The old password is expected to be refused with the same message as any wrong password,
        // and the closing logIn proves the new one is accepted.
        Loginclass oldPassword = submitLogin("ravi", "ravi123");
        TextView message = oldPassword.findViewById(R.id.tv_loginmsg);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals("Invalid Password", message.getText().toString());
        logIn("ravi", "ravi456");
    }

    @Test
    public void passwordChecks() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Change Password");
        // Each row gives current, new and confirm text, the name of the field that should carry
        // the error, and the error text; the checks run current, new, confirm, length, characters,
        // match, and a mismatch is flagged on the new password field.
        String[][] cases = {
                {"", "", "", "old_password", "Please! Type Current Password"},
                {"ravi123", "", "", "new_password", "Please! Type New Password"},
                {"ravi123", "ravi456", "", "confirm_new_password", "Please! Type Confirm Password"},
                {"ravi123", "r45", "r45", "new_password", "New Password Is Too Short"},
                {"ravi123", "ravi 456", "ravi 456", "new_password", "Sorry! Invalid Password Character"},
                {"ravi123", "ravi456", "ravi457", "new_password", "Sorry! Confirm Password Mismatch"}};
        for (String[] check : cases) {
            type(main, R.id.old_password, check[0]);
            type(main, R.id.new_password, check[1]);
            type(main, R.id.confirm_new_password, check[2]);
            main.findViewById(R.id.btn_result_submit).performClick();
            // getIdentifier turns the field name from the table into its view id at run time.
            int field = main.getResources().getIdentifier(check[3], "id", main.getPackageName());
            assertEquals(check[4], String.valueOf(((EditText) main.findViewById(field)).getError()));
            ((EditText) main.findViewById(field)).setError(null);
        }

        // A wrong current password passes every check made on the form, so it goes to the server,
        // whose refusal is expected to come back in a dialog.
        type(main, R.id.old_password, "wrong1");
        type(main, R.id.new_password, "ravi456");
        type(main, R.id.confirm_new_password, "ravi456");
        main.findViewById(R.id.btn_result_submit).performClick();
        assertEquals("CURRENT PASSWORD IS WRONG", shadowOf(answerDialog()).getMessage().toString());
        // A refused change must not send the app back to the login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
