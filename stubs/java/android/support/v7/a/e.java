/*
 * Stand-in for the support library's ActionBarDrawerToggle, known to the app as "e": the toolbar's
 * navigation button opens and closes the drawer.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

/**
 * Toggles the drawer on toolbar navigation clicks and refreshes the icon and description on each
 * change.
 */
public class e implements DrawerLayout.DrawerListener, View.OnClickListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;

    public e(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        toolbar.setNavigationOnClickListener(this);
    }

    /** syncState */
    public void a() {
        // A fixed framework icon, not the library's animated toggle drawable.
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        boolean open = drawerLayout.f(Gravity.START);
        toolbar.setNavigationContentDescription(activity.getString(open ? closeDescription : openDescription));
    }

    @Override
    public void onClick(View v) {
        if (drawerLayout.f(Gravity.START)) {
            drawerLayout.e(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        a();
    }
}
