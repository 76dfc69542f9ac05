/*
 * Holds a tab view and its tv_tab label, found once here so bindTab can set the text and click
 * listener on it.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.tab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.R;

public class TabViewHolder extends RecyclerView.ViewHolder {
    TextView label;
    public TabViewHolder(View itemView) {
        super(itemView);
        label = (TextView)itemView.findViewById(R.id.tv_tab);
    }
}
