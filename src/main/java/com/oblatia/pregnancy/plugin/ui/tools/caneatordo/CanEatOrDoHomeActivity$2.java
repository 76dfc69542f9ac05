/*
 * Click listener for the loading view. onClick hands off to WovenClick with a closure constructor,
 * while onClickBody asks the controller for categories of the activity's current type, so a tap on
 * the loading view retries the load.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CanEatOrDoHomeActivity$2 implements View.OnClickListener {
    final CanEatOrDoHomeActivity activity;

    CanEatOrDoHomeActivity$2(CanEatOrDoHomeActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(CanEatOrDoHomeActivity$2 listener, View v, JoinPoint joinPoint) {
        listener.activity.controller.fetchCategories(listener.activity.type);
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, HomeActivityClosure2::new);
    }
}
