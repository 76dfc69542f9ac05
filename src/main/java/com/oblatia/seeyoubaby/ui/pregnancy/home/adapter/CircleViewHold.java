/*
 * Holds the tab's label TextView, which CircleRVAdapter fills and wires for clicks on each bind.
 * The field is package-private so that adapter can read it directly.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.R;

public class CircleViewHold extends  RecyclerView.ViewHolder{
    TextView titleText;

    public CircleViewHold(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_tab);
    }

}
