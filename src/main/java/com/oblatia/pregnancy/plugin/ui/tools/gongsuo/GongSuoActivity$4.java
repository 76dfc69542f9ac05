package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The contraction counter's help row: opens the help page (woven: the body runs through GongSuoActivityClosure4).
 */
class GongSuoActivity$4 implements View.OnClickListener {
    final GongSuoActivity this$0;

    GongSuoActivity$4(GongSuoActivity activity) {
        this.this$0 = activity;
    }

    static final void onClickBody(GongSuoActivity$4 listener, View view, JoinPoint joinPoint) {
        listener.this$0.openHelp();
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, GongSuoActivityClosure4::new);
    }
}
