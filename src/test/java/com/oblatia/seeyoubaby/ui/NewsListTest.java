/*
 * Starts the app from the launcher and waits for its first door event, then hosts a NewsFragment
 * for index 0 in a bare FragmentActivity. It forces a layout on each poll until the list's visible
 * "No more" row appears, and reads the adapter's items as TalkModel ids. It then polls the
 * backend's received uploads for the visit action, taps the title bar's back, and closes the host.
 * The @After unregisters the listener and ends the process, so each test's application starts from
 * nothing.
 */
package com.oblatia.seeyoubaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.ui.news_home.model.TalkModel;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.AppServerRule;
import server.UploadStore;

/**
 * The news list (NewsFragment) after the app's start: it shows the server's news stream, pages on to
 * the items after the last one shown until a page comes back empty, and reports its visit; its back
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class NewsListTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the start's door events; the test waits for a count above 0 before it builds the list
     * page.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // EventBus.getDefault() is a process-wide singleton, so the listener is removed before the
        // process ends.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theListShowsTheNewsAndPagesOnToTheEnd() throws Exception {
        // Registered before the start, so a door event sent during startFromLauncher cannot be
        // missed.
        EventBus.getDefault().register(door);
        // frames come with the clock only: the list's spinners would otherwise draw frames without end
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.await(() -> door.events.get() > 0);

        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        NewsFragment page = NewsFragment.Factory.newInstance(0);
        // commitNow makes the fragment's view exist right away, which the findViewById on the next
        // lines needs.
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page).commitNow());
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.getView().findViewById(R.id.list));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) list.getAdapter());
        // With frames paused, rows are only bound when a layout is forced, so each poll lays the
        // window out again; the wait ends when the "No more" text is on screen.
        OnMain.await(() -> {
            layOut(host.get());
            return shows(list, "No more");
        });

        // The adapter's data is read through OnMain.get, on the main looper thread, rather than on
        // the test thread.
        List<Integer> ids = OnMain.get(() -> {
            List<Integer> shown = new ArrayList<>();
            for (Object item : adapter.getData()) {
                shown.add(((TalkModel) item).id);
            }
            return shown;
        });
        assertEquals("the first page, then the one item after it", Arrays.asList(5401, 5402, 5403, 5404, 5405), ids);
        // The visit report may reach the backend after the list has finished, so it is polled
        // rather than checked once.
        OnMain.await(this::visited);

        // The title bar's back, through the click aspect, closes the page that holds the list.
        OnMain.tap(OnMain.get(() -> page.getView().findViewById(R.id.iv_common_titlebar_cancel)));
        assertTrue("back closes the list's page", OnMain.get(() -> host.get().isFinishing()));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(host));
    }

    /**
     * True as soon as any upload to "/action" has act equal to "v_information"; false when there
     * are no uploads or none match.
     */
    private boolean visited() {
        for (UploadStore.Upload action : backend.server().uploads().received("/action")) {
            if ("v_information".equals(action.params.get("act"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only rows the RecyclerView has laid out are searched, and a match counts only if it is a
     * TextView that isShown(), so a hidden footer text is not enough.
     */
    private static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view instanceof TextView && view.isShown()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Measures the decor view at exactly 1080 by 1920 and places it at the origin, so the
     * RecyclerView has a size and lays out children; without this getChildCount() stays 0.
     */
    private static void layOut(FragmentActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }
}
