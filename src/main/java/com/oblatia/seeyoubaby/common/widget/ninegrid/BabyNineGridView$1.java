package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * A cell's click in {@link BabyNineGridView}, routed through the click aspect (WovenClick), which calls
 * handleClick via BabyNineGridViewClickClosure.
 */
class BabyNineGridView$1 implements View.OnClickListener {
    final BabyNineGridView gridView;
    final int position;

    BabyNineGridView$1(BabyNineGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, BabyNineGridViewClickClosure::new);
    }

    static final void handleClick(BabyNineGridView$1 listener, View v, JoinPoint joinPoint) {
        listener.gridView.onCellClick(listener.position);
    }
}
