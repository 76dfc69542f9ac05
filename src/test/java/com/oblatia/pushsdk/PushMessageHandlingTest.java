/*
 * These tests drive the push SDK's receiver, dispatcher and message models directly, with no app
 * class configured. One RecordingCallback per test keeps intents, their channel types and messages
 * in arrival order, and tearDown removes it from the dispatcher returned by getInstance(). The
 * first test shows that a socket broadcast received while no callback is added is kept and handed
 * to the first callback added; the others parse JSON into PushMsgModel, PeerModel and ChatModel
 * and check each field read back.
 */
package com.oblatia.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatia.pushsdk.callback.PushCallback;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.pushsdk.model.PeerModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.receiver.QuavolixPushReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlingTest {

    /**
     * A new instance per test; tearDown removes it after each test so it receives nothing from the
     * next one.
     */
    private final RecordingCallback callback = new RecordingCallback();

    @After
    public void tearDown() {
        PushDispatcher.getInstance().removePushCallback(callback);
    }

    @Test
    public void socketBroadcastBeforeAnyListenerIsKeptAndReplayedOnce() {
        // The receiver is called directly with the intent; nothing is broadcast through the
        // system.
        Intent intent = new Intent("action_socket_data").putExtra("socket_key", 10);
        new QuavolixPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        // No callback has been added yet, so the receiver must keep the intent rather than lose
        // it.
        assertTrue(callback.intents.isEmpty());

        // Adding the callback replays the kept intent at once: the same instance, not a copy, with
        // the socket channel type.
        PushDispatcher.getInstance().addPushCallback(callback);
        assertEquals(1, callback.intents.size());
        assertSame(intent, callback.intents.get(0));
        assertEquals((int) PushChannelType.SOCKET, (int) callback.channels.get(0));

        // Later broadcasts go straight to the listener; the replayed one is not sent again.
        Intent next = new Intent("action_socket_data").putExtra("socket_key", 11);
        new QuavolixPushReceiver().onReceive(RuntimeEnvironment.getApplication(), next);
        assertEquals(2, callback.intents.size());
        assertSame(next, callback.intents.get(1));
    }

    @Test
    public void pushMessageReadsItsKindAndKeepsTheRawText() throws Exception {
        JSONObject json = new JSONObject().put("type", 304).put("leap_type", 2).put("push_type", 1)
                .put("sn", "s-9").put("icon", "https://img.example/i.png");
        // The second argument is kept as given: getOriginalData returns it unchanged, while
        // getJsonString returns the first argument's text.
        PushMsgModel model = new PushMsgModel(json.toString(), "YmFzZTY0");
        PushDispatcher.getInstance().addPushCallback(callback);
        // messages is read right after this call, so delivery is expected to happen within it.
        PushDispatcher.getInstance().dispatchMessage(PushChannelType.JPUSH, model);

        PushMsgModel got = callback.messages.get(0);
        assertEquals(304, got.getType());
        assertEquals(2, got.getLeapType());
        assertEquals(1, got.getPushType());
        assertEquals("s-9", got.getMsgSn());
        assertEquals("YmFzZTY0", got.getOriginalData());
        assertEquals(json.toString(), got.getJsonString());

        // Text that is not JSON does not throw: type falls back to 0 and the raw data is still
        // kept.
        PushMsgModel notJson = new PushMsgModel("not json", "raw");
        assertEquals(0, notJson.getType());
        assertEquals("raw", notJson.getOriginalData());
    }

    @Test
    public void chatFrameGivesTheChatMessageWithItsEnvelope() throws Exception {
        JSONObject body = new JSONObject().put("content", "hi").put("media_type", 1).put("from_name", "Ann");
        // data holds the chat body as a JSON string, not a nested object; the outer fields form
        // the envelope.
        JSONObject frame = new JSONObject().put("sn", "sn-1").put("status", 0).put("type", 10)
                .put("from", "7").put("to", "8").put("id", "m-3").put("time", "1700000000")
                .put("data", body.toString());
        // The chat fields come from data, and the envelope maps from to msg_from, to to msg_to, id
        // to msg_id, time to msg_time and sn to sn.
        ChatModel chat = new PeerModel(frame.toString(), "").getChatModel();
        assertEquals("hi", chat.content);
        assertEquals(1, chat.media_type);
        assertEquals("Ann", chat.from_name);
        assertEquals("7", chat.msg_from);
        assertEquals("8", chat.msg_to);
        assertEquals("m-3", chat.msg_id);
        assertEquals("sn-1", chat.sn);
        assertEquals("1700000000", chat.msg_time);

        // A batch item carries the batch's sn and status over its own.
        PeerModel batched = new PeerModel("sn-2", 5, 12, frame.toString(), "");
        assertEquals("sn-2", batched.getChatModel().sn);
        assertEquals(5, batched.getChatModel().msg_status);

        // A frame without data gives a null chat model instead of throwing.
        assertNull(new PeerModel(new JSONObject().put("sn", "x").toString(), "").getChatModel());
    }

    @Test
    public void sentChatBodyReadsBackAsTheSameMessage() throws Exception {
        ChatModel out = new ChatModel();
        out.content = "photo";
        out.media_type = 2;
        out.url = "https://img.example/p.jpg";
        out.msg_from = "7";
        out.session_id = "7_8";
        // Round trip: the body getSendJsonString produces is parsed back through the JSONObject
        // constructor, and each of the five fields set must survive it.
        ChatModel back = new ChatModel(new JSONObject(out.getSendJsonString()));
        assertEquals("photo", back.content);
        assertEquals(2, back.media_type);
        assertEquals("https://img.example/p.jpg", back.url);
        assertEquals("7", back.msg_from);
        assertEquals("7_8", back.session_id);
    }

    /**
     * Only intent and message deliveries are recorded; the status, token, registration id and
     * alias callbacks do nothing.
     */
    private static class RecordingCallback implements PushCallback {
        final List<Intent> intents = new ArrayList<>();
        final List<Integer> channels = new ArrayList<>();
        final List<PushMsgModel> messages = new ArrayList<>();

        @Override
        public void onPushStatusChanged(int status) {
        }

        @Override
        public void onIntentReceived(int pushClientType, Intent intent) {
            // channels and intents grow together, so the same index in both lists describes the
            // same delivery.
            channels.add(pushClientType);
            intents.add(intent);
        }

        @Override
        public void onMessageReceived(int pushClientType, PushMsgModel pushMessage) {
            messages.add(pushMessage);
        }

        @Override
        public void onTokenReceived(int pushClientType, String token) {
        }

        @Override
        public void onRegIdReceived(String regId) {
        }

        @Override
        public void onAliasResult(String result) {
        }
    }
}
