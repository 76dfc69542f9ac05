/*
 * Shows each MotherClassRoomDO's title in one row, inflated through the skin manager's inflater,
 * and reuses rows the list hands back. Row ids are the course ids, not positions.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * The mother classroom's list: one row a course, its title. MotherClassRoomActivity is its caller.
 */
public class MotherClassRoomAdapter extends BaseAdapter {

    private final Context context;
    private final List<MotherClassRoomDO> classRooms;

    public MotherClassRoomAdapter(Context context, List<MotherClassRoomDO> classRooms) {
        this.context = context;
        this.classRooms = classRooms;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the unchecked lookups below are not reached.
        return classRooms == null ? 0 : classRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return classRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the course, e.g. a course with id 42 at position 0 reports 42.
        return classRooms.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflating against parent without attaching lets the list view attach the row; a
            // recycled row only gets its title replaced.
            view = SkinManager2.from(context).getInflater().inflate(R.layout.mother_class_room_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(classRooms.get(position).getTitle());
        return view;
    }
}
