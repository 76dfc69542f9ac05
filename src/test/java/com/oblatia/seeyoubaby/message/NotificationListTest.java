package com.oblatia.seeyoubaby.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveDO;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyReceiveSwitchModel;
import com.oblatia.seeyoubaby.message.model.NoDisturbDetailsModel;
import com.oblatia.seeyoubaby.message.ui.BabyReceiveSwitchActivity;
import com.oblatia.seeyoubaby.message.ui.notify.NoDisturbNotify;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.message.ui.BabyNotificationActivity;
import com.oblatia.seeyoubaby.message.ui.BabyNotificationSettingActivity;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The notification list (/baby/notification/message, the message tab's service row): the notices
 * the server holds, newest first, each opening the page it names; its title bar's icon opens the
 * notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void agreeToThePrivacyPolicy() {
        // The user has agreed at the start screen; the app's requests wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        // A fresh install has no stored service notices, which the list adds to the server's; the theme table is a
        // process static that keeps an earlier test's message tab sync in this JVM.
        BabyMessageTableHelper.getInstance().deleteAllBabyMessage();
    }

    @After
    public void closeScreens() throws Exception {
        OnMain.closeAll(started);
    }

    @Test
    public void routeListsTheServersNoticesNewestFirstAndARowOpensItsPage() throws Exception {
        UiInterpreter.getInstance().open("oblatia:///baby/notification/message");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BabyNotificationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BabyNotificationActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(BabyNotificationActivity.class, intent).setup());
        started.add(controller);
        BabyNotificationActivity screen = controller.get();

        OnMain.await(() -> rows(screen) == 3);
        assertEquals("Thanks, the album upload is fixed now", OnMain.get(() -> rowContent(screen, 0)));
        assertEquals("Dad uploaded 5 photos", OnMain.get(() -> rowContent(screen, 2)));

        // The second row names the message center.
        OnMain.tap(OnMain.get(() -> recycler(screen).findViewHolderForAdapterPosition(1).itemView));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());

        OnMain.tap(screen.titleBarCommon.getRightImageView());
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BabyNotificationSettingActivity.class.getName(), settings.getComponent().getClassName());
    }

    /**
     * The settings list the server's receive switches, which the message module's "requestNoDisturb" (the
     * "IBabyMessageFunction" call a host makes) loads; the do-not-disturb switch and a kind of notice turned
     * off are kept on the server, and the next load reads them back.
     */
    @Test
    public void settingsListTheServersSwitchesAndKeepTheOnesTurnedOff() throws Exception {
        try {
            switchesKeptAndReadBack();
        } finally {
            // The flag's store and the switch table are process statics: the next test starts without them.
            OnMain.run(() -> NoDisturbNotify.getInstance().setNotifyEnabled(false));
            BabyNotifyReceiveSwitchTableHelper.getInstance().removeReceiveSwitch(
                    BabyNotifyReceiveSwitchTableHelper.getInstance().selectAllReceiveSwitch());
        }
    }

    private void switchesKeptAndReadBack() throws Exception {
        MessageHost host = ProtocolInterpreter.getDefault().create(MessageHost.class);
        host.requestNoDisturb();
        OnMain.await(() -> switches(502) != null && switches(101) != null);

        UiInterpreter.getInstance().open("oblatia:///baby/notification/message");
        ActivityController<BabyNotificationActivity> list = open(BabyNotificationActivity.class);
        OnMain.tap(list.get().titleBarCommon.getRightImageView());
        ActivityController<BabyNotificationSettingActivity> settings = open(BabyNotificationSettingActivity.class);
        LinearLayout babies = OnMain.get(() -> (LinearLayout) settings.get().findViewById(R.id.baby_notify_setting_babies));
        OnMain.await(() -> babies.getChildCount() == 2);
        CheckBox dnd = OnMain.get(() -> (CheckBox) settings.get().findViewById(R.id.baby_notify_setting_dnd));
        assertFalse(OnMain.get(dnd::isChecked));
        OnMain.tap(dnd);
        OnMain.await(() -> NoDisturbNotify.getInstance().isNotifyEnabled());

        OnMain.tap(OnMain.get(() -> ((TextView) babies.getChildAt(0)).getText().equals("Leo") ? babies.getChildAt(0) : babies.getChildAt(1)));
        ActivityController<BabyReceiveSwitchActivity> leo = open(BabyReceiveSwitchActivity.class);
        LinearLayout kinds = OnMain.get(() -> (LinearLayout) leo.get().findViewById(R.id.baby_receive_switch_list));
        OnMain.await(() -> kinds.getChildCount() == 3);
        CheckBox comments = OnMain.get(() -> (CheckBox) kinds.getChildAt(1));
        assertEquals("Comments", OnMain.get(() -> comments.getText().toString()));
        assertTrue(OnMain.get(comments::isChecked));
        OnMain.tap(comments);
        OnMain.await(() -> !detail(switches(502), 3).isOpen());

        // A fresh install reads them from the server.
        List<BabyNotifyReceiveDO> stored = BabyNotifyReceiveSwitchTableHelper.getInstance().selectAllReceiveSwitch();
        BabyNotifyReceiveSwitchTableHelper.getInstance().removeReceiveSwitch(stored);
        OnMain.run(() -> NoDisturbNotify.getInstance().setNotifyEnabled(false));
        host.requestNoDisturb();
        OnMain.await(() -> switches(502) != null && switches(101) != null && NoDisturbNotify.getInstance().isNotifyEnabled());
        assertFalse(detail(switches(502), 3).isOpen());
        assertTrue(detail(switches(502), 4).isOpen());
        assertTrue(switches(502).isReceiveSwitchOpen());
        assertTrue(detail(switches(101), 3).isOpen());
    }

    /**
     * Builds the screen the app started, as the system would. The main looper is not idled first: once a screen
     * has drawn, the frame monitor (com.oblatia.monitor's ChoreographerFrames) posts a frame callback from each frame.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> screen) throws InterruptedException {
        AtomicReference<Intent> intent = new AtomicReference<>();
        OnMain.await(() -> {
            intent.set(OnMain.started(screen));
            return intent.get() != null;
        });
        ActivityController<T> controller = OnMain.get(() -> Robolectric.buildActivity(screen, intent.get()).setup());
        started.add(controller);
        return controller;
    }

    /** The call a host makes on the message module's "IBabyMessageFunction". */
    @ProtocolShadow("IBabyMessageFunction")
    public interface MessageHost {
        void requestNoDisturb();
    }

    private static BabyReceiveSwitchModel switches(int babyId) {
        BabyNotifyReceiveDO row = BabyNotifyReceiveSwitchTableHelper.getInstance().selectReceiveSwitch(babyId);
        return row == null ? null : new BabyReceiveSwitchModel(row);
    }

    private static NoDisturbDetailsModel detail(BabyReceiveSwitchModel model, int themeId) {
        for (NoDisturbDetailsModel detail : model.getNoDisturbDetailsModelList()) {
            if (detail.getThemeId() == themeId) {
                return detail;
            }
        }
        throw new AssertionError("no kind " + themeId);
    }

    private static RecyclerView recycler(BabyNotificationActivity screen) {
        PtrRecyclerViewFrameLayout frame = (PtrRecyclerViewFrameLayout) screen.findViewById(R.id.baby_notify_ptr);
        RecyclerView view = (RecyclerView) frame.getRecyclerView();
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    private static int rows(BabyNotificationActivity screen) {
        RecyclerView view = recycler(screen);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount() - 1;
    }

    private static String rowContent(BabyNotificationActivity screen, int position) {
        RecyclerView.ViewHolder holder = recycler(screen).findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.baby_notify_contentTV)).getText().toString();
    }
}
