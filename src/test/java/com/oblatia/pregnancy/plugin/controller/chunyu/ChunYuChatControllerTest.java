/*
 * Sends two questions and loads one chat through ChunYuChatControlller, whose results come back on
 * the default EventBus. A single listener type accepts either SendResultEvent or ChatLoadEvent.
 * await wraps each call, so the test gets whichever event arrives first and casts it to the type
 * it expects. The manager is an anonymous subclass whose baseDAO supplies the test's store. After
 * the refused send, the test reads the unsent list from that manager.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.chunyu.ChunYuAskTxtDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuChatErrDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuChatManager;
import com.oblatia.sdk.common.database.ContentProviderDAO;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The doctor chat (ChunYuChatActivity): a question the user types is sent to the doctor service (the
 * stand-in at the host setting), which keeps it, so the next load of the chat counts one more
 * exchange; a question the service refuses is kept in the tools' database as unsent, to be sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChunYuChatControllerTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * One subscriber for both event types. The latch of count one opens on the first event of
     * either kind, so each await expects exactly one event.
     */
    public static class Listener {
        private final CountDownLatch received = new CountDownLatch(1);
        private Object event;

        public void onEvent(ChunYuChatControlller.SendResultEvent event) {
            this.event = event;
            received.countDown();
        }

        public void onEvent(ChunYuChatControlller.ChatLoadEvent event) {
            this.event = event;
            received.countDown();
        }
    }

    /**
     * Registers, runs the call, waits up to 30 seconds and returns the event as Object. An event
     * of the wrong type shows up as a ClassCastException at the caller's cast.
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

    /**
     * Only the content is set here; the temp id compared at the end is read from this object after
     * the send.
     */
    private static ChunYuAskTxtDO question(String text) {
        ChunYuAskTxtDO ask = new ChunYuAskTxtDO();
        ask.setContent(text);
        return ask;
    }

    @Test
    public void aSentQuestionIsKeptByTheServiceAndARefusedOneIsKeptAsUnsent() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        new PregnancyToolApp().init(RuntimeEnvironment.getApplication(), null);
        final ContentProviderDAO dao = new ContentProviderDAO(RuntimeEnvironment.getApplication(), "chunyu-chat-test");
        final ChunYuChatManager manager = new ChunYuChatManager() {
            {
                baseDAO = () -> dao;
            }
        };
        final ChunYuChatControlller controller = new ChunYuChatControlller();
        controller.manager = () -> manager;

        // Ask 101 is accepted: the result is present and its error is 0.
        ChunYuChatControlller.SendResultEvent sent = (ChunYuChatControlller.SendResultEvent) await(() ->
                controller.commitTextAsk(RuntimeEnvironment.getApplication(), "101", question("Is it normal to feel tired?")));
        assertNotNull(sent.result);
        assertEquals(0, sent.result.getError());

        // Loading chat 101 after the send reports one interaction and the doctor's name.
        ChunYuChatControlller.ChatLoadEvent chat = (ChunYuChatControlller.ChatLoadEvent) await(() ->
                controller.loadChat(RuntimeEnvironment.getApplication(), "101"));
        assertEquals("101", chat.ask.getId());
        assertEquals(1, chat.ask.getInteraction());
        assertEquals("Dr. Lin", chat.doctor.getName());

        // Kept in a final local so the lambda can use it and the test can later compare its temp
        // id with the stored unsent row.
        final ChunYuAskTxtDO refusedQuestion = question("Is this question lost?");
        ChunYuChatControlller.SendResultEvent refused = (ChunYuChatControlller.SendResultEvent) await(() ->
                controller.commitTextAsk(RuntimeEnvironment.getApplication(), "999", refusedQuestion));
        // Ask 999 comes back with a nonzero error.
        assertNotEquals(0, refused.result.getError());
        // The unsent row for 999 holds the question's text, and its id equals the question's temp
        // id, which ties the row to the question that failed.
        List<ChunYuChatErrDO> unsent = manager.getErrorList(controller.getUserId(), "999");
        assertEquals(1, unsent.size());
        assertEquals("Is this question lost?", unsent.get(0).getContent());
        assertEquals(refusedQuestion.getTempId(), unsent.get(0).getId());
    }
}
