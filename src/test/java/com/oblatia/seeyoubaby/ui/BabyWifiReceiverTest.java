/*
 * Checks the screen and network receiver that BabyApplication registers. A Listener on the default
 * EventBus collects CodeEvent and TextHolder posts in arrival order. The first connectivity
 * broadcast must post nothing. A second connectivity broadcast and a screen-off broadcast must
 * then post exactly two events, a network CodeEvent followed by a TextHolder carrying the
 * screen-off action.
 */
package com.oblatia.seeyoubaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.oblatia.app.common.event.CodeEvent;
import com.oblatia.app.common.event.TextHolder;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The screen and network receiver that BabyApplication registers: the broadcast delivered at
 * registration is only taken as the start, later ones are told to the app on its event bus.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = BabyApplication.class)
public class BabyWifiReceiverTest {
    /**
     * Keeps both event kinds in a single list, so the test can check the order in which they
     * arrived.
     */
    public static class Listener {
        final List<Object> events = new ArrayList<>();

        public void onEvent(CodeEvent event) {
            events.add(event);
        }

        public void onEvent(TextHolder event) {
            events.add(event);
        }
    }

    @After
    public void end() throws Exception {
        OnMain.endProcess();
    }

    /**
     * Each broadcast is followed by running the main looper, so the receiver and the bus
     * deliveries finish before anything is checked.
     */
    private void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkAndScreenChangesReachTheEventBusAfterTheFirstBroadcast() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            send(ConnectivityManager.CONNECTIVITY_ACTION);
            assertTrue("the first broadcast only starts the receiver", listener.events.isEmpty());

            send(ConnectivityManager.CONNECTIVITY_ACTION);
            send(Intent.ACTION_SCREEN_OFF);
        } finally {
            // Unregistering in finally keeps the listener off the shared bus even if an assertion
            // fails.
            EventBus.getDefault().unregister(listener);
        }
        // Two events means one per later broadcast, with nothing left over from the first.
        assertEquals(2, listener.events.size());
        assertTrue("the network type is posted", listener.events.get(0) instanceof CodeEvent);
        assertEquals(Intent.ACTION_SCREEN_OFF, ((TextHolder) listener.events.get(1)).getText());
    }
}
