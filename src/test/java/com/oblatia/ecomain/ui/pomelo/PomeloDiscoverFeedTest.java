package com.oblatia.ecomain.ui.pomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * The discover feed's channel page (PomeloDiscoverFragment, which nothing in the app opens) in a plain activity, as
 * its container creates it for a channel: it lists the stand-in's posts of channel 1 with the refresh row where the
 * feed puts it; tapping a post opens its goods' product page, and the footprints page (PomeloFootprintActivity)
 * then lists that post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class PomeloDiscoverFeedTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /** Lays the list out (the paused frames draw none); the authors of the list's post rows and "refresh" for the refresh row, in the list's order. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_item_refresh) != null) {
                rows.add("refresh");
            } else if (row.findViewById(R.id.tv_title) != null) {
                rows.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void theFeedListsAChannelsPostsAndTheFootprintsTheOpenedOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        ActivityController<FragmentActivity> host = OnMain.get(() -> Robolectric.buildActivity(FragmentActivity.class).setup());
        Bundle args = new Bundle();
        args.putString(PomeloDiscoverFragment.POMELO_CHANNEL_ID, "1");
        PomeloDiscoverFragment feed = OnMain.get(() -> PomeloDiscoverFragment.newInstance(args));
        OnMain.run(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, feed).commitNow());
        RecyclerView list = OnMain.get(() -> (RecyclerView) feed.getView().findViewById(R.id.pomelo_found_recyclerView));
        OnMain.await(() -> rows(list).size() >= 4);
        assertEquals(Arrays.asList("Lily's mum", "Tom's dad", "refresh", "Sam's mum"), OnMain.get(() -> rows(list)).subList(0, 4));

        OnMain.tap(OnMain.get(() -> list.getChildAt(0).findViewById(R.id.ll_pomelo_root_layout)));
        ActivityController<EcoNewRecommendDetailActivity> product = OnMain.buildStarted(EcoNewRecommendDetailActivity.class);
        RecyclerView content = OnMain.get(() -> (RecyclerView) product.get().findViewById(R.id.new_recommend_recyclerView));
        OnMain.await(() -> content.getAdapter() != null && content.getAdapter().getItemCount() > 0);

        ActivityController<PomeloFootprintActivity> footprints = OnMain.get(() ->
                Robolectric.buildActivity(PomeloFootprintActivity.class).setup());
        RecyclerView steps = OnMain.get(() -> (RecyclerView) footprints.get().findViewById(R.id.pomelo_found_recyclerView));
        assertNotNull(steps);
        OnMain.await(() -> rows(steps).size() >= 1);
        assertEquals(Arrays.asList("Lily's mum"), OnMain.get(() -> rows(steps)));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(footprints, product, host));
    }
}
