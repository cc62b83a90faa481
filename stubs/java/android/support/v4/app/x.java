/*
 * Stand-in for the support library's FragmentManager, known to the app as "x": it hands the work
 * to the framework's android.app.FragmentManager.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class x {

    private final FragmentManager manager;

    public x(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public FragmentTransaction a() {
        return new FragmentTransaction(manager);
    }

    /** popBackStack(name, flags) */
    public void a(String name, int flags) {
        manager.popBackStack(name, flags);
    }
}
