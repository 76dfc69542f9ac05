package com.oblatia.seeyoubaby.circle.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.AddBabyActivity;
import com.oblatia.seeyoubaby.circle.activity.BBJBabyDetailActivity;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.common.ui.BabyCommonInput;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The record tab as a returning user meets it: from the app's start, home's tab 0 holds the record
 * module's container (through the circle service's getCircleContainerFragment) with the timeline of
 * the baby last visited, its records from the backend stand-in, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordTabTest {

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
    public void tabZeroShowsTheLastVisitedBabysTimeline() throws Exception {
        // The user opened the records of the stand-in's baby 501 before.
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
        // Named, not cast: the test compiles whether or not the tab's classes are in the build.
        assertEquals("the circle service hands the tab its container", "BabyCircleContainerFragment",
                tab == null ? null : tab.getClass().getSimpleName());
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        assertEquals("BabyCircleFragment", timeline.getClass().getSimpleName());
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) records.getAdapter());

        OnMain.await(() -> adapter.getData().size() == 3);
        assertEquals("First steps in the park", OnMain.get(() -> ((BabyCircleHomeRecord) adapter.getData().get(0)).content));
        assertEquals("Born today", OnMain.get(() -> ((BabyCircleHomeRecord) adapter.getData().get(2)).content));
    }

    /** The header's cover opens the baby's detail; the title bar's text of a one-baby user adds a baby. */
    @Test
    public void theHeaderCoverOpensTheBabyDetailAndTheTitleTextAddsABaby() throws Exception {
        Fragment timeline = openTimelineOf501();
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records)).getAdapter());

        OnMain.tap(OnMain.get(() -> adapter.getHeaderLayout().findViewById(R.id.iv_circle_header_cover)));
        Intent detail = OnMain.started(BBJBabyDetailActivity.class);
        assertNotNull("the cover opens the baby detail", detail);
        OnMain.tap(OnMain.get(() -> timeline.getView().findViewById(R.id.backText)));
        assertNotNull("one baby: the title text adds a baby", OnMain.started(AddBabyActivity.class));
    }

    /**
     * The title text of a one-baby user opens the add-baby screen, whose relation is the first of the backend's
     * relations; its relation row's sheet lists them, and the one picked there is the baby's relation.
     */
    @Test
    public void theAddBabyScreenPicksARelationOfTheBackends() throws Exception {
        Fragment timeline = openTimelineOf501();
        OnMain.tap(OnMain.get(() -> timeline.getView().findViewById(R.id.backText)));
        ActivityController<AddBabyActivity> controller = OnMain.buildStarted(AddBabyActivity.class);
        screens.add(controller);
        AddBabyActivity screen = controller.get();
        TextView relation = OnMain.get(() -> (TextView) screen.findViewById(R.id.tv_circle_choosen_relation));
        OnMain.await(() -> "Mom".equals(relation.getText().toString()));

        OnMain.tap(OnMain.get(() -> screen.findViewById(R.id.ll_circle_choose_relation)));
        OnMain.await(() -> {
            Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag("showRelationsList");
            return sheet != null && sheet.getView() != null;
        });
        RecyclerView rows = OnMain.get(() -> (RecyclerView) screen.getSupportFragmentManager()
                .findFragmentByTag("showRelationsList").getView().findViewById(R.id.rv_baby_relationlist));
        assertEquals("Mom, Dad, Grandma and the user's own name", 4, (int) OnMain.get(() -> rows.getAdapter().getItemCount()));
        View dad = OnMain.get(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewHolderForAdapterPosition(1).itemView;
        });
        OnMain.tap(dad);
        OnMain.await(() -> "Dad".equals(relation.getText().toString()));
        assertEquals(2, (int) OnMain.get(() -> screen.relation));
    }

    /**
     * The add-baby screen's save, from the app's start: the new baby with the screen's relation is answered,
     * the screen closes, and the user's baby list holds it.
     */
    @Test
    public void aBabyAddedFromTheTitleTextJoinsTheBabyList() throws Exception {
        // The host's EndingProcessApplication.beforeTest, which this class's named application skips: as on a device,
        // fastjson makes no ASM serializers (the one made for the request body throws NoSuchMethodError in its task).
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
        Fragment timeline = openTimelineOf501();
        OnMain.tap(OnMain.get(() -> timeline.getView().findViewById(R.id.backText)));
        ActivityController<AddBabyActivity> controller = OnMain.buildStarted(AddBabyActivity.class);
        screens.add(controller);
        AddBabyActivity screen = controller.get();
        OnMain.await(() -> "Mom".equals(((TextView) screen.findViewById(R.id.tv_circle_choosen_relation)).getText().toString()));
        OnMain.run(() -> {
            screen.birthday = "2026-01-05 00:00:00";
            ((BabyCommonInput) screen.findViewById(R.id.et_circle_nickname)).setText("Xiaoyu");
        });
        OnMain.tap(OnMain.get(() -> screen.findViewById(R.id.btn_common_titlebar_save)));
        OnMain.await(screen::isFinishing);

        AtomicReference<List<BabyListItem>> babies = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BabyCircleController.getInstance().loadBabyListAsync(1, list -> {
            babies.set(list);
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals("Xiaoyu", babies.get().get(babies.get().size() - 1).getNickname());
    }

    /** Without WeChat the header's invite offers the baby's account, which its dialog copies. */
    @Test
    public void theInviteWithoutWeChatCopiesTheBabysAccount() throws Exception {
        Fragment timeline = openTimelineOf501();
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records)).getAdapter());
        View invite = OnMain.get(() -> adapter.getHeaderLayout().findViewById(R.id.btn_invite));

        OnMain.await(() -> {
            invite.performClick();
            return ShadowDialog.getLatestDialog() instanceof BabyDialog;
        });
        Dialog dialog = OnMain.get(ShadowDialog::getLatestDialog);
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btnCancle)));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20250601", OnMain.get(() -> String.valueOf(clipboard.getText())));
    }

    /** From the app's start, the record tab's timeline of the last visited baby 501, its three records shown. */
    private Fragment openTimelineOf501() throws Exception {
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
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records)).getAdapter());
        OnMain.await(() -> adapter.getData().size() == 3);
        return timeline;
    }
}
