package com.myapp.simplesmsreader.inboxsmsreader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilityClass {
    /**
     * Returns false when no network is active. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE
     * permission.
     */
    public static boolean isOnline(Context myContext) {
        ConnectivityManager cm = (ConnectivityManager)myContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwrkInfo = cm.getActiveNetworkInfo();
        //check if network is connected or not by checking if the phone is connected or currently getting connected.
        return nwrkInfo != null && nwrkInfo.isConnectedOrConnecting();
    }
}
