package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * Asking the online doctor from its home (the tool dock's startChunYuMainActivity): the home's ask button opens the
 * question page with the doctor service's two hospital types; a question under 10 characters is refused with a message
 * and sent nowhere, and a full one sent to the chosen type opens the payment of the order the service made for it, at
 * that type's price; its payment (PayManager, no payment service) stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChunYuPublicActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aQuestionToTheChosenHospitalTypeOpensItsPayment() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        OnMain.run(() -> PregnancyToolDock.instance.startChunYuMainActivity(RuntimeEnvironment.getApplication(), "tools"));
        ActivityController<ChunYuMainActivity> main = OnMain.buildStarted(ChunYuMainActivity.class);
        OnMain.await(() -> main.get().dataLayout.getVisibility() == View.VISIBLE);
        OnMain.tap(main.get().dataAskText);

        ActivityController<ChunYuPublicActivity> ask = OnMain.buildStarted(ChunYuPublicActivity.class);
        ChunYuPublicActivity page = ask.get();
        OnMain.await(() -> "Maternity hospital".equals(page.hospitalNameTwoView.getText().toString()));
        OnMain.passTime(600);

        OnMain.run(() -> page.commentEdit.setText("Backache?"));
        int toasts = ShadowToast.shownToastCount();
        OnMain.tap(page.commitButton);
        assertEquals("a short question is refused with a message", toasts + 1, ShadowToast.shownToastCount());
        assertNull("a short question is sent nowhere", OnMain.started(ChunYuPayActivity.class));

        OnMain.run(() -> page.commentEdit.setText("Is a mild backache normal in week 20?"));
        OnMain.tap(page.choiceTwoImage);
        OnMain.tap(page.commitButton);
        ActivityController<ChunYuPayActivity> pay = OnMain.buildStarted(ChunYuPayActivity.class);
        Intent order = pay.getIntent();
        assertEquals("Maternity hospital", order.getStringExtra("hospitalName"));
        assertEquals(30, order.getIntExtra("price", 0));
        assertEquals("2", order.getStringExtra("ppid"));
        assertNotNull(order.getStringExtra("orderId"));

        // Paying: the service signs the order for the chosen channel, which (no payment service here) answers
        // unpaid: the page stays, ready to pay again, and no conversation opens.
        ChunYuPayActivity payment = pay.get();
        OnMain.tap(payment.commitPayView);
        OnMain.await(() -> payment.payOrderId != null && !payment.paying);
        assertEquals("out_trade_no=" + order.getStringExtra("orderId") + "&total_fee=30&canal=2", payment.payOrderId);
        assertNull(OnMain.started(ChunYuChatActivity.class));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(pay, ask, main));
        OnMain.await(() -> door.events.get() > 0);
    }
}
