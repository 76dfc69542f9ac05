/*
 * Checks that a tool page's addRecordTool call reaches the recent tools shown in the record tab's
 * header. After the app's start with baby 501 as the last visited baby, the test finds the
 * timeline in the tab and waits for its three records before it reads the tools adapter from the
 * header. use then sends each call through UiInterpreter as Base64 JSON in the params query and
 * waits until the adapter shows that tool first. Three calls, Feeding timer, then Sleep log, then
 * Feeding timer again, check that reordering happens without a second row.
 */
package com.oblatia.seeyoubaby.circle.protocol;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.ToolHistory;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * A web tool page's "/bbj/tool/addRecordTool" call (the route table's row for ToolHistoryWebViewImpl): from the
 * app's start, the tool goes first in the record tab's recent tools of its baby, and a tool used again moves first
 * without a second row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ToolHistoryProtocolTest {

    /**
     * A JUnit rule, so the backend's data is fresh for each test.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screens close before the wait for the door event, and the listener is unregistered only
     * after that event is counted.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aUsedToolGoesFirstInTheTabsRecentTools() throws Exception {
        // Clearing the prefs first leaves baby 501 as the tab's only baby to show.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> controller = OnMain.buildStarted(HomeActivity.class);
        screens.add(controller);
        HomeActivity home = controller.get();
        Fragment tab = OnMain.get(() -> {
            // Pending transactions are run so the tab is attached before it is found by its tag.
            home.getSupportFragmentManager().executePendingTransactions();
            return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) records.getAdapter());
        // Waiting for the three records means the header, with its tool list, has been set up.
        OnMain.await(() -> adapter.getData().size() == 3);
        View header = OnMain.get(adapter::getHeaderLayout);
        BaseQuickAdapter<?, ?> tools = OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) header.findViewById(R.id.rv_tool_history)).getAdapter());

        // Feeding timer alone gives 1 row, Sleep log goes first with 2 rows, and Feeding timer
        // used again goes first while the count stays at 2.
        use(tools, 5, 7, "Feeding timer", 1);
        use(tools, 7, 3, "Sleep log", 2);
        use(tools, 5, 7, "Feeding timer", 2);
        // Sleep log has moved down to second place.
        assertEquals("Sleep log", OnMain.get(() -> ((ToolHistory) tools.getData().get(1)).name));
        assertEquals(501, (int) OnMain.get(() -> ((ToolHistory) tools.getData().get(0)).babyId));
        assertEquals("oblatia:///tools/feeding", OnMain.get(() -> ((ToolHistory) tools.getData().get(0)).url));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> header.findViewById(R.id.layout_tool_history).getVisibility()));
    }

    /** The call a tool page of baby 501 makes when it is used; waits until the tab shows it first among {@code rows}. */
    private static void use(BaseQuickAdapter<?, ?> tools, int toolType, int eventId, String title, int rows)
            throws InterruptedException {
        // The title goes into the JSON as it is, so it has to be plain words without quotes or
        // backslashes.
        String json = "{\"baby_id\":501,\"tool_type\":" + toolType + ",\"event_id\":" + eventId + ",\"title\":\"" + title
                + "\",\"img_url\":\"https://tools.app.example/" + toolType + ".png\",\"url\":\"oblatia:///tools/"
                + title.split(" ")[0].toLowerCase() + "\"}";
        // NO_WRAP leaves out line breaks, so the encoded JSON stays on one line in the query.
        String params = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The open is repeated until it returns true.
        OnMain.await(() -> UiInterpreter.getInstance().open("oblatia:///bbj/tool/addRecordTool?params=" + params));
        // Waits for both the row count and the title in first place, so a call that only reorders,
        // with no new row, is also waited for.
        OnMain.await(() -> tools.getData().size() == rows && title.equals(((ToolHistory) tools.getData().get(0)).name));
    }
}
