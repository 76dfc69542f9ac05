/*
 * Feeds a list of media modules into a list widget, one row per module, each showing the module's
 * name, a grid of its items and a "more" link. Rows are recycled through a cached ViewHolder.
 * Every bind builds a fresh MediaHomeGridAdapter for the module's items and a fresh
 * EducationToolClickListener. That listener carries this adapter, the module id, the module and
 * the grid adapter, so a later click can reach the adapter's context.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.pregnancy.data.MediaHomeModuleDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.util.ArrayList;
import java.util.List;

public class EducationToolAdapter extends BaseAdapter {

    /**
     * The adapter owns this list: setModules copies entries into it rather than keeping the
     * caller's list, so later edits to that list don't show until setModules runs again.
     */
    private List<MediaHomeModuleDO> mModules = new ArrayList<MediaHomeModuleDO>();
    Context mContext;

    static final int VIEW_TYPE_0 = 0;
    static final int VIEW_TYPE_1 = 1;
    static final int VIEW_TYPE_2 = 2;
    static final int VIEW_TYPE_3 = 3;
    static final int VIEW_TYPE_4 = 4;

    int mExpandState = 0;
    int mSelectedIndex = -1;
    int mPendingIndex = -1;

    static int sSelectedPosition = -1;

    public EducationToolAdapter(Context context) {
        this.mContext = context;
        // This is reset on every construction, and because the field is static it is shared by all
        // instances, so building a new adapter also clears the selection seen by older ones.
        sSelectedPosition = -1;
    }

    public void setModules(List<MediaHomeModuleDO> modules) {
        mModules.clear();
        // If null is passed, addAll throws a NullPointerException after the list has already been
        // cleared.
        mModules.addAll(modules);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModules.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(
                    R.layout.item_early_education_assistant, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MediaHomeModuleDO module = mModules.get(position);

        // A null entry skips binding, so a recycled row keeps whatever title, grid and click
        // listener it last showed.
        if (module != null) {
            int id = module.getId();
            holder.titleView.setText(module.getName());
            MediaHomeGridAdapter adapter = new MediaHomeGridAdapter(module.getList(), id);
            holder.gridView.setAdapter(adapter);
            holder.moreView.setOnClickListener(new EducationToolClickListener(this, id, module, adapter));
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView moreView;
        GridViewEx gridView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            moreView = (TextView) view.findViewById(R.id.more);
            gridView = (GridViewEx) view.findViewById(R.id.grid);
        }
    }

}
