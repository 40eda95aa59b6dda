/*
 * Tests the splash and exit lists against AppServer, which serves answer files from a folder. Each
 * test starts its own server and stops it afterwards. serveSplashData replaces the splash answer
 * by restarting the server on a temporary folder. launch and AppStart.waitFor run the main looper
 * until rows appear. Row names are read from each row's txtname view.
 */
package com.dalnetra.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppServer;

import com.dalnetra.multiwindow.config.PrefsHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAndExitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    AppServer server;

    @Before
    public void startServer() throws Exception {
        // startServer also points AppConfig.serverUrl at this server.
        server = AppStart.startServer("stubs/appserver/files");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves a splash answer whose data is the given entries, in place of the stand-in's files. */
    void serveSplashData(String entries) throws Exception {
        // The answer file goes at splashLinkPath/appVersion under the folder, the path the splash
        // request is expected to hit.
        File answer = new File(folder.getRoot(), AppConfig.splashLinkPath + "/" + AppConfig.appVersion);
        answer.getParentFile().mkdirs();
        Files.writeString(answer.toPath(), "{\"privacy_link\": \"p\", \"ac_link\": \"a\", \"data\": [" + entries + "]}");
        server.stop();
        // The server is restarted on the temporary folder, and startServer updates
        // AppConfig.serverUrl to its address.
        server = AppStart.startServer(folder.getRoot().getPath());
    }

    static ViewGroup list(Activity screen) {
        return screen.findViewById(R.id.app_list);
    }

    static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(screen).getChildCount(); i++) {
            names.add(((TextView) list(screen).getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
        return names;
    }

    /** Opens the screen and waits until its list shows, or for a second when it is to show none. */
    static Activity launch(Class<? extends Activity> screen, boolean listShows) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // waitFor returns as soon as a row appears. When no list is expected, the full second
        // still runs, so a late answer would be caught.
        AppStart.waitFor(listShows ? 10000 : 1000, () -> list(activity).getChildCount() > 0);
        return activity;
    }

    static boolean iconShown(ImageView icon) {
        // An icon counts as shown only when it is a decoded bitmap 24 pixels wide, the width the
        // test expects of the served icons.
        return icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 24;
    }

    @Test
    public void splashListsTheServersApps() throws Exception {
        Activity splash = launch(SplashActivity.class, true);
        assertEquals(List.of("Quick Notes", "World Clock", "Trail Maps"), names(splash));
        // The served privacy link ends up as the server's address followed by /privacy.html.
        assertEquals(server.url + "/privacy.html", AppConfig.privacyPolicyUrl);
        for (int i = 0; i < 3; i++) {
            ImageView icon = list(splash).getChildAt(i).findViewById(R.id.imglogo);
            // Icons load apart from the list, so each one is awaited separately.
            AppStart.waitFor(10000, () -> iconShown(icon));
            assertTrue(iconShown(icon));
        }
        // Row 1 is World Clock, and tapping its icon opens its market link with ACTION_VIEW.
        list(splash).getChildAt(1).findViewById(R.id.imglogo).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("market://details?id=example.clock"), opened.getData());
        splash.findViewById(R.id.start_bt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitListsTheServersApps() throws Exception {
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings.onBackPressed();
        // The exit screen is built from the intent that back on the settings screen recorded.
        Activity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        AppStart.waitFor(10000, () -> list(exit).getChildCount() > 0);
        assertEquals(List.of("Photo Booth", "Tune Player"), names(exit));
        // Back only finishes the exit screen.
        exit.findViewById(R.id.back_bt).performClick();
        assertTrue(exit.isFinishing());
        Activity leaving = launch(ExitActivity.class, true);
        // Leave finishes it too, through finishAffinity.
        leaving.findViewById(R.id.leave_bt).performClick();
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void badAnswerOrNoServerShowsNoList() throws Exception {
        // This entry has no icon_link. The answer is still cached, yet the list stays empty.
        serveSplashData("{\"application_name\": \"No Icon\", \"application_link\": \"market://details?id=x\"}");
        Activity splash = launch(SplashActivity.class, false);
        assertTrue(PrefsHelper.getInstance(splash).getString("splash1_json").contains("No Icon"));
        assertTrue(names(splash).isEmpty());
        // With the server gone but the network still reported up, the fetch fails and no list
        // appears. The start button keeps working.
        server.stop();
        splash = launch(SplashActivity.class, false);
        assertTrue(names(splash).isEmpty());
        splash.findViewById(R.id.start_bt).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheCachedListUntilTheNetworkIsBack() throws Exception {
        // The first launch, while online, fills the splash1_json cache.
        launch(SplashActivity.class, true);
        server.stop();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the splash shows the cached answer instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch(SplashActivity.class, true);
        assertEquals(List.of("Quick Notes", "World Clock", "Trail Maps"), names(splash));

        // A new answer is served, the network is restored and the connectivity broadcast is sent.
        // The screen already open must then replace its cached list with "Fresh".
        serveSplashData("{\"application_name\": \"Fresh\", \"application_link\": \"market://details?id=f\", \"icon_link\": \"i\"}");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStart.waitFor(10000, () -> names(splash).equals(List.of("Fresh")));
        assertEquals(List.of("Fresh"), names(splash));
    }
}
