package com.oblatia.pregnancy.ybbhome.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.ModelDataForMotherInfoRequest;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home pages' day loads as the pages ask for them (HomePageHuaiYunFragment's and
 * HomePageMotherFragment's request of the page shown) from the stand-in's day modules: the pregnant
 * page gets the modules of the nearest day of its mode, typed for the home modules, with its header
 * text; the mother page gets the mother's; a day that has none keeps the page's last modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeDataLoadTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private final Loads loads = new Loads();

    /** The pages' side of the bus. */
    public static class Loads {
        final List<HomeDataLoadEvent> events = Collections.synchronizedList(new ArrayList<HomeDataLoadEvent>());

        public void onEvent(HomeDataLoadEvent event) {
            events.add(event);
        }
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(loads);
    }

    private HomeDataLoadEvent load(HomeFragmentController controller, int mode, HomeDataRequestParam param)
            throws InterruptedException {
        loads.events.clear();
        controller.requestHomeData(RuntimeEnvironment.getApplication(), mode, param, 4, true);
        OnMain.await(() -> !loads.events.isEmpty());
        return loads.events.get(0);
    }

    private static List<Integer> types(List<List<? extends IHomeData>> modules) {
        List<Integer> types = new ArrayList<>();
        for (List<? extends IHomeData> module : modules) {
            types.add(module.get(0).getDataType());
        }
        return types;
    }

    /** The pregnant page's request as the page builds it: the due date moved by the page less the page count. */
    private static HomeDataRequestParam pregnantPage(HomeFragmentController controller, int page) {
        Calendar day = controller.getYuChanQi();
        day.add(Calendar.DAY_OF_YEAR, page - 280);
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo(controller.buildRequestInfo(280, day, true, true));
        param.setPosition(page);
        return param;
    }

    @Test
    public void aPregnantPageGetsTheModulesOfItsDay() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();

        // Page 89 is the 90th day (the tab "12周+6天"): the file's entry from day 85 holds.
        HomeDataLoadEvent event = load(controller, 1, pregnantPage(controller, 89));
        assertEquals(89, event.requestParam.getPosition());
        assertEquals("The morning sickness eases.", event.pregnancyWenAn.getMom_article());
        assertEquals(Arrays.asList(0, 18, 25), types(event.dataLists));
        HomeDataTaskDO task = (HomeDataTaskDO) event.dataLists.get(1).get(0);
        assertEquals("Book the nuchal scan", task.getTitle());
        assertEquals("Today's tasks", task.getName());
        assertEquals(event.dataLists, controller.getHomeDataManager().getTabData(true, 89));

        // Page 10, before day 85, gets day 1's modules.
        event = load(controller, 1, pregnantPage(controller, 10));
        assertEquals(Arrays.asList(18, 0), types(event.dataLists));
    }

    @Test
    public void theMotherPageGetsTheMothersModulesAndADayWithNoneKeepsTheLast() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        HomeDataRequestParam param = new HomeDataRequestParam();
        ModelDataForMotherInfoRequest request = controller.getMotherInfoRequest(controller.getBabyBirthday(), true);
        param.setInfo(request.info);
        param.setPosition(0);

        HomeDataLoadEvent event = load(controller, 3, param);
        assertEquals("Welcome, little one.", event.motherWenAn.getWord());
        assertEquals("Register the birth", ((HomeDataTaskDO) event.dataLists.get(0).get(0)).getTitle());
        assertTrue(controller.getHomeDataManager().getTabData(true, 0).isEmpty());

        // The day before the birth has no entry: the page keeps what it showed.
        Calendar before = controller.getBabyBirthday();
        before.add(Calendar.DAY_OF_YEAR, -1);
        param.setInfo(controller.getMotherInfoRequest(before, true).info);
        event = load(controller, 3, param);
        assertEquals(null, event.motherWenAn);
        assertEquals(Arrays.asList(18, 25), types(event.dataLists));
    }
}
