package com.oblatia.seeyoubaby.ui.pregnancy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import server.AppServerRule;

/**
 * The knowledge page's title bar (PregnancyActionBar over "/mother/home/todayParenting"): with the server's two
 * babies that show knowledge (stored by the start's baby list) and none visited, it shows the youngest born one
 * and the page turns to that baby's date; its switch opens the baby list (the plugin's popup), and the other
 * baby picked there turns the page to its date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class KnowledgeTitleBarTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** Adds a baby to the user's babies on the server, as the add-baby page does (POST /baby/add). */
    private void addBaby(String name, String birthday) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(backend.server().baseUrl() + "/baby/add").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"nickname\":\"" + name + "\",\"birthday\":\"" + birthday
                    + "\",\"relation\":1,\"relation_name\":\"Mom\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        post.disconnect();
    }

    /** The date (yyyy-MM-dd) whose days the page shows: its knowledge container's calendar. */
    private static String shownDate(FragmentActivity page) {
        return OnMain.get(() -> {
            Fragment days = page.getSupportFragmentManager().findFragmentById(R.id.fl_pregnancy_container);
            Calendar date = days == null ? null : (Calendar) days.getArguments().getSerializable("calendar");
            return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
        });
    }

    @Test
    public void theBarShowsTheKnowledgeBabyAndItsSwitchTurnsThePageToAnother() throws Exception {
        ShadowChoreographer.setPaused(true);
        addBaby("Leo", "2026-09-05");
        EventBus.getDefault().register(door);
        screens.add(OnMain.startFromLauncher());
        // the home's record tab, with no baby visited, lists the server's babies (Doudou and the one added) and stores them
        screens.add(OnMain.buildStarted(HomeActivity.class));
        OnMain.await(() -> String.valueOf(TodayKnowledgeManager2.INSTANCE.getTodayKnowledgeText()).contains("Leo"));
        BabyCircleHomeBaby home = new BabyCircleHomeBaby();
        home.birthday = "2026-12-14";
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveHomeBaby(home);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///mother/home/todayParenting")));
        ActivityController<PregnancyHomeActivity> controller = OnMain.buildStarted(PregnancyHomeActivity.class);
        screens.add(controller);
        PregnancyHomeActivity page = controller.get();
        TextView title = OnMain.get(() -> (TextView) page.findViewById(R.id.tv_title));
        OnMain.await(() -> "Leo".equals(title.getText().toString()));
        OnMain.await(() -> "2026-09-05".equals(shownDate(page)));
        View switcher = OnMain.get(() -> page.findViewById(R.id.ivSwitchBaby));
        assertEquals(View.VISIBLE, (int) OnMain.get(switcher::getVisibility));

        OnMain.tap(switcher);
        PopupWindow babies = OnMain.get(() -> shadowOf(page.getApplication()).getLatestPopupWindow());
        assertTrue(OnMain.get(babies::isShowing));
        View other = OnMain.get(() -> {
            RecyclerView list = (RecyclerView) babies.getContentView().findViewById(R.id.recyclerView);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
                list.getAdapter().bindViewHolder(row, i);
                if ("Doudou".equals(((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString())) {
                    return row.itemView.findViewById(R.id.rbSelectedBaby);
                }
            }
            throw new AssertionError("Doudou is not in the baby list");
        });
        OnMain.tap(other);
        OnMain.await(() -> "2025-06-01".equals(shownDate(page)));
        assertEquals("Doudou", OnMain.get(() -> title.getText().toString()));

        OnMain.tap(OnMain.get(() -> page.findViewById(R.id.iv_back)));
        assertTrue("the bar's back closes the page", OnMain.get(page::isFinishing));
    }
}
