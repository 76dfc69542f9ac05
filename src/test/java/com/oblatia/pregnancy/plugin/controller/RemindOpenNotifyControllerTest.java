package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reminder to turn notifications on (nothing in the build asks for it: it is shown on a plain
 * screen, as a page would): with the app's notifications off it shows its text and open button, and
 * within five days of showing it does not show again; with them on it never shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RemindOpenNotifyControllerTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theReminderShowsOnceInFiveDaysWhileNotificationsAreOff() throws Exception {
        app.start();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        OnMain.run(ShadowDialog::reset);

        OnMain.run(() -> RemindOpenNotifyController.getInstance().showRemindDialog(page, RemindOpenNotifyController.PUSH_WORD_TYPE));
        assertEquals("notifications on: no reminder", null, OnMain.get(ShadowDialog::getLatestDialog));

        shadowOf(notifications).setNotificationsEnabled(false);
        OnMain.run(() -> RemindOpenNotifyController.getInstance().showRemindDialog(page, RemindOpenNotifyController.PUSH_WORD_TYPE));
        Dialog reminder = OnMain.get(ShadowDialog::getLatestDialog);
        assertNotNull(reminder);
        assertEquals("Turn on notifications so that reminders reach you",
                OnMain.get(() -> ((TextView) reminder.findViewById(R.id.tv_content)).getText().toString()));
        assertNotNull(OnMain.get(() -> reminder.findViewById(R.id.btn_open)));

        OnMain.run(reminder::dismiss);
        OnMain.run(ShadowDialog::reset);
        OnMain.run(() -> RemindOpenNotifyController.getInstance().showRemindDialog(page, RemindOpenNotifyController.PUSH_WORD_TYPE));
        assertEquals("shown today: not again", null, OnMain.get(ShadowDialog::getLatestDialog));
    }
}
