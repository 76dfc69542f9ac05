/*
 * Builds a MusicStoryPagerAdapter over album 802, fetched and parsed the same way as for the track
 * list, and sets it on a ViewPager that is made in code as a plain FragmentActivity's content. A
 * listener collects each index the adapter reports as selected. With two tracks the adapter counts
 * four pages. The test then calls onPageSelected and onPageScrollStateChanged by hand to check the
 * jump from an end copy to its real page.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.sdk.common.http.HttpHelper;
import com.velmefen.seeyou.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail pager as a page would hold it (nothing in the build does), over album 802 of the
 * backend stand-in: each page is a MusicStoryDetailFragment showing its track, the pager loops
 * with a copy at each end, and a selected page is told as its track index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MusicStoryPagerAdapterTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void pagesShowTheirTracksAndLoop() throws Exception {
        app.start();
        MediaListModel album = JSONObject.parseObject(
                new MediaManager().fetchColumnDetail(new HttpHelper(), 802).getResult().toString(), MediaListModel.class);
        Application host = RuntimeEnvironment.getApplication();
        ActivityController<FragmentActivity> page = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        List<Integer> selected = new ArrayList<>();
        ViewPager pager = OnMain.get(() -> {
            ViewPager created = new ViewPager(page.get());
            // The pages are fragments of the activity's support manager, which places a fragment
            // into a container by its view id, so the pager made in code is given an id.
            created.setId(View.generateViewId());
            page.get().setContentView(created);
            return created;
        });
        MusicStoryPagerAdapter adapter = OnMain.get(() -> {
            MusicStoryPagerAdapter created = new MusicStoryPagerAdapter(host, page.get().getSupportFragmentManager(), album, 1, 0, pager);
            created.setPageSelectListener(selected::add);
            pager.setAdapter(created);
            // Worked through: two tracks give the pages [copy of track 1, track 0, track 1, copy
            // of track 0]. Asking for track 1 lands on page 2, where Starry night shows and 1 is
            // reported.
            created.setCurrentPageSmooth(1, false);
            return created;
        });
        assertEquals(4, adapter.getCount());
        OnMain.await(() -> "Starry night".equals(shownTitle(page.get(), pager.getCurrentItem())));
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));

        selected.clear();
        // Page 0 is the front copy, so it is reported as track 1, not as 0.
        OnMain.run(() -> adapter.onPageSelected(0));
        assertEquals(Integer.valueOf(1), selected.get(0));
        // Once scrolling settles, the pager leaves the copy for page 2, the real page of the same
        // track.
        OnMain.run(() -> adapter.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE));
        assertEquals(2, (int) OnMain.get(pager::getCurrentItem));
        OnMain.run(() -> page.pause().stop().destroy());
    }

    private static String shownTitle(FragmentActivity page, int position) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // Fragments that have no view yet are skipped. Null comes back until the current
            // page's fragment has a view, so the await keeps retrying.
            if (fragment.getView() != null && fragment.getArguments().getInt("position") == position) {
                return ((TextView) fragment.getView().findViewById(R.id.tv_media_title)).getText().toString();
            }
        }
        return null;
    }
}
