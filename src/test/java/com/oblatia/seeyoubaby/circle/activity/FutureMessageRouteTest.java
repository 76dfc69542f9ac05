package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyFutureMessageResponseEntity;
import com.oblatia.seeyoubaby.circle.controller.BabyCircleController;
import com.oblatia.seeyoubaby.circle.widgets.input.BabyRichEditView;
import com.oblatia.seeyoubaby.circle.widgets.input.SubContentEditText;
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
 * A letter to the baby's future, as its web list opens it (route /baby/future_message/edit with baby_id and
 * record_id): after the app's start the editor shows the backend stand-in's letter with its date, and an edited
 * letter saved there is what the backend then keeps, after which the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FutureMessageRouteTest {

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
    public void theLetterIsShownAndItsEditKept() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", 501);
        params.put("record_id", 9601);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/baby/future_message/edit", params));
        ActivityController<BabyFutureMessageActivity> controller = OnMain.buildStarted(BabyFutureMessageActivity.class);
        screens.add(controller);
        BabyFutureMessageActivity screen = controller.get();
        BabyRichEditView editor = OnMain.get(() -> (BabyRichEditView) screen.findViewById(R.id.rev_input));
        OnMain.await(() -> screen.findViewById(R.id.btn_common_titlebar_save).isEnabled());
        SubContentEditText text = OnMain.get(editor::findLastContentEditText);
        assertEquals("Dear Doudou, happy first birthday", OnMain.get(text::getText));
        assertEquals("2026-06-01", OnMain.get(editor::getTitle));

        OnMain.run(() -> text.setText("Dear Doudou, happy first birthday, love Mom"));
        OnMain.tap(screen.findViewById(R.id.btn_common_titlebar_save));
        OnMain.await(() -> letterContent().contains("love Mom"));
        OnMain.passTime(1500);
        assertTrue(OnMain.get(screen::isFinishing));
    }

    /** Letter 9601's content as the backend now gives it ("" while none comes back). */
    private static String letterContent() {
        AtomicReference<BabyFutureMessageResponseEntity> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BabyCircleController.getInstance().loadFutureMessage(501, 9601, (Callback<BabyFutureMessageResponseEntity>) value -> {
            result.set(value);
            done.countDown();
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return "";
        }
        return result.get() == null ? "" : result.get().getContent();
    }
}
