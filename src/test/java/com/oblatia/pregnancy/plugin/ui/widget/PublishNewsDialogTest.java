/*
 * Registers the door listener, starts the app from the launcher and lets 2000 ms pass. It then
 * asks toolConfig to open one tip and builds TipsDetailsActivity from the intent that was started.
 * Two PublishNewsDialog instances, anchored on the title bar's title view, share one `chosen` list
 * as their callback. A tap on tv_new must add "new" and close the first dialog. A tap on
 * rl_container must close the second and add nothing. endTheProcess waits for a door event before
 * unregistering and ending the process.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.AppServerRule;

/**
 * The two-option menu dialog under a built page's title bar (nothing in the build opens it): an option hands its
 * caller's string back and closes the menu; a tap beside the menu closes it with no choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PublishNewsDialogTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the events it receives; endTheProcess needs at least one before it tears down.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // The wait comes before unregistering, so the door is still on the bus when that event is
        // posted.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void anOptionIsHandedBackAndATapBesideTheMenuChoosesNothing() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        SerializableList<TipsDetailDO> list = new SerializableList<>(Arrays.asList(new TipsDetailDO(8101,
                "Sleeping on the left", System.getProperty("oblatia.http.host") + "/tips/detail.html?tips_id=8101", "", "")));
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTipsDetails(RuntimeEnvironment.getApplication(), list, "", null));
        // started returns the intent that was launched for TipsDetailsActivity, or null, which the
        // next line rejects.
        Intent intent = OnMain.started(TipsDetailsActivity.class);
        assertNotNull(intent);
        ActivityController<TipsDetailsActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(TipsDetailsActivity.class, intent).setup());
        // One list is shared by both dialogs, so the last check still sees the first dialog's
        // "new" and proves the second added nothing.
        List<String> chosen = new ArrayList<>();
        PublishNewsDialog menu = OnMain.get(() -> {
            // "new" and "default" are the strings the two options hand back; chosen::add receives
            // the one that is picked.
            PublishNewsDialog d = new PublishNewsDialog(page.get(), page.get().getTitleBar().getTitleView(), chosen::add, "new", "default");
            d.show();
            return d;
        });
        OnMain.tap(menu.findViewById(R.id.tv_new));
        assertEquals(Arrays.asList("new"), chosen);
        assertFalse(OnMain.get(menu::isShowing));

        // A fresh dialog is built because the first has closed.
        PublishNewsDialog again = OnMain.get(() -> {
            PublishNewsDialog d = new PublishNewsDialog(page.get(), page.get().getTitleBar().getTitleView(), chosen::add, "new", "default");
            d.show();
            return d;
        });
        assertTrue(OnMain.get(again::isShowing));
        // rl_container is the area beside the menu; a tap on it must close the dialog without
        // calling chosen::add.
        OnMain.tap(again.findViewById(R.id.rl_container));
        assertFalse(OnMain.get(again::isShowing));
        assertEquals(Arrays.asList("new"), chosen);
        // Takes the page through pause, stop and destroy before the test ends.
        OnMain.run(() -> page.pause().stop().destroy());
    }
}
