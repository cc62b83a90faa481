/*
 * Main screen tests: drawer navigation, limit updates, live sale, agent status, server pages in
 * WebViews and the header picture. The helpers here are shared with ComplaintAndPasswordTest and
 * all work on the views and shadows of a MainActivity built by logIn. Robolectric records started
 * activities and shown dialogs without opening them, so tests read them from the shadows, and
 * openStarted builds a started activity when its screen is needed. The latest dialog is shared by
 * all steps of a test, so it is reset before steps whose dialog matters.
 */
package com.solberix.agentpos;

import static com.solberix.agentpos.LoginclassTest.logIn;
import static com.solberix.agentpos.LoginclassTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberix.fragments.AboutUsFragment;
import com.solberix.fragments.AgentStatusFragment;
import com.solberix.fragments.ChangePasswordFragment;
import com.solberix.fragments.LedgerFragment;
import com.solberix.fragments.LimitReportFragment;
import com.solberix.fragments.LiveSaleListFragment;
import com.solberix.fragments.PayLedgerFragment;
import com.solberix.fragments.PendingComplaintsFragment;
import com.solberix.fragments.ReceiptListFragment;
import com.solberix.fragments.RetailerListFragment;
import com.solberix.fragments.SaleListFragment;
import com.solberix.fragments.SolvedComplaintsFragment;
import com.solberix.fragments.StatusFragment;
import com.solberix.util.RetailerEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AgentPosTestRunner.class)
public class MainActivityTest {

    @Rule
    public final LoginclassTest.BackEnd backEnd = new LoginclassTest.BackEnd();

    static void idle() {
        // Runs only what is already queued on the main looper; unlike waitUntil it does not wait
        // for work on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's drawer button. */
    static void tapDrawerButton(MainActivity main) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, so this counts on the drawer toggle
        // being its only one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the drawer with the toolbar's button and taps the entry with that title. */
    static void openFromDrawer(MainActivity main, String title) {
        tapDrawerButton(main);
        ArrayList<View> rows = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the title, ignoring case, and the first
        // match is tapped, so a title that is part of an earlier entry's title would open that
        // entry.
        main.findViewById(R.id.nav_view).findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        idle();
    }

    /** The latest dialog once the progress dialogs in front of it are gone. */
    static AlertDialog answerDialog() throws InterruptedException {
        // Progress dialogs are AlertDialogs too, so the wait goes on until the latest dialog
        // exists and is not one of them.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps "Update limit" on a row of the Limit Update list. */
    static void tapUpdateLimit(ListView list, int row) {
        // getView builds a fresh row for the position and its update-limit view is clicked
        // directly; after filtering, the position is the filtered one.
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_updateLimit).performClick();
    }

    /** Opens the activity that the given one started last. */
    static <T extends Activity> T openStarted(Activity from, Class<T> type) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The target class is checked first, so a wrong screen fails here and not when its views
        // are looked up.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        // Each entry title is paired with the fragment it must place in the container; the pairs
        // do not follow the class names, for example File Complaint shows RetailerListFragment.
        Object[][] screens = {{"Live Sale", SaleListFragment.class},
                {"Retailer Current Status", StatusFragment.class}, {"Cash Collection", PayLedgerFragment.class},
                {"Retailer Receipt", ReceiptListFragment.class}, {"Payment Ledger", LedgerFragment.class},
                {"Limit Report", LimitReportFragment.class}, {"Agent Status", AgentStatusFragment.class},
                {"File Complaint", RetailerListFragment.class}, {"Pending Complaints", PendingComplaintsFragment.class},
                {"Solved Complaints", SolvedComplaintsFragment.class},
                {"Change Password", ChangePasswordFragment.class}, {"About Us", AboutUsFragment.class},
                {"Limit Update", LiveSaleListFragment.class}};
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (Object[] screen : screens) {
            openFromDrawer(main, (String) screen[0]);
            assertEquals(screen[0], main.getActionBar().getTitle().toString());
            assertEquals(screen[1], main.getFragmentManager().findFragmentById(R.id.container).getClass());
            assertFalse(drawer.f(Gravity.START));
            // The screen's answer comes before the next tap.
            waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                    || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }

        openFromDrawer(main, "Rate Us");
        // Rate Us starts a view intent for the app's page in the market.
        assertEquals("market://details?id=com.solberix.agentpos",
                shadowOf(main).getNextStartedActivity().getData().toString());

        tapDrawerButton(main);
        assertTrue(drawer.f(Gravity.START));
        // The first back press is taken by the open drawer and leaves the activity running; the
        // second finishes it, and resetIsFinishing lets the rest of the test use it again.
        main.onBackPressed();
        assertFalse(drawer.f(Gravity.START));
        // With the drawer closed and no screen to go back to, back leaves the main screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        shadowOf(main).resetIsFinishing();

        openFromDrawer(main, "Logout");
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are You sure to Logout!", shadowOf(logout).getMessage().toString());
        // The negative button closes the dialog and keeps the user logged in; the positive one
        // finishes the main screen.
        logout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(logout.isShowing());
        assertFalse(main.isFinishing());
        openFromDrawer(main, "Logout");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappedRetailerShowsItsLiveSale() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ListView list = main.findViewById(R.id.list);
        // A plain tap on a row, not on its update-limit view, opens the retailer's live sale.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        LiveSaleActivity sale = openStarted(main, LiveSaleActivity.class);
        assertEquals("R1001", text(sale, R.id.et_loginId));
        assertEquals("Shree Ganesh Stores", text(sale, R.id.et_name));
        assertEquals("8200.00", text(sale, R.id.et_purchageAmt));
        assertEquals("1500.00", text(sale, R.id.et_PWTAmt));
        assertEquals("200.00", text(sale, R.id.et_coupanAmt));
        // The asserted figures agree: 8200.00 minus 1500.00 minus 200.00 leaves 6500.00.
        assertEquals("6500.00", text(sale, R.id.et_receivable));
    }

    @Test
    public void newLimitOfAFilteredRowReachesThatRetailer() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ListView list = main.findViewById(R.id.list);
        ((EditText) main.findViewById(R.id.et_listFilter)).setText("lakshmi");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        tapUpdateLimit(list, 0);

        UpdateRetailerAct update = openStarted(main, UpdateRetailerAct.class);
        // The details table only becomes visible once the retailer's data has arrived, so it is
        // polled before reading.
        waitUntil(() -> update.findViewById(R.id.table_data).getVisibility() == View.VISIBLE);
        assertEquals("Lakshmi Traders", text(update, R.id.val_retname));
        assertEquals("6250.00", text(update, R.id.val_AvlBalance));
        update.newCreditLimitInput.setText("35000");
        update.findViewById(R.id.btn_updateCrlimit).performClick();
        assertEquals("Credit limit updated", shadowOf(answerDialog()).getMessage().toString());
        assertEquals("35000.00", text(update, R.id.val_StdCrLimit));
        // Raising the limit to 35000 moves the available balance from 6250.00 to 11250.00.
        assertEquals("11250.00", text(update, R.id.val_AvlBalance));

        // The change is written into entry 1 of the shared retailer list while entry 0 keeps its
        // limit, showing that row 0 of the filtered list was mapped to its own retailer.
        RetailerEntry updated = (RetailerEntry) Loginclass.retailers.get(1);
        assertEquals("Lakshmi Traders", updated.getRetailerName());
        assertEquals("35000.00", updated.getStdCreditLimit());
        assertEquals("50000.00", ((RetailerEntry) Loginclass.retailers.get(0)).getStdCreditLimit());
        TextView rowLimit = list.getAdapter().getView(0, null, list).findViewById(R.id.std_crlimit);
        // Building the row again shows the new limit, in the row's label format ending with a
        // comma.
        assertEquals("Std Cr. Limit: 35000.00,", rowLimit.getText().toString());
    }

    @Test
    public void limitUpdateRefusals() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ListView list = main.findViewById(R.id.list);
        tapUpdateLimit(list, 0);
        UpdateRetailerAct update = openStarted(main, UpdateRetailerAct.class);
        waitUntil(() -> update.findViewById(R.id.table_data).getVisibility() == View.VISIBLE);

        update.findViewById(R.id.btn_updateCrlimit).performClick();
        // An empty limit is refused at once with no waiting, so it is checked when the button is
        // tapped.
        assertEquals("Please enter a valid credit limit for update",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();
        update.newCreditLimitInput.setText("75000");
        update.findViewById(R.id.btn_updateCrlimit).performClick();
        assertEquals("Credit limit can not be more than 60000.00", shadowOf(answerDialog()).getMessage().toString());
        // Each reset keeps answerDialog from returning the dialog of the step before.
        ShadowAlertDialog.reset();
        update.newCreditLimitInput.setText("60000");
        update.findViewById(R.id.btn_updateCrlimit).performClick();
        // A limit equal to the maximum of 60000 is accepted, so the bound includes its end.
        assertEquals("Credit limit updated", shadowOf(answerDialog()).getMessage().toString());

        // The agent's limit is now all given out: the server's message leads on with Continue.
        ShadowAlertDialog.reset();
        tapUpdateLimit(list, 1);
        AlertDialog message = answerDialog();
        assertEquals("Your credit limit is fully distributed, a retailer's limit can only be lowered",
                shadowOf(message).getMessage().toString());
        // The server's message comes first, and its positive button still opens the update screen
        // for that retailer, passed as the retcode extra.
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("R1002", openStarted(main, UpdateRetailerAct.class).getIntent().getStringExtra("retcode"));

        // A message ending ##EXIT only shows.
        ShadowAlertDialog.reset();
        MainActivity blocked = logIn("sunil", "sunil123");
        tapUpdateLimit(blocked.findViewById(R.id.list), 0);
        AlertDialog exit = answerDialog();
        assertEquals("Limit update is blocked for your account", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK on a message ending ##EXIT starts no activity.
        assertNull(shadowOf(blocked).getNextStartedActivity());
    }

    @Test
    public void liveSaleListsEveryRetailersSale() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Live Sale");
        ListView sales = main.findViewById(R.id.design_bottom_sheet);
        waitUntil(() -> sales.getAdapter() != null);
        assertEquals(3, sales.getAdapter().getCount());
        TextView receivable = sales.getAdapter().getView(1, null, sales).findViewById(R.id.tv_receive);
        // The receivable label has no space after its colon.
        assertEquals("Receivable:5250.00", receivable.getText().toString());

        ((EditText) main.findViewById(R.id.et_listFilter)).setText("om sai");
        // The lower-case filter text is expected to match the mixed-case retailer name.
        waitUntil(() -> sales.getAdapter().getCount() == 1);
        TextView name = sales.getAdapter().getView(0, null, sales).findViewById(R.id.tv_name);
        assertEquals("Om Sai Mobile", name.getText().toString());
    }

    @Test
    public void agentStatusShowsTheAgentsFigures() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Agent Status");
        // Only the deposit field is polled; the other figures are expected to be filled by the
        // time it is.
        waitUntil(() -> text(main, R.id.et_deposit).length() > 0);
        assertEquals("25000.00", text(main, R.id.et_deposit));
        assertEquals("110000.00", text(main, R.id.et_StdCrLt));
        assertEquals("100000.00", text(main, R.id.et_DistCrLt));
        assertEquals("7500.00", text(main, R.id.et_CollAmt));
        // The figures agree: 110000.00 standard limit less 100000.00 distributed leaves 10000.00
        // available.
        assertEquals("10000.00", text(main, R.id.et_AvlStdCrLt));
        assertEquals("45450.75", text(main, R.id.et_CurrentBal));
        assertEquals("7", text(main, R.id.et_NoOfDays));
        assertEquals("Weekly", text(main, R.id.et_payPeriod));
        assertEquals("3", text(main, R.id.et_NoOfCounter));
    }

    @Test
    public void retailerCurrentStatusShowsTheServersPage() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "Retailer Current Status");
        WebView page = main.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The row's last number matches 20000.00 less 4200.25, which is 15799.75.
        assertTrue(html, html.contains("<td>Om Sai Mobile</td><td>20000.00</td><td>0.00</td><td>4200.25</td>"
                + "<td>15799.75</td><td>Blocked</td>"));
    }

    @Test
    public void aboutUsPageCarriesVersionAndBrand() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        openFromDrawer(main, "About Us");
        String url = shadowOf((WebView) main.findViewById(R.id.wb_help)).getLastLoadedUrl();
        // The address carries the version and the brand, CL, which is AppConfig's default brand
        // code.
        assertEquals("https://www.pos-server.example/m1pos/aboutus.php?appversion=1.0&brand=CL", url);
        // The WebView fetches the page by itself.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Agent POS of brand CL") && html.contains("App version 1.0"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerPictureShowsRoundAndIsKept() throws Exception {
        MainActivity main = logIn("ravi", "ravi123");
        ImageView header = main.findViewById(R.id.img_drawer_header_logo);
        header.performClick();
        // Item 1 of the chooser is the gallery and item 0 the camera; each getNextStartedActivity
        // takes one recorded intent off the queue.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        header.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Bitmap shown = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // For the 40 by 20 photo, toCircularBitmap takes size 20 and left (40 - 20) / 2 = 10, so
        // the result is 20 by 20, red at its center (10, 10) and transparent at the corner (0, 0),
        // outside the circle.
        assertEquals(20, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));

        // A picture from the gallery comes back as a content address.
        Bitmap picked = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri address = Uri.parse("content://media/external/images/media/7");
        // The gallery result holds only a content address, so the shadow resolver is given the PNG
        // bytes to return when that address is opened.
        shadowOf(main.getContentResolver()).registerInputStream(address, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(address));
        assertEquals(Color.BLUE, ((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(15, 15));

        // A new main screen after a new login loads the kept picture; SessionHelper stores the
        // uncropped picture, so the transparent corner shows the round crop is applied again when
        // it is shown.
        MainActivity next = logIn("ravi", "ravi123");
        ImageView nextHeader = next.findViewById(R.id.img_drawer_header_logo);
        Bitmap kept = ((BitmapDrawable) nextHeader.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, kept.getPixel(15, 15));
        assertEquals(Color.TRANSPARENT, kept.getPixel(0, 0));
    }
}
