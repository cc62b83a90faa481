package com.solberix.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogDismissWebClient extends WebViewClient {

    final StatusLoadTask fragment;

    DialogDismissWebClient(final StatusLoadTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing())
            this.fragment.progressDialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }
}
