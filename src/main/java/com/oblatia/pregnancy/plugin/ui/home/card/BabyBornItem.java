/*
 * Home-list card with two buttons, each wired to its own listener in the constructor. bind must
 * run before the "yes" path can do anything. switchMode returns without action while activity is
 * null. position5 is read by the "no" listener when it posts its CounterEvent.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;

public class BabyBornItem extends BaseHomeItem {
    /**
     * Package-visible so BabyBornItem$2 can read it; it stays 0 until bind is called.
     */
    int position5;
    private Activity activity;
    private TextView bornYesButton;
    private TextView bornNoButton;

    public BabyBornItem(View itemView) {
        super(itemView);
        bornYesButton = (TextView) itemView.findViewById(R.id.btn_born_yes);
        bornNoButton = (TextView) itemView.findViewById(R.id.btn_born_no);
        bornYesButton.setOnClickListener(new BabyBornItem$1(this));
        bornNoButton.setOnClickListener(new BabyBornItem$2(this));

    }

    @Override
    protected void onItemClick() {

    }

    /**
     * Stores the values only; it changes no views.
     */
    public void bind(int position5, Activity activity) {
        this.position5 = position5;
        this.activity = activity;
    }

    /**
     * Called from the "yes" listener. The null check makes taps before bind do nothing here.
     */
    final void switchMode() {
        if (activity == null) {
            return;
        }
        // The BabyBornItem$3 passed here is the callback whose click records the HOME_BABY_BIRTH
        // module view.
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).changeMode(activity, 3,
                new BabyBornItem$3(this));
    }

    public static int getLayoutRes() {
        return R.layout.item_home_baby_born;
    }
}
