/*
 * Answers whether a network is connected by passing its stored context to Glob.isNetworkAvailable.
 */
package com.lanlevio.utils;

import android.content.Context;

public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return Glob.isNetworkAvailable(context);
    }
}
