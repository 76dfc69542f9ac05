package com.oblatia.pregnancy.ybbhome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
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
import java.util.List;

import server.AppServerRule;

/**
 * The tip search result page as its host opens it (TipSearchResultContainerActivity.searching with a
 * recent-attention keyword and a page size; the plugin home's recent-attention row is its caller): it
 * lists the backend's tips that hold the keyword (stubs/server/plugin/tools_content.json, section tips),
 * a page at a time, a tapped tip opens the tips' detail and stays marked read, and a word that no tip
 * holds shows the no-data state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TipSearchResultContainerActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void startTheApp() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(pages);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private TipSearchResultContainerActivity search(String keyword, int pageSize) throws Exception {
        OnMain.run(() -> TipSearchResultContainerActivity.searching(keyword, pageSize, ""));
        ActivityController<TipSearchResultContainerActivity> controller = OnMain.buildStarted(TipSearchResultContainerActivity.class);
        pages.add(controller);
        return controller.get();
    }

    private static ListView list(TipSearchResultContainerActivity page) {
        return (ListView) ((PullToRefreshListView) page.findViewById(R.id.pulllistview)).getRefreshableView();
    }

    private static TextView title(TipSearchResultContainerActivity page, int position) {
        ListView list = list(page);
        return (TextView) page.adAdapter.getView(position, null, list).findViewById(R.id.tvtitle);
    }

    @Test
    public void theKeywordsTipsListAndATappedOneStaysRead() throws Exception {
        TipSearchResultContainerActivity page = search("baby", 15);
        assertEquals("baby", OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        OnMain.await(() -> page.tipAdapter != null && page.tipAdapter.getCount() == 2);
        assertEquals("Counting baby kicks", OnMain.get(() -> title(page, 0).getText().toString()));
        assertEquals("Packing the hospital bag", OnMain.get(() -> title(page, 1).getText().toString()));
        int unread = SkinManager.getInstance().getColor(R.color.black_a);
        int read = SkinManager.getInstance().getColor(R.color.black_b);
        assertEquals(unread, (int) OnMain.get(() -> title(page, 1).getCurrentTextColor()));

        // The user taps the second tip: the tips' detail opens on it, and its title turns read.
        OnMain.run(() -> list(page).performItemClick(null, 1, 1));
        Intent detail = OnMain.started(TipsDetailsActivity.class);
        assertNotNull("the tap opened the tip's detail", detail);
        assertEquals("1", OnMain.get(() -> ((com.oblatia.pregnancy.data.SerializableList) detail.getSerializableExtra("topic")).getTag()));
        assertEquals(read, (int) OnMain.get(() -> title(page, 1).getCurrentTextColor()));

        // The read mark is kept: the same search opened again shows that tip read and the other not.
        OnMain.passTime(500);
        TipSearchResultContainerActivity again = search("baby", 15);
        OnMain.await(() -> again.tipAdapter != null && again.tipAdapter.getCount() == 2);
        assertEquals(read, (int) OnMain.get(() -> title(again, 1).getCurrentTextColor()));
        assertEquals(unread, (int) OnMain.get(() -> title(again, 0).getCurrentTextColor()));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageUntilNoneIsLeft() throws Exception {
        TipSearchResultContainerActivity page = search("baby", 1);
        OnMain.await(() -> page.tipAdapter != null && page.tipAdapter.getCount() == 1);
        assertEquals("Counting baby kicks", OnMain.get(() -> page.tipList.get(0).getTitle()));

        // The user scrolls to the list's end (its one tip and the footer in view) and lets go.
        AbsListView.OnScrollListener scroll = OnMain.get(() -> shadowOf(list(page)).getOnScrollListener());
        OnMain.run(() -> {
            scroll.onScroll(list(page), 0, 2, 2);
            scroll.onScrollStateChanged(list(page), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        });
        OnMain.await(() -> page.tipList.size() == 2);
        assertEquals("Packing the hospital bag", OnMain.get(() -> page.tipList.get(1).getTitle()));

        // At the end again, no tip is left: the footer says the list is complete.
        OnMain.run(() -> {
            scroll.onScroll(list(page), 0, 3, 3);
            scroll.onScrollStateChanged(list(page), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        });
        TextView footer = OnMain.get(() -> (TextView) list(page).findViewById(com.oblatia.pregnancy.ybbtools.R.id.tv_footer));
        String complete = page.getString(com.oblatia.pregnancy.ybbtools.R.string.loading_complete);
        OnMain.await(() -> complete.equals(footer.getText().toString()));
        assertEquals(2, (int) OnMain.get(() -> page.tipList.size()));
    }

    @Test
    public void aWordThatNoTipHoldsShowsNoData() throws Exception {
        TipSearchResultContainerActivity page = search("twins", 15);
        OnMain.await(() -> page.loadingView.getStatus() == 20200001);
        assertEquals(0, (int) OnMain.get(() -> page.tipList.size()));
    }
}
