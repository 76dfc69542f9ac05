package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The encyclopedia from the app's start: /tools/encyclopedia opens it with the backend's modes on
 * the left (stubs/server/plugin/encyclopedia.json), the user's own mode open, and the title on its
 * first category.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theRouteOpensTheBackendsModesWithTheUsersModeOpen() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<EncyclopediaActivity> page = ToolRoutes.open("oblatia:///tools/encyclopedia", EncyclopediaActivity.class);
        EncyclopediaActivity screen = page.get();
        ExpandableListView modes = (ExpandableListView) screen.findViewById(R.id.lv_left);
        OnMain.await(() -> modes.getExpandableListAdapter() != null);

        assertEquals(3, (int) OnMain.get(() -> modes.getExpandableListAdapter().getGroupCount()));
        // the modes in the data file: 2 trying, 1 pregnant, 3 mother; a mode it lacks gets the first
        int mode = screen.encyclopediaController.getRoleMode();
        int group = mode == 1 ? 1 : mode == 3 ? 2 : 0;
        String first = group == 1 ? "Food" : group == 2 ? "Baby care" : "Getting ready";
        assertEquals(true, OnMain.get(() -> modes.isGroupExpanded(group)));
        assertEquals(first, OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_title)).getText().toString()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }
}
