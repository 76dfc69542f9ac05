package com.oblatia.pregnancy.plugin.ui.tools.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsFragment;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;

import server.AppServerRule;

/**
 * The daily tip's page (the plugin's HomeDailyTipsActivity) as the tools' dock opens it for the knowledge page's
 * articles (PregnancyHome2ToolImp.goHomeDailyTipsActivity): the tapped article under its title, in the tips' web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class HomeDailyTipsActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /** The start's frame monitor posts a frame callback every frame: frames run only as the test moves the clock. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** After the start, an article handed to the dock (as the knowledge page's item builds it) opens on its page. */
    @Test
    public void anArticleOpensOnItsDailyTipPage() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<WelcomeActivity> start = OnMain.startFromLauncher();
        OnMain.passTime(2000);
        TipsDetailDO article = new TipsDetailDO(401, "The signs that labour has started", "", "", "When to go to the hospital.");
        Activity from = start.get();
        OnMain.run(() -> PregnancyToolDock.instance.startHomeDailyTipsActivityWithMode(from, article, 0, -1, 1));

        ActivityController<HomeDailyTipsActivity> tips = OnMain.buildStarted(HomeDailyTipsActivity.class);
        HomeDailyTipsActivity page = tips.get();
        assertEquals(401, (int) page.tip.getId());
        assertEquals("The signs that labour has started",
                OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        assertTrue(OnMain.get(() -> page.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof TipsDetailsFragment));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(tips));
    }
}
