/*
 * Grid layout manager whose vertical scrolling can be turned off at runtime: setScrollEnabled
 * stores a flag that canScrollVertically checks, so a false flag stops vertical drags and flings
 * while horizontal scrolling stays with the superclass.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.oblatia.sdk.core.LogUtil;

public class RichTextLinearLayoutManager extends GridLayoutManager {
    // 是否可以滚动
    private boolean scrollEnabled = true;

    /**
     * row is passed to the superclass as the span count.
     */
    public RichTextLinearLayoutManager(Context context,int row) {
        super(context,row);
    }

    public RichTextLinearLayoutManager(Context context, int row, int orientation,
                                       boolean reverseLayout) {
        super(context, row,orientation, reverseLayout);
    }

    public RichTextLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Logs on every query. The flag only narrows what the superclass allows and never enables
        // scrolling it refuses.
        LogUtil.log("测试富文本","CustomL，是否可以："+scrollEnabled);
        //如果scrollEnabled=false，禁止上下滑动
        return scrollEnabled && super.canScrollVertically();
    }

}
