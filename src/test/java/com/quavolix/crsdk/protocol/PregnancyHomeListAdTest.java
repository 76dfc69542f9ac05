package com.quavolix.crsdk.protocol;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.AppServerRule;

/**
 * The pregnancy home's top ads through the SDK's list loader (the "ILoadRecyclerSDKFunction"
 * protocol): a page asking for them with its RecyclerView gets its list wrapped, and the ad
 * server's PREGNANCY_HOME ads pass the controller's slot check and are placed in the wrapped list.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyHomeListAdTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** Six plain rows; the list is not on screen, so none is drawn. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 6;
        }
    }

    /** Drops the SDK's controller (one of its statics, with the lists it wrapped). */
    @After
    public void dropTheController() throws Exception {
        Field controller = CRController.class.getDeclaredField("manager");
        controller.setAccessible(true);
        controller.set(null, null);
    }

    @Test
    public void theHomesTopAdsReachItsListThroughTheLoader() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        Application app = RuntimeEnvironment.getApplication();
        CRController.getInstance().init(app);
        RecyclerView list = OnMain.get(() -> {
            RecyclerView recyclerView = new RecyclerView(app);
            recyclerView.setLayoutManager(new LinearLayoutManager(app));
            return recyclerView;
        });
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.PREGNANCY_HOME).withAd_pos(CR_ID.PREGNANCY_HOME).build());
        config.setRecyclerAndAdapter(list, new Rows());
        config.enablePregnancyHomeTop();
        RecyclerView.Adapter wrapped = OnMain.get(() -> CRController.getInstance().requestQuavolixAD(config, null).getRecyclerAdapter());
        assertEquals(wrapped, list.getAdapter());

        // crad-3001 and crad-3002 (PREGNANCY_HOME); the today-suggestion ad is not asked for.
        OnMain.await(() -> wrapped.getItemCount() == 8);
    }
}
