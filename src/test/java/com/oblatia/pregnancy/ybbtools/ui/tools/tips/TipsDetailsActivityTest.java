package com.oblatia.pregnancy.ybbtools.ui.tools.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import java.util.Arrays;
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
 * The tips' page as the tools open it (the navigator's startTipsDetails, which the knowledge lists and the vote
 * footer's tip link call): the tapped tip of the list, under its title, its web page loaded with the app's parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TipsDetailsActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The url the page of tip tipsId last loaded, or null while it has loaded none. */
    private static String loadedUrl(TipsDetailsActivity page, long tipsId) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TipsDetailsFragment && ((TipsDetailsFragment) f).tipsId == tipsId
                    && ((TipsDetailsFragment) f).webView != null) {
                return shadowOf((android.webkit.WebView) ((TipsDetailsFragment) f).webView.getView()).getLastLoadedUrl();
            }
        }
        return null;
    }

    @Test
    public void aTipOpensOnItsPageAtTheTappedTip() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        String tipPage = System.getProperty("oblatia.http.host") + "/tips/detail.html?tips_id=";
        SerializableList<TipsDetailDO> list = new SerializableList<>(Arrays.asList(
                new TipsDetailDO(8101, "Sleeping on the left", tipPage + 8101, "", ""),
                new TipsDetailDO(8102, "Water in a day", tipPage + 8102, "", "")));
        list.setTag("1");
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTipsDetails(RuntimeEnvironment.getApplication(), list, "", null));
        Intent intent = OnMain.started(TipsDetailsActivity.class);
        assertNotNull("the navigator started ybbtools' tip page", intent);
        ActivityController<TipsDetailsActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(TipsDetailsActivity.class, intent).setup());
        // The second tip, the tapped one, is shown, under its title.
        assertEquals(1, (int) OnMain.get(() -> page.get().viewPager.getCurrentItem()));
        assertEquals("Water in a day", OnMain.get(() -> page.get().getTitleBar().getTitleView().getText().toString()));
        OnMain.await(() -> loadedUrl(page.get(), 8102) != null);
        String loaded = OnMain.get(() -> loadedUrl(page.get(), 8102));
        assertTrue(loaded, loaded.startsWith(tipPage + "8102"));
        OnMain.run(() -> page.pause().stop().destroy());
    }
}
