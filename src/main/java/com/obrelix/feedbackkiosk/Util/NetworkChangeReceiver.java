/*
 * Turns each connectivity broadcast into one flag for MainActivity.dialog, true only for an
 * active, connected network.
 */
package com.obrelix.feedbackkiosk.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrelix.feedbackkiosk.MainActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the && stops isConnected being
        // called on it.
        MainActivity.dialog(activeNetwork != null && activeNetwork.isConnected());
    }
}
