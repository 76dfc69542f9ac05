/*
 * Builds the notification settings screen from two sources. The do-not-disturb checkbox starts
 * from NoDisturbNotify's state, and each change goes to BabyMessageController.updateReceiveSwitch
 * with baby 0 and type 0. The baby rows come from the receive switch table, one text row per
 * stored baby. Tapping a row opens BabyReceiveSwitchActivity for that baby.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyReceiveSwitchModel;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.ui.notify.NoDisturbNotify;
import com.oblatia.seeyoubaby.message.util.IntentUtils;

import java.util.List;

/**
 * The notification list's settings (its title bar's right icon): the do-not-disturb switch, and
 * one row per followed baby that opens that baby's receive switches.
 */
public class BabyNotificationSettingActivity extends BaseBabyMessageActivity {

    private CheckBox dndSwitch;
    private LinearLayout babyList;

    public static void enterActivity() {
        IntentUtils.launchActivity(BabyNotificationSettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baby_notification_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 keeps the bar's own right drawable, and useBabyTitleView leaves the icon
        // hidden.
        useBabyTitleView(getString(R.string.message_notification_settings), 0);
        dndSwitch = (CheckBox) findViewById(R.id.baby_notify_setting_dnd);
        babyList = (LinearLayout) findViewById(R.id.baby_notify_setting_babies);
        // The starting state is set before the listener is attached, so opening the screen sends
        // nothing to the server.
        dndSwitch.setChecked(NoDisturbNotify.getInstance().isNotifyEnabled());
        dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                // No baby and no type: the global do-not-disturb flag; a refusal puts it back
                // without asking the server again.
                final CompoundButton.OnCheckedChangeListener listener = this;
                BabyMessageController.getInstance().updateReceiveSwitch(0, 0, checked, new Callback<Boolean>() {
                    @Override
                    public void onCall(Boolean done) {
                        if (!done) {
                            // Detaching the listener is what keeps the revert from firing another
                            // request; the same instance, captured as listener, is attached again
                            // afterwards.
                            button.setOnCheckedChangeListener(null);
                            button.setChecked(!checked);
                            button.setOnCheckedChangeListener(listener);
                        }
                    }
                });
            }
        });
        // The baby rows are built only inside the table helper's callback, from the list it hands
        // back.
        BabyNotifyReceiveSwitchTableHelper.getInstance().selectAllReceiveSwitch(new BabyNotifyReceiveSwitchTableHelper.CallBack<List<BabyReceiveSwitchModel>>() {
            @Override
            public void result(List<BabyReceiveSwitchModel> babies) {
                showBabies(babies);
            }
        });
    }

    private void showBabies(List<BabyReceiveSwitchModel> babies) {
        // Earlier rows are cleared first, so a second result replaces the list instead of adding
        // to it.
        babyList.removeAllViews();
        for (final BabyReceiveSwitchModel baby : babies) {
            TextView row = new TextView(this);
            row.setText(baby.getNickname());
            // Padding is in raw pixels: 24 above and below, none at the sides.
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The nickname is passed along because the switch screen uses it as its title.
                    BabyReceiveSwitchActivity.entryActivity(baby.getBabyId(), baby.getNickname());
                }
            });
            babyList.addView(row);
        }
    }
}
