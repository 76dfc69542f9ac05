package com.oblatia.seeyoubaby.ui.pregnancy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import server.AppServerRule;

/**
 * The pregnancy knowledge day by day as the app's router opens it ("/mother/home/todayParenting"): after the
 * start, the days open on today (the home baby the record home saved is born today, so the due date is today and
 * today is day 280); the day the
 * user turns to shows its date and the articles the backend stand-in holds for it
 * (stubs/server/shell/knowledge.json), each behind its tag (the week's reminder on a week's last day), its
 * header's baby opens the baby's page on that week, and "today" brings the pages back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class KnowledgeDaysRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static void layOut(FragmentActivity page) {
        OnMain.run(() -> {
            View decor = page.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        });
    }

    private static PregnancyKnowledgeEachDayFragment dayOf(FragmentActivity page, int day) {
        for (Fragment container : page.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
                if (fragment instanceof PregnancyKnowledgeEachDayFragment && fragment.getView() != null
                        && fragment.getArguments().getInt("gestationDay") == day) {
                    return (PregnancyKnowledgeEachDayFragment) fragment;
                }
            }
        }
        return null;
    }

    /** The text of the day's laid-out row view with this id that reads the text, or of the first one. */
    private static String rowText(FragmentActivity page, int day, int id, String wanted) {
        PregnancyKnowledgeEachDayFragment fragment = dayOf(page, day);
        if (fragment == null) {
            return null;
        }
        layOut(page);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_home_recyclerview);
        String first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                String shown = text.getText().toString();
                if (shown.equals(wanted)) {
                    return shown;
                }
                first = first == null ? shown : first;
            }
        }
        return first;
    }

    @Test
    public void aUserWithNoHomeBabyGetsTodaysPage() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // No record home has stored a baby: the birthday is empty and the days open on today as the due date.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///mother/home/todayParenting")));
        ActivityController<PregnancyHomeActivity> controller = OnMain.buildStarted(PregnancyHomeActivity.class);
        PregnancyHomeActivity page = controller.get();
        layOut(page);
        ViewPager days = OnMain.get(() -> (ViewPager) page.findViewById(R.id.vp_content));
        assertEquals(279, (int) OnMain.get(days::getCurrentItem));
        String labour = "40周提醒 The signs that labour has started";
        OnMain.await(() -> labour.equals(rowText(page, 280, R.id.tvtitle, labour)));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theDayTurnedToShowsItsDateAndTheServersArticles() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // What the record home stores for the home baby when it loads (CircleDao), here born today.
        BabyCircleHomeBaby baby = new BabyCircleHomeBaby();
        baby.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveHomeBaby(baby);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///mother/home/todayParenting")));
        ActivityController<PregnancyHomeActivity> controller = OnMain.buildStarted(PregnancyHomeActivity.class);
        PregnancyHomeActivity page = controller.get();
        layOut(page);

        ViewPager days = OnMain.get(() -> (ViewPager) page.findViewById(R.id.vp_content));
        assertEquals(279, (int) OnMain.get(days::getCurrentItem));
        // Day 280 closes week 40: the reminding article's tag reads as the week's reminder.
        String labour = "40周提醒 The signs that labour has started";
        OnMain.await(() -> labour.equals(rowText(page, 280, R.id.tvtitle, labour)));

        // Day 100 is 180 days before the due date: the day's entry is the file's day 98.
        OnMain.run(() -> days.setCurrentItem(99, false));
        String checks = "Check What the second-trimester checks look for";
        OnMain.await(() -> checks.equals(rowText(page, 100, R.id.tvtitle, checks)));
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, -180);
        String[] weekdays = page.getResources().getStringArray(R.array.day_of_week);
        assertEquals((date.get(Calendar.MONTH) + 1) + "月" + date.get(Calendar.DAY_OF_MONTH) + "日 "
                + weekdays[date.get(Calendar.DAY_OF_WEEK) - 1], OnMain.get(() -> rowText(page, 100, R.id.tvDate, null)));
        assertEquals("180", OnMain.get(() -> rowText(page, 100, R.id.tv_count_down, null)));
        // The header's baby opens the baby's week page on the day's week (day 100: week 14, day index 99).
        OnMain.tap(OnMain.get(() -> dayOf(page, 100).getView().findViewById(R.id.pregnancy_head)));
        Intent babyWeek = OnMain.started(HomeBaby3DActivity.class);
        assertEquals(14, babyWeek.getIntExtra("currentWeek", -1));
        assertEquals(99, babyWeek.getIntExtra("gestationDay", -1));

        View today = OnMain.get(() -> page.findViewById(R.id.to_today_period));
        assertEquals(View.VISIBLE, (int) OnMain.get(today::getVisibility));
        OnMain.tap(today);
        assertEquals(279, (int) OnMain.get(days::getCurrentItem));
        assertEquals(View.GONE, (int) OnMain.get(today::getVisibility));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
