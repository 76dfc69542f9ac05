package com.oblatia.ecomain.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecobase.view.flowlayout.TagFlowLayout;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The shop's search page as a user reaches it: after the start, the route "/sale/search" opens
 * NewSearchActivity, whose hot words come from the backend stand-in (stubs/server/eco); typing
 * shows the server's suggestions, a search with an empty box only asks for a word, and a search
 * for a word keeps it in the page's history, shown again once the box is cleared. The mall-tab page (the
 * server's switch) opens from a route that names no mall, on the server's first mall; a user who
 * leaves it before its words come keeps the app running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SearchPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // The shop's cache outlives this test's app: the search switch goes with it.
        CacheUtils.getInstance().putBoolean("is_search_version_b", false);
        OnMain.endProcess();
    }

    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    @Test
    public void routeOpensHotWordsTypingSuggestsAndAnEmptySearchOnlyAsksForAWord() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/search?params=")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(NewSearchActivity.class);
        assertNotNull("the route started the search page", intent);
        ActivityController<NewSearchActivity> controller = OnMain.get(() -> Robolectric.buildActivity(NewSearchActivity.class, intent).setup());
        NewSearchActivity activity = controller.get();
        LinearLayout hot = (LinearLayout) activity.findViewById(R.id.layout_hot_search);

        OnMain.await(() -> hot.getChildCount() == 2);
        assertEquals("Popular", OnMain.get(() -> ((TextView) hot.getChildAt(0).findViewById(R.id.tv_hot_search)).getText().toString()));
        TagFlowLayout popular = (TagFlowLayout) OnMain.get(() -> hot.getChildAt(0).findViewById(R.id.flow_layout_hot_search));
        assertEquals(3, (int) OnMain.get(popular::getChildCount));

        EditText box = (EditText) activity.findViewById(R.id.et_keyword_search);
        ListView suggestions = (ListView) activity.findViewById(R.id.lv_search_result);
        OnMain.run(() -> box.setText("bottle"));
        OnMain.await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null
                && suggestions.getAdapter().getCount() == 2);

        OnMain.run(() -> box.setText(""));
        Thread.sleep(400); // past the app's guard against a repeated click (real time)
        OnMain.run(() -> activity.findViewById(R.id.tv_search).performClick());
        assertEquals(activity.getString(R.string.please_input_search_word), OnMain.get(() -> ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString()));
        View history = activity.findViewById(R.id.layout_history);
        assertEquals(View.GONE, (int) OnMain.get(history::getVisibility));

        OnMain.run(() -> box.setText("diapers"));
        OnMain.await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1);
        Thread.sleep(400);
        OnMain.run(() -> activity.findViewById(R.id.tv_search).performClick());
        OnMain.run(() -> box.setText(""));
        TagFlowLayout words = (TagFlowLayout) activity.findViewById(R.id.flow_layout_history);
        OnMain.await(() -> history.getVisibility() == View.VISIBLE && words.getChildCount() == 1);
        assertEquals("diapers", OnMain.get(() -> ((TextView) words.getChildAt(0)).getText().toString()));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theMallTabSearchOpensFromARouteThatNamesNoMall() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        OnMain.run(() -> CacheUtils.getInstance().putBoolean("is_search_version_b", true));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/search?params="
                + UriParamBuilder.build("keyword", "bottle"))));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(NewSearchActivity.class);
        assertNotNull("the route started the search page", intent);
        ActivityController<NewSearchActivity> controller = OnMain.get(() -> Robolectric.buildActivity(NewSearchActivity.class, intent).setup());
        ViewGroup malls = (ViewGroup) controller.get().findViewById(R.id.search_tablayout);
        OnMain.await(() -> malls.getChildCount() == 2);
        assertTrue(OnMain.get(() -> malls.getChildAt(0).isSelected()));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void leavingTheSearchPageBeforeItsWordsComeKeepsTheAppRunning() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        OnMain.run(() -> CacheUtils.getInstance().putBoolean("is_search_version_b", true));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/search?params=")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(NewSearchActivity.class);
        assertNotNull("the route started the search page", intent);
        // The user leaves at once, while the page's hot words and malls are still on their way.
        OnMain.run(() -> Robolectric.buildActivity(NewSearchActivity.class, intent).setup().pause().stop().destroy());
        OnMain.passTime(2000);
        OnMain.await(() -> door.events.get() > 0);
    }
}
