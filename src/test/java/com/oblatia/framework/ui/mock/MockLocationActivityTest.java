package com.oblatia.framework.ui.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

/**
 * The debug mock-location screen: opening it registers the test providers and turns the mock on;
 * "hook data" hands the typed values to the feeder that pushes them to the providers each second
 * and saves them under the keys the screen reads back on its next open; "stop" turns the mock off
 * and records it.
 */
@RunWith(RobolectricTestRunner.class)
public class MockLocationActivityTest {

    @Test
    public void hookedValuesFeedTheMockAndComeBackOnTheNextOpenAndStopTurnsItOff() throws Exception {
        // The app's frame monitor re-posts a frame on every frame: frames run as the clock moves.
        ShadowChoreographer.setPaused(true);
        ActivityController<MockLocationActivity> first =
                OnMain.get(() -> Robolectric.buildActivity(MockLocationActivity.class).setup());
        MockLocationActivity screen = first.get();
        assertTrue("the providers are registered", MockLocationActivity.mockEnabled);

        OnMain.run(() -> {
            screen.latitudeEdit.setText("39.9");
            screen.longitudeEdit.setText("116.4");
        });
        OnMain.tap(screen.hookDataButton);
        assertEquals(39.9, MockLocationActivity.mockLatitude, 0);
        assertEquals(116.4, MockLocationActivity.mockLongitude, 0);

        OnMain.tap(screen.stopButton);
        assertFalse(MockLocationActivity.mockEnabled);
        assertFalse(MockLocationActivity.prefs.getBoolean("isStartHookGps", true));

        ActivityController<MockLocationActivity> second =
                OnMain.get(() -> Robolectric.buildActivity(MockLocationActivity.class).setup());
        assertEquals("39.9", OnMain.get(() -> second.get().latitudeEdit.getText().toString()));
        assertEquals("116.4", OnMain.get(() -> second.get().longitudeEdit.getText().toString()));
        // Opening the screen turned the mock on again; leave it off, so the feeder stays idle.
        OnMain.tap(second.get().stopButton);
        OnMain.closeAll(Arrays.asList(first, second));
    }
}
