/*
 * Plain BaseViewHold subclass that item holders in these adapters extend.
 */
package com.quavolix.pullrefresh;

import android.view.View;

/**
 * ViewHolder，每个item实现需要继承当前类
 */
public class ItemViewHolder extends BaseViewHold {

    public ItemViewHolder(View view, ItemClickListener listener) {
        super(view, listener);

    }
}
