/*
 * Recycler view holder that finds the tab's TextView once when the row is created, so binding code
 * can set its text without searching the row each time.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;

public class TabViewHolder extends RecyclerView.ViewHolder {

    TextView tabText;

    public TabViewHolder(View itemView) {
        super(itemView);
        tabText = (TextView) itemView.findViewById(R.id.tv_tab);
    }

}
