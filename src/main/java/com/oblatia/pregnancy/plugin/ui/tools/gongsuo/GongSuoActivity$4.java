package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The contraction counter's help row: opens the help page (woven: the body runs through GongSuoActivityClosure4).
 */
class GongSuoActivity$4 implements View.OnClickListener {
    final GongSuoActivity activity;

    GongSuoActivity$4(GongSuoActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(GongSuoActivity$4 listener, View view, JoinPoint joinPoint) {
        listener.activity.openHelp();
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, GongSuoActivityClosure4::new);
    }
}
