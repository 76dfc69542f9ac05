/*
 * Pull-to-refresh frame layout whose constructors each install a PullRefreshHeadView. The header
 * is both the header view and a registered UI handler, so it gets the refresh state callbacks. It
 * stays shown while refreshing, and pulls are ignored during horizontal moves.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.pullrefresh.PullRefreshHeadView;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrUIHandler;

public class NewsPtrFrameLayout extends PtrFrameLayout {
    public NewsPtrFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public NewsPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public NewsPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        PullRefreshHeadView header = new PullRefreshHeadView(getContext());
        setHeaderView(header);
        addPtrUIHandler((PtrUIHandler) header);
        setKeepHeaderWhenRefresh(true);
        disableWhenHorizontalMove(true);
    }
}
