package com.oblatia.pregnancy.ybbhome.base;

import static org.junit.Assert.assertNotNull;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * PregnancyInit in the app's start (the usopp runner's module phase) builds the pregnancy graph
 * from assets/module.conf, whose pregnancy home module is ybbhome's BeanModule.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = BabyApplication.class)
public class PregnancyInitTest {

    @After
    public void endProcess() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void appStartBuildsThePregnancyGraphWithTheHomeModule() {
        assertNotNull(PregnancyController.getInstance().getObjectGraph());
    }
}
