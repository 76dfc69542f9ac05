/*
 * Wraps another BaseAdapter and forwards data, ids, view types and observers to it, adding a
 * slide-up animation to rows that appear after the list grows. oldCount remembers how many rows
 * were shown, and needAnimate is raised whenever the inner adapter reports a change. getView
 * animates at most one new row per change and then clears the flag.
 */
package com.oblatia.framework.ui.adapter;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.oblatia.framework.ui.adapter.animation.AnimationHelper;

public class ListViewAnimationAdapter extends BaseAdapter {
    private final BaseAdapter innerAdapter;
    /**
     * Row count seen at the last getView for a position at or beyond it. 0 means nothing shown
     * yet, which suppresses animation on the first fill.
     */
    private int oldCount;
    private Interpolator interpolator;
    private boolean logEnabled = false;
    /**
     * Raised by the inner adapter's change callbacks and cleared after one row animates.
     */
    private boolean needAnimate = true;
    private long duration = 300L;

    public ListViewAnimationAdapter(BaseAdapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Registered directly on the inner adapter, so changes made there raise the flag even when
        // this wrapper is not notified.
        innerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                needAnimate = true;
            }

            @Override
            public void onInvalidated() {
                needAnimate = true;
            }
        });
    }

    /**
     * 动画执行时长
     * 单位ms
     *
     * @param duration
     */
    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置加载item时候的动画插值器
     *
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * 设置log是否打开。
     *
     * @param enabled 默认为false
     */
    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    @Override
    public int getCount() {
        return innerAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return innerAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return innerAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = innerAdapter.getView(position, convertView, parent);
        // The starting offset equals the view's current laid-out height.
        int viewHeight = view.getHeight();

        if (logEnabled) {
            Log.d("ListViewAnimationAdapter", "position=" + position + ",mOldCount=" + oldCount
                    + ",isNeedAnimate=" + needAnimate + ",height=" + viewHeight);
        }

        // A row animates only if it lies past the old count, a change is pending, something was
        // shown before and the count actually changed. With oldCount 10 and count 15, position 12
        // animates, and positions 13 and 14 are reset because needAnimate is now false.
        if (position < oldCount || !needAnimate || oldCount == 0 || oldCount == getCount()) {
            AnimationHelper.reset(view);
        } else {
            ViewCompat.setTranslationY(view, viewHeight);
            ViewCompat.animate(view).translationY(0).setDuration(duration).setInterpolator(interpolator).start();
            //只有在插入数据之后，才会动画，每次插入一次以后需要重置标志位
            needAnimate = false;
        }

        // Updating only at new positions means scrolling back through older rows leaves oldCount
        // unchanged.
        if (position >= oldCount) {
            oldCount = getCount();
        }
        return view;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // An ArrayAdapter inner is not forwarded this call; other inner adapters are, which fires
        // observers registered through this wrapper.
        if (!(innerAdapter instanceof ArrayAdapter)) {
            innerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getItemViewType(int position) {
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return innerAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return innerAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return innerAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return innerAdapter.isEnabled(position);
    }

    @Override
    public void notifyDataSetInvalidated() {
        innerAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        // Observers are attached to the inner adapter, so a list using this wrapper is told of
        // inner data changes directly.
        innerAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        innerAdapter.unregisterDataSetObserver(observer);
    }

}
