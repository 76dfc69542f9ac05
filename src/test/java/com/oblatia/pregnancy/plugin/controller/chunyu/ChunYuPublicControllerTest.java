/*
 * Drives ChunYuPublicControlller through its two background requests and reads each answer off the
 * default EventBus. await registers a fresh Listener, starts the call, blocks until either event
 * type arrives, and unregisters in every case. The test first loads the hospital types and takes
 * the second one. It then asks that type a question and checks that the order carries the type's
 * price and id. Last it asks a type id the service refuses and checks the code, the message and
 * the empty data.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskResultDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPublicManager;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * Asking the online doctor (ChunYuPublicActivity): the hospital types come from the doctor service
 * (the stand-in at the host setting), and a question sent to one is checked there and answered with
 * its order to pay at that type's price; a question to a type the service does not know is refused
 * with the service's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChunYuPublicControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Its latch has a count of 1, so it is released by whichever of the two event types comes
     * first. That is why each await builds a new Listener instead of reusing one.
     */
    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        /**
         * Held as Object because it can be either event class; each caller casts it to the event
         * of the request it made.
         */
        private Object event;

        public void onEvent(ChunYuPublicControlller.HospitalTypeEvent event) {
            this.event = event;
            received.countDown();
        }

        public void onEvent(ChunYuPublicControlller.CheckAskResultEvent event) {
            this.event = event;
            received.countDown();
        }
    }

    /**
     * Registering before call.run() means an answer posted quickly, even before run returns, is
     * still caught. The 30-second limit turns a lost answer into an assertion failure instead of a
     * hung test. The finally block keeps listeners from piling up on the shared default bus.
     */
    private static Object await(Runnable call) throws Exception {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            call.run();
            assertTrue("the answer was announced", listener.received.await(30, TimeUnit.SECONDS));
            return listener.event;
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void aQuestionGoesToAHospitalTypeAndComesBackWithItsOrder() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        final ChunYuPublicControlller controller = new ChunYuPublicControlller();
        // The supplier builds a new ChunYuPublicManager each time the controller asks for one.
        controller.publicManager = ChunYuPublicManager::new;

        ChunYuHospitalTypeDO types = ((ChunYuPublicControlller.HospitalTypeEvent) await(controller::loadHospitalTypes)).hospitalType;
        // Index 1 is the list's second entry, so this depends on the order in which the service
        // lists the types.
        ChunYuHospitalDO maternity = types.getData().get(1);
        assertEquals("Maternity hospital", maternity.getName());

        ChunYuCheckAskResultDO ordered = ((ChunYuPublicControlller.CheckAskResultEvent) await(
                () -> controller.submitCheckAsk(maternity.getId(), "Is a mild backache normal in week 20?", null))).checkAskResult;
        // Code 0 marks an accepted question. The order's price and ppid must both match the chosen
        // type.
        assertEquals(0, ordered.getCode());
        assertEquals(maternity.getPrice(), ordered.getData().getPrice());
        assertEquals(maternity.getId(), ordered.getData().getPpid());

        // "99" is not among the listed type ids. The refusal still arrives as a
        // CheckAskResultEvent, but with a non-zero code and no order data.
        ChunYuCheckAskResultDO refused = ((ChunYuPublicControlller.CheckAskResultEvent) await(
                () -> controller.submitCheckAsk("99", "Is a mild backache normal in week 20?", null))).checkAskResult;
        assertNotEquals(0, refused.getCode());
        assertEquals("unknown hospital type", refused.getMessage());
        assertNull(refused.getData());
    }
}
