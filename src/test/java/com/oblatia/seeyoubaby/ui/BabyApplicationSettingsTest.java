package com.oblatia.seeyoubaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * What the app's init reads from its package: the install channel from the manifest's
 * QUAVOLIX_CHANNEL, and the pages that a swipe does not close from the noswipebacklist.conf asset.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = BabyApplication.class)
public class BabyApplicationSettingsTest {

    @After
    public void end() throws Exception {
        OnMain.endProcess();
    }

    @Test
    public void initTakesTheManifestChannelAndTheNoSwipePages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.shell_quavolix_channel), ChannelUtil.getChannel(context));

        // The list loads on a worker and is handed over on the main thread.
        long end = System.currentTimeMillis() + 10_000;
        while (!OnMain.get(() -> SwipeBackController.getInstance().getIgnoredPages().contains("HomeActivity"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(OnMain.get(() -> SwipeBackController.getInstance().getIgnoredPages().contains("WelcomeActivity")));
        assertTrue(OnMain.get(() -> SwipeBackController.getInstance().getIgnoredPages().contains("HomeActivity")));
    }
}
