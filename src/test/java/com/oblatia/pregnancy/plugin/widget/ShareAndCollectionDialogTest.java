/*
 * Registers the door listener, starts the app, opens one tip and builds TipsDetailsActivity from
 * the started intent. A ShareAndCollectionDialog is built on that page and shown through
 * SocialService rather than by show(). Its collection listener records each state it is asked
 * about and answers the opposite. The collect text must read "Favourite" first. A tap on the icon
 * must pass false to the listener, switch the text to "Remove favourite" and close the dialog
 * within 500 ms. Teardown waits for a door event, unregisters and ends the process.
 */
package com.oblatia.pregnancy.plugin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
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
 * The share dialog with a collect item, as the tip controller shows it on a tip's page (nothing in the build opens
 * it): the collect item says whether the tip is collected, and a tap asks the listener, shows the state it answers
 * and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ShareAndCollectionDialogTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the events it receives; endTheProcess waits until it has seen at least one.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // The wait comes before unregistering, so the door is still registered when that event
        // arrives.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theCollectItemAsksTheListenerAndShowsItsAnswer() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        SerializableList<TipsDetailDO> list = new SerializableList<>(Arrays.asList(new TipsDetailDO(8101,
                "Sleeping on the left", System.getProperty("oblatia.http.host") + "/tips/detail.html?tips_id=8101", "", "")));
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTipsDetails(RuntimeEnvironment.getApplication(), list, "", null));
        // The intent launched for TipsDetailsActivity, or null, which the next assertion rejects.
        Intent intent = OnMain.started(TipsDetailsActivity.class);
        assertNotNull(intent);
        ActivityController<TipsDetailsActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(TipsDetailsActivity.class, intent).setup());
        // Holds each value the listener is called with, in order, so the check can prove it was
        // called exactly once with false.
        List<Boolean> asked = new ArrayList<>();
        ShareAndCollectionDialog dialog = OnMain.get(() -> {
            ShareAndCollectionDialog d = new ShareAndCollectionDialog(page.get(), false, new BaseShareInfo(),
                    (type, info) -> info);
            // The answer flips its input: given false it returns true, and the text then reads
            // "Remove favourite".
            d.setCollectionListener(collected -> {
                asked.add(collected);
                return !collected;
            });
            // The dialog is shown through SocialService after prepare on the page, and the next
            // line checks that it is showing.
            SocialService.getInstance().prepare(page.get()).showShareDialog(d);
            return d;
        });
        assertTrue(OnMain.get(dialog::isShowing));
        assertEquals("Favourite", OnMain.get(() -> dialog.collectionText.getText().toString()));
        // The tap goes to the icon; the text view is only read.
        OnMain.tap(dialog.collectionIcon);
        assertEquals(Arrays.asList(false), asked);
        assertEquals("Remove favourite", OnMain.get(() -> ((TextView) dialog.collectionText).getText().toString()));
        // The dialog is checked as closed only after 500 ms of app time have passed.
        OnMain.passTime(500);
        assertFalse(OnMain.get(dialog::isShowing));
        OnMain.run(() -> page.pause().stop().destroy());
    }
}
