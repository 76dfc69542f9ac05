package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The contraction counter's history row: opens the history (woven: the body runs through GongSuoActivityClosure3).
 */
class GongSuoActivity$3 implements View.OnClickListener {
    final GongSuoActivity activity;

    GongSuoActivity$3(GongSuoActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(GongSuoActivity$3 listener, View view, JoinPoint joinPoint) {
        listener.activity.openHistory();
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, GongSuoActivityClosure3::new);
    }
}
