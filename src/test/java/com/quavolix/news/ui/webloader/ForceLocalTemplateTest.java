package com.quavolix.news.ui.webloader;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The article page's debug call /newsDetailH5/toggleForceLocal (the route table's row, on
 * TemplateWebLoader): after the start, a first call forces the local template, a second one lifts
 * it, each said in a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceLocalTemplateTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theCallSwitchesTheForcedLocalTemplateOnAndOff() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        // The router answers false until the start's inits have built its tables.
        OnMain.await(() -> UiInterpreter.getInstance() != null
                && UiInterpreter.getInstance().open("oblatia:///newsDetailH5/toggleForceLocal"));
        assertEquals("开启强制使用本地模板", OnMain.get(ForceLocalTemplateTest::latestToast));
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///newsDetailH5/toggleForceLocal"));
        assertEquals("关闭强制使用本地模板", OnMain.get(ForceLocalTemplateTest::latestToast));
        OnMain.await(() -> door.events.get() > 0);
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString();
    }
}
