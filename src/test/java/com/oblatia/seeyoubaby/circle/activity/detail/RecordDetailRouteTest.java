package com.oblatia.seeyoubaby.circle.activity.detail;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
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
 * A record's detail, as a timeline row or the cloud album's viewer opens it (route /seeyoubaby/record/detail with
 * baby_id and record_id): after the app's start it shows that record of the backend stand-in with its likes and
 * comments; a record asked under another baby is refused and the page says it can't be seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordDetailRouteTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theRecordIsShownAndAnotherBabysIsRefused() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);

        BabyCircleDetailActivity screen = open(501, 9002);
        RecyclerView list = OnMain.get(() -> (RecyclerView) screen.findViewById(R.id.list));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        OnMain.await(() -> adapter.getData().size() == 1);
        BabyCircleHomeRecord record = OnMain.get(() -> (BabyCircleHomeRecord) adapter.getData().get(0));
        assertEquals("Grandma came to visit", record.content);
        assertEquals(2, record.record_detail.size());
        assertEquals(1, record.likes.size());
        assertEquals(1, record.comments.size());

        BabyCircleDetailActivity refused = open(502, 9002);
        OnMain.await(() -> refused.findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
        RecyclerView none = OnMain.get(() -> (RecyclerView) refused.findViewById(R.id.list));
        assertEquals(0, (int) OnMain.get(() -> none.getAdapter().getItemCount()));
    }

    private BabyCircleDetailActivity open(int babyId, int recordId) throws InterruptedException {
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", babyId);
        params.put("record_id", recordId);
        params.put("baby_name", "Doudou");
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/record/detail", params));
        ActivityController<BabyCircleDetailActivity> controller = OnMain.buildStarted(BabyCircleDetailActivity.class);
        screens.add(controller);
        return controller.get();
    }
}
