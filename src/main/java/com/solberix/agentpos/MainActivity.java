/*
 * Hosts the main screen after login: a toolbar, a navigation drawer and a content area whose
 * fragment changes with the chosen drawer item. onCreate sets up the toolbar and branding from
 * AppConfig.appCode, shows LiveSaleListFragment under the limit-update title, wires the drawer and
 * fills the drawer header with the login name, the city and a saved header image.
 * onNavigationItemSelected sets pageTitle for each item and then starts a new fragment, opens the
 * store listing or shows a logout prompt. It then always runs the same closing steps on the drawer
 * and calls refreshTitle. Image results with request code 101 or 102 go to SessionHelper together
 * with the header ImageView.
 */
package com.solberix.agentpos;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberix.config.AppConfig;
import com.solberix.config.SessionHelper;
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

public class MainActivity extends android.support.v7.a.ag implements NavigationView.OnNavigationItemSelectedListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private TextView usernameText,cityText;
    private ImageView headerLogo;
    private android.support.v7.a.a actionBar;
    private DrawerLayout navDrawer;
    android.support.v4.app.x fragmentManager;
    NavigationView navigationView;
    /**
     * Kept between calls and passed to actionBar by refreshTitle, so an item that does not set it
     * reuses the last title.
     */
    public CharSequence pageTitle="";
    /**
     * Built in the field initializer with this activity, before onCreate runs.
     */
    SessionHelper sessionHelper=new SessionHelper(this);

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        fragmentManager = f();
        // Most branches call f().a with null and FragmentManager.POP_BACK_STACK_INCLUSIVE before
        // building the next fragment; the about-us and logout branches skip that call.
        if (id == R.id.nav_limitUpdate) {
            pageTitle=getString(R.string.option_limitUpdate);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            LiveSaleListFragment fragment = new LiveSaleListFragment();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_livesale) {
            pageTitle=getString(R.string.option_liveSale);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            SaleListFragment fragment = new SaleListFragment();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_retcurstat) {
            pageTitle =getString(R.string.option_retailerCurrentStatus);
            // Only this branch passes an HTML small-text title to actionBar; the closing
            // refreshTitle still calls actionBar.a with pageTitle after it.
            actionBar.a(Html.fromHtml("<small>Retailer Current Status</small>"));
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            StatusFragment fragment = new StatusFragment();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_cashcollection) {
            pageTitle =getString(R.string.option_cashCollection);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Called here before the fragment is created, and again by the closing refreshTitle
            // with the same title.
            refreshTitle();
            PayLedgerFragment fragment = new PayLedgerFragment();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_retreciept) {
            pageTitle =getString(R.string.option_retReceipt);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ReceiptListFragment fragment = new ReceiptListFragment();
            // This chain has one extra a(null) call that the other fragment branches do not make.
            fragmentManager.a().a(R.id.container, fragment).a(null).a();
        } else if (id == R.id.nav_payledger) {
            pageTitle =getString(R.string.option_paymentLedger);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            LedgerFragment fragment = new LedgerFragment();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_limitreport) {
            pageTitle =getString(R.string.option_limitReport);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            LimitReportFragment fragment = new LimitReportFragment();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_retstatus) {
            pageTitle =getString(R.string.option_agentStatus);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            AgentStatusFragment fragment = new AgentStatusFragment();
            fragmentManager.a().a(R.id.container, fragment).a();

        } else if (id == R.id.nav_filecomplaint) {
            pageTitle =getString(R.string.option_fillComplaint);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            RetailerListFragment fragment = new RetailerListFragment();
            fragmentManager.a().a(R.id.container, fragment).a();

        } else if (id == R.id.nav_pendingcomplaint) {
            pageTitle =getString(R.string.option_pendingComplaint);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            PendingComplaintsFragment fragment = new PendingComplaintsFragment();
            fragmentManager.a().a(R.id.container, fragment).a();

        } else if (id == R.id.nav_solvedcomplaint) {
            pageTitle =getString(R.string.option_solvedComplaint);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            SolvedComplaintsFragment fragment = new SolvedComplaintsFragment();
            fragmentManager.a().a(R.id.container, fragment).a();

        } else if (id == R.id.nav_changePassword) {
            pageTitle =getString(R.string.option_changePassword);
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ChangePasswordFragment fragment = new ChangePasswordFragment();
            fragmentManager=f();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_about_us) {
            pageTitle =getString(R.string.option_about_us);
            // Unlike the other fragment items, no f().a call with POP_BACK_STACK_INCLUSIVE is made
            // first.
            AboutUsFragment fragment = new AboutUsFragment();
            fragmentManager=f();
            fragmentManager.a().a(R.id.container, fragment).a();
        } else if (id == R.id.nav_rate_us) {
            f().a(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Points at this app's own listing through its package name.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The flags keep the store screen out of this app's history and let it open as a
            // separate task and document.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // When no app handles market URIs, the ActivityNotFoundException leads to a web
                // page for the same package instead.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }else if (id == R.id.nav_logout) {
            // Only builds and shows the prompt; what Yes and No do is left to ExitDialogListener
            // and CancelDialogListener, each given this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    MainActivity.this);
            builder.setTitle("Logout Confirmation");
            builder.setMessage("Are You sure to Logout!");
            builder.setPositiveButton("Yes", new ExitDialogListener(this));
            builder.setNegativeButton("No", new CancelDialogListener(this));
            builder.show();
        }
        // Runs for every item, rate us and logout included; those two leave pageTitle unchanged,
        // so the previous title is passed again.
        navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navDrawer.e(Gravity.START);
        refreshTitle();
        // Returning true tells NavigationView the item was handled, so it is shown as selected.
        return true;
    }

    public void refreshTitle()
    {
        actionBar.a(pageTitle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes, with RESULT_OK and a non-null Intent, reach SessionHelper;
        // cancelled picks and other requests are ignored.
        if ((requestCode == 101
                || requestCode == 102) && resultCode == RESULT_OK
                && data != null) {
            sessionHelper.handleActivityResult(requestCode, data, headerLogo);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When drawerLayout.f returns true for the start edge, the press goes to e for that edge
        // instead of the default back handling.
        if (drawerLayout.f(Gravity.START)) {
            drawerLayout.e(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        // The activity title is only the starting value; it is replaced below once the first
        // fragment is added.
        pageTitle=getTitle();

        navigationView = (NavigationView)findViewById(R.id.nav_view);
        actionBar=h();
        actionBar.a(true);
        TextView headerTitleView=(TextView)findViewById(R.id.toolbar_header);
        // With an unknown app code, no logo drawable is passed and the header text stays as the
        // layout sets it.
        if (AppConfig.appCode.equalsIgnoreCase("CL")) {
            actionBar.a(R.drawable.m1_header_logo);
            headerTitleView.setText(R.string.r1app_Header);
        } else if (AppConfig.appCode.equalsIgnoreCase("PS")) {
            actionBar.a(R.drawable.m2_header_logo);
            headerTitleView.setText(R.string.r2app_Header);
        } else if (AppConfig.appCode.equalsIgnoreCase("SL")) {
            actionBar.a(R.drawable.m3_header_logo);
            headerTitleView.setText(R.string.r3app_Header);
        } else if (AppConfig.appCode.equalsIgnoreCase("T3")) {
            actionBar.a(R.drawable.m4_header_logo);
            headerTitleView.setText(R.string.r4app_Header);
        }
        actionBar.a(new ColorDrawable(getResources()
                .getColor(R.color.gray_text)));
        // The first fragment matches the nav_limitUpdate item, so the title set next uses the same
        // string that branch uses.
        LiveSaleListFragment fragment = new LiveSaleListFragment();
        fragmentManager = f();
        fragmentManager.a().a(R.id.container, fragment).a();
        pageTitle=getString(R.string.option_limitUpdate);
        refreshTitle();
        // Relies on the toolbar having a child at index 1; that view is hidden but still gets
        // LimitUpdateMenuListener.
        View child = toolbar.getChildAt(1);
        child.setVisibility(View.GONE);
        child.setOnClickListener(new LimitUpdateMenuListener(this));

        // Navigation Drawer code

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.a.e toggle = new android.support.v7.a.e(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.a();
        headerLogo=(ImageView)findViewById(R.id.img_drawer_header_logo);
        usernameText=(TextView)findViewById(R.id.tv_username);
        cityText=(TextView)findViewById(R.id.tv_city);
        // AppConfig.loginName and AppConfig.city are read once here; later changes to them do not
        // update the header.
        usernameText.setText(AppConfig.loginName);
        cityText.setText("City : "+AppConfig.city);

        navigationView.setNavigationItemSelectedListener(this);

        // With no saved image the layout's own drawable stays; otherwise the bitmap returned by
        // toCircularBitmap is shown.
        Bitmap userImage=sessionHelper.getHeaderBitmap();
        if(userImage!=null)
        {
            headerLogo.setImageBitmap(sessionHelper.toCircularBitmap(userImage));
        }
        // A tap on the header image goes to MainRefreshListener, which is given this activity.
        headerLogo.setOnClickListener(new MainRefreshListener(this));
    }

}
