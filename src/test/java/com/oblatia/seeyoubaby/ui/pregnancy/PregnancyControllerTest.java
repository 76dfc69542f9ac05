package com.oblatia.seeyoubaby.ui.pregnancy;

import static org.junit.Assert.assertNotNull;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * PregnancyInit's Dagger step in the app's start: the graph of assets/module.conf holds the app's
 * BeanModule, whose injects list PregnancyController, so initDagger's inject(this) fills the
 * controller's PregnancyHomeApp, which initPregnancyHomeModule then starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = BabyApplication.class)
public class PregnancyControllerTest {

    @After
    public void endProcess() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void appStartInjectsTheControllerFromTheBeanModuleGraph() {
        PregnancyController controller = PregnancyController.getInstance();
        assertNotNull(controller.getObjectGraph());
        assertNotNull("initDagger's inject(this) filled the home app", controller.pregnancyHomeApp);
    }
}
