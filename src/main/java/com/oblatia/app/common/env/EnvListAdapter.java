/*
 * Backs a list view of the given environments with plain TextViews built in code. The bold row is
 * found by comparing each entry with ConfigManager's current environment at the moment the row is
 * bound.
 */
package com.oblatia.app.common.env;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.config.ConfigManager;

import java.util.List;

/**
 * One row per server environment, by its shown name; the environment in use is in bold.
 */
class EnvListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ConfigManager.Environment> environments;

    EnvListAdapter(Context context, List<ConfigManager.Environment> environments) {
        this.context = context;
        this.environments = environments;
    }

    @Override
    public int getCount() {
        return environments.size();
    }

    @Override
    public ConfigManager.Environment getItem(int position) {
        return environments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; any other recycled view is replaced by
        // a new row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on every side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        ConfigManager.Environment environment = getItem(position);
        view.setText(environment.getShowName());
        // This is an identity comparison: a row is bold only when it holds the very Environment
        // object ConfigManager returns, not an equal copy.
        boolean current = environment == ConfigManager.getInstance(context).getEnvironment();
        view.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
