/*
 * Wraps a three-page FragmentStatePagerAdapter in the adapter that ShortViodeManager builds, gives
 * the wrapper to a ViewPager, then requests the short-video detail ad. It waits until the wrapper
 * reports one extra page. The assertions read the wrapper's positions: position 1 must be the ad
 * fragment, and position 2 must map back to the inner adapter's position 1, which shows the inner
 * pages shifted by one behind the ad.
 */
package com.quavolix.crsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRShortVideoDetailFragment;
import com.quavolix.crsdk.adapter.CRShortVideoDetailAdapter;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.AppServerRule;

/**
 * The short-video player's ad pages (ShortViodeManager over the pager's own adapter): the ad server's
 * ad of the player's position comes in as a page (CRShortVideoDetailFragment, holding that ad) at
 * its ordinal, the pager's own pages after it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailAdTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void theAdPageComesInAtItsOrdinal() throws Exception {
        // Records the current privacy-policy version as agreed before the controller is
        // initialised, as the other ad tests here do.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup().get());
        ViewPager pager = OnMain.get(() -> {
            ViewPager view = new ViewPager(activity);
            // FragmentStatePagerAdapter adds its fragments to the container by view id, so the
            // pager needs a generated id before it can host pages.
            view.setId(View.generateViewId());
            activity.setContentView(view);
            return view;
        });
        FragmentManager fm = activity.getSupportFragmentManager();
        // Three plain fragments set the inner count; one ad page on top gives the wrapped count of
        // 4 that the wait below looks for.
        FragmentStatePagerAdapter videos = new FragmentStatePagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return new Fragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        ShortViodeManager manager = new ShortViodeManager(RuntimeEnvironment.getApplication());
        // The pager only ever gets the wrapper returned here, never `videos` directly.
        CRShortVideoDetailAdapter adapter = OnMain.get(() -> manager.initAdapter(fm, pager, videos));
        OnMain.run(() -> pager.setAdapter(adapter));
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.SHORT_VIDEO).withAd_pos(CR_ID.SHORT_VIDEO_PAGE_DETAIL_ITEM).build());
        // No listener is passed; the result is observed only through the wrapper's count.
        OnMain.run(() -> manager.loadAdShortVideoDetail(config, null));
        // 3 own pages + 1 ad page = 4.
        OnMain.await(() -> adapter.getCount() == 4);
        Fragment page = adapter.getItem(1);
        assertTrue(page instanceof CRShortVideoDetailFragment);
        // The ad fragment carries its ad as a serializable argument under the key "crModel".
        assertEquals("crad-4002", ((CRModel) page.getArguments().getSerializable("crModel")).getId());
        // Wrapped position 2 is an inner page and maps to inner position 1, so exactly one ad page
        // sits before it.
        assertTrue("the pager's own pages follow it", adapter.isOrigData(2) && adapter.getOrigPos(2) == 1);
    }
}
