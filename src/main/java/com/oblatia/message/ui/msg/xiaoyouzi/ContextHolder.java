/*
 * Keeps the Context given at construction in one private field.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;

/**
 * 持有上下文
 *
 */
public class ContextHolder {

    private Context context;

    public ContextHolder(Context context){
        this.context = context;
    }

}
