/*
 * Opens the topic page through its static entry point and checks what it shows once the backend
 * has answered, under Robolectric with a paused choreographer. Before each test the door listener
 * is registered and the app is started from the launcher with two seconds passed. After each test
 * the listener is unregistered, every page kept in screens is closed, and the process ends. open
 * records each page in screens in opening order, so a test that opens the same topic twice can
 * reach the earlier page by index. listed and titles read a tab's fragment and its list items,
 * while head reads the page's first fragment, which carries the topic's model.
 */
package com.quavolix.news.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;
import com.quavolix.news.R;
import com.quavolix.news.model.SubjectItemInfoModel;
import com.velmefen.seeyou.account.storage.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A topic page, started as its caller does (SubjectActivity.enterActivity; no route or page of the
 * app opens it): it shows the topic of the news backend's stand-in with its category tabs, each
 * tab listing its own category's items; its collect button keeps the topic for a signed-in user,
 * and a tab's list pulled down asks for its items again.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectPageTest {

    /**
     * Counts the start's door events. startTheApp registers it and endTheProcess unregisters it,
     * so the shared EventBus does not keep it across tests.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every page a test opened, in opening order. The after-method closes all of them, and
     * screens.get(1) is the second page opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startTheApp() throws Exception {
        EventBus.getDefault().register(door);
        // frames only when the test lets time pass: the app's frame monitor asks for every next frame
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    /**
     * Calls the page's own entry point on the main thread with the topic id, then takes the
     * activity that call started as a controller and records it for closing.
     */
    private ActivityController<SubjectActivity> open(int topic) throws InterruptedException {
        OnMain.run(() -> SubjectActivity.enterActivity(RuntimeEnvironment.getApplication(), topic));
        ActivityController<SubjectActivity> page = OnMain.buildStarted(SubjectActivity.class);
        screens.add(page);
        return page;
    }

    /** The pager's tab at this place once the pager holds it and it lists its items. */
    private static SubjectChildFragment listed(ViewPager pager, int tab) throws InterruptedException {
        // Polls until the pager has its adapter and the fragment that adapter gives for this
        // position has a list adapter. The fragment is then read again on the main thread and
        // returned.
        OnMain.await(() -> pager.getAdapter() != null && ((SubjectPagerAdapter) pager.getAdapter()).createFragment(tab).adapter != null);
        return OnMain.get(() -> ((SubjectPagerAdapter) pager.getAdapter()).createFragment(tab));
    }

    private static List<String> titles(SubjectChildFragment tab) {
        List<String> titles = new ArrayList<>();
        // Each item is cast to SubjectItemInfoModel, so a list holding any other type throws a
        // ClassCastException here. Callers run this inside OnMain.get.
        for (Object item : tab.adapter.items) {
            titles.add(((SubjectItemInfoModel) item).getTitle());
        }
        return titles;
    }

    @Test
    public void theTopicShowsItsTabsAndEachTabItsItems() throws Exception {
        // The assertions below fix what the backend answers for topic 301: this title, two tabs,
        // and three and two items in them.
        ActivityController<SubjectActivity> page = open(301);
        TabLayout tabs = OnMain.get(() -> (TabLayout) page.get().findViewById(R.id.sliding_tabs));
        // The tabs appear only after the answer arrives, so the test polls before it reads any
        // titles.
        OnMain.await(() -> tabs.getTabCount() == 2);
        assertEquals("孕期营养专题", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("饮食", OnMain.get(() -> String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("运动", OnMain.get(() -> String.valueOf(tabs.getTabAt(1).getText())));

        ViewPager pager = OnMain.get(() -> (ViewPager) page.get().findViewById(R.id.news_home_viewpager));
        SubjectChildFragment first = listed(pager, 0);
        // The order matters: the list must show the items in the backend's order.
        assertEquals(Arrays.asList("孕早期的饮食要点", "准妈妈的孕期瑜伽", "大家孕期都爱吃什么水果？"), OnMain.get(() -> titles(first)));

        // Moving to the second tab lets the pager create that tab's fragment so it asks for its
        // own category's items.
        OnMain.run(() -> pager.setCurrentItem(1));
        SubjectChildFragment second = listed(pager, 1);
        assertEquals(Arrays.asList("孕晚期专题", "产检时间表"), OnMain.get(() -> titles(second)));
        // the tabs' answers leave the page's head as the topic's answer set it
        assertEquals(2, (int) OnMain.get(() -> tabs.getTabCount()));
        assertEquals("孕期营养专题", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void aTopicTheBackendHasNotClosesItsPage() throws Exception {
        // The backend has no topic 999, so the page must finish itself without ever setting the
        // head fragment's model.
        ActivityController<SubjectActivity> page = open(999);
        OnMain.await(() -> page.get().isFinishing());
        // get(0) relies on the head fragment being the first fragment in the activity's manager.
        assertTrue(OnMain.get(() -> ((SubjectMainFragment) page.get().getSupportFragmentManager().getFragments().get(0)).homeModel == null));
    }

    /**
     * Reads the fragment list on the main thread at each call, so it returns whichever fragment is
     * first at that moment.
     */
    private static SubjectMainFragment head(ActivityController<SubjectActivity> page) {
        return OnMain.get(() -> (SubjectMainFragment) page.get().getSupportFragmentManager().getFragments().get(0));
    }

    @Test
    public void aRestoredPageHoldsOneTopic() throws Exception {
        ActivityController<SubjectActivity> page = open(301);
        // State is saved only after the model is set, so the restore covers a page that has
        // already shown its topic.
        OnMain.await(() -> head(page).homeModel != null);
        Bundle state = new Bundle();
        OnMain.run(() -> page.saveInstanceState(state));
        // The restored page is built from the first page's intent, so it opens the same topic. A
        // count of 1 shows the saved fragment was not joined by a newly created one.
        ActivityController<SubjectActivity> restored = OnMain.get(() -> Robolectric.buildActivity(SubjectActivity.class, page.get().getIntent()).setup(state));
        screens.add(restored);
        assertEquals(1, (int) OnMain.get(() -> restored.get().getSupportFragmentManager().getFragments().size()));
    }

    @Test
    public void aSecondAnswerForTheTopicLeavesEachTabOnce() throws Exception {
        ActivityController<SubjectActivity> page = open(301);
        TabLayout tabs = OnMain.get(() -> (TabLayout) page.get().findViewById(R.id.sliding_tabs));
        OnMain.await(() -> tabs.getTabCount() == 2);
        // the same topic opened again: its answer reaches the first page too
        ActivityController<SubjectActivity> again = open(301);
        TabLayout tabsAgain = OnMain.get(() -> (TabLayout) again.get().findViewById(R.id.sliding_tabs));
        OnMain.await(() -> tabsAgain.getTabCount() == 2);
        assertEquals(2, (int) OnMain.get(() -> tabs.getTabCount()));
    }

    @Test
    public void theCollectButtonKeepsTheTopicForASignedInUser() throws Exception {
        ActivityController<SubjectActivity> page = open(301);
        SubjectMainFragment head = head(page);
        OnMain.await(() -> head.homeModel != null);
        View collect = OnMain.get(() -> page.get().findViewById(R.id.imv_collect));
        // signed out: nothing is sent
        OnMain.tap(collect);
        // One second of clock gives any request time to be answered before the model is checked.
        OnMain.passTime(1000);
        assertFalse(head.homeModel.is_collect());

        // Signs a user in by storing an id and token, so the next tap sends the collect.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserIdAndToken(1003, "token-1003");
        OnMain.tap(collect);
        OnMain.await(() -> head.homeModel.is_collect());
        // the backend keeps it: the page opened again shows the topic collected
        SubjectMainFragment again = head(open(301));
        OnMain.await(() -> again.homeModel != null);
        assertTrue(again.homeModel.is_collect());
        // and a second tap cancels it
        View collectAgain = OnMain.get(() -> screens.get(1).get().findViewById(R.id.imv_collect));
        OnMain.tap(collectAgain);
        OnMain.await(() -> !again.homeModel.is_collect());
    }

    @Test
    public void aTabsListPulledDownAsksForItsItemsAgain() throws Exception {
        ActivityController<SubjectActivity> page = open(301);
        ViewPager pager = OnMain.get(() -> (ViewPager) page.get().findViewById(R.id.news_home_viewpager));
        SubjectChildFragment first = listed(pager, 0);
        View update = OnMain.get(() -> first.getView().findViewById(R.id.rl_update));
        // the first answer's result shows a while and goes
        OnMain.passTime(2000);
        assertEquals(View.GONE, (int) OnMain.get(update::getVisibility));
        // Emptying the list first means that a list of three items afterwards can only come from
        // the refresh.
        OnMain.run(() -> {
            first.adapter.clearItems();
            first.adapter.notifyDataSetChanged();
        });

        // The pull goes down at y 50, moves to 250 and lifts at 450, all dispatched straight to
        // the list view, a drag of 400 px in total.
        OnMain.run(() -> {
            long now = SystemClock.uptimeMillis();
            first.refreshListView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
            first.refreshListView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
            first.refreshListView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 450, 0));
        });
        // Three is the number of items the first tab listed in the first test, so reaching it
        // means the refresh has refilled the list.
        OnMain.await(() -> first.adapter.items.size() == 3);
        assertEquals(View.VISIBLE, (int) OnMain.get(update::getVisibility));
        // After the refresh the update banner shows again, while the loading view stays hidden.
        assertEquals(View.GONE, (int) OnMain.get(() -> first.getView().findViewById(R.id.rl_loadding).getVisibility()));
    }
}
