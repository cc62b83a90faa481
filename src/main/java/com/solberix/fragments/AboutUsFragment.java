/*
 * Shows a server-hosted about page in a WebView. The layout is inflated in onCreateView. In d, the
 * page URL is built from the configured host, base path and prefix, with app version and brand as
 * query values. The page is then loaded with a client that closes the progress dialog when loading
 * finishes.
 */
package com.solberix.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solberix.agentpos.R;
import com.solberix.config.AppConfig;

public class AboutUsFragment extends Fragment {

    private View rootView = null;
    private WebView webView;
    ProgressDialog progressDialog;
    private String pageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
System.out.println("sdfs"+"https://" + AppConfig.serverHost + AppConfig.basePath );
        // Example: with version name 1.0 and brand X, the part after the prefix becomes
        // /aboutus.php?appversion=1.0&brand=X.
        pageUrl = "https://" + AppConfig.serverHost + AppConfig.basePath + AppConfig.appPrefix +
                "/aboutus.php?appversion=" + AppConfig.versionName + "&brand=" + AppConfig.brand;
        webView = (WebView) this.b().findViewById(R.id.wb_help);
        webView.setWebViewClient(new AboutUsWebClient(this));
        webView.loadUrl(pageUrl);
    }

    @Override
    public void p() {
        super.p();
    }
}
