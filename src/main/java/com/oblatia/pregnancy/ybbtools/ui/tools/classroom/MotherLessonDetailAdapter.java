/*
 * A one-row adapter that inflates a fixed item layout and, each time that row is bound, puts a new
 * recommend fragment into the content container. The lesson info and series list go to the
 * fragment through its arguments Bundle rather than into rows.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.classroom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.ybbtools.R;

import java.io.Serializable;
import java.util.List;

public class MotherLessonDetailAdapter extends BaseAdapter {
    Context context;
    FragmentManager fragmentManager;
    List<MotherClassRoomSeriesDO> seriesList;
    /**
     * Passed to the fragment under the "data" key. It may be null, since the constructor stores
     * whatever it receives.
     */
    MotherClassRoomInfoDO classInfo = null;

    @Override
    public int getCount() {
        // Always one row, so getView is asked only for position 0.
        return 1;
    }

    public MotherLessonDetailAdapter(Context context, FragmentManager fragmentManager, MotherClassRoomInfoDO item, List<MotherClassRoomSeriesDO> seriesList) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.classInfo = item;
        this.seriesList = seriesList;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call, without using convertView or attaching to parent.
        // Each call also replaces the fragment again.
        View itemView = ViewFactory.from(this.context).getLayoutInflater().inflate(R.layout.ybb_mother_lesson_detail_image_item, null);
        showDetailFragment();
        return itemView;
    }

    private void showDetailFragment() {
        MotherLessonDetailContentRecommendFragment fragment = new MotherLessonDetailContentRecommendFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", this.classInfo);
        // The cast needs the runtime List to implement Serializable or it throws
        // ClassCastException; a null list passes the cast.
        args.putSerializable("seriesList", (Serializable) this.seriesList);
        fragment.setArguments(args);
        // commit is asynchronous, so the fragment is attached after this getView returns.
        this.fragmentManager.beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }
}
