/*
 * Shows one baby's notification switches as checkboxes. The baby id and nickname arrive as intent
 * extras, and the stored switches are read from the receive switch table. Each checkbox change
 * goes to BabyMessageController.updateReceiveSwitch with this baby and that row's type. The first
 * row is the baby's whole switch under BABY_THEME_ID, followed by one row per detail theme.
 */
package com.oblatia.seeyoubaby.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.message.R;
import com.oblatia.seeyoubaby.message.db.BabyNotifyReceiveSwitchTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyReceiveSwitchModel;
import com.oblatia.seeyoubaby.message.model.NoDisturbDetailsModel;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.message.util.IntentUtils;

/**
 * One baby's receive switches (a notification row's switch): the baby's whole switch and one per
 * kind of notice, each sent to the server and kept in the switch table once it agrees.
 */
public class BabyReceiveSwitchActivity extends BaseBabyMessageActivity {

    /**
     * entryActivity writes these extra keys and onCreate reads them back, so the two must stay in
     * step.
     */
    private static final String BABY_ID = "baby_id";
    private static final String NICKNAME = "nickname";

    private int babyId;
    private LinearLayout switchList;

    public static void entryActivity(int babyId, String nickname) {
        Intent intent = IntentUtils.createIntent(BabyReceiveSwitchActivity.class);
        intent.putExtra(BABY_ID, babyId);
        intent.putExtra(NICKNAME, nickname);
        IntentUtils.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baby_receive_switch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra, babyId is 0, the same baby value the settings screen's do-not-disturb
        // switch sends to updateReceiveSwitch.
        babyId = getIntent().getIntExtra(BABY_ID, 0);
        useBabyTitleView(getIntent().getStringExtra(NICKNAME), 0);
        switchList = (LinearLayout) findViewById(R.id.baby_receive_switch_list);
        BabyNotifyReceiveSwitchTableHelper.getInstance().selectReceiveSwitch(babyId, new BabyNotifyReceiveSwitchTableHelper.CallBack<BabyReceiveSwitchModel>() {
            @Override
            public void result(BabyReceiveSwitchModel model) {
                showSwitches(model);
            }
        });
    }

    private void showSwitches(BabyReceiveSwitchModel model) {
        switchList.removeAllViews();
        // When the table has no row for this baby, the list stays empty.
        if (model == null) {
            return;
        }
        addSwitch(getString(R.string.message_receive_all), BabyNotifyReceiveSwitchTableHelper.BABY_THEME_ID, model.isReceiveSwitchOpen());
        // A null detail list leaves only the whole switch on screen.
        if (model.getNoDisturbDetailsModelList() != null) {
            for (NoDisturbDetailsModel detail : model.getNoDisturbDetailsModelList()) {
                addSwitch(detail.getTitle(), detail.getThemeId(), detail.isOpen());
            }
        }
    }

    /**
     * type is the theme id that updateReceiveSwitch receives. open only sets the starting state,
     * and it is applied before the listener is attached, so building the rows sends nothing.
     */
    private void addSwitch(String title, final int type, boolean open) {
        CheckBox row = new CheckBox(this);
        row.setText(title);
        row.setChecked(open);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                final CompoundButton.OnCheckedChangeListener listener = this;
                BabyMessageController.getInstance().updateReceiveSwitch(babyId, type, checked, new Callback<Boolean>() {
                    @Override
                    public void onCall(Boolean done) {
                        // A refusal puts the switch back without asking the server again.
                        if (!done) {
                            // Clearing the listener before setChecked stops the undo from
                            // re-entering this handler; listener holds this same instance so it
                            // can be attached again.
                            button.setOnCheckedChangeListener(null);
                            button.setChecked(!checked);
                            button.setOnCheckedChangeListener(listener);
                        }
                    }
                });
            }
        });
        switchList.addView(row);
    }
}
