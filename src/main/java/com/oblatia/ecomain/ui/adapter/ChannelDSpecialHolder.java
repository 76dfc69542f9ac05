/*
 * Reuses the double-column goods card unchanged, only setting view type 4 instead of 3.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

public class ChannelDSpecialHolder extends ChannelDGoodsHolder {
    public ChannelDSpecialHolder(View itemView) {
        super(itemView);
        setViewType(4);
    }
}
