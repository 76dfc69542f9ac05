/*
 * Supplies the load-more footer's layout and child view ids to the base class, and adds a flag
 * that can hide the whole footer.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.ybbtools.R;

public class LoadMoreView extends com.chad.library.adapter.base.g.a_2 {
    /**
     * Read each time a runs; setVisible alone does not redraw a footer that is already bound.
     */
    private boolean visible = true;

    @Override
    public void a(BaseViewHolder holder) {
        super.a(holder);
        // Uses GONE rather than INVISIBLE, so a hidden footer takes no space.
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //布局
    @Override
    public int d() {
        return R.layout.ybb_custom_quick_view_load_more;
    }

    //加载中视图
    @Override
    protected int e() {
        return R.id.load_more_loading_view;
    }

    //加载失败视图
    @Override
    protected int f() {
        return R.id.load_more_load_fail_view;
    }

    //加载结束视图
    @Override
    protected int g() {
        return R.id.load_more_load_end_view;
    }

    //加载结束文字
    @Override
    protected int h() {
        return R.id.load_more_load_end_textview;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
