/*
 * Stand-in for the support library's fragment transaction: it hands the work to the framework's
 * android.app.FragmentTransaction under the obfuscated names the app chains.
 */
package android.support.v4.app;

import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    /**
     * replace(containerViewId, fragment). As in the support library, the old fragment's view leaves
     * the container before the new fragment is created, so that the new one, which looks its views
     * up through the activity, finds its own and not those of the fragment it replaces.
     */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        // The old view goes now; the support library waits for the commit to run.
        android.app.Fragment old = manager.findFragmentById(containerViewId);
        View oldView = old == null ? null : old.getView();
        if (oldView != null && oldView.getParent() instanceof ViewGroup) {
            ((ViewGroup) oldView.getParent()).removeView(oldView);
        }
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** addToBackStack(name) */
    public FragmentTransaction a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
