package com.dalnetra.multiwindow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host: serves the app lists from the server stand-in,
 * launches the manifest's launcher activity and prints what its screen shows. Run by the README's
 * start command, not by the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the server stand-in on the given folder and points the app at it. */
    static AppServer startServer(String folder) throws Exception {
        AppServer server = new AppServer(new File(folder));
        // This is set before any activity starts, so every request and derived link goes to this
        // local server.
        AppConfig.serverUrl = server.url;
        return server;
    }

    /** Runs the main looper, where Volley delivers its answers, until done or the time is up. */
    static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // Volley delivers its answers on the main looper, which runs only when idled here, so the
        // loop idles every 20 ms until done or the deadline.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last pass runs whatever arrived after the final check. waitFor never fails by
        // itself, and callers assert afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View view, String indent) {
        // A hidden view and all its children are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Rows of a RecyclerView are printed two spaces deeper. The check matches on the
            // simple name only.
            String inner = view.getClass().getSimpleName().equals("RecyclerView") ? indent + "  " : indent;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), inner);
            }
        }
    }

    @Test
    public void start() throws Exception {
        AppServer server = startServer("stubs/appserver/files");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent resolves to the manifest's launcher activity, which is
            // SplashActivity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // This waits up to 10 s for the splash list to arrive before printing.
            waitFor(10000, () -> !AppConfig.splashAppLinks.isEmpty());
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        } finally {
            // The server is stopped even when the start fails, so its port is freed.
            server.stop();
        }
    }
}
