/*
 * Puts a four-row ArrayAdapter behind a ListView, enables the block's item ads on the request
 * config with that list and adapter, and requests BLOCK_HOME / BLOCK_ITEM ads. The SDK is expected
 * to replace the list's adapter with a FeedsAdapter of five rows. The assertions read row 1 as the
 * ad, row 0 as a plain post, and row 2 as the inner adapter's second post.
 */
package com.quavolix.crsdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.model.CRDataModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.AppServerRule;

/**
 * A community block's post list, as a page that enables its list ads asks for them: the SDK hands
 * the block's item ads to its "ILoadSDKFunction" protocol, whose loader puts the stand-in's ad
 * (ordinal 2) in the list's ad adapter as the second row, between the page's own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdLoaderTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void theBlocksItemAdTakesTheRowItsOrdinalNames() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        ListView list = OnMain.get(() -> {
            ListView view = new ListView(page);
            page.setContentView(view);
            return view;
        });
        ArrayAdapter<String> posts = new ArrayAdapter<>(page, android.R.layout.simple_list_item_1,
                Arrays.asList("post 1", "post 2", "post 3", "post 4"));
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.BLOCK_HOME).withAd_pos(CR_ID.BLOCK_ITEM).build());
        // The first flag turns the item ads on; the second is left false.
        config.setEnableTopicItemAD(true, false);
        config.setListAndAdapter(list, posts);
        OnMain.run(() -> CRController.getInstance().requestQuavolixAD(config, null));
        // Both conditions must hold: the adapter has been swapped, and its count is 4 posts + 1 ad
        // = 5.
        OnMain.await(() -> list.getAdapter() instanceof FeedsAdapter && list.getAdapter().getCount() == 5);

        FeedsAdapter ads = (FeedsAdapter) list.getAdapter();
        // getObject returns a CRDataModel at an ad row and null at a post row, as the row 0 check
        // below shows.
        CRDataModel ad = (CRDataModel) OnMain.get(() -> ads.getObject(1));
        assertEquals("crad-0501", ad.getCRModel().getId());
        assertNull(OnMain.get(() -> ads.getObject(0)));
        // Wrapped row 2 gives "post 2", the inner row 1, so rows after the ad are shifted by one.
        assertEquals("post 2", OnMain.get(() -> ads.getItem(2)));
    }
}
