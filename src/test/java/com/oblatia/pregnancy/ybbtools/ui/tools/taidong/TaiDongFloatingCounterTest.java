package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.service.FloatingLayerService;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The fetal-movement counter's floating counter for a signed-in mother (the door's "ybb_mother_float" on): the
 * counter's first tap starts the hour and the floating counter service, which reads the hour back from storage;
 * closing the counter shows the time left over other apps, and a tap on it opens the counter again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class TaiDongFloatingCounterTest {

    @Rule
    public final AccountRun app = new AccountRun();

    private ServiceController<FloatingLayerService> floating;

    @After
    public void endTheSession() {
        if (floating != null) {
            OnMain.run(() -> floating.destroy());
        }
        FloatingLayerService.currentTaiDong = null;
        FloatingLayerService.taiDongList.clear();
        FloatingLayerService.elapsedSeconds = 0;
        FloatingLayerService.disabled = false;
    }

    /** The service's floating view (the one it adds over other apps). */
    private static View floatView(FloatingLayerService service) throws Exception {
        Field view = FloatingLayerService.class.getDeclaredField("floatView");
        view.setAccessible(true);
        return (View) view.get(service);
    }

    @Test
    public void closingTheCounterMidHourShowsTheFloatingCounterWhoseTapOpensTheCounter() throws Exception {
        app.backend.server().door().put("ybb_mother_float", true, null);
        app.start();
        OnMain.await(PlayerSwitches::isMotherFloatOpen);
        app.signIn("13800000517");
        Context context = RuntimeEnvironment.getApplication();
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTaiDong(context));
        ActivityController<TaiDongActivity> counter = app.open(TaiDongActivity.class);

        OnMain.tap(counter.get().findViewById(R.id.rlCount));
        Intent start = OnMain.get(() -> {
            Intent next;
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (next != null && !FloatingLayerService.class.getName().equals(next.getComponent().getClassName()));
            return next;
        });
        assertNotNull("the first tap started the floating counter", start);
        // as the system does: the service is created (which clears the session) and started (which reads it back)
        floating = OnMain.get(() -> Robolectric.buildService(FloatingLayerService.class, start).create().startCommand(0, 1));
        OnMain.await(() -> FloatingLayerService.currentTaiDong != null);
        View floatView = floatView(floating.get());
        assertEquals("hidden while the counter is open", View.GONE, (int) OnMain.get(floatView::getVisibility));

        OnMain.tap(counter.get().titleBarCommon.getLeftTextView());
        OnMain.await(() -> floatView.getVisibility() == View.VISIBLE);
        TextView left = (TextView) floatView.findViewById(R.id.txFloat);
        // the time left in the hour, counting down
        OnMain.await(() -> left.getText().toString().matches("5\\d:\\d\\d"));

        OnMain.tap(floatView.findViewById(R.id.flTaidongContainer));
        assertNotNull("a tap on it opens the counter", OnMain.started(TaiDongActivity.class));
    }
}
