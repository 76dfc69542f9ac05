package com.oblatia.pregnancy.plugin.ui.tools.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsFragment;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.pregnancy.home.PregnancyHomeActivity;
import com.oblatia.seeyoubaby.ui.pregnancy.home.PregnancyKnowledgeEachDayFragment;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import server.AppServerRule;

/**
 * The daily tip's page (the plugin's HomeDailyTipsActivity) as the knowledge page's articles open it: the article's tap
 * (seeyoubaby's KnowledgeItemModule.openDetail) asks the bus's "PregnancyHome2Tool" (framework's
 * method/PregnancyHome2Tool -> PregnancyHome2ToolImp -> the dock's launcher), and the page shows the tapped article under
 * its title, in the tips' web page.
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

    /** The knowledge page's laid-out row of day 280 whose title reads this, or null. */
    private static View rowOf(FragmentActivity page, String title) {
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        for (Fragment container : page.getSupportFragmentManager().getFragments()) {
            for (Fragment day : container.getChildFragmentManager().getFragments()) {
                if (day instanceof PregnancyKnowledgeEachDayFragment && day.getView() != null
                        && day.getArguments().getInt("gestationDay") == 280) {
                    RecyclerView list = (RecyclerView) day.getView().findViewById(R.id.rv_home_recyclerview);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tvtitle);
                        if (text != null && text.getText().toString().endsWith(title)) {
                            return list.getChildAt(i);
                        }
                    }
                }
            }
        }
        return null;
    }

    /** After the start, an article tapped on the knowledge page (today, day 280) opens on its daily tip page. */
    @Test
    public void aKnowledgeArticleTappedOpensOnItsDailyTipPage() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The record home's baby, born today: the due date is today, today is day 280.
        BabyCircleHomeBaby baby = new BabyCircleHomeBaby();
        baby.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveHomeBaby(baby);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///mother/home/todayParenting")));
        ActivityController<PregnancyHomeActivity> knowledge = OnMain.buildStarted(PregnancyHomeActivity.class);
        String title = "The signs that labour has started";
        OnMain.await(() -> rowOf(knowledge.get(), title) != null);
        OnMain.tap(OnMain.get(() -> rowOf(knowledge.get(), title)));

        ActivityController<HomeDailyTipsActivity> tips = OnMain.buildStarted(HomeDailyTipsActivity.class);
        HomeDailyTipsActivity page = tips.get();
        assertEquals(401, (int) page.tip.getId());
        assertEquals(title, OnMain.get(() -> page.titleBarCommon.getTitleView().getText().toString()));
        assertTrue(OnMain.get(() -> page.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof TipsDetailsFragment));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(tips, knowledge));
    }
}
