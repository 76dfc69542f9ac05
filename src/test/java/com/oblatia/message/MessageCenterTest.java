/*
 * Drives the message center end to end through one shared MessageController. pushOneMessage feeds
 * a JSON push to handlePushMessage and waits for the model list. openMessageCenter resolves the
 * /message/home route and builds MessageActivity from the intent it started. await polls any
 * condition, because storing, loading and marking messages finish asynchronously. The @Before step
 * installs a new controller by reflection and the @After step deletes the four message types these
 * tests push, so counts start from zero each time. Every opened screen is closed in a finally
 * block through OnMain.closeAll.
 */
package com.oblatia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.message.ui.msg.MessageFragment;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The message center: a pushed message is stored and listed, unread, on the screen /message/home opens; a
 * tap opens the page it names and marks it read; in edit mode the selected messages are marked read, and select
 * all selects every row; a delete reloads the list with the rows left.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /** The controller is a process static: this test's application gets its own, as a fresh process would. */
    @Before
    public void freshController() throws Exception {
        // setAccessible lets reflection call the no-argument constructor whatever its declared
        // access.
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The instance sits in the static INSTANCE field of the nested SingletonHolder class, and
        // the tests rely on getInstance returning whatever is stored there, so this test works
        // with the new controller.
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /** The message database stays open for the process: the next test's fresh process would not have this message. */
    @After
    public void dropStoredMessages() {
        MessageController controller = MessageController.getInstance();
        // Each push type used in this class is deleted: MESSAGE_TYPE_YOUMA, TYPE_XIAOYOUZI,
        // TYPE_TOPIC and TYPE_TOPIC_REPLY. A type left out here would carry rows into the next
        // test's list counts.
        controller.getDbManager().deleteMessageByType(PeriodConstants.MESSAGE_TYPE_YOUMA, controller.getUserIdOrVirtual());
        controller.getDbManager().deleteMessageByType(PeriodConstants.TYPE_XIAOYOUZI, controller.getUserIdOrVirtual());
        controller.getDbManager().deleteMessageByType(PeriodConstants.TYPE_TOPIC, controller.getUserIdOrVirtual());
        controller.getDbManager().deleteMessageByType(PeriodConstants.TYPE_TOPIC_REPLY, controller.getUserIdOrVirtual());
    }

    @Test
    public void pushedMessageIsListedUnreadAndATapOpensItsPage() throws Exception {
        // pushOneMessage has already waited for one model, so the screen's first load can find it.
        MessageController controller = pushOneMessage();
        ActivityController<MessageActivity> screen = openMessageCenter();
        try {
            ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.pulllistview));
            // The list's adapter may be set only after setup returns, so the wait checks for a
            // non-null adapter before asking for its count.
            await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
            MessageAdapterModel row = OnMain.get(() -> (MessageAdapterModel) list.getAdapter().getItem(0));
            assertEquals("Nurse Li replied", row.getTitle());
            // A count of 1 is the unread count of the single pushed message, and the tap below is
            // expected to bring it to 0.
            assertEquals(1, row.getCount());
            // getView with a null convertView builds a fresh row, so its text views can be read
            // without the list having laid it out.
            View view = OnMain.get(() -> list.getAdapter().getView(0, null, list));
            assertEquals("See you at nine", OnMain.get(() -> ((TextView) view.findViewById(R.id.tvContent)).getText().toString()));
            assertEquals("1", OnMain.get(() -> ((TextView) view.findViewById(R.id.tvCount)).getText().toString()));

            // A tap opens the page the message names (through the app's "IAppMessageFunction"
            // protocol) and counts the message as read.
            OnMain.run(() -> list.performItemClick(view, 0, 0));
            // The pushed uri is the message center's own route, so the page the message names is
            // MessageActivity again.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
            // Marking read completes asynchronously, so the count on the controller's first model
            // is polled.
            await(() -> controller.getMessageModels().get(0).getCount() == 0);
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        }
    }

    /** Edit, select a row, mark read: the selected message counts as read and the screen leaves edit mode. */
    @Test
    public void editModeMarksTheSelectedMessagesRead() throws Exception {
        MessageController controller = pushOneMessage();
        ActivityController<MessageActivity> screen = openMessageCenter();
        try {
            ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.pulllistview));
            await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
            // The fragment's own title bar (the screen's is above it, hidden).
            TitleBarCommon titleBar = OnMain.get(() -> (TitleBarCommon) screen.get().findViewById(R.id.frameContainer)
                    .findViewById(R.id.head_layout));
            // The bottom bar belongs to the activity, not the fragment, so it is looked up from
            // the screen.
            View bottomBar = OnMain.get(() -> screen.get().findViewById(R.id.linearBottom));
            assertEquals(1, controller.getMessageModels().get(0).getCount());
            // The right text of the fragment's title bar switches the list into edit mode, and the
            // bottom bar showing is the sign of that.
            OnMain.tap(titleBar.getRightTextView());
            assertEquals(View.VISIBLE, (int) OnMain.get(bottomBar::getVisibility));
            // In edit mode a row tap selects the row.
            View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
            OnMain.run(() -> list.performItemClick(row, 0, 0));
            assertTrue(OnMain.get(() -> ((MessageAdapterModel) list.getAdapter().getItem(0)).isSelect()));
            // After the mark, both the unread count and the bar hiding are awaited, since each
            // settles asynchronously.
            OnMain.tap(screen.get().findViewById(R.id.tvClearUnread));
            await(() -> controller.getMessageModels().get(0).getCount() == 0);
            await(() -> OnMain.get(() -> bottomBar.getVisibility() == View.GONE));
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        }
    }

    /** Edit, select all: every row is selected; a second tap clears them again. */
    @Test
    public void selectAllSelectsEveryRowAndASecondTapClearsThem() throws Exception {
        // The controller is not needed here, because the selection state is read from the adapter.
        pushOneMessage();
        ActivityController<MessageActivity> screen = openMessageCenter();
        try {
            ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.pulllistview));
            await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
            TitleBarCommon titleBar = OnMain.get(() -> (TitleBarCommon) screen.get().findViewById(R.id.frameContainer)
                    .findViewById(R.id.head_layout));
            View bottomBar = OnMain.get(() -> screen.get().findViewById(R.id.linearBottom));
            OnMain.tap(titleBar.getRightTextView());
            View selectAll = OnMain.get(() -> bottomBar.findViewById(R.id.ivCheck));
            // Both select-all taps go through the guard. The title bar tap just before it, and
            // then the first select-all tap, would each fall within 300 ms of the next tap and be
            // dropped.
            tapAfterTheGuard(selectAll);
            assertTrue(OnMain.get(() -> ((MessageAdapterModel) list.getAdapter().getItem(0)).isSelect()));
            tapAfterTheGuard(selectAll);
            assertFalse(OnMain.get(() -> ((MessageAdapterModel) list.getAdapter().getItem(0)).isSelect()));
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        }
    }

    /** Edit, select one of two rows, delete, OK: the list reloads with the other row, once. */
    @Test
    public void deleteReloadsTheListWithTheRestOnce() throws Exception {
        MessageController controller = pushOneMessage();
        // A second push of another type gives the list two rows, so a delete of one leaves one.
        String push = new JSONObject().put("type", PeriodConstants.TYPE_XIAOYOUZI).put("sn", "sn-2")
                .put("message", new JSONObject().put("content", "Your week 20 tips are ready")
                        .put("updated_date", "2026-12-02 10:00:00")).toString();
        controller.handlePushMessage(push, true);
        // Waiting for two models before opening means the screen's first load already holds both
        // rows.
        await(() -> controller.getMessageModels().size() == 2);
        ActivityController<MessageActivity> screen = openMessageCenter();
        try {
            ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(R.id.pulllistview));
            await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
            TitleBarCommon titleBar = OnMain.get(() -> (TitleBarCommon) screen.get().findViewById(R.id.frameContainer)
                    .findViewById(R.id.head_layout));
            OnMain.tap(titleBar.getRightTextView());
            // The type of row 0 is noted before the delete. The remaining row must then have the
            // other type, which shows that the selected row went and not just any row.
            int deleted = OnMain.get(() -> ((MessageAdapterModel) list.getAdapter().getItem(0)).getMessageDO().getType());
            View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
            OnMain.run(() -> list.performItemClick(row, 0, 0));
            // Guarded because the title bar tap came only moments earlier.
            tapAfterTheGuard(screen.get().findViewById(R.id.tvDelete));
            // The delete asks for confirmation in a dialog, and its OK button id comes from the
            // framework UI library's R rather than this module's.
            Dialog confirm = ShadowDialog.getLatestDialog();
            OnMain.tap(OnMain.get(() -> confirm.findViewById(com.oblatia.framework.ui.R.id.btnOK)));
            await(() -> controller.getMessageModels().size() == 1);
            await(() -> OnMain.get(() -> list.getAdapter().getCount() == 1));
            // Once the count reaches 1, a pause gives any second reload time to arrive. The count
            // is then checked again, which is what "once" in the test name checks.
            Thread.sleep(500);
            assertEquals(1, (int) OnMain.get(() -> list.getAdapter().getCount()));
            assertNotEquals(deleted, (int) OnMain.get(() -> ((MessageAdapterModel) list.getAdapter().getItem(0))
                    .getMessageDO().getType()));
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        }
    }

    /** Deleting a topic's reply message drops the topic's replies; a message of another type on that topic stays. */
    @Test
    public void deletingATopicReplyKeepsTheTopicsOtherMessages() throws Exception {
        MessageController controller = MessageController.getInstance();
        // Both pushes carry topic_id 77, so the reply and the featured-topic message belong to the
        // same topic.
        controller.handlePushMessage(new JSONObject().put("type", PeriodConstants.TYPE_TOPIC_REPLY).put("sn", "sn-r")
                .put("message", new JSONObject().put("topic_id", 77).put("content", "Same here, week 20!")
                        .put("updated_date", "2026-12-01 10:00:00")).toString(), true);
        controller.handlePushMessage(new JSONObject().put("type", PeriodConstants.TYPE_TOPIC).put("sn", "sn-t")
                .put("message", new JSONObject().put("topic_id", 77).put("content", "Your topic is featured")
                        .put("updated_date", "2026-12-01 11:00:00")).toString(), true);
        // Each type is awaited on its own, because the two pushes are stored asynchronously.
        await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), PeriodConstants.TYPE_TOPIC)
                .size() == 1);
        await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(),
                PeriodConstants.TYPE_TOPIC_REPLY).size() == 1);
        // The adapter model is built straight from the stored reply row, with no screen involved.
        MessageAdapterModel reply = new MessageAdapterModel(controller.getDbManager()
                .getMessageListByType(controller.getUserIdOrVirtual(), PeriodConstants.TYPE_TOPIC_REPLY).get(0));
        Object[] result = new Object[1];
        // The callback writes into a one-slot array, which the lambda can fill while the variable
        // itself stays effectively final.
        OnMain.run(() -> controller.deleteMessage(reply, false, answer -> result[0] = answer));
        await(() -> result[0] != null);
        // An answer of true is expected. After it, the reply rows are gone and the TOPIC row on
        // the same topic remains.
        assertEquals(true, result[0]);
        assertTrue(controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(),
                PeriodConstants.TYPE_TOPIC_REPLY).isEmpty());
        assertEquals(1, controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(),
                PeriodConstants.TYPE_TOPIC).size());
    }

    /** A rotation recreates the screen: it shows the one message list the fragment manager restores. */
    @Test
    public void aRecreatedScreenShowsOneMessageList() throws Exception {
        ActivityController<MessageActivity> screen = openMessageCenter();
        try {
            // recreate destroys and re-creates the activity while the fragment manager restores
            // the MessageFragment it held. A screen that also added a new one on create would
            // count two.
            OnMain.run(screen::recreate);
            int lists = OnMain.get(() -> {
                int count = 0;
                // Only MessageFragment instances are counted, so other fragments the screen holds
                // do not affect the result.
                for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof MessageFragment) {
                        count++;
                    }
                }
                return count;
            });
            assertEquals(1, lists);
        } finally {
            OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        }
    }

    /** The click aspect drops a tap that comes 10 to 300 ms after the last one, as a double tap. */
    private static void tapAfterTheGuard(View view) throws InterruptedException {
        // 400 ms lies past the 300 ms upper end of the window the guard drops.
        Thread.sleep(400);
        OnMain.tap(view);
    }

    private static MessageController pushOneMessage() throws Exception {
        JSONObject message = new JSONObject().put("title", "Nurse Li replied").put("content", "See you at nine")
                .put("updated_date", "2026-12-01 10:00:00").put("uri", "oblatia:///message/home");
        String push = new JSONObject().put("type", PeriodConstants.MESSAGE_TYPE_YOUMA).put("sn", "sn-1")
                .put("message", message).toString();
        MessageController controller = MessageController.getInstance();
        controller.handlePushMessage(push, true);
        // Returns only after the controller's models show the push, so callers start with exactly
        // one message listed.
        await(() -> controller.getMessageModels().size() == 1);
        return controller;
    }

    private static ActivityController<MessageActivity> openMessageCenter() {
        // The route only starts the activity on the shadow application, so the started intent is
        // read back and the activity is built from it. That way the screen receives the intent the
        // route produced.
        UiInterpreter.getInstance().open("oblatia:///message/home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        return OnMain.get(() -> Robolectric.buildActivity(MessageActivity.class, started).setup());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 60 s of wall time and then fails with "timed out". A
        // condition already true returns at once, without sleeping.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
