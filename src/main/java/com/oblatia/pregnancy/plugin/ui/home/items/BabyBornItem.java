/*
 * Home-list card asking whether the baby has been born. The yes button calls switchMode, which
 * asks the Seeyou stub to change mode to 3 with a BabyBornSwitchListener as callback; the no
 * button posts a SwitchModeEvent carrying mode. setup must run first so mode and activity are set.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;

public class BabyBornItem extends BaseHomeItem {

    private TextView yesButton;
    private TextView noButton;

    private Activity activity;

    /**
     * Package-private so BabyBornNoListener can read it when posting its event.
     */
    int mode;

    public BabyBornItem(View itemView) {
        super(itemView);
        yesButton = (TextView) itemView.findViewById(R.id.btn_born_yes);
        noButton = (TextView) itemView.findViewById(R.id.btn_born_no);
        yesButton.setOnClickListener(new BabyBornYesListener(this));
        noButton.setOnClickListener(new BabyBornNoListener(this));
    }

    public void setup(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Clicks on the card body do nothing; only the two buttons act.
     */
    @Override
    protected void onItemClick() {

    }

    final void switchMode() {
        // Without an activity from setup the mode change is skipped silently.
        if (activity == null) return;
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class)
                .changeMode(activity, 3, new BabyBornSwitchListener(this));
    }


    public static int getLayoutId() {
        return R.layout.item_home_baby_born;
    }
}
