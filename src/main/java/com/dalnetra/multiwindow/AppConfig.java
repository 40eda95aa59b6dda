/*
 * Holds static settings that any class can read or reassign, such as a version string, a server
 * address, link paths and two lists of AppItem, along with a connectivity check; WebActivity reads
 * privacyPolicyUrl from here when it is created.
 */
package com.dalnetra.multiwindow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnetra.multiwindow.model.AppItem;

import java.util.ArrayList;

public class AppConfig {
    /**
     * The package name is appended to form a store page URL, e.g. storeUrlPrefix +
     * "com.dalnetra.multiwindow".
     */
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public static String appVersion = "230";
    public static String serverUrl = "http://appserver.example/service";

    public static String splashLinkPath = "/app_link/unique_splash";
    public static String exitLinkPath = "/app_link/unique_exit";

    public static String extraUrl = "";
    public static String privacyPolicyUrl = "";

    /**
     * Static lists shared by all code in the process; both start empty and are filled or read
     * elsewhere.
     */
    public static ArrayList<AppItem> splashAppLinks = new ArrayList<AppItem>();
    public static ArrayList<AppItem> exitAppLinks = new ArrayList<AppItem>();

    /**
     * Asks ConnectivityManager for the active network and returns false when there is none (null)
     * or it is not connected.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
