package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The record editor as the record tab opens it for a text record (a long press on the title bar's
 * record icon, the circle service's gotoRecordEdit, route /circle/editor/record): the text saved there
 * is uploaded as the baby's new record, which the timeline shows first, saving and then as the
 * backend stand-in stored it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordEditorTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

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
    public void aSavedRecordIsStoredAndShowsFirstInTheTimeline() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> controller = OnMain.buildStarted(HomeActivity.class);
        screens.add(controller);
        HomeActivity home = controller.get();
        Fragment tab = OnMain.get(() -> {
            home.getSupportFragmentManager().executePendingTransactions();
            return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) records.getAdapter());
        OnMain.await(() -> adapter.getData().size() == 3);

        OnMain.run(() -> timeline.getView().findViewById(R.id.iv_circle_titlebar_record).performLongClick());
        ActivityController<BabyEditorRecordActivity> editor = OnMain.buildStarted(BabyEditorRecordActivity.class);
        screens.add(editor);
        BabyEditorRecordActivity screen = editor.get();
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.edt_input)).setText("A new tooth"));
        OnMain.tap(screen.findViewById(R.id.tv_save));
        assertTrue(OnMain.get(screen::isFinishing));

        OnMain.await(() -> adapter.getData().size() == 4
                && ((BabyCircleHomeRecord) adapter.getData().get(0)).record_id > 0);
        BabyCircleHomeRecord saved = OnMain.get(() -> (BabyCircleHomeRecord) adapter.getData().get(0));
        assertEquals("A new tooth", saved.content);
        assertEquals(1001, saved.user_id);
        // the upload loop ends (its last step, the store's clean-up, runs on the task pool endProcess drains)
        OnMain.await(() -> UploadTaskManager.getPendingCount() == 0);
        OnMain.passTime(300);
    }
}
