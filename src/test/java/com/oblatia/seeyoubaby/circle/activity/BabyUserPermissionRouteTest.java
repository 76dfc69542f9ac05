package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyUserPermissionEntity;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The relatives' permissions of a baby, as the record tab's hidden-records notice opens them (route
 * /seeyoubaby/safe/permission): after the app's start the page lists each permission's relatives from
 * the backend stand-in, a switch turned on there is what the backend then keeps, and back closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BabyUserPermissionRouteTest {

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
    public void aRelativesPermissionTurnedOnIsKept() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("from", BabyUserPermissionActivity.Companion.getFromCircle());
        params.put("baby_id", "501");
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/safe/permission", params));
        ActivityController<BabyUserPermissionActivity> controller = OnMain.buildStarted(BabyUserPermissionActivity.class);
        screens.add(controller);
        BabyUserPermissionActivity screen = controller.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) screen.findViewById(R.id.rv_user_permission));
        // four permissions, each with its title and the baby's three relatives
        OnMain.await(() -> list.getAdapter().getItemCount() == 16);
        OnMain.run(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        });
        // The first permission (posting records): Grandma, the third relative, may not yet.
        View grandma = OnMain.get(() -> list.getChildAt(3));
        assertEquals("Grandma", OnMain.get(() -> ((TextView) grandma.findViewById(R.id.item_tv_identity)).getText().toString()));
        SwitchCompat mayPost = OnMain.get(() -> (SwitchCompat) grandma.findViewById(R.id.item_sc_permission));
        assertFalse(OnMain.get(mayPost::isChecked));

        OnMain.run(() -> mayPost.setChecked(true));
        OnMain.await(BabyUserPermissionRouteTest::grandmaMayPost);

        // the title bar's back, through its woven click closure, closes the page
        OnMain.tap(screen.findViewById(R.id.tv_common_titlebar_cancel));
        OnMain.await(screen::isFinishing);
    }

    private static boolean grandmaMayPost() {
        try {
            List<BabyUserPermissionEntity> now = permissions(BabyUserPermissionActivity.Companion.getJlqxType());
            return now != null && now.get(2).open;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** The baby's relatives with one permission, as the backend now gives them. */
    private static List<BabyUserPermissionEntity> permissions(int type) throws InterruptedException {
        AtomicReference<List<BabyUserPermissionEntity>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BabyCircleController.getInstance().loadUserPermissions("501", type, (Callback<List<BabyUserPermissionEntity>>) value -> {
            result.set(value);
            done.countDown();
        });
        done.await(30, TimeUnit.SECONDS);
        return result.get();
    }
}
