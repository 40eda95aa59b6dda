/*
 * Keeps one shared instance that reads and writes string values in the app's private
 * SharedPreferences file, which is named by the app_name string. getInstance must run before
 * getString or putString, because it sets the static context and file name. Each getInstance call
 * replaces them with the latest context.
 */
package com.dalnetra.multiwindow.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnetra.multiwindow.R;

public class PrefsHelper {

    private static PrefsHelper instance;
    private static Context appContext;
    public static String appName;

    public static PrefsHelper getInstance(Context context) {

        // Reassigned on every call, even when the instance already exists, so the most recent
        // caller's context is the one used.
        appContext = context;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;

    }

    /**
     * Returns an empty string both for a missing key and when no context has been set.
     */
    public String getString(String key) {
        if (appContext != null) {

            SharedPreferences prefs = appContext.getSharedPreferences(appName, appContext.MODE_PRIVATE);
            return prefs.getString(key, "");
        } else
            return "";
    }

    public void putString(String key, String value) {

        SharedPreferences prefs = appContext.getSharedPreferences(appName, appContext.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before this method returns.
        editor.commit();
    }
}
