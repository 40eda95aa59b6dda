/*
 * Covers two features. A theme picked in ThemeActivity is stored under "flagfortheme" and reaches
 * a running overlay; with no overlay running, the pick is refused. WebActivity loads the privacy
 * link taken from the splash answer, keeps web links inside its WebView, and hands other schemes
 * to other apps. Both tests use Robolectric shadows to read drawables, started intents, toasts and
 * dialogs.
 */
package com.dalnetra.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import appserver.AppServer;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeAndPrivacyTest {

    @Test
    public void themeGoesToTheOverlay() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // With theme 1 stored, only the theme1Select check mark is visible.
        prefs.edit().putInt("flagfortheme", 1).commit();
        ServiceController<MultiWinService> overlay = Robolectric.buildService(MultiWinService.class).create();
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        int[] checks = {R.id.theme0Select, R.id.theme1Select, R.id.theme2Select, R.id.theme3Select, R.id.theme4Select, R.id.theme5Select};
        for (int i = 0; i < checks.length; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, themes.findViewById(checks[i]).getVisibility());
        }
        // The screen's private interstitialAd field is read by reflection. The ad is loaded and
        // shown as the screen opens.
        InterstitialAd ad = ReflectionHelpers.getField(themes, "interstitialAd");
        assertTrue(ad.isAdLoaded());
        assertTrue(ad.shown);

        // Picking theme 3 stores 3, gives the overlay container the theme3 background and finishes
        // the screen.
        themes.findViewById(R.id.theme3).performClick();
        assertEquals(3, prefs.getInt("flagfortheme", 0));
        assertEquals(R.drawable.theme3, shadowOf(MultiWinService.multiWindowContainer.getBackground()).getCreatedFromResId());
        assertTrue(themes.isFinishing());
        View window = overlay.get().overlayView;
        window.findViewById(R.id.apps_bt).performClick();
        // Index 3 gives the menu the theme_bg4 background.
        assertEquals(R.drawable.theme_bg4, shadowOf(window.findViewById(R.id.ll_bg).getBackground()).getCreatedFromResId());

        overlay.destroy();
        themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        themes.findViewById(R.id.theme2).performClick();
        // With the overlay destroyed, the pick is refused with a toast and the stored theme stays
        // 3.
        assertEquals("Please Turn on Multi Window Service", ShadowToast.getTextOfLatestToast());
        assertEquals(3, prefs.getInt("flagfortheme", 0));

        themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        themes.findViewById(R.id.home).performClick();
        // The home button finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());
    }

    @Test
    public void privacyPageShowsTheServersLink() throws Exception {
        AppServer server = AppStart.startServer("stubs/appserver/files");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Opening the splash fetches the answer that sets AppConfig.privacyPolicyUrl, which
            // WebActivity then loads.
            AppStart.waitFor(10000, () -> AppConfig.privacyPolicyUrl.equals(server.url + "/privacy.html"));
        } finally {
            server.stop();
        }
        WebActivity page = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(server.url + "/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A mailto link is handed to ACTION_VIEW, and true tells the WebView not to load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@example.org"));
        Intent handedOn = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(Uri.parse("mailto:privacy@example.org"), handedOn.getData());
        // An https link stays in the WebView, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/terms"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves. The unknown scheme therefore gives the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "nosuchapp:open"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());

        client.onPageStarted(web, "http://example.org/", null);
        client.onPageStarted(web, "https://example.org/", null);
        client.onPageFinished(web, "https://example.org/");
        // After the page finishes loading, no dialog is left showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
