package com.oblatia.pregnancy.ybbtools.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.plugin.ui.tools.PregancyCalculatorActivity;
import com.oblatia.pregnancy.plugin.ui.tools.QingGongBiaoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare.AntenatalCareActivity;
import com.oblatia.pregnancy.plugin.ui.tools.bscan.BScanActivity;
import com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatOrDoHomeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemActivity;
import com.oblatia.pregnancy.plugin.ui.tools.gongsuo.GongSuoActivity;
import com.oblatia.pregnancy.plugin.ui.tools.knowledge.KnowledgeActivity;
import com.oblatia.pregnancy.plugin.ui.tools.vaccine.VaccineActivity;
import com.oblatia.pregnancy.plugin.widget.PullToRefreshListViewForFoot;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.classroom.MotherClassRoomDetailActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.taidong.TaiDongActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.vote.VoteActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import java.util.function.Consumer;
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
     * Each tool key of ToolJumpHandler.jump that opens a screen, through the navigator call its case makes, with the
     * case's arguments: the screen it starts, and the app's manifest declares it (a key whose screen the app did not
     * declare would crash the tap). music, story and recordmenstrual open nothing here (see README).
     */
    @Test
    public void eachToolKeysCallStartsADeclaredScreen() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        Context app = RuntimeEnvironment.getApplication();
        ToolIntentNavigator tools = YbbPregnancyToolDock.toolConfig;
        opens(app, "boyorgirl", c -> tools.startQingGongBiao(c), QingGongBiaoActivity.class);
        opens(app, "calculation", c -> tools.startCalculator(c), PregancyCalculatorActivity.class);
        assertEquals(0, opens(app, "caneat", c -> tools.startCanEat(c, null, false, null),
                CanEatOrDoHomeActivity.class).getIntExtra("type", -1));
        assertEquals(1, opens(app, "cando", c -> tools.startCanDoHome(c, null, false, null),
                CanEatOrDoHomeActivity.class).getIntExtra("type", -1));
        opens(app, "taidong", c -> tools.startTaiDong(c), TaiDongActivity.class);
        opens(app, "gongsuo", c -> tools.startGongSuo(c), GongSuoActivity.class);
        assertEquals("Classroom", opens(app, "motherclassroom", c -> tools.startClassRoom(c, "Classroom"),
                MotherClassRoomActivity.class).getStringExtra("title"));
        opens(app, "knowledge", c -> tools.startKnowledge(c, ""), KnowledgeActivity.class);
        opens(app, "questions", c -> tools.startMotherDictionary(c, ""), CommonProblemActivity.class);
        opens(app, "vaccinum", c -> tools.startVaccine(c), VaccineActivity.class);
        opens(app, "bscan", c -> tools.startBScan(c, -1), BScanActivity.class);
        assertEquals(-1, opens(app, "chanjian", c -> tools.startAntenatalCare(c, -1, "Checks", 0),
                AntenatalCareActivity.class).getIntExtra("time", 0));
        opens(app, "musthave", c -> tools.startExpectantPackage(c), ExpectantPackageActivity.class);
        opens(app, "vote", c -> tools.startVote(c), VoteActivity.class);
    }

    private static Intent opens(Context app, String key, Consumer<Context> call, Class<?> screen) {
        OnMain.run(() -> call.accept(app));
        Intent intent = OnMain.started(screen);
        assertNotNull(key + " started " + screen.getSimpleName(), intent);
        assertTrue(key + "'s screen is in the manifest",
                OnMain.get(() -> app.getPackageManager().resolveActivity(intent, 0) != null));
        return intent;
    }
}
