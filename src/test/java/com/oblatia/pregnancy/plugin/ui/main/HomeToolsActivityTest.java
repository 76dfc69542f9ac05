package com.oblatia.pregnancy.plugin.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeToolsModel;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The more-tools page as the tools' navigator opens it after the app's start: the backend's tool groups
 * (stubs/server/plugin/home_tools.json), the user's mode first, under the page's title, and a tap on a tool
 * opens it through the app's router.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeToolsActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theNavigatorOpensTheBackendsToolGroupsUnderItsTitleAndATapOpensTheTool() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startHomeTools(RuntimeEnvironment.getApplication()));
        ActivityController<HomeToolsActivity> screen = OnMain.buildStarted(HomeToolsActivity.class);
        HomeToolsFragment page = OnMain.get(() ->
                (HomeToolsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.container));
        OnMain.await(() -> page.adapter.getCount() > 0 && page.listView.getChildCount() > 0);

        // The page's title shows in the bar the screen draws (the bar's own title view, not one it replaced).
        TextView title = OnMain.get(() -> (TextView) screen.get().findViewById(R.id.baselayout_tv_title));
        assertEquals("More tools", OnMain.get(() -> title.getText().toString()));
        assertEquals(title, OnMain.get(() -> screen.get().titleBarCommon.getTitleView()));

        // The mother's mode (the app's answer after the start) comes first, then the others.
        assertEquals(3, (int) OnMain.get(() -> page.adapter.getCount()));
        HomeToolsModel first = (HomeToolsModel) page.adapter.getItem(0);
        assertEquals(3, first.getMode());
        assertEquals("Vaccines", first.getList().get(0).getTitle());
        View row = OnMain.get(() -> page.listView.getChildAt(0));
        assertEquals("育儿工具", OnMain.get(() -> ((TextView) row.findViewById(R.id.tvTitle)).getText().toString()));

        GridView grid = (GridView) row.findViewById(R.id.gridViewEx);
        Thread.sleep(310);
        OnMain.run(() -> grid.performItemClick(null, 0, 0));
        OnMain.await(() -> OnMain.started(VaccineActivity.class) != null);

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(screen));
        OnMain.await(() -> door.events.get() > 0);
    }
}
