/*
 * Hosts the discover container fragment in a bare FragmentActivity after the app has started, then
 * reads its tab strip, footprint area and pager. The test takes the channel fragments from the
 * pager's adapter and polls until their lists have items. It then checks that selecting the second
 * tab moves the pager and loads that channel.
 */
package com.oblatia.ecomain.ui.pomelo;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The discover feed's container (PomeloDiscoverContainerFragment, which nothing in the app hosts) in a plain
 * activity, as a host would create it: it shows the stand-in's title, its channels as tabs (the first selected) and
 * the first channel's posts in its pager; tapping the second tab turns the pager to the second channel's posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PomeloDiscoverContainerTest {

    /**
     * Serves the channel list and each channel's posts that the container and its pages request.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        // No EventBus listener is used here, so only the process is ended.
        OnMain.endProcess();
    }

    /**
     * Tabs use custom views. A tab whose custom view is not a TextView adds "", so the list still
     * holds one entry per tab at its position.
     */
    private static List<String> tabs(TabLayout tabLayout) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            names.add(view instanceof TextView ? ((TextView) view).getText().toString() : "");
        }
        return names;
    }

    @Test
    public void theContainerShowsItsChannelTabsAndTheFirstChannelsFeed() throws Exception {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        // An empty Bundle: the container gets no arguments and takes its channels from the server.
        PomeloDiscoverContainerFragment container = OnMain.get(() -> PomeloDiscoverContainerFragment.newInstance(new Bundle()));
        // `commitNow` attaches the fragment synchronously, so its view exists for the lookups that
        // follow.
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, container).commitNow());
        TabLayout tabLayout = OnMain.get(() -> (TabLayout) container.getView().findViewById(R.id.tab_layout));
        // The tabs appear only after the channels load, hence the poll before reading their names.
        OnMain.await(() -> tabLayout.getTabCount() == 2);
        assertEquals(Arrays.asList("For you", "Baby care"), OnMain.get(() -> tabs(tabLayout)));
        assertEquals(0, (int) OnMain.get(() -> tabLayout.getSelectedTabPosition()));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> tabLayout.getVisibility()));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> container.getView().findViewById(R.id.fl_footprint).getVisibility()));

        ViewPager pager = OnMain.get(() -> (ViewPager) container.getView().findViewById(R.id.vp_discover));
        // The channel page is taken from the pager's adapter by position; the adapter's name is
        // used as it stands.
        PomeloDiscoverFragment first = OnMain.get(() -> (PomeloDiscoverFragment)
                ((com.oblatia.ecomain.ui.adapter.PomoloDiscoverVPAdapter) pager.getAdapter()).getItem(0));
        OnMain.await(() -> first.getView() != null);
        RecyclerView list = OnMain.get(() -> (RecyclerView) first.getView().findViewById(R.id.pomelo_found_recyclerView));
        // At least four items shows that the first channel's posts have loaded.
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);

        // Tapping the second tab turns the pager to the second channel, whose page asks for that channel's posts.
        OnMain.run(() -> tabLayout.getTabAt(1).select());
        // Selecting a tab moves the pager at once, so the current item is checked without waiting.
        assertEquals(1, (int) OnMain.get(() -> pager.getCurrentItem()));
        PomeloDiscoverFragment second = OnMain.get(() -> (PomeloDiscoverFragment)
                ((com.oblatia.ecomain.ui.adapter.PomoloDiscoverVPAdapter) pager.getAdapter()).getItem(1));
        OnMain.await(() -> second.getView() != null);
        RecyclerView secondList = OnMain.get(() -> (RecyclerView) second.getView().findViewById(R.id.pomelo_found_recyclerView));
        // One item is enough to show that the second channel's request returned posts.
        OnMain.await(() -> secondList.getAdapter() != null && secondList.getAdapter().getItemCount() >= 1);
        assertEquals(1, (int) OnMain.get(() -> tabLayout.getSelectedTabPosition()));

        // The host activity is the only one opened here.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(host));
    }
}
