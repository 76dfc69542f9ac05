package com.oblatia.ecomain.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.manager.PresentUcoinPromptDataManager;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.NewSearchResultAdapter;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The shop's search results as a user reaches them: a search for a word on the search page opens
 * "/sale/searchResults", whose goods come from the backend stand-in (stubs/server/eco) and follow
 * the price tab (up, then down when tapped again); a word that no goods hold leaves the page with
 * its no-data state and no list. The B style (the server's switch) searches in the server's malls
 * and keeps only goods with a coupon while its coupon tab is ticked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SearchResultPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        // The shop's cache outlives this test's app: the switch and the words searched go with it.
        CacheUtils.getInstance().putBoolean("is_search_version_b", false);
        CacheUtils.getInstance().putString("eco_search_history", "");
        OnMain.closeAll(opened);
        OnMain.endProcess();
    }

    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    private <T extends android.app.Activity> T open(Class<T> screen) throws Exception {
        // Waited for on the main thread: an idle asked from this thread can meet the crash tool's
        // loop inside the main looper's.
        AtomicReference<Intent> started = new AtomicReference<>();
        OnMain.await(() -> {
            started.set(OnMain.started(screen));
            return started.get() != null;
        });
        Intent intent = started.get();
        assertNotNull("the route started " + screen.getSimpleName(), intent);
        ActivityController<T> controller = OnMain.get(() -> Robolectric.buildActivity(screen, intent).setup());
        opened.add(controller);
        return controller.get();
    }

    private static List<String> goods(NewSearchResultAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Object row : adapter.getData()) {
            names.add(((SearchResultItemModel) row).name);
        }
        return names;
    }

    /** The shop pages' coin prompt, asked when a page starts, is answered while the page is still open. */
    private static void awaitThePrompt() throws Exception {
        OnMain.await(() -> PresentUcoinPromptDataManager.getInstance(RuntimeEnvironment.getApplication()).isDataRequested());
    }

    @Test
    public void searchOpensTheServersGoodsAndAWordWithNoGoodsShowsNoData() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/search?params=")));
        NewSearchActivity search = open(NewSearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.et_keyword_search);
        OnMain.run(() -> box.setText("bottle"));
        Thread.sleep(400); // past the app's guard against a repeated click (real time)
        OnMain.run(() -> search.findViewById(R.id.tv_search).performClick());

        NewSearchResultActivity results = open(NewSearchResultActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.search_rs_recyclerview);
        OnMain.await(() -> list.getAdapter() != null && ((NewSearchResultAdapter) list.getAdapter()).getData().size() == 2);
        NewSearchResultAdapter adapter = (NewSearchResultAdapter) list.getAdapter();
        assertEquals(Arrays.asList("Glass baby bottle 240ml", "Anti-colic baby bottle set"), OnMain.get(() -> goods(adapter)));
        assertEquals("bottle", OnMain.get(() -> ((TextView) results.findViewById(R.id.search_rs_keyword)).getText().toString()));
        assertEquals(View.VISIBLE, (int) OnMain.get(list::getVisibility));

        // The price tab sorts by price up; tapped again, down.
        ViewGroup tabs = (ViewGroup) results.findViewById(R.id.search_rs_tab_view);
        OnMain.run(() -> tabs.getChildAt(0).performClick());
        OnMain.run(() -> tabs.getChildAt(2).performClick());
        OnMain.await(() -> list.getVisibility() == View.VISIBLE && goods(adapter).size() == 2);
        assertEquals(Arrays.asList("Glass baby bottle 240ml", "Anti-colic baby bottle set"), OnMain.get(() -> goods(adapter)));
        OnMain.run(() -> tabs.getChildAt(2).performClick());
        OnMain.await(() -> list.getVisibility() == View.VISIBLE && goods(adapter).size() == 2
                && goods(adapter).get(0).startsWith("Anti-colic"));
        OnMain.closeAll(new ArrayList<>(opened));
        opened.clear();

        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/searchResults?params="
                + UriParamBuilder.build("keyword", "stroller"))));
        NewSearchResultActivity none = open(NewSearchResultActivity.class);
        LoadingView loading = (LoadingView) none.findViewById(R.id.search_rs_loading);
        OnMain.await(() -> loading.getStatus() == LoadingView.STATUS_NODATA);
        RecyclerView empty = (RecyclerView) none.findViewById(R.id.search_rs_recyclerview);
        assertEquals(View.GONE, (int) OnMain.get(empty::getVisibility));
        awaitThePrompt();
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theBStyleSearchesInTheServersMallsAndFiltersGoodsWithACoupon() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        OnMain.run(() -> CacheUtils.getInstance().putBoolean("is_search_version_b", true));
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/searchResults?params="
                + UriParamBuilder.build("keyword", "bottle"))));
        NewSearchResultActivity results = open(NewSearchResultActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.search_rs_recyclerview);
        ViewGroup malls = (ViewGroup) results.findViewById(R.id.mall_tab_view);
        OnMain.await(() -> malls.getChildCount() == 2 && list.getAdapter() != null
                && ((NewSearchResultAdapter) list.getAdapter()).getData().size() == 2);
        NewSearchResultAdapter adapter = (NewSearchResultAdapter) list.getAdapter();
        assertEquals("Tmall", OnMain.get(() -> ((TextView) malls.getChildAt(1)).getText().toString()));

        // The coupon tab is ticked on: only the goods with a coupon stay.
        ViewGroup sorts = (ViewGroup) results.findViewById(R.id.search_rs_tab_view);
        OnMain.run(() -> sorts.getChildAt(1).performClick());
        OnMain.await(() -> list.getVisibility() == View.VISIBLE && goods(adapter).equals(Arrays.asList("Glass baby bottle 240ml")));

        // Another mall drops the coupon filter and shows that mall's goods.
        OnMain.run(() -> malls.getChildAt(1).performClick());
        OnMain.await(() -> list.getVisibility() == View.VISIBLE && goods(adapter).equals(Arrays.asList("Anti-colic baby bottle set")));
        awaitThePrompt();
        OnMain.await(() -> door.events.get() > 0);
    }
}
