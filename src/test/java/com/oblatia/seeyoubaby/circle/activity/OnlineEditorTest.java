package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.info.CircleUtils;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.circle.remote.BabyCircleRecordWorker;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * The online editor (/circle/online/editor) as a record row's menu opens it (CircleUtils.openEditorByRecord) on the
 * record tab's timeline after the app's start: it shows the posted record's text, an edited text saved there is what the
 * backend stand-in then keeps, and the record deleted there is gone from the backend and from the timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class OnlineEditorTest {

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
    public void aPostedRecordIsEditedAndDeleted() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        BaseQuickAdapter<?, ?> timeline = timeline(home.get());
        OnMain.await(() -> timeline.getData().size() == 3);
        BabyCircleHomeRecord steps = OnMain.get(() -> (BabyCircleHomeRecord) timeline.getData().get(0));
        // The refresh shows its records at once; the store task it hands them to (CircleDao.replaceCircleHomeEntity, on
        // a worker) gives them their baby, which the editor sends as baby_id. The row's menu is tapped after that.
        OnMain.await(() -> steps.circle_baby_id == 501);

        BabyEditorOnlineRecordActivity editor = open(steps);
        EditText text = OnMain.get(() -> (EditText) editor.findViewById(R.id.edt_input));
        assertEquals("First steps in the park", OnMain.get(() -> text.getText().toString()));
        OnMain.run(() -> text.setText("First steps in the park, holding Dad's hand"));
        OnMain.tap(editor.findViewById(R.id.tv_save));
        OnMain.await(editor::isFinishing);
        assertEquals("First steps in the park, holding Dad's hand", content(9003));

        BabyEditorOnlineRecordActivity again = open(steps);
        OnMain.tap(again.findViewById(R.id.btn_delete_record));
        Dialog confirm = OnMain.get(ShadowDialog::getLatestDialog);
        OnMain.tap(confirm.findViewById(R.id.btnOK));
        OnMain.await(again::isFinishing);
        OnMain.await(() -> timeline.getData().size() == 2);
        assertEquals(null, content(9003));
    }

    private BabyEditorOnlineRecordActivity open(BabyCircleHomeRecord record) throws InterruptedException {
        OnMain.run(() -> CircleUtils.openEditorByRecord(record));
        ActivityController<BabyEditorOnlineRecordActivity> controller = OnMain.buildStarted(BabyEditorOnlineRecordActivity.class);
        screens.add(controller);
        return controller.get();
    }

    /** The record tab's timeline list (RecordTabTest's path). */
    private static BaseQuickAdapter<?, ?> timeline(HomeActivity home) throws InterruptedException {
        Fragment tab = OnMain.get(() -> {
            home.getSupportFragmentManager().executePendingTransactions();
            return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment records = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        OnMain.await(() -> records.getView() != null);
        return OnMain.get(() -> (BaseQuickAdapter<?, ?>) ((RecyclerView) records.getView().findViewById(R.id.rv_circle_records)).getAdapter());
    }

    /** The record's text as the backend now gives it (asked on this thread); null when the backend has no such record. */
    private static String content(int recordId) {
        try {
            return Observable.create(new BabyCircleRecordWorker(501, recordId)).blockingFirst().content;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
