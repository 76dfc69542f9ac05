package com.oblatia.pregnancy.plugin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.pregnancy.data.AssistantCustomDO;
import com.oblatia.pregnancy.data.AssistantModuleDO;
import com.oblatia.pregnancy.data.HomeDataBabyGrowth;
import com.oblatia.pregnancy.data.HomeDataQaDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.HomeModuleTitleDO;
import com.oblatia.pregnancy.data.HomeMotherBabyBean;
import com.oblatia.pregnancy.data.IAssistantData;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.plugin.manager.HomeFragmentManager;
import com.oblatia.pregnancy.plugin.manager.VoteManager;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import server.AppServer;
import server.AppServerRule;

/**
 * The plugin home's day data as its controller builds it (buildHomeData, which the home's pages run
 * for the day they show): the day's modules asked of the backend stand-in
 * (stubs/server/ybbhome/home_modules.json) and read in the order of its "sort", each by its module's
 * reader; the answer is kept, and a request that fails falls back to what was kept. The mother's day
 * carries its header words with its modules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentControllerHomeDataTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /** The controller with the managers its graph gives it. */
    private static HomeFragmentController controller() {
        HomeFragmentController controller = new HomeFragmentController();
        HomeFragmentManager manager = new HomeFragmentManager();
        VoteManager votes = new VoteManager();
        controller.mHomeFragmentManager = () -> manager;
        controller.voteManager = () -> votes;
        return controller;
    }

    /** The pregnant home's first day, as the home fragment asks for today's page. */
    private static HomeDataRequestParam firstDay() {
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo("pregnancy_info=1");
        param.setPosition(0);
        return param;
    }

    @Test
    public void theDaysQuestionsComeInTheirModuleAndAFailedRequestShowsTheKeptDay() throws Exception {
        ToolRoutes.start();
        HomeFragmentController controller = controller();
        Context app = RuntimeEnvironment.getApplication();

        HomeFragmentController.HomeRefreshEvent event = controller.buildHomeData(app, 1, firstDay(), 0, true, true);
        assertFalse("fresh from the backend", event.isConsumed());
        // The old layout: the module's title, two of the three answers and its "more" row (type 25).
        List<IHomeData> items = event.dataList;
        assertEquals(4, items.size());
        assertEquals("Questions", ((HomeModuleTitleDO) items.get(0)).getName());
        assertEquals("How much folic acid?", ((HomeDataQaDO) items.get(2)).getName());
        assertEquals(25, ((HomeModuleMoreDO) items.get(3)).getMoreType());
        assertEquals(1, event.rows.size());
        assertEquals(2, event.rows.get(0).size());

        // The backend goes away: the day comes from what was kept; a day never loaded has nothing.
        AppServer.stop();
        HomeFragmentController.HomeRefreshEvent kept = controller.buildHomeData(app, 1, firstDay(), 0, true, true);
        assertTrue("read from what was kept", kept.isConsumed());
        assertEquals(4, kept.dataList.size());
        assertEquals("Questions", kept.dataList.get(0).getName());

        HomeDataRequestParam secondDay = firstDay();
        secondDay.setInfo("pregnancy_info=2");
        secondDay.setPosition(1);
        HomeFragmentController.HomeRefreshEvent none = controller.buildHomeData(app, 1, secondDay, 1, true, true);
        assertTrue(none.isConsumed());
        assertTrue(none.dataList.isEmpty());
    }

    /** The pregnant page asks for its day (day 85 here) as it titles it, and shows the day's cards by type. */
    @Test
    public void thePregnantDaysCardsComeInTheSortsOrderEachOfItsTypeWithTheDaysHead() throws Exception {
        ToolRoutes.start();
        HomeFragmentController controller = controller();
        Calendar day = controller.getYuChanQi();
        day.add(Calendar.DAY_OF_YEAR, 85 - 280);
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo(controller.formatDayTitle(279, day, false));
        param.setPosition(84);

        HomeFragmentController.HomeRefreshEvent event = controller.buildHomeData(RuntimeEnvironment.getApplication(), 1, param, 4, true, true);
        assertEquals("6.1cm", event.wenAnDO.getHeight());
        List<List<? extends IHomeData>> cards = controller.getHomeFragmentManager().getContentList(true, 84);
        assertEquals(event.rows, cards);
        int[] types = new int[cards.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = cards.get(i).get(0).getDataType();
        }
        assertEquals("[0, 18, 10, 20]", java.util.Arrays.toString(types));
        assertEquals("The nuchal scan", ((HomeDataSuggestionDO) cards.get(0).get(1)).getItemTitle());
        assertEquals("Book the nuchal scan", ((HomeDataTaskDO) cards.get(1).get(0)).getTitle());
        assertEquals(2, ((VoteDO) cards.get(2).get(0)).getEv_options().size());
        List<IAssistantData> tools = ((AssistantModuleDO) cards.get(3).get(0)).getAssistantDatas();
        assertEquals(5, tools.get(0).getAssDataType());
        assertEquals("Fetal movements", ((AssistantCustomDO) tools.get(1)).getTool_name());
    }

    @Test
    public void theMotherDayCarriesItsHeaderWordsAndTheBabiesInOrder() throws Exception {
        ToolRoutes.start();
        HomeFragmentController controller = controller();
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo("parenting_info=1");
        param.setPosition(0);

        // The app's user is a mother (mode 3): the header's words, the babies, then the growth card.
        HomeFragmentController.HomeRefreshEvent event = controller.buildHomeData(RuntimeEnvironment.getApplication(), 3, param, 0, true, true);
        assertEquals("Day one together.", event.getWord());
        List<IHomeData> items = event.dataList;
        assertEquals(5, items.size());
        HomeModuleTitleDO babies = (HomeModuleTitleDO) items.get(0);
        assertEquals("My babies", babies.getName());
        assertEquals(50, babies.getMoreType());
        assertEquals("oblatia:///baby/list", babies.getJumpUri());
        HomeMotherBabyBean first = (HomeMotherBabyBean) items.get(1);
        HomeMotherBabyBean last = (HomeMotherBabyBean) items.get(2);
        assertEquals(1, first.bi_pos);
        assertEquals(2, last.bi_pos);
        assertTrue(first.isFirstItem && first.showDivider);
        assertFalse(last.showDivider);
        assertEquals("Growing", ((HomeModuleTitleDO) items.get(3)).getName());
        assertTrue(items.get(4) instanceof HomeDataBabyGrowth);
    }
}
