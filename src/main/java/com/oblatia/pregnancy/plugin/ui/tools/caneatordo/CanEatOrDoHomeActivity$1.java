package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CanEatOrDoHomeActivity$1 implements View.OnClickListener {
    final CanEatOrDoHomeActivity this$0;

    CanEatOrDoHomeActivity$1(CanEatOrDoHomeActivity activity) {
        this.this$0 = activity;
    }

    static final void onClickBody(CanEatOrDoHomeActivity$1 listener, View v, JoinPoint joinPoint) {
        listener.this$0.search();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, HomeActivityClosure1::new);
    }
}
