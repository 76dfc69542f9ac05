package com.oblatia.pregnancy.plugin.ui.home;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import com.oblatia.pregnancy.home.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The plugin home's recommend tab, a page that nothing in the build creates, added to a plain
 * activity as a tab's host adds it: it shows the home's pager.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTabRecommendTest {

    @Test
    public void theTabShowsTheHomesPager() {
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        HomeFragmentTabRecommend tab = new HomeFragmentTabRecommend();
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow());
        assertNotNull(OnMain.get(() -> tab.getView().findViewById(R.id.vp_content)));
        OnMain.run(() -> host.pause().stop().destroy());
    }
}
