package com.oblatia.pregnancy.plugin.ui.main;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * The more-tools page's loading view listener: a tap after a failed load loads the tools again
 * (woven: the body runs through ToolFragmentClickClosure).
 */
class HomeToolsFragment$1 implements View.OnClickListener {

    final HomeToolsFragment fragment;

    HomeToolsFragment$1(HomeToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ToolFragmentClickClosure::new);
    }

    static final void handleClick(HomeToolsFragment$1 listener, View view, JoinPoint point) {
        listener.fragment.loadTools();
    }
}
