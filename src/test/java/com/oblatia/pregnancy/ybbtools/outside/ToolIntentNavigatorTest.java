package com.oblatia.pregnancy.ybbtools.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.plugin.widget.PullToRefreshListViewForFoot;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.AppServerRule;

/**
 * The tools' jump dispatch (the dock's ToolIntentNavigator, which the home modules, the tool keys
 * and the tool screens call): after the app's start, the screens it opens are ybbtools' own copies,
 * filled from the pregnancy graph.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ToolIntentNavigatorTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; each test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * The fetal-movement counter ("taidong") opens on ybbtools' own counter, filled from the pregnancy graph, ready
     * for a new hour's session. (Its tap circle pulses on frames, so this test lets the Choreographer run.)
     */
    @Test
    public void theFetalMovementCounterOpensOnYbbtoolsCounter() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(app));
        Intent intent = OnMain.started(TaiDongActivity.class);
        assertNotNull("the navigator started ybbtools' counter", intent);
        ActivityController<TaiDongActivity> counter =
                OnMain.get(() -> Robolectric.buildActivity(TaiDongActivity.class, intent).setup());
        // No session runs yet: a whole hour left and no tap counted (the controller formats the time).
        assertEquals("60:00", OnMain.get(() -> ((TextView) counter.get().findViewById(R.id.tvLeftTime)).getText().toString()));
        assertEquals("0", OnMain.get(() -> ((TextView) counter.get().findViewById(R.id.tvClickCount)).getText().toString()));
        OnMain.run(() -> counter.pause().stop().destroy());
    }

    /**
     * The mother classroom opens on ybbtools' own list, with the courses the backend stand-in holds for
     * the user's mode (stubs/server/plugin/classrooms.json), and a tap on a course opens that course's page.
     */
    @Test
    public void theClassroomOpensWithTheServersCoursesAndACourseOpensItsPage() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startClassRoom(RuntimeEnvironment.getApplication(), null));
        Intent intent = OnMain.started(MotherClassRoomActivity.class);
        assertNotNull("the navigator started ybbtools' classroom", intent);
        ActivityController<MotherClassRoomActivity> classroom =
                OnMain.get(() -> Robolectric.buildActivity(MotherClassRoomActivity.class, intent).setup());
        ListView list = OnMain.get(() -> (ListView) ((PullToRefreshListViewForFoot) classroom.get()
                .findViewById(R.id.pulllistview)).getRefreshableView());
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The app answers the mother's mode (3) after the start: her two courses in the server's order, then
        // the list's footer.
        assertEquals(3, (int) OnMain.get(() -> list.getAdapter().getCount()));
        assertEquals("The first bath", OnMain.get(() -> ((MotherClassRoomDO) list.getAdapter().getItem(0)).getTitle()));
        assertEquals("Soothing a crying baby",
                OnMain.get(() -> ((MotherClassRoomDO) list.getAdapter().getItem(1)).getTitle()));

        OnMain.run(() -> list.performItemClick(null, 0, 301));
        Intent course = OnMain.started(MotherClassRoomDetailActivity.class);
        assertNotNull("a tap on a course opened its page", course);
        assertEquals(301, course.getLongExtra(MotherClassRoomDetailActivity.EXTRAL_ID, 0));
        OnMain.run(() -> classroom.pause().stop().destroy());
    }

    /**
     * The hospital bag ("musthave") opens on ybbtools' own page: the mother's and the baby's lists as its two tabs,
     * each a tab of its own from the pregnancy graph, and below them the prepared goods of the tab on screen.
     */
    @Test
    public void theHospitalBagOpensOnTheMothersAndTheBabysLists() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startExpectantPackage(app));
        Intent intent = OnMain.started(ExpectantPackageActivity.class);
        assertNotNull("the navigator started ybbtools' hospital bag", intent);
        ActivityController<ExpectantPackageActivity> bag =
                OnMain.get(() -> Robolectric.buildActivity(ExpectantPackageActivity.class, intent).setup());
        ViewPager pager = OnMain.get(() -> (ViewPager) bag.get().findViewById(R.id.pager));
        assertEquals(2, (int) OnMain.get(() -> pager.getAdapter().getCount()));
        assertEquals(app.getString(R.string.expectant_package_mother), OnMain.get(() -> pager.getAdapter().getPageTitle(0)));
        OnMain.run(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
        });
        OnMain.await(() -> bag.get().getSupportFragmentManager().getFragments().size() == 2);
        assertTrue(OnMain.get(() -> bag.get().getSupportFragmentManager().getFragments().get(0) instanceof ExpectantPackageFragment));
        TextView count = OnMain.get(() -> (TextView) bag.get().findViewById(R.id.tv_statics_num));
        assertEquals(app.getString(R.string.expectant_package_statistics_num, app.getString(R.string.expectant_package_mother), 0),
                OnMain.get(() -> count.getText().toString()));
        OnMain.run(() -> bag.pause().stop().destroy());
    }
}
