package com.oblatia.pregnancy.ybbhome.ui.home.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.event.HomeDataLoadEvent;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import de.greenrobot.event.EventBus;

/**
 * The home's module list (HomeAdapter, as the home feed adapter holds it) in a RecyclerView of a
 * plain activity, fed a day's modules of the stand-in: each module shows its title and its items;
 * the module bases run the title hooks the modules are written against (a module whose is_title is
 * 0 hides its title); an option tapped on the vote rows and a good habit ticked are sent to the
 * backend; the record-period card asks whether the period came and, on a no, shows how late it is
 * from the period start the user picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeAdapterTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private final Loads loads = new Loads();

    /** The page's side of the bus. */
    public static class Loads {
        /**
         * Synchronized because the bus adds to it while OnMain.await polls it and the test reads
         * the first event.
         */
        final List<HomeDataLoadEvent> events = Collections.synchronizedList(new ArrayList<HomeDataLoadEvent>());

        public void onEvent(HomeDataLoadEvent event) {
            events.add(event);
        }
    }

    /** The RecyclerView adapter part of the home feed adapter: rows by HomeAdapter. */
    static class Feed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set in show before the adapter is attached, so each override below can delegate without
         * a null check.
         */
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
            // The second argument is passed as 0 as it stands; the view type comes straight from
            // HomeAdapter's getItemViewType.
            return home.onCreateViewHolder(parent, 0, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            home.onBindViewHolder(holder, position);
        }
    }

    /**
     * Unregisters even in tests that never registered loads.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(loads);
    }

    private static void texts(View view, List<String> out) {
        // A hidden view is skipped with its whole subtree, so a title hidden by is_title 0 is
        // absent from the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first in child order, so for a vertical LinearLayoutManager the index of a text in
        // the result follows its row order, which the tests' indexOf comparisons rely on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The list laid out in a plain activity, its rows by HomeAdapter. */
    private static RecyclerView show(final List<List<? extends IHomeData>> modules, final HomeFragmentController controller) {
        return OnMain.get(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final Feed feed = new Feed();
            // Passing the feed's notifyDataSetChanged lets HomeAdapter refresh the RecyclerView
            // itself when its data changes.
            feed.home = new HomeAdapter(1, activity, controller, false, 0, feed::notifyDataSetChanged);
            feed.home.updateData(modules);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(feed);
            activity.setContentView(list);
            // A 20000px-tall exact measure makes the RecyclerView bind every row at once; with a
            // screen-sized height, rows further down would not exist as views and their texts and
            // buttons would not be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            return list;
        });
    }

    /** The texts the list shows. */
    private static List<String> texts(RecyclerView list) {
        // Runs on the main thread, where the views were created and laid out.
        return OnMain.get(() -> {
            List<String> shown = new ArrayList<>();
            texts(list, shown);
            return shown;
        });
    }

    private static void views(View view, int id, List<View> out) {
        // Unlike texts, this walk does not check visibility, so hidden views with the id are found
        // too.
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The views of that id in the list, in order. */
    private static List<View> views(RecyclerView list, int id) {
        return OnMain.get(() -> {
            List<View> found = new ArrayList<>();
            views(list, id, found);
            return found;
        });
    }

    /** The modules of a page of the pregnant home as the stand-in serves its day. */
    private List<List<? extends IHomeData>> pregnantDay(HomeFragmentController controller, int page) throws Exception {
        // Clearing first makes events.get(0) the answer to this request rather than one left over
        // from an earlier fetch.
        loads.events.clear();
        Calendar day = controller.getYuChanQi();
        // The day is counted back from the controller's date by 280 minus the page: page 89 moves
        // it 191 days earlier, page 125 moves it 155 days earlier.
        day.add(Calendar.DAY_OF_YEAR, page - 280);
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo(controller.buildRequestInfo(280, day, true, true));
        param.setPosition(page);
        // The second argument selects the home; these tests pass 1 for the pregnant home, 2 for
        // the trying home and 3 for the mother home.
        controller.requestHomeData(RuntimeEnvironment.getApplication(), 1, param, 4, true);
        // Blocks until the bus delivers the load event; if none arrives, the test does not get
        // past this wait.
        OnMain.await(() -> !loads.events.isEmpty());
        return loads.events.get(0).dataLists;
    }

    /** The "data" of a stand-in answer, or null on a failed read. */
    private static JSONObject answer(URL url) {
        try (InputStream in = url.openStream(); Scanner body = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body as one token.
            JSONObject answer = new JSONObject(body.useDelimiter("\\A").next());
            // Answers wrapped in a data object are unwrapped; any other body is returned as it is.
            return answer.has("data") ? answer.getJSONObject("data") : answer;
        } catch (Exception e) {
            // Any failure, including a body that is not JSON or is empty (next() then throws),
            // returns null, so the polling waits below simply try again.
            return null;
        }
    }

    @Test
    public void aDayOfTheStandInShowsItsModulesTitlesAndItems() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        // Page 89 of the pregnant home (the 90th day): the stand-in's day 85.
        List<String> shown = texts(show(pregnantDay(controller, 89), controller));
        // Every text is checked by exact match against a whole TextView's text, so partial strings
        // would not match.
        for (String text : new String[] {"Read today", "Energy comes back.", "Today's tasks",
                "Book the nuchal scan", "Questions"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertTrue("the suggestions come before the tasks",
                shown.indexOf("Energy comes back.") < shown.indexOf("Book the nuchal scan"));
    }

    private static HomeDataAskAnswerDO askAnswer(String name, int isTitle) {
        // A one-item module; with name "" the module's own title shows, and with isTitle 0 the
        // title is hidden, as the next test checks.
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
        // singletonList is enough here because HomeAdapter only reads the modules.
        modules.add(Collections.singletonList(askAnswer("", 1)));
        List<String> shown = texts(show(modules, controller));
        assertTrue("an empty name shows the module's own title: " + shown, shown.contains("Questions and answers"));

        // The same list object is refilled and passed to a fresh show, which builds a new activity
        // and adapter.
        modules.clear();
        modules.add(Collections.singletonList(askAnswer("Ask the doctor", 0)));
        shown = texts(show(modules, controller));
        assertTrue("is_title 0 hides the title: " + shown, !shown.contains("Ask the doctor"));
    }

    @Test
    public void aDaysGridRecyclerAndListModulesShowUnderTheirTitles() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        RecyclerView list = show(pregnantDay(controller, 125), controller);
        List<String> shown = texts(list);
        // The shortcut module (a grid module) has no name: its own title shows, then its entries.
        int title = shown.indexOf("Shortcuts");
        assertTrue(shown.toString(), title >= 0);
        // Ordering by index checks that the grid's entries are laid out below the module's title,
        // not only that they exist.
        assertTrue(shown.toString(), shown.indexOf("Kick counter") > title);
        assertTrue(shown.toString(), shown.indexOf("Can I eat it") > shown.indexOf("Kick counter"));
        // The early-learning cards (a recycler module) and the scan's items (a list module) under their names.
        assertTrue(shown.toString(), shown.contains("Music and stories") && shown.contains("This week's scan"));
        assertTrue(shown.toString(), shown.indexOf("Lullabies") > shown.indexOf("Music and stories"));
        assertTrue(shown.toString(), shown.indexOf("Picture books") > shown.indexOf("Lullabies"));
        assertTrue(shown.toString(), shown.indexOf("Head width") > shown.indexOf("This week's scan"));
        assertTrue(shown.toString(), shown.indexOf("2.0-2.9cm") > shown.indexOf("Head width"));
    }

    @Test
    public void aMothersDayShowsItsVaccineUnderTheModulesOwnTitle() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        // The mother home's 31st day: the stand-in's day 30, a vaccine module (an adapter module
        // whose title step is showTitle).
        Calendar day = controller.getBabyBirthday();
        day.add(Calendar.DAY_OF_YEAR, 30);
        HomeDataRequestParam param = new HomeDataRequestParam();
        param.setInfo(controller.getMotherInfoRequest(day, true).info);
        param.setPosition(30);
        loads.events.clear();
        controller.requestHomeData(RuntimeEnvironment.getApplication(), 3, param, 0, true);
        OnMain.await(() -> !loads.events.isEmpty());
        List<String> shown = texts(show(loads.events.get(0).dataLists, controller));
        int title = shown.indexOf("Vaccines");
        assertTrue(shown.toString(), title >= 0);
        assertTrue(shown.toString(), shown.indexOf("Hepatitis B, second dose") > title);
        // Only presence is checked here, not its place relative to the title.
        assertTrue(shown.toString(), shown.contains("In 2 days"));
    }

    @Test
    public void anOptionTappedOnTheHomesVoteIsSentAsTheUsersVote() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        // Page 125: the stand-in's day 120, whose vote is the tools' vote 101 of stubs/server/ybbtools/votes.json.
        RecyclerView list = show(pregnantDay(controller, 125), controller);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("How often do you feel the baby move in an hour?"));
        assertTrue(shown.toString(), shown.contains("3 to 5 times"));

        List<View> boxes = views(list, R.id.check_button);
        // Three check buttons means the vote's three options were bound; index 1 is the second
        // option.
        assertEquals(3, boxes.size());
        OnMain.run(() -> boxes.get(1).performClick());
        URL vote = new URL(app.backend.server().baseUrl() + "/vote?mode=1");
        OnMain.await(() -> {
            JSONObject answer = answer(vote);
            return answer != null && answer.optJSONObject("ev_info").optInt("evo_id") == 1012;
        });
    }

    @Test
    public void aGoodHabitTickedOnTheHomeIsSentWithItsState() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        RecyclerView list = show(pregnantDay(controller, 125), controller);
        assertTrue(texts(list).contains("Sleep on the left side"));

        List<View> ticks = views(list, R.id.ivHabit);
        // The tick starts unselected; the click must select it at once on the main thread, before
        // any backend answer.
        assertFalse(OnMain.get(() -> ticks.get(1).isSelected()));
        OnMain.run(() -> ticks.get(1).performClick());
        assertTrue(OnMain.get(() -> ticks.get(1).isSelected()));
        URL habits = new URL(app.backend.server().baseUrl() + "/user_good_habit");
        OnMain.await(() -> {
            JSONObject kept = answer(habits);
            return kept != null && "1".equals(kept.optString("1202"));
        });
        // optString yields "" for an absent key too, so this passes whether the first habit was
        // never sent or was sent with an empty state, but not if it was sent as ticked.
        assertEquals("", answer(habits).optString("1201"));
    }

    @Test
    public void theRecordPeriodCardAsksWhetherThePeriodCameAndANoShowsHowLateItIs() throws Exception {
        app.start();
        EventBus.getDefault().register(loads);
        HomeFragmentController controller = new HomeFragmentController();
        final List<Object> answers = new ArrayList<>();
        Calendar late = Calendar.getInstance();
        late.add(Calendar.DAY_OF_YEAR, -40);
        // The callback collects the controller's answers to the pick; exactly one is expected.
        controller.onCalendarSelected(late, answers::add);
        assertEquals(1, answers.size());
        // 40 days since the start of a 28-day cycle (the app's): 12 days late.
        assertEquals(2, controller.getCycleStatus());

        // The trying home's day 1: its record-period card asks whether the period came.
        loads.events.clear();
        HomeDataRequestParam param = new HomeDataRequestParam();
        // The trying home's request needs no day info; position 0 is its first day.
        param.setInfo("");
        param.setPosition(0);
        controller.requestHomeData(RuntimeEnvironment.getApplication(), 2, param, 0, true);
        OnMain.await(() -> !loads.events.isEmpty());
        RecyclerView list = show(loads.events.get(0).dataLists, controller);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Record the period"));
        assertTrue(shown.toString(), shown.contains("Period came"));
        assertTrue(shown.toString(), shown.contains("No"));

        // The first No button belongs to the record-period card; the click swaps its question for
        // the late text on the spot, so no new layout pass is needed before reading the texts
        // again.
        OnMain.run(() -> views(list, R.id.btnNo).get(0).performClick());
        shown = texts(list);
        assertTrue(shown.toString(), shown.contains("The period is 12 days late"));
        assertFalse(shown.toString(), shown.contains("No"));

        // A period start three days back falls inside the 28-day cycle, so the status drops from 2
        // (late) to 1.
        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.DAY_OF_YEAR, -3);
        controller.onCalendarSelected(recent, answers::add);
        assertEquals(1, controller.getCycleStatus());
    }
}
