/*
 * Stand-in for the support library's ActionBar, known to the app as "a": it hands the work to the
 * framework's android.app.ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {

    private final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setTitle */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setLogo */
    public void a(int resId) {
        actionBar.setLogo(resId);
    }

    /** setBackgroundDrawable */
    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }
}
