package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The contraction counter's button: starts a contraction, or ends the one running (woven: the body runs through GongSuoActivityClosure1).
 */
class GongSuoActivity$1 implements View.OnClickListener {
    final GongSuoActivity activity;

    GongSuoActivity$1(GongSuoActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(GongSuoActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.toggle();
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, GongSuoActivityClosure1::new);
    }
}
