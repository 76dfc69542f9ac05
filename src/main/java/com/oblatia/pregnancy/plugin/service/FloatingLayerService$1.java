package com.oblatia.pregnancy.plugin.service;

import android.view.View;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.pregnancy.plugin.ui.tools.taidong.TaiDongActivity;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The fetal-movement counter's floating view: a tap opens the counter (woven: the body runs through
 * FloatingViewClosure).
 */
class FloatingLayerService$1 implements View.OnClickListener {
    final FloatingLayerService service;

    FloatingLayerService$1(FloatingLayerService service) {
        this.service = service;
    }

    static final void onClickAroundBody(FloatingLayerService$1 listener, View view, JoinPoint joinPoint) {
        // The service is no activity, so the counter starts in a new task.
        MiscUtils.startActivityInNewTask(listener.service, TaiDongActivity.class);
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, FloatingViewClosure::new);
    }
}
