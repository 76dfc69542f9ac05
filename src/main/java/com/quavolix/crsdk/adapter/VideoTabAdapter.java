/*
 * Wraps another BaseAdapter and forwards count, items, ids, view types and refresh calls to it.
 * After the wrapped adapter builds a row, it looks inside that row for a frame tagged "fr_advert".
 * If that frame carries a CRVideoContainer under R.id.tvAdVideoTag, it passes the row's current
 * list position to that container.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRVideoContainer;

/**
 * 包装原adapter，在getView时为视频广告容器设置位置
 */
public class VideoTabAdapter extends BaseAdapter {
    private BaseAdapter baseAdapter;
    public static final int VIDEO_INDEX = 1000;

    public VideoTabAdapter(BaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    @Override
    public int getCount() {
        return baseAdapter == null ? 0 : baseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return baseAdapter == null ? null : baseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return baseAdapter == null ? 0 : baseAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = baseAdapter == null ? null : baseAdapter.getView(position, convertView, parent);
        if (view == null) {
            return null;
        }
        // The cast assumes any view tagged "fr_advert" is a FrameLayout; rows without such a view
        // are returned as built.
        FrameLayout fragment = (FrameLayout) view.findViewWithTag("fr_advert");
        if (fragment == null) {
            return view;
        }
        // The container is held as a keyed tag on the frame, so a frame with no container is left
        // alone; otherwise the position is reset on every getView because recycled rows move
        // between positions.
        Object tag = fragment.getTag(R.id.tvAdVideoTag);
        if (tag == null) {
            return view;
        }
        ((CRVideoContainer) tag).setPosition(position);
        return view;
    }
    /**
     * 获取真正的adapter
     *
     * @return
     */
    public BaseAdapter getOriginBaseAdapter() {
        return baseAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        return baseAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return baseAdapter.getViewTypeCount();
    }

    @Override
    public void notifyDataSetChanged() {
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        // The wrapped adapter refreshes first, then this wrapper's own observers, so the list that
        // holds the wrapper also redraws.
        super.notifyDataSetChanged();
    }
}
