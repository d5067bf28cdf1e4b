/*
 * Two static helpers. One reports whether the active network is connected, and counts a missing
 * ConnectivityManager or no active network as offline. The other shows an alert whose OK button
 * only closes it.
 */
package belrilio.info.ebazzar.Constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class CheckNetwork {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void NoInternetAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("No internet connection. Please check your network and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
