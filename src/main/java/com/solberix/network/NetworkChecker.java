package com.solberix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private final Context context;

    public NetworkChecker(final Context context) {
        this.context = context;
    }

    /**
     * True when the device has a network that is connected or connecting.
     */
    public boolean isOnline() {
        // Also true while a connection is still being set up; isConnected is the stricter check.
        final NetworkInfo info = activeNetwork();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * True when the device has a connected network.
     */
    public boolean isConnected() {
        final NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private NetworkInfo activeNetwork() {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service both checks answer false. Each call asks afresh.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
