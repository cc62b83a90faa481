/*
 * Stand-in for the support library's Fragment (the support library is not on Maven Central).
 * It hands the work to the framework's android.app.Fragment and calls the lifecycle under the
 * obfuscated names that the app overrides.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Unlike the support library's Fragment, which extends Object, this one extends the framework
 * Fragment.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        i();
    }

    @Override
    public void onResume() {
        super.onResume();
        j();
    }

    @Override
    public void onPause() {
        super.onPause();
        k();
    }

    @Override
    public void onStop() {
        super.onStop();
        l();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        m();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        n();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        p();
    }

    /** onCreate */
    public void c(Bundle savedInstanceState) {
    }

    /** onActivityCreated */
    public void d(Bundle savedInstanceState) {
    }

    /** onStart */
    public void i() {
    }

    /** onResume */
    public void j() {
    }

    /** onPause */
    public void k() {
    }

    /** onStop */
    public void l() {
    }

    /** onDestroyView */
    public void m() {
    }

    /** onDestroy */
    public void n() {
    }

    /** onDetach */
    public void p() {
    }

    /** getActivity */
    public final Activity b() {
        return getActivity();
    }

    /** getFragmentManager */
    public final x d() {
        return new x(getFragmentManager());
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
