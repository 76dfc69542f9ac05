/*
 * Click listener for the search header. onClick hands the listener, the view and a closure
 * constructor to WovenClick, and onClickBody holds the action, which calls the activity's search.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CanEatOrDoHomeActivity$1 implements View.OnClickListener {
    final CanEatOrDoHomeActivity activity;

    CanEatOrDoHomeActivity$1(CanEatOrDoHomeActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(CanEatOrDoHomeActivity$1 listener, View v, JoinPoint joinPoint) {
        listener.activity.search();
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, HomeActivityClosure1::new);
    }
}
