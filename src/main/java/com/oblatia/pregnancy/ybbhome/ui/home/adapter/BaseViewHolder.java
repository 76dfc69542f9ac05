/*
 * Base for row holders: keeps the row view so subclasses can cache child lookups.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

public abstract class BaseViewHolder {

    public View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

}
