package com.oblatia.pregnancy.plugin.ui.home.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.HomeDataTaskDO;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragment;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.pregnancy.ybbhome.ui.home.HomePageMotherFragment;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import server.AppServerRule;

/**
 * The route "/yqhome/cardLama" after the app's start: its page holds the plugin's home, whose pager
 * shows the page of the app's mode (3, the mother) on today's day with the stand-in's modules of that
 * day (stubs/server/ybbhome/home_modules.json); a swipe of the day pager loads that day's modules. The app
 * gives today as the baby's birthday, so today is the first day and the swipe goes to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeMotherSecondActivityTest {
    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final Loads loads = new Loads();

    /** The pages' side of the bus: each day's modules as the page gets them. */
    public static class Loads {
        final List<HomeDataLoadEvent> events = Collections.synchronizedList(new ArrayList<HomeDataLoadEvent>());

        public void onEvent(HomeDataLoadEvent event) {
            events.add(event);
        }

        HomeDataLoadEvent of(int day) {
            synchronized (events) {
                for (HomeDataLoadEvent event : events) {
                    if (event.requestParam != null && event.requestParam.getPosition() == day && event.dataLists != null) {
                        return event;
                    }
                }
            }
            return null;
        }
    }

    /** Frames run only as the test moves the clock: the start's frame monitor re-posts one every frame. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(loads);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static boolean shows(View root, String... wanted) {
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        for (String text : wanted) {
            if (!shown.contains(text)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theRouteShowsTheMothersTodayAndASwipeLoadsThatDay() throws Exception {
        screens.add(OnMain.startFromLauncher());
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        EventBus.getDefault().register(loads);
        assertEquals(Boolean.TRUE, OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///yqhome/cardLama")));
        ActivityController<HomeMotherSecondActivity> page = OnMain.buildStarted(HomeMotherSecondActivity.class);
        screens.add(page);

        HomeFragment home = (HomeFragment) OnMain.get(() -> page.get().getSupportFragmentManager().getFragments().get(0));
        OnMain.await(() -> !home.getChildFragmentManager().getFragments().isEmpty());
        Fragment mother = OnMain.get(() -> home.getChildFragmentManager().getFragments().get(0));
        assertTrue(mother instanceof HomePageMotherFragment);
        // The baby's day one (the app gives today as the birthday) is today's page: its modules show.
        OnMain.await(() -> mother.getView() != null);
        View content = OnMain.get(() -> mother.getView());
        OnMain.await(() -> shows(content, "Register the birth"));
        ViewPager days = OnMain.get(() -> (ViewPager) content.findViewById(R.id.vp_mother_album));
        assertEquals(0, (int) OnMain.get(days::getCurrentItem));

        // The swipe to the baby's second day asks the stand-in for that day: its nearest entry is day one's.
        OnMain.run(() -> days.setCurrentItem(1, true));
        OnMain.await(() -> loads.of(1) != null);
        assertEquals("Register the birth", ((HomeDataTaskDO) loads.of(1).dataLists.get(0).get(0)).getTitle());
    }
}
