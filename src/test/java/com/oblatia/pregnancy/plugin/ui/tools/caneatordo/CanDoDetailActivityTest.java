package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import static org.junit.Assert.assertEquals;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * One "can I do" item from the app's start: /tools/canDoDetail with the item's id in the route's
 * params opens its page, which loads the item from the backend stand-in
 * (stubs/server/plugin/tools_content.json, can_do_details) and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CanDoDetailActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * The params are JSON with actId and title, Base64-encoded in the URL-safe alphabet and
     * without line breaks, so the result can go straight into the route's query string.
     */
    private static ActivityController<CanDoDetailActivity> open(String id) throws InterruptedException {
        String params = Base64.encodeToString(("{\"actId\":\"" + id + "\",\"title\":\"Swim\"}").getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
        return ToolRoutes.open("oblatia:///tools/canDoDetail?params=" + params, CanDoDetailActivity.class);
    }

    @Test
    public void theRouteOpensTheItemOfItsIdWithTheBackendsText() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CanDoDetailActivity> page = open("201");
        CanDoDetailActivity screen = page.get();
        // The screen took its id from the route's params, which shows the encoded params were read
        // back.
        assertEquals("201", screen.actId);
        // the item's text is in the content below the cover, the last child of the scroll view's column
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrollView)).getChildAt(0);
        View item = column.getChildAt(column.getChildCount() - 1);
        View content = item.findViewById(R.id.content);
        // Waiting for the content to show means the item's texts are read after the load rather
        // than before it.
        OnMain.await(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("Swimming in a pool", OnMain.get(() -> ((TextView) item.findViewById(R.id.title)).getText().toString()));
        assertEquals("Swimming", OnMain.get(() -> ((TextView) item.findViewById(R.id.tv_do_title)).getText().toString()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void anIdTheBackendDoesNotKnowShowsTheErrorStateAndNoContent() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CanDoDetailActivity> page = open("999");
        CanDoDetailActivity screen = page.get();
        LoadingView loading = (LoadingView) screen.findViewById(R.id.loadingView);
        // The test waits for this status code on the loading view before it checks that the
        // content stayed hidden.
        OnMain.await(() -> loading.getStatus() == 20200001);
        ViewGroup column = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scrollView)).getChildAt(0);
        View item = column.getChildAt(column.getChildCount() - 1);
        assertEquals(View.GONE, item.findViewById(R.id.content).getVisibility());

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }
}
