/*
 * Tests the floating overlay of MultiWinService under Robolectric. installApps gives the package
 * manager two launchable apps labelled A and B. The one test then opens the overlay, adds
 * favourites, confirms them, launches one, removes one and closes by an outside touch. It then
 * restarts the service to see the favourites restored, and breaks app A step by step to check the
 * failure paths. The row and tap helpers idle the main looper so posted work settles before each
 * check.
 */
package com.dalnetra.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiWinServiceTest {
    Application app;
    ShadowPackageManager packages;

    /**
     * Each app gets a MAIN/LAUNCHER intent filter on its activity. The grid rows found below by
     * the labels A and B come from these packages.
     */
    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        for (String name : new String[] {"A", "B"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "example." + name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            packages.installPackage(info);
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addActivityIfNotPresent(main);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Runs the main looper's tasks, including those posted with a delay of up to one second.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the list or grid on screen whose text is label, or null. */
    static View row(ViewGroup list, String label) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Grid rows carry app_name and favourite rows carry favrt_app_name, so one helper
            // searches both kinds of list. The first row whose text matches is returned.
            TextView text = row.findViewById(R.id.app_name) != null ? row.findViewById(R.id.app_name) : row.findViewById(R.id.favrt_app_name);
            if (text.getText().toString().equals(label)) {
                return row;
            }
        }
        return null;
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void overlayKeepsFavourites() {
        // The theme is stored before the service is created. Index 2 shows theme_bg3 below, just
        // as index 3 shows theme_bg4 in ThemeAndPrivacyTest.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("flagfortheme", 2).commit();
        ServiceController<MultiWinService> controller = Robolectric.buildService(MultiWinService.class).create();
        View overlay = controller.get().overlayView;
        View button = overlay.findViewById(R.id.show_hide_bt);
        View menu = overlay.findViewById(R.id.app_container);
        ViewGroup grid = overlay.findViewById(R.id.app_grid);
        ViewGroup favourites = overlay.findViewById(R.id.favrt_app_container);
        assertTrue(overlay.isAttachedToWindow());
        tap(button);
        assertEquals(View.VISIBLE, MultiWinService.multiWindowContainer.getVisibility());
        assertEquals(View.GONE, button.getVisibility());

        tap(overlay.findViewById(R.id.apps_bt));
        assertEquals(R.drawable.theme_bg3, shadowOf(overlay.findViewById(R.id.ll_bg).getBackground()).getCreatedFromResId());
        tap(row(grid, "A"));
        // Adding A a second time is refused with a toast rather than a second row.
        tap(row(grid, "A"));
        assertEquals("App Already in your Favourite List", ShadowToast.getTextOfLatestToast());
        tap(row(grid, "B"));
        // The two rows are A and B, with no duplicate.
        assertEquals(2, favourites.getChildCount());
        // While editing, favourite rows show their close sign.
        assertEquals(View.VISIBLE, row(favourites, "B").findViewById(R.id.close_sign).getVisibility());

        tap(overlay.findViewById(R.id.ok_bt));
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, row(favourites, "A").findViewById(R.id.close_sign).getVisibility());
        // Confirming hides the close signs and writes the favourites to appInfo.dat in the app's
        // files folder.
        assertTrue(new File(app.getFilesDir(), "appInfo.dat").exists());
        tap(row(favourites, "A"));
        // Opening a favourite starts that package and collapses the overlay back to its button.
        assertEquals("example.A", shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals(View.GONE, MultiWinService.multiWindowContainer.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        tap(button);
        tap(overlay.findViewById(R.id.apps_bt));
        // In edit mode, tapping a favourite removes it.
        tap(row(favourites, "B"));
        assertNull(row(favourites, "B"));
        // A touch outside the window closes both the overlay and its menu.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        idle();
        assertEquals(View.GONE, MultiWinService.multiWindowContainer.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());

        controller.destroy();
        assertFalse(overlay.isAttachedToWindow());
        controller = Robolectric.buildService(MultiWinService.class).create();
        overlay = controller.get().overlayView;
        button = overlay.findViewById(R.id.show_hide_bt);
        favourites = overlay.findViewById(R.id.favrt_app_container);
        // The new service holds only A, so the removal of B outlasted the restart.
        assertEquals("A", MultiWinService.favorites.get(0).label);
        assertEquals(1, MultiWinService.favorites.size());
        // The package stays installed but has no launcher activity, which gives the "can't be
        // opened" toast.
        packages.removeActivity(new ComponentName("example.A", "example.A.Main"));
        tap(button);
        tap(row(favourites, "A"));
        assertEquals("App can't be opened", ShadowToast.getTextOfLatestToast());
        // Once the package is gone, reopening the overlay lists no favourites.
        packages.removePackage("example.A");
        tap(button);
        assertEquals(0, favourites.getChildCount());

        tap(overlay.findViewById(R.id.apps_bt));
        // The settings button closes the menu and opens MainActivity.
        tap(overlay.findViewById(R.id.setting_bt));
        assertEquals(View.GONE, overlay.findViewById(R.id.app_container).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A long click hides the floating button.
        button.performLongClick();
        assertEquals(View.GONE, button.getVisibility());
        controller.destroy();
    }
}
