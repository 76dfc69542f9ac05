package com.oblatia.pregnancy.plugin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.classroom.MotherLessonDetailImageFragment;
import com.oblatia.pregnancy.tools.R;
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
 * The plugin's pull-zoom list on a picture lesson's page (lesson 102 of stubs/server/plugin/classrooms.json, opened by
 * the tool dock's launcher after the app's start): the lesson's picture is the list's head, the other lessons of its
 * series are under it, and the page lays out frame after frame.
 */
@RunWith(RobolectricTestRunner.class)
public class PullZoomListViewTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static Fragment contentOf(MotherClassRoomDetailActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
    }

    /** The series row under the picture, once the list has laid it out. */
    private static Adapter seriesOf(MotherClassRoomDetailActivity page) {
        Fragment content = contentOf(page);
        Fragment recommend = content == null ? null : content.getChildFragmentManager().findFragmentById(R.id.contentLayout);
        AdapterView<?> series = recommend == null || recommend.getView() == null ? null
                : (AdapterView<?>) recommend.getView().findViewById(R.id.horizontalListView);
        return series == null ? null : series.getAdapter();
    }

    @Test
    public void aPictureLessonShowsItsPictureOverItsSeries() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        OnMain.run(() -> PregnancyToolDock.instance.startMotherClassRoomDetailActivity(RuntimeEnvironment.getApplication(), 102L));
        ActivityController<MotherClassRoomDetailActivity> page = OnMain.buildStarted(MotherClassRoomDetailActivity.class);
        OnMain.await(() -> contentOf(page.get()) != null && contentOf(page.get()).getView() != null);
        assertTrue("the picture page holds the lesson", contentOf(page.get()) instanceof MotherLessonDetailImageFragment);
        PullZoomListView list = OnMain.get(() -> (PullZoomListView) contentOf(page.get()).getView().findViewById(R.id.pullZoomView));

        OnMain.passTime(1000);
        OnMain.await(() -> seriesOf(page.get()) != null);
        assertEquals("the picture is the list's one head", 1, (int) OnMain.get(list::getHeaderViewsCount));
        assertNotNull(OnMain.get(() -> list.getChildAt(0).findViewById(R.id.bigImage)));
        // lesson 102's series: the three courses of the pregnant mode
        assertEquals(3, (int) OnMain.get(() -> seriesOf(page.get()).getCount()));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }
}
