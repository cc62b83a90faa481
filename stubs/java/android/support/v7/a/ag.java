/*
 * Stand-in for the support library's AppCompatActivity, known to the app as "ag": it hands the work
 * to the framework's Activity, fragment manager and Toolbar action bar.
 */
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.x;
import android.support.v7.widget.Toolbar;

public class ag extends Activity {

    /** getSupportFragmentManager */
    public x f() {
        return new x(getFragmentManager());
    }

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar */
    public a h() {
        return new a(getActionBar());
    }
}
