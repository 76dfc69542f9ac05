/*
 * Lists a series' lessons with at most one marked selected. setSelectedPosition writes a selected
 * flag into every item and refreshes, and getView mirrors that flag with View.setSelected so the
 * row layout's state drawables can mark the lesson. getSeriesItem is the bounds-checked lookup for
 * callers.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * The other lessons of a lesson's series, in a row: each its title, the lesson shown selected.
 * MotherLessonDetailContentRecommendFragment is its caller.
 */
public class MotherLessonSeriesAdapter extends BaseAdapter {

    private final Context context;
    private final List<MotherClassRoomSeriesDO> seriesList;

    public MotherLessonSeriesAdapter(Context context, List<MotherClassRoomSeriesDO> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    public MotherClassRoomSeriesDO getSeriesItem(int position) {
        // Returns null for a null list or a position outside 0 to size minus 1, e.g. -1, or 3 in a
        // list of three.
        return seriesList == null || position < 0 || position >= seriesList.size() ? null : seriesList.get(position);
    }

    /** Marks the lesson at position as the one shown. */
    public void setSelectedPosition(int position) {
        // Every item is rewritten, so the earlier selection is cleared; a position out of range,
        // e.g. -1, leaves none selected.
        for (int i = 0; i < getCount(); i++) {
            seriesList.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return seriesList == null ? 0 : seriesList.size();
    }

    @Override
    public Object getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return seriesList.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = SkinManager2.from(context).getInflater().inflate(R.layout.mother_lesson_series_item, parent, false);
        }
        MotherClassRoomSeriesDO item = seriesList.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(item.getTitle());
        // Set on every bind, because a recycled row keeps the selected state of the lesson it
        // showed before.
        view.setSelected(item.getSelected());
        return view;
    }
}
