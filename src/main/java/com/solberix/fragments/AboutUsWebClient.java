/*
 * Closes the About Us fragment's progress dialog once the WebView finishes loading a page; the
 * checks skip the call when no dialog exists or it is already hidden.
 */
package com.solberix.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutUsWebClient extends WebViewClient {

    final AboutUsFragment fragment;

    AboutUsWebClient(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing())
            this.fragment.progressDialog.dismiss();
    }
}
