package com.oblatia.seeyoubaby.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.oblatia.ecobase.manager.OblaTiaLoginManager;
import com.oblatia.seeyoubaby.account.ui.BabyLoginActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServerRule;

/**
 * The shop's view of the app's user over the protocol bus ("EcoUser", EcoUserStub): after the start,
 * with nobody logged in, the shop sees no login, and its login call opens the app's login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class EcoUserStubTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void theShopsLoginOpensTheAppsLoginScreenWhileNobodyIsLoggedIn() throws Exception {
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        assertFalse(OnMain.get(() -> OblaTiaLoginManager.getInstance().isLogin()));

        OnMain.run(() -> OblaTiaLoginManager.getInstance().login(RuntimeEnvironment.getApplication(), false, null));
        assertNotNull("the app's login screen opens", OnMain.started(BabyLoginActivity.class));
    }
}
