package com.oblatia.message.notifycation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A push message shown as the float layer's dialog (as XiaomiProcessor shows one): the dialog holds the
 * message's text, and its OK opens the screen of the message's type, here the assistant's.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerControllerTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void close() {
        OnMain.closeAll(started);
    }

    @Test
    public void dialogOkOpensTheAssistantScreen() throws Exception {
        JSONObject message = new JSONObject().put("uri_type", 0).put("content", "Your week 20 tips are ready");
        String push = new JSONObject().put("type", PeriodConstants.TYPE_XIAOYOUZI).put("sn", "sn-float")
                .put("message", message).toString();
        MessageAdapterModel model = new MessageAdapterModel(new MessageDO(new String(Base64Util.encode(push.getBytes()))));

        OnMain.run(() -> FloatLayerController.getInstance().showDialog(model));
        Intent dialogIntent = OnMain.started(XiuAlertDialogActivity.class);
        assertNotNull(dialogIntent);
        started.add(OnMain.get(() -> Robolectric.buildActivity(XiuAlertDialogActivity.class, dialogIntent).setup()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your week 20 tips are ready",
                OnMain.get(() -> ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString()));

        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btnOK)));
        Intent screenIntent = OnMain.started(XiaoyouziActivity.class);
        assertNotNull(screenIntent);
        ActivityController<XiaoyouziActivity> screen = OnMain.get(() -> Robolectric.buildActivity(XiaoyouziActivity.class, screenIntent).setup());
        started.add(screen);
        assertFalse(OnMain.get(() -> screen.get().isFinishing()));
        assertNotNull(OnMain.get(() -> screen.get().findViewById(com.oblatia.message.R.id.listView)));
    }
}
