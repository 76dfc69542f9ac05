/*
 * Starts the app from the launcher, lets time pass, then opens the that-year route through
 * UiInterpreter with the baby id and the day as string parameters. The test waits for the page's
 * list to hold one item, lays it out at a fixed size to bind that row, and checks its year and
 * text. Tapping share starts SharePosterActivity with a file path extra; the test decodes that
 * file and waits for the poster view's drawable. It then finds the share item tagged as WeChat
 * friends, taps it and waits for the poster page to finish.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.share.ShareType;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.widgets.largeimage.LargeImageView;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.AppServerRule;

/**
 * This day in past years, as the route table opens it (/seeyoubaby/thatyear with the baby and the day): after the
 * app's start the page lists the backend's record of that day under its year; share draws the day's poster into a
 * picture and opens the poster page showing it, whose share item hands it to the platform and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ThatDaysPosterRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        // The listener must have seen an event before it is unregistered and the process is ended.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theDaysRecordBecomesAPosterThatIsShared() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Advances time by 2000 before routing, so the route is opened after the start has run.
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", "501");
        params.put("that_day", "2026-03-02");
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia://", "/seeyoubaby/thatyear", params));
        ActivityController<BabyThatDaysActivity> controller = OnMain.buildStarted(BabyThatDaysActivity.class);
        screens.add(controller);
        BabyThatDaysActivity day = controller.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) day.findViewById(R.id.rv_that_days));
        OnMain.await(() -> list.getAdapter().getItemCount() == 1);
        View row = OnMain.get(() -> {
            // EXACTLY specs of 1080 by 1920 and a matching layout make the list bind position 0.
            // Without layout, findViewHolderForAdapterPosition returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0).itemView;
        });
        assertEquals("2026", OnMain.get(() -> ((TextView) row.findViewById(R.id.tv_years)).getText().toString()));
        assertEquals("First steps in the park", OnMain.get(() -> ((TextView) row.findViewById(R.id.tv_content)).getText().toString()));

        OnMain.tap(day.findViewById(R.id.tv_that_days_share));
        ActivityController<SharePosterActivity> posterController = OnMain.buildStarted(SharePosterActivity.class);
        screens.add(posterController);
        SharePosterActivity poster = posterController.get();
        String file = poster.getIntent().getStringExtra(SharePosterActivity.EXTRA_FILE_PATH);
        // decodeFile returns null for a missing or undecodable file, so this assertion proves a
        // real picture was written at the path.
        assertNotNull(BitmapFactory.decodeFile(file));
        LargeImageView shown = OnMain.get(() -> (LargeImageView) poster.findViewById(R.id.image_poster));
        // The drawable is polled for because it is not necessarily set when the activity is built.
        OnMain.await(() -> shown.getDrawable() != null);

        LinearLayout items = OnMain.get(() -> (LinearLayout) poster.findViewById(R.id.ll_top_share));
        View weChat = OnMain.get(() -> {
            // Tags are compared by reference. The loop keeps the last child with that tag and
            // leaves null if none has it, which assertNotNull then rejects.
            View tagged = null;
            for (int i = 0; i < items.getChildCount(); i++) {
                if (items.getChildAt(i).getTag() == ShareType.WX_FRIENDS) {
                    tagged = items.getChildAt(i);
                }
            }
            return tagged;
        });
        assertNotNull(weChat);
        // WeChat is not installed here: the share ends failed, which closes the page as a share does
        OnMain.tap(weChat);
        OnMain.await(poster::isFinishing);
    }
}
