/*
 * Presents a single list row that inflates a skinned image-item layout and, while building that
 * row, puts a lesson recommendation fragment into the content container through the supplied
 * FragmentManager. The lesson info and series list given to the constructor are passed on as that
 * fragment's arguments when getView runs.
 */
package com.oblatia.pregnancy.plugin.ui.tools.classroom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;
import com.oblatia.pregnancy.tools.R;

import java.io.Serializable;
import java.util.List;

public class ClassRoomAdapter extends BaseAdapter {
    Context context;
    FragmentManager fragmentManager;
    MotherClassRoomInfoDO info = null;
    List<MotherClassRoomSeriesDO> seriesList;


    public ClassRoomAdapter(Context context, FragmentManager fragmentManager, MotherClassRoomInfoDO info, List<MotherClassRoomSeriesDO> seriesList) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.info = info;
        this.seriesList = seriesList;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the size of seriesList; the series reach the screen through the
        // fragment, not through rows of this adapter.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view argument is not reused, so
        // each getView call also starts another fragment transaction.
        View itemView = SkinManager2.getInstance(this.context).getLayoutInflater().inflate(R.layout.mother_lesson_detail_image_item, null);
        showRecommendFragment();
        return itemView;
    }

    private void showRecommendFragment() {
        MotherLessonDetailContentRecommendFragment mMotherLessonDetailContentRecommendFragment = new MotherLessonDetailContentRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", info);
        // The cast needs seriesList to be a Serializable List implementation at runtime; otherwise
        // a ClassCastException is thrown here.
        bundle.putSerializable("seriesList", (Serializable) seriesList);
        mMotherLessonDetailContentRecommendFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment currently sits in contentLayout, so repeated calls
        // leave only the newest recommendation fragment in that container.
        fragmentTransaction.replace(R.id.contentLayout, mMotherLessonDetailContentRecommendFragment);
        fragmentTransaction.commit();
    }

}
