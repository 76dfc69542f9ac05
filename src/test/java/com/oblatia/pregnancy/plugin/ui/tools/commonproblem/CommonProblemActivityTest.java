/*
 * The test opens the dictionary route and finds the page of mode 1 among the activity's fragments.
 * It lets frames run so the lists lay out. It then checks both the backend data the fragment holds
 * and where views sit in the window. Questions are tapped in a category's grid, and each tips page
 * the tap started is built and awaited. The helpers only look: page finds a fragment, isInside
 * walks parents, isAbove compares window positions.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;

import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The mother dictionary from the app's start: /tools/motherKnowledge opens it with a page per mode,
 * and the pregnant page lists the backend's categories with their questions
 * (stubs/server/plugin/tools_content.json, section problems), each name above its questions; a question
 * opens its tips (section problem_tips).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Its events counter is what the test waits on after closing the three screens.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Unregistering before ending the process keeps the default EventBus free of this test's
     * listener.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Returns null until the fragment of that mode is attached, which is why the test polls it
     * with await. If several fragments match, the first one in the manager's list wins.
     */
    private static CommonProblemFragment page(CommonProblemActivity screen, int mode) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonProblemFragment && ((CommonProblemFragment) f).mode == mode) {
                return (CommonProblemFragment) f;
            }
        }
        return null;
    }

    /**
     * Starts from the view's parent, so a view is never counted inside itself. The result is true
     * only when parent is an ancestor.
     */
    private static boolean isInside(View view, View parent) {
        for (ViewParent up = view.getParent(); up != null; up = up.getParent()) {
            if (up == parent) {
                return true;
            }
        }
        return false;
    }

    /** Whether the first view is drawn above the second. */
    private static boolean isAbove(View upper, View lower) {
        // getLocationInWindow puts x at index 0 and y at index 1, and only y is compared. Tops of
        // 40 and 40 give false, so equal tops do not count as above.
        int[] top = new int[2];
        int[] bottom = new int[2];
        upper.getLocationInWindow(top);
        lower.getLocationInWindow(bottom);
        return top[1] < bottom[1];
    }

    @Test
    public void theRouteOpensTheDictionaryWithTheBackendsCategoriesOfTheMode() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<CommonProblemActivity> dictionary =
                ToolRoutes.open("oblatia:///tools/motherKnowledge", CommonProblemActivity.class);
        CommonProblemActivity screen = dictionary.get();
        // Three fragments in the pager adapter, one per mode.
        assertEquals("a page per mode", 3, screen.pagerAdapter.getCount());
        // The pager must not be a descendant of the title bar.
        assertFalse("the pages stand under the title bar, not in it", OnMain.get(() -> isInside(screen.viewPager, screen.titleBarCommon)));
        // The page of mode 1 and its problemAdapter appear only after the backend answers, so both
        // are polled.
        OnMain.await(() -> page(screen, 1) != null && page(screen, 1).problemAdapter != null);
        // Frames draw the lists (their scroll listener places the sticky category header).
        OnMain.passTime(300);

        CommonProblemFragment pregnant = OnMain.get(() -> page(screen, 1));
        // One category, Body changes, holding two questions, the first being Back pain.
        assertEquals(1, pregnant.problems.size());
        CommonProblemDO problem = pregnant.problems.get(0);
        assertEquals("Body changes", problem.getCate().getName());
        assertEquals(2, problem.getWords().size());
        assertEquals("Back pain", problem.getWords().get(0).getWord());
        assertNotNull(OnMain.get(() -> pregnant.categoryAdapter));
        // A width above zero shows that each button was laid out and not gone.
        assertTrue("the title bar shows back and search", OnMain.get(() -> screen.backButton.getWidth() > 0 && screen.searchButton.getWidth() > 0));
        // Moves the pager to item 1 and lets 300 ms pass, so that page's list lays out rows before
        // its first child is read.
        OnMain.run(() -> screen.viewPager.setCurrentItem(1));
        OnMain.passTime(300);
        // Reads the first child that is currently laid out, not adapter position 0.
        View row = OnMain.get(() -> pregnant.rightListView.getChildAt(0));
        // The grid inside the category row holds that category's questions.
        GridView words = (GridView) row.findViewById(R.id.gridview);
        assertTrue("a category's name heads its questions", OnMain.get(() -> isAbove(row.findViewById(R.id.tv_category_name), words)));

        // a question opens its tips, each tip's title above its introduction
        OnMain.run(() -> words.performItemClick(words.getChildAt(0), 0, 0));
        ActivityController<CommonProblemTipActivity> tips = OnMain.buildStarted(CommonProblemTipActivity.class);
        CommonProblemTipActivity tipPage = tips.get();
        // Waits for the two tips the backend returns for the tapped question.
        OnMain.await(() -> tipPage.adapter.getCount() == 2);
        OnMain.passTime(300);
        // Frames ran first, so the tip row has real positions to compare.
        View tip = OnMain.get(() -> tipPage.listView.getChildAt(0));
        assertTrue(OnMain.get(() -> isAbove(tip.findViewById(R.id.tvtitle), tip.findViewById(R.id.tvcontent))));

        // the category's next question (its id is not the category's) opens the category's tips too
        Thread.sleep(310);
        // Grid position and id 1 are the second question, after Back pain at 0.
        OnMain.run(() -> words.performItemClick(words.getChildAt(1), 1, 1));
        ActivityController<CommonProblemTipActivity> nextTips = OnMain.buildStarted(CommonProblemTipActivity.class);
        // The second tips page must also load the category's two tips.
        OnMain.await(() -> nextTips.get().adapter.getCount() == 2);

        // Closes the screens in reverse order of opening, the top screen first.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(nextTips, tips, dictionary));
        OnMain.await(() -> door.events.get() > 0);
    }
}
