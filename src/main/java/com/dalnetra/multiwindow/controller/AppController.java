package com.dalnetra.multiwindow.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the overlay's settings from the preferences named after the package: the theme that
 * ThemeActivity stores and the animation speed (0 to 2) that MainActivity stores.
 */
public class AppController {

    private SharedPreferences prefs;

    public AppController(Context context) {
        // This is the same preferences file that MainActivity writes. Both keys default to 0, and
        // the speed must stay 0 to 2.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getThemeIndex() {
        return prefs.getInt("flagfortheme", 0);
    }

    public int getAnimationSpeed() {
        return prefs.getInt("animationspeed", 0);
    }
}
