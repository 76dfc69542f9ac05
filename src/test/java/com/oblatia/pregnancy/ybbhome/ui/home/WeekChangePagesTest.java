package com.oblatia.pregnancy.ybbhome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.ui.home.babyphysiological.BabyPhysiologicalActivity;
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeActivity;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.BaseVideoImageDo;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.ImageBrowseFragment;
import com.oblatia.pregnancy.ybbtools.ui.tools.videoimagebrowse.VideoImageBrowseActivity;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

import server.AppServerRule;

/**
 * The week pages as the pregnancy home opens them (its head's BabyPhysiologicalActivity.start and
 * its mother tips' MotherChangeActivity.start): after the app's start, the page of the week shows
 * the baby's growth, or the mother's change, that the backend stand-in holds for the week
 * (stubs/server/ybbhome/week_changes.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class WeekChangePagesTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; each test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private void startTheApp() throws InterruptedException {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    /** The text of the list's row at the position, once the page's week came from the server. */
    private static String rowText(FragmentActivity page, int position) throws InterruptedException {
        // The week pager makes its pages once its window is attached, on the page's first frame.
        OnMain.passTime(1000);
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.whole_container));
        assertNotNull(list);
        OnMain.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        OnMain.run(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        });
        return OnMain.get(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.content)).getText().toString();
        });
    }

    @Test
    public void theBabysWeekPageShowsItsGrowthFromTheServer() throws Exception {
        startTheApp();
        OnMain.run(() -> BabyPhysiologicalActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, false));
        Intent intent = OnMain.started(BabyPhysiologicalActivity.class);
        assertNotNull("the head's call started the week page", intent);
        ActivityController<BabyPhysiologicalActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(BabyPhysiologicalActivity.class, intent).setup());

        assertEquals("受精卵正在着床，细胞快速分裂。", rowText(controller.get(), 1));
        OnMain.run(() -> controller.pause().stop().destroy());
    }

    /**
     * The baby's page's scan row: a tap on its 3D picture (of the week after the page's) opens both
     * scan pictures in the browser, at the 3D one.
     */
    @Test
    public void theScanPicturesOfTheBabysWeekOpenInTheBrowser() throws Exception {
        startTheApp();
        Intent intent = OnMain.get(() -> BabyPhysiologicalActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0));
        ActivityController<BabyPhysiologicalActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(BabyPhysiologicalActivity.class, intent).setup());
        // Row 3 is the scan row, after the size, the growth and the video.
        rowText(controller.get(), 1);
        RecyclerView list = OnMain.get(() -> (RecyclerView) controller.get().findViewById(R.id.whole_container));
        View scan = OnMain.get(() -> list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.livCaiChao));
        OnMain.tap(scan);

        Intent browse = OnMain.started(VideoImageBrowseActivity.class);
        assertNotNull("the tap opened the picture browser", browse);
        @SuppressWarnings("unchecked")
        ArrayList<BaseVideoImageDo> pictures =
                (ArrayList<BaseVideoImageDo>) browse.getSerializableExtra(VideoImageBrowseActivity.KEY_VIDEO_IMAGE);
        assertEquals(2, pictures.size());
        assertEquals("http://images.example/pregnancy_video/Scan_3D_1.jpg", pictures.get(0).getImageUrl());
        ActivityController<VideoImageBrowseActivity> browser =
                OnMain.get(() -> Robolectric.buildActivity(VideoImageBrowseActivity.class, browse).setup());
        ViewPager pager = OnMain.get(() -> (ViewPager) browser.get().findViewById(com.oblatia.pregnancy.ybbtools.R.id.pager));
        assertEquals(2, (int) OnMain.get(() -> pager.getAdapter().getCount()));
        assertEquals(0, (int) OnMain.get(pager::getCurrentItem));
        // The pages are the pictures' fragments, filled from the pregnancy graph as they attach.
        OnMain.run(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 1920);
        });
        OnMain.await(() -> browser.get().getSupportFragmentManager().getFragments().size() == 2);
        assertTrue(OnMain.get(() -> browser.get().getSupportFragmentManager().getFragments().get(0) instanceof ImageBrowseFragment));
        OnMain.run(() -> {
            browser.pause().stop().destroy();
            controller.pause().stop().destroy();
        });
    }

    @Test
    public void theMothersWeekPageShowsHerChangeFromTheServer() throws Exception {
        startTheApp();
        OnMain.run(() -> MotherChangeActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, "", false));
        Intent intent = OnMain.started(MotherChangeActivity.class);
        assertNotNull("the mother tips' call started the week page", intent);
        ActivityController<MotherChangeActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(MotherChangeActivity.class, intent).setup());

        assertEquals("孕早期身体变化还不明显。", rowText(controller.get(), 1));
        OnMain.run(() -> controller.pause().stop().destroy());
    }

    /** Without a network the week page shows the last answer the server gave for its week. */
    @Test
    public void offlineTheWeekPageShowsTheLastAnswerOfItsWeek() throws Exception {
        startTheApp();
        Intent intent = OnMain.get(() -> BabyPhysiologicalActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 0));
        ActivityController<BabyPhysiologicalActivity> online =
                OnMain.get(() -> Robolectric.buildActivity(BabyPhysiologicalActivity.class, intent).setup());
        assertEquals("受精卵正在着床，细胞快速分裂。", rowText(online.get(), 1));
        OnMain.run(() -> online.pause().stop().destroy());
        // The start's door fetch is sent over the network too: it ends before the network goes.
        OnMain.await(() -> door.events.get() > 0);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        OnMain.run(() -> shadowOf(connectivity).setActiveNetworkInfo(null));
        assertFalse(NetworkUtils.isNetworkAvailable(RuntimeEnvironment.getApplication()));
        ActivityController<BabyPhysiologicalActivity> offline =
                OnMain.get(() -> Robolectric.buildActivity(BabyPhysiologicalActivity.class, intent).setup());
        assertEquals("受精卵正在着床，细胞快速分裂。", rowText(offline.get(), 1));
        OnMain.run(() -> offline.pause().stop().destroy());
    }
}
