package com.oblatia.ecobase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.R;

/**
 * Builds the custom views of the shop pages' tabs: an icon over a title (R.id.icon, R.id.text).
 */
public class TimeTabView {

    private final Context context;

    public TimeTabView(Context context) {
        this.context = context;
    }

    /** A tab with the given title, icon and title colour; colour 0 keeps the unselected colour. */
    public View createTabView(String text, int color, Drawable icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.eco_time_tab_view, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        if (color != 0) {
            textView.setTextColor(color);
        }
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(icon);
        return view;
    }
}
