/*
 * Drives a notes push through to the account page, one screen at a time. A JSON push of the notes
 * type is Base64-encoded into a stored message, and the float layer is asked to show it. Each
 * screen that then asks to be started is built by the test from the intent it was started with:
 * the alert dialog, then the notes screen, then the account page. Every controller built along the
 * way goes into the started list, so the after step can close them all. The before step swaps in a
 * new message controller and records the privacy agreement before any of this runs.
 */
package com.oblatia.message.ui.msg.youma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The notes account's page: a notes push shown by the float layer opens the notes screen, whose title-bar
 * button opens the account's page, loaded from the backend stand-in (/datum_detail).
 */
@RunWith(RobolectricTestRunner.class)
public class YoumaDetailTest {
    /**
     * Serves the requests the app makes during the test, including the account page's detail that
     * fills the title checked at the end.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Controllers in build order; close passes the whole list to OnMain.closeAll so no screen
     * outlives the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The message controller is a process static: this test's application gets its own, as a fresh process would. */
    @Before
    public void freshController() throws Exception {
        // The constructor is private, so reflection opens it. The new instance replaces the
        // holder's static INSTANCE field, so lookups through the holder see no state left by an
        // earlier test. If the holder or its field is renamed, forName or getDeclaredField throws
        // and every test fails in setup.
        Constructor<MessageController> constructor = MessageController.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = Class.forName("com.oblatia.message.MessageController$SingletonHolder").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        // The user has agreed at the start screen; the app's tasks wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @After
    public void close() {
        OnMain.closeAll(started);
    }

    @Test
    public void notesScreenTitleButtonOpensTheAccountPage() throws Exception {
        // The push as the message layer reads it: a type, a serial number, and a message with
        // content and uri_type 0. MessageDO takes it Base64-encoded below.
        String push = new JSONObject().put("type", PeriodConstants.TYPE_YOUMA).put("sn", "sn-note-page")
                .put("message", new JSONObject().put("content", "A new note").put("uri_type", 0)).toString();
        MessageAdapterModel model = new MessageAdapterModel(new MessageDO(new String(Base64Util.encode(push.getBytes()))));
        // Showing the float layer's dialog starts XiuAlertDialogActivity. OnMain.started returns
        // that intent, and the test then builds the activity itself.
        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        // Robolectric does not launch a started activity on its own, so the test builds and sets
        // it up from its intent; the dialog it shows is then found as the latest dialog.
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btnOK)));
        Intent notesIntent = OnMain.started(YoumaActivity.class);
        assertNotNull(notesIntent);
        ActivityController<YoumaActivity> notes = OnMain.get(() -> Robolectric.buildActivity(YoumaActivity.class, notesIntent).setup());
        started.add(notes);

        // The title bar's right button is the one that leads to the account page's start.
        OnMain.tap(OnMain.get(() -> notes.get().titleBarCommon.getRightButton()));
        Intent pageIntent = OnMain.started(YoumaDetailActivity.class);
        assertNotNull(pageIntent);
        ActivityController<YoumaDetailActivity> page = OnMain.get(() -> Robolectric.buildActivity(YoumaDetailActivity.class, pageIntent).setup());
        started.add(page);
        TextView name = OnMain.get(() -> (TextView) page.get().findViewById(com.oblatia.message.R.id.tv_youzi_title));
        // The name comes from the server's answer, so the test waits for the title text to be
        // filled. Checking at once would read the text as setup left it.
        OnMain.await(() -> name.getText().length() > 0);
        assertEquals("Notes", name.getText().toString());
        assertEquals("Reminders from your clinic", OnMain.get(() ->
                ((TextView) page.get().findViewById(com.oblatia.message.R.id.tv_youzi_two_title)).getText().toString()));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> page.get().findViewById(com.oblatia.message.R.id.ll_youzi).getVisibility()));
    }
}
