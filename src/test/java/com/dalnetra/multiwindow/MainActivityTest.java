/*
 * Drives MainActivity through its whole flow under Robolectric: starting and stopping the overlay,
 * changing the animation speed, and opening the other screens. Robolectric only records
 * startService and stopService, so startOverlay builds the service from the recorded intent and
 * stopOverlay destroys it. Those two steps play the part the system would play. The speed checks
 * rely on this: each speed is verified on a freshly created service.
 */
package com.dalnetra.multiwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps the overlay's button and runs the service that it starts. */
    static ServiceController<MultiWinService> startOverlay(Activity settings) {
        settings.findViewById(R.id.service_bt).performClick();
        // getNextStartedService pops the intent recorded by the click. Only create() runs the
        // service's onCreate, which makes the running flag true.
        return Robolectric.buildService(MultiWinService.class, shadowOf(settings).getNextStartedService()).create();
    }

    /** Taps the overlay's button and stops the service as the system would. */
    static void stopOverlay(Activity settings, ServiceController<MultiWinService> overlay) {
        settings.findViewById(R.id.service_bt).performClick();
        // Confirms the click asked to stop MultiWinService. destroy() then runs onDestroy, since
        // Robolectric would not.
        assertEquals(MultiWinService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
        overlay.destroy();
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRunTheOverlay() {
        // setup() runs create, start and resume, so onResume has already set the label.
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button serviceButton = settings.findViewById(R.id.service_bt);
        assertEquals("Start Multi Window", serviceButton.getText().toString());
        ServiceController<MultiWinService> overlay = startOverlay(settings);
        assertTrue(MultiWinService.running);
        assertTrue(overlay.get().overlayView.isAttachedToWindow());
        assertEquals("Stop Multi Window", serviceButton.getText().toString());

        // The speed is stored first and the service restarted, so the durations are read from a
        // new service. Speed 2 gives 750 ms.
        settings.findViewById(R.id.speed2).performClick();
        stopOverlay(settings, overlay);
        overlay = startOverlay(settings);
        assertEquals(750, MultiWinService.showAnim.getDuration());
        assertEquals(750, MultiWinService.hideAnim.getDuration());
        // Speed 0 gives 250 ms on the next new service.
        settings.findViewById(R.id.speed0).performClick();
        stopOverlay(settings, overlay);
        overlay = startOverlay(settings);
        assertEquals(250, MultiWinService.showAnim.getDuration());
        assertEquals(250, MultiWinService.hideAnim.getDuration());
        // The view is kept so its detachment can be checked after the service is destroyed.
        View window = overlay.get().overlayView;
        stopOverlay(settings, overlay);
        assertFalse(MultiWinService.running);
        assertFalse(window.isAttachedToWindow());
        assertEquals("Start Multi Window", serviceButton.getText().toString());

        settings.findViewById(R.id.themes_bt).performClick();
        // started() pops the next recorded activity, so each check sees only the screen just
        // opened.
        assertEquals(ThemeActivity.class.getName(), started(settings));
        settings.findViewById(R.id.privacy_bt).performClick();
        assertEquals(WebActivity.class.getName(), started(settings));
        settings.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(settings));
        // Back starts ExitActivity without finishing the settings screen.
        assertFalse(settings.isFinishing());
    }
}
