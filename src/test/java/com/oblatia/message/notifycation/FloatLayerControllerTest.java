/*
 * Drives the float layer's push dialog end to end under Robolectric. Each test either puts a push
 * in the message store or only builds its model. It then has FloatLayerController show the dialog,
 * builds the dialog activity from the intent that call started, taps OK, and builds the screen
 * that OK started. Robolectric records started activities instead of launching them, so every
 * screen here is built from its recorded intent and kept in started for teardown. Setup installs a
 * new MessageController and marks the privacy terms agreed. Teardown closes the screens and
 * deletes the message types the test stored, so a later store again finds exactly one row.
 */
package com.oblatia.message.notifycation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity;
import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity;
import com.oblatia.message.ui.msg.youma.YoumaActivity;
import com.oblatia.message.ui.msg.youzijie.YouzijieActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A push message shown as the float layer's dialog (as XiaomiProcessor shows one): the dialog holds the
 * message's text, and its OK opens the screen of the message's type (the assistant's, the follow updates',
 * the shop's, the notes'), which lists what the message module stored, or a welfare message's own page,
 * or the welfare list for one that names none.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerControllerTest {
    /**
     * Every activity controller a test builds, dialog screens included; close hands them all to
     * OnMain.closeAll so no screen carries over into the next test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Message types written by store, one entry per call; close deletes each of them for the
     * current user, which keeps the exactly-one-row wait in store true for the next test.
     */
    private final List<Integer> stored = new ArrayList<>();

    /** The message controller is a process static: this test's application gets its own, as a fresh process would. */
    @Before
    public void freshController() throws Exception {
        // The constructor is private, so reflection builds the new object and writes it into the
        // nested holder's static INSTANCE field in place of the previous test's controller.
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // The user has agreed at the start screen; the app's tasks wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    /**
     * The message database stays open for the process (the database manager keeps it by name), so the
     * messages a test stored are dropped again, as the next test's fresh process would not have them.
     */
    @After
    public void close() {
        OnMain.closeAll(started);
        // Deletion uses getUserIdOrVirtual, the same user key that store waited on, so the rows
        // removed are the ones the test added.
        MessageController controller = MessageController.getInstance();
        for (int type : stored) {
            controller.getDbManager().deleteMessageByType(type, controller.getUserIdOrVirtual());
        }
    }

    /**
     * The whole path for one type: a stored tip, the dialog showing its content, OK starting the
     * assistant screen, the listed row's title, and a tap on that row starting MessageActivity for
     * the tip's uri.
     */
    @Test
    public void dialogOkOpensTheAssistantScreenWhichListsTheStoredTipAndOpensItsPage() throws Exception {
        // title is what the listed row shows and content is what the dialog shows, as the two
        // assertions below check.
        JSONObject message = new JSONObject().put("uri_type", 0).put("title", "Week 20").put("content", "Your week 20 tips are ready")
                .put("uri", "oblatia:///message/home").put("updated_date", "2026-12-01 10:00:00");
        // store returns only after the row is in the database, so the screen opened later can read
        // it back.
        MessageAdapterModel model = store(PeriodConstants.TYPE_XIAOYOUZI, "sn-float", message);

        // The dialog comes from the XiuAlertDialogActivity that showDialog starts, so the next
        // step reads that activity's recorded intent rather than looking for a dialog.
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        // Robolectric does not launch started activities, so the dialog activity is built from the
        // recorded intent and run through setup, which makes it show its dialog.
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        // The latest dialog is the one that activity showed during setup; its views use the
        // framework ui R, not the message module's R.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your week 20 tips are ready",
                OnMain.get(() -> ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString()));

        // Tapping OK is what starts the type's screen, so the next intent read must be
        // XiaoyouziActivity's.
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btnOK)));
        Intent screenIntent = OnMain.started(XiaoyouziActivity.class);
        assertNotNull(screenIntent);
        ActivityController<XiaoyouziActivity> screen = OnMain.get(() -> Robolectric.buildActivity(XiaoyouziActivity.class, screenIntent).setup());
        started.add(screen);
        ListView list = OnMain.get(() -> (ListView) screen.get().findViewById(com.oblatia.message.R.id.listView));
        // The list fills asynchronously. A ListView with headers counts them before the data
        // items, so the wait needs more items than headers; with one header, position 1 is the
        // stored tip, which is why getHeaderViewsCount serves as the row index below.
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // getView builds the row straight from the adapter, independent of layout, so its tvTitle
        // can be read at once.
        View row = OnMain.get(() -> list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertEquals("Week 20", OnMain.get(() -> ((TextView) row.findViewById(com.oblatia.message.R.id.tvTitle)).getText().toString()));
        // A tap on the tip opens the page it names.
        OnMain.tap(OnMain.get(() -> row.findViewById(com.oblatia.message.R.id.linearContainer)));
        // The tip's uri names the messages page, so its start is awaited.
        OnMain.await(() -> OnMain.started(MessageActivity.class) != null);
    }

    @Test
    public void followPushOpensTheFollowScreenWhichListsTheStoredFollower() throws Exception {
        // The fans object is the follower the screen lists; its fansnum of 40 comes back below as
        // the row's tvFans text.
        JSONObject fans = new JSONObject().put("user_id", 3003).put("screen_name", "Lily's mum").put("dynamicnum", 12)
                .put("fansnum", 40).put("isfollow", 0).put("update_time", "2026-12-01 10:00:00");
        JSONObject message = new JSONObject().put("content", "Lily's mum follows you").put("fans", fans)
                .put("update_time", "2026-12-01 10:00:00");
        MessageAdapterModel model = store(PeriodConstants.TYPE_DYNAMIC_FOLLOW, "sn-follow", message);

        // This screen's list uses the pulllistview id and has no header here, so the single
        // follower sits at position 0.
        ListView list = (ListView) openFromDialog(model, DynamicFollowActivity.class).findViewById(com.oblatia.message.R.id.pulllistview);
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = OnMain.get(() -> list.getAdapter().getView(0, null, list));
        assertEquals("Lily's mum", OnMain.get(() -> ((TextView) row.findViewById(com.oblatia.message.R.id.tvName)).getText().toString()));
        assertEquals("40", OnMain.get(() -> ((TextView) row.findViewById(com.oblatia.message.R.id.tvFans)).getText().toString()));
    }

    @Test
    public void shopPushOpensTheShopScreenWhichListsTheStoredShopMessageAndOpensItsPage() throws Exception {
        JSONObject entry = new JSONObject().put("title", "Strollers at half price").put("icon", "").put("uri", "oblatia:///message/home");
        JSONObject message = new JSONObject().put("content", "Today only").put("updated_date", "2026-12-01 10:00:00")
                .put("list", new JSONArray().put(entry));
        // The row the list reads is stored under YOUZIJIE_TYPE, while the push handed to the
        // dialog is only a model of type TYPE_YOUZIJIE and is never stored.
        store(PeriodConstants.YOUZIJIE_TYPE, "sn-shop", message);
        MessageAdapterModel push = model(PeriodConstants.TYPE_YOUZIJIE, "sn-shop-push", new JSONObject().put("content", "New in the shop"));

        ListView list = (ListView) openFromDialog(push, YouzijieActivity.class).findViewById(com.oblatia.message.R.id.listview);
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        List<String> titles = new ArrayList<>();
        List<View> entries = new ArrayList<>();
        // All rows are built and read in one main-thread task, which collects each non-empty title
        // together with the clickable container that belongs to it.
        OnMain.run(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // A row shows its title in either the big-image layout or the normal one.
                // tvBigTitle pairs with rlBigImage and tvNomalTitle with rlNomal, and an empty
                // title is skipped so unused layouts add nothing.
                for (int id : new int[]{com.oblatia.message.R.id.tvBigTitle, com.oblatia.message.R.id.tvNomalTitle}) {
                    TextView title = row.findViewById(id);
                    if (title != null && title.getText().length() > 0) {
                        titles.add(title.getText().toString());
                        entries.add(row.findViewById(id == com.oblatia.message.R.id.tvBigTitle
                                ? com.oblatia.message.R.id.rlBigImage : com.oblatia.message.R.id.rlNomal));
                    }
                }
            }
        });
        // A single title across both layouts means the stored message produced one entry, and
        // entries.get(0) is that entry's container.
        assertEquals(Collections.singletonList("Strollers at half price"), titles);
        // A tap on the entry opens the page it names.
        OnMain.tap(entries.get(0));
        OnMain.await(() -> OnMain.started(MessageActivity.class) != null);
    }

    @Test
    public void notePushOpensTheNotesScreenWhichListsTheStoredNote() throws Exception {
        JSONObject note = new JSONObject().put("title", "Clinic reminder").put("content", "Your check-up is on Friday")
                .put("uri", "oblatia:///message/home").put("updated_date", "2026-12-01 10:00:00");
        // Stored under MESSAGE_TYPE_YOUMA for the list to read; the push below uses TYPE_YOUMA and
        // is never stored.
        store(PeriodConstants.MESSAGE_TYPE_YOUMA, "sn-note", note);
        MessageAdapterModel push = model(PeriodConstants.TYPE_YOUMA, "sn-note-push",
                new JSONObject().put("content", "A new note").put("uri_type", 0));

        ListView list = (ListView) openFromDialog(push, YoumaActivity.class).findViewById(com.oblatia.message.R.id.pulllistview);
        // Same header rule as in the assistant test: the note is the first item after any headers.
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        View row = OnMain.get(() -> list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        assertEquals("Clinic reminder", OnMain.get(() -> ((TextView) row.findViewById(com.oblatia.message.R.id.tvTitle)).getText().toString()));
    }

    /** A tap on a note while older notes load (their header on top of the list) opens that note's page. */
    @Test
    public void aNoteTappedWhileOlderNotesLoadOpensItsPage() throws Exception {
        JSONObject note = new JSONObject().put("title", "Clinic reminder").put("content", "Your check-up is on Friday")
                .put("uri", "oblatia:///message/home").put("updated_date", "2026-12-01 10:00:00");
        store(PeriodConstants.MESSAGE_TYPE_YOUMA, "sn-note", note);
        MessageAdapterModel push = model(PeriodConstants.TYPE_YOUMA, "sn-note-push",
                new JSONObject().put("content", "A new note").put("uri_type", 0));

        YoumaActivity screen = openFromDialog(push, YoumaActivity.class);
        ListView list = OnMain.get(() -> (ListView) screen.findViewById(com.oblatia.message.R.id.pulllistview));
        // The wait requires no header and exactly one item, so any header present later comes from
        // the load started below.
        OnMain.await(() -> OnMain.get(() -> list.getAdapter() != null && list.getHeaderViewsCount() == 0
                && list.getAdapter().getCount() == 1));
        // The click aspect drops a tap that comes within 300 ms of the last one (the dialog's OK).
        Thread.sleep(400);
        // loadMoreUP and the click share one main-thread task, so the click lands while the load's
        // header is on top; the note is then at position 1, one below the header at position 0.
        OnMain.run(() -> {
            screen.loadMoreUP();
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        });
        OnMain.await(() -> OnMain.started(MessageActivity.class) != null);
    }

    @Test
    public void welfarePushWithAPageOpensThatPage() throws Exception {
        // The message names a uri and is never stored; that uri is what OK opens.
        JSONObject message = new JSONObject().put("content", "A free sample box for week 20").put("uri", "oblatia:///message/home");
        MessageAdapterModel push = model(PeriodConstants.TYPE_FULI_1, "sn-fuli", message);

        // These are the same dialog steps as openFromDialog, but here OK starts MessageActivity
        // rather than a list screen, so the helper's screen build is not used.
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(push));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        OnMain.tap(OnMain.get(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOK)));
        // The welfare handler opens the page the message names instead of the welfare list.
        assertNotNull(OnMain.started(MessageActivity.class));
    }

    @Test
    public void welfarePushNamingNoPageOpensTheWelfareList() throws Exception {
        // Without a uri in the message, OK starts FuliActivity, the welfare list.
        MessageAdapterModel push = model(PeriodConstants.TYPE_FULI_1, "sn-fuli-list", new JSONObject().put("content", "Free samples this week"));

        FuliActivity screen = openFromDialog(push, FuliActivity.class);
        // The float layer names no welfare type, so the list loads none and ends in its empty state.
        View list = OnMain.get(() -> screen.findViewById(com.oblatia.message.R.id.pulllistview));
        // GONE marks the empty state: the wait ends once the list hides, and the screen must still
        // be open rather than finishing.
        OnMain.await(() -> OnMain.get(() -> list.getVisibility() == View.GONE));
        assertFalse(OnMain.get(screen::isFinishing));
    }

    /**
     * Builds the dialog's model without touching the database: the object holding type, sn and
     * message is turned into a string, Base64-encoded and wrapped in a MessageDO.
     */
    private static MessageAdapterModel model(int type, String sn, JSONObject message) throws Exception {
        String push = new JSONObject().put("type", type).put("sn", sn).put("message", message).toString();
        return new MessageAdapterModel(new MessageDO(new String(Base64Util.encode(push.getBytes()))));
    }

    /** Stores a pushed message as the message module keeps one, and waits until it is stored. */
    private MessageAdapterModel store(int type, String sn, JSONObject message) throws Exception {
        String push = new JSONObject().put("type", type).put("sn", sn).put("message", message).toString();
        MessageController controller = MessageController.getInstance();
        // handlePushMessage takes the plain JSON string, while model encodes the same fields in
        // Base64 for MessageDO.
        controller.handlePushMessage(push, false);
        // The type is recorded before the wait, so close still deletes it if the wait fails.
        stored.add(type);
        // Exactly one row is expected because close removed earlier rows of this type and each
        // test stores a given type only once.
        OnMain.await(() -> controller.getDbManager().getMessageListByType(controller.getUserIdOrVirtual(), type).size() == 1);
        // The returned model is built the same way model builds one, not read back from the
        // database.
        return model(type, sn, message);
    }

    /** Shows the float layer's dialog for a push, taps its OK and opens the screen that starts. */
    private <T extends Activity> T openFromDialog(MessageAdapterModel model, Class<T> screen) throws Exception {
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btnOK)));
        // The screen class picks which recorded intent is read; the assertion fails if OK started
        // a different screen.
        Intent screenIntent = OnMain.started(screen);
        assertNotNull(screenIntent);
        // setup takes the screen through create, start and resume, so its views exist when the
        // caller looks them up.
        ActivityController<T> controller = OnMain.get(() -> Robolectric.buildActivity(screen, screenIntent).setup());
        started.add(controller);
        return controller.get();
    }
}
