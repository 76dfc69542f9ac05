/*
 * Opens lesson pages through the navigator and inspects the recommend fragment nested in the
 * page's content fragment. recommendOf walks two fragment managers, the activity's at
 * contentFrameLayout and then that fragment's child manager at contentLayout, and rowOf asks the
 * series adapter for a real row so list clicks pass a view. Lesson 301 checks which series taps
 * open a page; lesson 102 checks that a picture page holds the same series. Each test starts from
 * the launcher with frames paused and ends the process after the door fetch.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import server.AppServerRule;

/**
 * A lesson's page as the navigator opens it (a course of the classroom list): under the lesson, the other lessons of
 * its series (stubs/server/plugin/classrooms.json, the courses of the same mode); a tap on another lesson opens that
 * lesson's page, a tap on the lesson on screen opens nothing. A picture lesson (type 3) shows them under its picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MotherLessonDetailContentRecommendFragmentTest {

    /**
     * Serves the classroom data that fills each lesson's series.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the start's door events; teardown waits for one before ending the process.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /** The start's frame monitor posts a frame callback every frame: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        // Waiting first keeps the start's door fetch from being cut off when the process ends.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Returns null while the content fragment is not yet attached, so the waits below can poll it;
     * the cast assumes whatever sits at contentLayout is the recommend fragment.
     */
    private static MotherLessonDetailContentRecommendFragment recommendOf(MotherClassRoomDetailActivity page) {
        Fragment content = page.getSupportFragmentManager().findFragmentById(R.id.contentFrameLayout);
        return content == null ? null
                : (MotherLessonDetailContentRecommendFragment) content.getChildFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /**
     * A null convertView asks the adapter for a new row rather than a reused one; the list view is
     * passed as the row's parent.
     */
    private static View rowOf(MotherLessonDetailContentRecommendFragment recommend, int position) {
        return recommend.seriesAdapter.getView(position, null, recommend.seriesListView);
    }

    @Test
    public void aTapOnAnotherLessonOfTheSeriesOpensItsPage() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startClassRoomDetail(RuntimeEnvironment.getApplication(), 301L));
        Intent intent = OnMain.started(MotherClassRoomDetailActivity.class);
        assertNotNull("the navigator started the lesson's page", intent);
        ActivityController<MotherClassRoomDetailActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(MotherClassRoomDetailActivity.class, intent).setup());
        // The fragment can be found before its seriesAdapter is set, so both are checked before
        // the adapter is read.
        OnMain.await(() -> recommendOf(page.get()) != null && recommendOf(page.get()).seriesAdapter != null);
        MotherLessonDetailContentRecommendFragment recommend = OnMain.get(() -> recommendOf(page.get()));
        // Lesson 301's series holds two lessons: the one on screen at position 0 and lesson 302 at
        // position 1.
        assertEquals(2, (int) OnMain.get(() -> recommend.seriesAdapter.getCount()));

        // the lesson on screen: nothing opens
        Thread.sleep(310);
        // Clicking the row of the lesson already shown must record no started page, which the
        // assertNull checks.
        OnMain.run(() -> recommend.seriesListView.performItemClick(rowOf(recommend, 0), 0, 0));
        assertNull(OnMain.started(MotherClassRoomDetailActivity.class));

        Thread.sleep(310);
        // Position 1 is clicked with id 1, yet the started intent carries 302, so the opened
        // lesson comes from the adapter's item at that position, not from the click's id argument.
        OnMain.run(() -> recommend.seriesListView.performItemClick(rowOf(recommend, 1), 1, 1));
        Intent next = OnMain.started(MotherClassRoomDetailActivity.class);
        assertNotNull("a tap on the series' other lesson opened its page", next);
        assertEquals(302, next.getLongExtra(MotherClassRoomDetailActivity.EXTRAL_ID, 0));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));
    }

    @Test
    public void aPictureLessonShowsItsSeriesUnderItsPicture() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // Lesson 102 is the picture lesson, so its page builds the image fragment as content
        // instead of the one lesson 301 gets.
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startClassRoomDetail(RuntimeEnvironment.getApplication(), 102L));
        Intent intent = OnMain.started(MotherClassRoomDetailActivity.class);
        ActivityController<MotherClassRoomDetailActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(MotherClassRoomDetailActivity.class, intent).setup());
        OnMain.await(() -> recommendOf(page.get()) != null && recommendOf(page.get()).seriesAdapter != null);
        // recommendOf still finds the series here, since it looks in the child manager of whatever
        // fragment fills contentFrameLayout.
        assertTrue("the picture page holds the lesson", OnMain.get(() -> page.get().getSupportFragmentManager()
                .findFragmentById(R.id.contentFrameLayout)) instanceof MotherLessonDetailImageFragment);
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> page.get().findViewById(R.id.rlShadow).getVisibility()));
        // lesson 102's series: the three courses of the pregnant mode
        assertEquals(3, (int) OnMain.get(() -> recommendOf(page.get()).seriesAdapter.getCount()));
        // The page is closed in the test itself, before teardown waits on the door fetch and ends
        // the process.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));
    }
}
