package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HomeDataAskAnswerDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home's module list (HomeAdapter, as the home feed adapter holds it) in a RecyclerView of a
 * plain activity, fed a day's modules of the stand-in: each module shows its title and its items;
 * the module bases run the title hooks the modules are written against (a module whose is_title is
 * 0 hides its title); the record-period card's state follows the period start the user picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeAdapterTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private final Loads loads = new Loads();

    /** The page's side of the bus. */
    public static class Loads {
        final List<HomeDataLoadEvent> events = Collections.synchronizedList(new ArrayList<HomeDataLoadEvent>());

        public void onEvent(HomeDataLoadEvent event) {
            events.add(event);
        }
    }

    /** The RecyclerView adapter part of the home feed adapter: rows by HomeAdapter. */
    static class Feed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        HomeAdapter home;

        @Override
        public int getItemCount() {
            return home.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return home.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return home.onCreateViewHolder(parent, 0, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            home.onBindViewHolder(holder, position);
        }
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(loads);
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

    /** The rows' shown texts once the list is laid out in the activity. */
    private static List<String> show(final List<List<? extends IHomeData>> modules, final HomeFragmentController controller) {
        return OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final Feed feed = new Feed();
            feed.home = new HomeAdapter(1, activity, controller, false, 0, feed::notifyDataSetChanged);
            feed.home.updateData(modules);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(feed);
            activity.setContentView(list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            List<String> shown = new ArrayList<>();
            texts(list, shown);
            return shown;
        });
    }

    @Test
    public void aDayOfTheStandInShowsItsModulesTitlesAndItems() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        // Page 89 of the pregnant home (the 90th day): the stand-in's day 85.
        Calendar day = controller.getYuChanQi();
        day.add(Calendar.DAY_OF_YEAR, 89 - 280);
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo(controller.buildRequestInfo(280, day, true, true));
        param.setPosition(89);
        controller.requestHomeData(RuntimeEnvironment.getApplication(), 1, param, 4, true);
        OnMain.await(() -> !loads.events.isEmpty());

        List<String> shown = show(loads.events.get(0).dataLists, controller);
        for (String text : new String[] {"Read today", "Energy comes back.", "Today's tasks",
                "Book the nuchal scan", "Questions"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertTrue("the suggestions come before the tasks",
                shown.indexOf("Energy comes back.") < shown.indexOf("Book the nuchal scan"));
    }

    private static HomeDataAskAnswerDO askAnswer(String name, int isTitle) {
        HomeDataAskAnswerDO item = new HomeDataAskAnswerDO();
        item.setDataType(25);
        item.setName(name);
        item.setIs_title(isTitle);
        return item;
    }

    @Test
    public void aModuleShowsItsTitleFromTheBaseHooksUnlessItsTitleIsOff() throws Exception {
        app.start();
        HomeFragmentController controller = new HomeFragmentController();
        List<List<? extends IHomeData>> modules = new ArrayList<>();
        modules.add(Collections.singletonList(askAnswer("", 1)));
        List<String> shown = show(modules, controller);
        assertTrue("an empty name shows the module's own title: " + shown, shown.contains("Questions and answers"));

        modules.clear();
        modules.add(Collections.singletonList(askAnswer("Ask the doctor", 0)));
        shown = show(modules, controller);
        assertTrue("is_title 0 hides the title: " + shown, !shown.contains("Ask the doctor"));
    }

    @Test
    public void theRecordPeriodCardFollowsThePeriodStartPicked() throws Exception {
        app.start();
        HomeFragmentController controller = new HomeFragmentController();
        final List<Object> answers = new ArrayList<>();
        Calendar late = Calendar.getInstance();
        late.add(Calendar.DAY_OF_YEAR, -40);
        controller.onCalendarSelected(late, answers::add);
        assertEquals(1, answers.size());
        // 40 days since the start of a 28-day cycle (the app's): 12 days late.
        assertEquals(2, controller.getCycleStatus());
        assertEquals("The period is 12 days late", controller.getPregnancyDelayText());

        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.DAY_OF_YEAR, -3);
        controller.onCalendarSelected(recent, answers::add);
        assertEquals(1, controller.getCycleStatus());
    }
}
