/*
 * Exercises the baby detail, friends, profile and remark screens end to end against the
 * AppServerRule backend, opening the detail through the router after a launcher start. Each test
 * drives a screen on the main thread through OnMain and waits for the UI to show the change. It
 * then re-reads baby 501 from BabyCircleController to prove the backend stored it. Every
 * controller built is kept in screens, so the @After step can close them, wait for the start's
 * door event and end the process before the next test.
 */
package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.fragment.ChangeBabynameFragment;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleDetailEntity;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.common.ui.BabyCommonInput;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The baby's detail page as the record tab's header opens it (route /circle/babydetail with the baby's
 * id): after the app's start it shows the baby and its relatives from the backend stand-in; a new
 * nickname, and a weight, a blood type and a sex (picked in their lists) and a remark (on the remark page) given on the
 * profile page, are kept by the backend; the relatives' row opens all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BabyDetailRouteTest {

    /**
     * The rule serves the backend every request goes to. Baby 501, the name Doudou, the three
     * relatives and the pick lists all come from its data.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; each test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Order matters. Screens close first, then the door event is awaited so no start request is
     * still running, then the listener is unregistered and the process ended. Unregistering before
     * the wait would stop the counting the await depends on.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** Starts the app, then opens the detail of the stand-in's baby 501 as the record tab's header does. */
    private BBJBabyDetailActivity openTheDetail() throws InterruptedException {
        // The door listener is registered before the start, so its event cannot fire unseen.
        EventBus.getDefault().register(door);
        // With the choreographer paused, frame callbacks run only as the clock moves.
        // passTime(2000) then advances 2000 ms so the start's work can settle before the route is
        // opened.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The baby id travels as the string "501" under the key the detail route reads.
        HashMap<String, Object> params = new HashMap<>();
        params.put("babydetail_babyid", "501");
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/circle/babydetail", params));
        // Opening through the router gives no controller, so the detail activity is built and
        // started here and recorded in screens.
        BBJBabyDetailActivity screen = open(BBJBabyDetailActivity.class);
        // Waiting for the name Doudou shows the backend's detail has loaded and been bound to the
        // screen.
        OnMain.await(() -> "Doudou".equals(text(screen, R.id.tv_babydetail_name)));
        return screen;
    }

    /**
     * Builds and starts an activity of the given type through OnMain, records its controller for
     * cleanup and returns the activity.
     */
    private <T extends android.app.Activity> T open(Class<T> type) throws InterruptedException {
        ActivityController<T> controller = OnMain.buildStarted(type);
        screens.add(controller);
        return controller.get();
    }

    /**
     * Reads a TextView's current text. The id must name a TextView, or the cast throws.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailListsTheRelativesAndKeepsANewNickname() throws Exception {
        BBJBabyDetailActivity screen = openTheDetail();
        RecyclerView relatives = OnMain.get(() -> (RecyclerView) screen.findViewById(R.id.rv_babydetail_followers));
        // The adapter holds one row per relative plus an invite row: 3 + 1 = 4.
        assertEquals("three relatives and the invite row", 4, (int) OnMain.get(() -> relatives.getAdapter().getItemCount()));

        // Tapping the nickname row shows ChangeBabynameFragment under the tag showChangeBabyname.
        // The test waits first for the fragment and then for its view, since either can still be
        // missing after the tap.
        OnMain.tap(screen.findViewById(R.id.rl_babydetail_nickname));
        OnMain.await(() -> screen.getSupportFragmentManager().findFragmentByTag("showChangeBabyname") != null);
        ChangeBabynameFragment popup = OnMain.get(() ->
                (ChangeBabynameFragment) screen.getSupportFragmentManager().findFragmentByTag("showChangeBabyname"));
        OnMain.await(() -> popup.getView() != null);
        OnMain.run(() -> ((BabyCommonInput) popup.getView().findViewById(R.id.et_change_username_input)).setText("Beibei"));
        // Saving in the popup sends the new name; the detail's name label updates once the backend
        // answers.
        OnMain.tap(popup.getView().findViewById(R.id.btn_common_titlebar_save));

        OnMain.await(() -> "Beibei".equals(text(screen, R.id.tv_babydetail_name)));
        // The fresh fetch proves the name was stored, not just shown.
        assertEquals("Beibei", detail().getBabyInfo().getNickname());
    }

    @Test
    public void theRelativesRowOpensThemAllAndTheProfileKeepsAWeightAndABloodType() throws Exception {
        BBJBabyDetailActivity screen = openTheDetail();
        // The relatives row opens BabyFriendsActivity, which lists the same 3 relatives without
        // the invite row.
        OnMain.tap(screen.findViewById(R.id.rl_babydetail_friends));
        BabyFriendsActivity friends = open(BabyFriendsActivity.class);
        RecyclerView list = OnMain.get(() -> (RecyclerView) friends.findViewById(R.id.rv_babyfriends_list));
        assertEquals(3, (int) OnMain.get(() -> list.getAdapter().getItemCount()));

        // The detail screen stays open under the friends page, so its info row can still be tapped
        // to open the profile.
        OnMain.tap(screen.findViewById(R.id.rl_babydetail_info));
        BabyInfoActivity profile = open(BabyInfoActivity.class);
        OnMain.tap(profile.findViewById(R.id.rl_babyinfo_weight));
        // The weight row shows a plain AlertDialog whose custom view is an EditText. It is filled
        // and confirmed in a single main-thread step.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the weight row asks for the weight", ask);
        OnMain.run(() -> {
            ((EditText) shadowOf(ask).getView()).setText("3.5");
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });

        OnMain.await(() -> "3.5".equals(text(profile, R.id.tv_babyinfo_weight)));
        // "3.5" is stored as a float and compared within 0.001.
        assertEquals(3.5f, detail().getBabyInfo().getWeight(), 0.001f);

        // The blood-type picker appears under the tag showBloodType. As with the nickname popup,
        // the fragment and then its view are awaited in turn.
        OnMain.tap(profile.findViewById(R.id.rl_babyinfo_blood));
        OnMain.await(() -> profile.getSupportFragmentManager().findFragmentByTag("showBloodType") != null);
        Fragment picker = OnMain.get(() -> profile.getSupportFragmentManager().findFragmentByTag("showBloodType"));
        OnMain.await(() -> picker.getView() != null);
        View typeB = OnMain.get(() -> {
            RecyclerView types = (RecyclerView) picker.getView().findViewById(R.id.rv_baby_relationlist);
            // Measuring at 1080 wide and up to 1920 tall, then laying out, makes the RecyclerView
            // create its rows; without this step findViewHolderForAdapterPosition gives null.
            // Position 1, the second row, is the one that shows B.
            types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            types.layout(0, 0, 1080, 1920);
            return types.findViewHolderForAdapterPosition(1).itemView;
        });
        OnMain.tap(typeB);
        OnMain.await(() -> "B".equals(text(profile, R.id.tv_babyinfo_blood)));
        // Picking B is stored as blood type code 2.
        assertEquals(2, detail().getBabyInfo().getBloodType());
    }

    /** The profile's sex row lists the sexes, the baby's own checked; the one picked is kept by the backend. */
    @Test
    public void aSexPickedOnTheProfileIsKept() throws Exception {
        BBJBabyDetailActivity screen = openTheDetail();
        OnMain.tap(screen.findViewById(R.id.rl_babydetail_info));
        BabyInfoActivity profile = open(BabyInfoActivity.class);
        OnMain.tap(profile.findViewById(R.id.rl_babyinfo_sex));
        OnMain.await(() -> {
            Fragment list = profile.getSupportFragmentManager().findFragmentByTag("showBabySex");
            return list != null && list.getView() != null;
        });
        // The list under showBabySex is laid out the same way and its second row taken. The label
        // that row sets and the stored code 2 are checked below.
        View girl = OnMain.get(() -> {
            RecyclerView rows = (RecyclerView) profile.getSupportFragmentManager().findFragmentByTag("showBabySex")
                    .getView().findViewById(R.id.rv_baby_relationlist);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewHolderForAdapterPosition(1).itemView;
        });
        // The sex is read before the tap, so the test can show it changed from 1 to 2.
        int before = detail().getBabyInfo().getSex();
        OnMain.tap(girl);
        OnMain.await(() -> "女".equals(text(profile, R.id.tv_babyinfo_sex)));
        assertEquals(1, before);
        assertEquals(2, detail().getBabyInfo().getSex());
    }

    /** The profile's remark row opens the remark page with the baby's remark; the one saved there is kept by the backend. */
    @Test
    public void aRemarkSavedOnTheRemarkPageIsKept() throws Exception {
        BBJBabyDetailActivity screen = openTheDetail();
        OnMain.tap(screen.findViewById(R.id.rl_babydetail_info));
        BabyInfoActivity profile = open(BabyInfoActivity.class);
        OnMain.tap(profile.findViewById(R.id.rl_babyinfo_remark));
        BabyRemarkActivity page = open(BabyRemarkActivity.class);
        EditText remark = OnMain.get(() -> (EditText) page.findViewById(R.id.et_remark));
        // The remark page opens filled with the profile's current remark, and save stays disabled
        // until the text changes.
        assertEquals(text(profile, R.id.tv_babyinfo_remark), OnMain.get(() -> remark.getText().toString()));
        View save = page.findViewById(R.id.btn_common_titlebar_save);
        assertFalse("nothing changed yet", OnMain.get(save::isEnabled));
        OnMain.run(() -> remark.setText("Sleeps on the left"));
        OnMain.tap(save);
        // Robolectric does not pass activity results between screens by itself. So the result
        // intent the remark page set on save is handed to the profile here, with RESULT_OK.
        Intent saved = shadowOf(page).getResultIntent();
        OnMain.run(() -> shadowOf(profile).receiveResult(new Intent(profile, BabyRemarkActivity.class), Activity.RESULT_OK, saved));

        OnMain.await(() -> "Sleeps on the left".equals(text(profile, R.id.tv_babyinfo_remark)));
        // The profile shows the new remark, and the backend has stored it.
        assertEquals("Sleeps on the left", detail().getBabyInfo().getRemark());
    }

    /** The relation row's sheet lists the backend's relations; the one picked is the user's relation (PUT /follow/info). */
    @Test
    public void aRelationPickedOnTheRelationRowIsKept() throws Exception {
        // The host's EndingProcessApplication.beforeTest, which this class's named application skips: as on a device,
        // fastjson makes no ASM serializers (the one made for the request body throws NoSuchMethodError in its task).
        SerializeConfig.getGlobalInstance().setAsmEnable(false);
        BBJBabyDetailActivity screen = openTheDetail();
        // The relation row opens a sheet under showRelationsList on the detail screen itself. Its
        // second row is taken after the same layout step as the other lists.
        OnMain.tap(screen.findViewById(R.id.rl_babydetail_relation));
        OnMain.await(() -> {
            Fragment sheet = screen.getSupportFragmentManager().findFragmentByTag("showRelationsList");
            return sheet != null && sheet.getView() != null;
        });
        View dad = OnMain.get(() -> {
            RecyclerView rows = (RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("showRelationsList")
                    .getView().findViewById(R.id.rv_baby_relationlist);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewHolderForAdapterPosition(1).itemView;
        });
        OnMain.tap(dad);
        // The relation label on the detail changes to Dad, and the backend's relation name
        // matches.
        OnMain.await(() -> "Dad".equals(text(screen, R.id.tv_babydetail_relation)));
        assertEquals("Dad", detail().getRelation().getRelation_name());
    }

    /** The baby's detail as the backend now gives it. */
    private static BabyCircleDetailEntity detail() throws InterruptedException {
        // Turns the callback-based load into a plain return: the callback stores the value and
        // counts the latch down. If no answer comes within 30 seconds, the await's false result
        // goes unchecked and the method returns null.
        AtomicReference<BabyCircleDetailEntity> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The cast fixes the lambda's target type as the callback for the detail entity.
        BabyCircleController.getInstance().loadBabyDetail("501", (Callback<BabyCircleDetailEntity>) value -> {
            result.set(value);
            done.countDown();
        });
        done.await(30, TimeUnit.SECONDS);
        return result.get();
    }
}
