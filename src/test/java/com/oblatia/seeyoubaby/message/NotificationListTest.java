package com.oblatia.seeyoubaby.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.message.ui.msg.MessageActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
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
