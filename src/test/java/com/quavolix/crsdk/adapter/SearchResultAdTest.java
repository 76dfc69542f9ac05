/*
 * Wraps a plain list of result strings in a SearchResultCRAdapter, asks the controller for the
 * search position's ads from the rule's server, and inspects the rows. loaded is the shared setup:
 * it creates the list and adapter and makes the request, all on the main thread. Only onComplete
 * hands the config and that position's ads to the adapter, and loaded blocks up to 30 seconds for
 * an answer. Consent and controller init must come before the first call to loaded.
 */
package com.quavolix.crsdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.SearchResultCRView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServerRule;

/**
 * A search result list's ad (SearchResultCRAdapter, as the global search's result lists request it):
 * the ad server's ad of the search position is inserted at its ordinal's row with its title; the
 * short line under it shows unless it is the list's last row; its close button drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private static SearchResultCRAdapter loaded(Application app, List<String> results) throws Exception {
        ListView list = OnMain.get(() -> new ListView(app));
        SearchResultCRAdapter adapter = OnMain.get(() -> new SearchResultCRAdapter(app, list,
                new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, results)));
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.SEARCH_RESULT).withAd_pos(CR_ID.SEARCH_RESULT_TIP_ITEM).build());
        CountDownLatch answered = new CountDownLatch(1);
        OnMain.run(() -> CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> models) {
                adapter.setAdConfig(config);
                // Takes only the list keyed by the tip item's position value from the returned
                // map.
                adapter.setInsertData(models.get(CR_ID.SEARCH_RESULT_TIP_ITEM.value()));
                answered.countDown();
            }

            @Override
            public void onFail(String message) {
                // On failure nothing is inserted, so the adapter shows only the plain results.
                answered.countDown();
            }
        }));
        assertTrue("the ad server answered", answered.await(30, TimeUnit.SECONDS));
        return adapter;
    }

    /**
     * The short line is the last child of the row's first child view, so this helper depends on
     * the row's layout.
     */
    private static View shortLine(View row) {
        ViewGroup content = (ViewGroup) ((ViewGroup) row).getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void theSearchAdShowsWithItsLineUnlessLastAndItsCloseDropsIt() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        Application app = RuntimeEnvironment.getApplication();
        CRController.getInstance().init(app);

        SearchResultCRAdapter adapter = loaded(app, Arrays.asList("result 1", "result 2"));
        // Two results plus one ad give three rows, with the ad at row 0.
        assertEquals(3, adapter.getCount());
        View row = OnMain.get(() -> adapter.getView(0, null, null));
        assertTrue(row instanceof SearchResultCRView);
        assertEquals("孕妇枕怎么选", ((TextView) row.findViewById(R.id.tvtitle)).getText().toString());
        // The line is visible here because the ad row is not the last of the three.
        assertEquals(View.VISIBLE, shortLine(row).getVisibility());

        OnMain.tap(row.findViewById(R.id.ivclose));
        // Tapping close removes the ad row, leaving two rows with the first result back at row 0.
        assertEquals(2, adapter.getCount());
        assertEquals("result 1", adapter.getItem(0));

        // With no results the ad is the only row and so also the last, and its short line is
        // hidden.
        SearchResultCRAdapter alone = loaded(app, new ArrayList<>());
        View last = OnMain.get(() -> alone.getView(0, null, null));
        assertEquals(View.GONE, shortLine(last).getVisibility());
    }
}
