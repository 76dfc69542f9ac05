package com.oblatia.period.base.helper.loader;

import android.view.View;

import com.quavolix.pullrefresh.lib.PtrFrameLayout;

public class PullRefreshLoadHelper implements com.lorrodex.loader.helper.a.d {

    private com.quavolix.pullrefresh.lib.b_2 refreshHandler;
    private PtrFrameLayout pullLayout;

    public PullRefreshLoadHelper(PtrFrameLayout pullLayout) {
        this.pullLayout = pullLayout;
    }

    public PullRefreshLoadHelper(PtrFrameLayout pullLayout, com.quavolix.pullrefresh.lib.b_2 refreshHandler) {
        this.pullLayout = pullLayout;
        this.refreshHandler = refreshHandler;
    }

    @Override
    public void a(boolean refreshComplete) {
        // Ends the pull-refresh animation whatever the value of refreshComplete.
        pullLayout.g();
    }

    @Override
    public void a(final com.lorrodex.loader.helper.b.b_2 listener) {
        this.pullLayout.a(new com.quavolix.pullrefresh.lib.b_2() {

            @Override
            public boolean a(PtrFrameLayout frame, View content, View header) {
                // A custom handler decides whether pulling may start; otherwise the library's
                // default check is used.
                if (refreshHandler != null) {
                    return refreshHandler.a(frame, content, header);
                }
                return com.quavolix.pullrefresh.lib.a_2.b(frame, content, header);
            }

            @Override
            public void a(PtrFrameLayout frame) {
                if (refreshHandler != null) {
                    // The custom handler runs before the loader's listener on each refresh.
                    refreshHandler.a(frame);
                }
                listener.a();
            }
        });
    }

    @Override
    public boolean a() {
        return pullLayout.f();
    }
}
