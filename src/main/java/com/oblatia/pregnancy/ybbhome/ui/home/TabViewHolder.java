/*
 * Holds a header tab's row view and its tab text view, looked up once at creation so that binding
 * in HeaderTabAdapter avoids repeated findViewById calls.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;

/**
 * 每个tab的 holder
 * 
 */
public class TabViewHolder extends RecyclerView.ViewHolder {
	public TextView tabText;
        
	public TabViewHolder(View view) {
		super(view);
		tabText = (TextView)view.findViewById(R.id.tv_tab);
        
	}
}
