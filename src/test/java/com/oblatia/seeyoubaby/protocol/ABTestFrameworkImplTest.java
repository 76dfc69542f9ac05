package com.oblatia.seeyoubaby.protocol;

import static org.junit.Assert.assertEquals;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.AbTestStore;
import server.AppServerRule;

/**
 * The A/B groups as the framework reads them over the protocol bus ("IABTestFunction"): the request
 * headers and the statistics events carry the experiment and isolation group that the backend put
 * the user in, which the start's A/B fetch keeps under the aliases "_exp" and "_isol".
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ABTestFrameworkImplTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void theFrameworkReadsTheFetchedGroupsThroughTheBus() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        AbTestStore.current().put("_exp", new JSONObject("{\"id\": 3, \"exp\": \"3-b\", \"status\": 1}"));
        AbTestStore.current().put("_isol", new JSONObject("{\"id\": 4, \"isol\": \"iso-2\", \"status\": 1}"));

        ABTestManager2.fetchServerConfig(AppContext.getContext());

        assertEquals("3-b", ABTestProxy.getInstance().getExp());
        assertEquals("iso-2", ABTestProxy.getInstance().getIsol());
    }
}
