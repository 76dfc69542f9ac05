/*
 * Feeds a pager with one grid of emoji per page; each page's list becomes its own EmojiAdapter
 * when the page view is bound. Page views are reused through a PageHolder stored as the view tag.
 * Taps go to the OnEmojiSelectListener. A call to notifyDataSetChanged, such as the one setColumns
 * makes, forces every current page to be rebuilt through the cachedCount countdown.
 */
package com.oblatia.seeyoubaby.common.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.widget.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 使用了布局缓存
 *
 */

public class EmojiPagerAdapter extends BasePagerAdapter {

    private LayoutInflater inflater;
    private List<List<Emoji>> pages = new ArrayList<>();
    OnEmojiSelectListener listener;
    private int columns;

    /**
     * How many more getItemPosition calls should still report POSITION_NONE after the last
     * notifyDataSetChanged.
     */
    private int cachedCount = 0;

    public EmojiPagerAdapter(Context context, List<List<Emoji>> pages, int columns, OnEmojiSelectListener onEmojiSelectListener) {
        this.inflater = LayoutInflater.from(context);
        this.pages = pages;
        this.columns = columns;
        this.listener = onEmojiSelectListener;
    }

    public void setColumns(int columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View holder, ViewGroup container) {
        PageHolder pageHolder = null;
        if (null == holder) {
            holder = inflater.inflate(R.layout.bbj_item_common_page_emoji, null);
            pageHolder = new PageHolder(holder);
            holder.setTag(pageHolder);
        } else {
            pageHolder = (PageHolder) holder.getTag();
        }
        // A new adapter is built on each bind, so the grid always shows pages.get(position) even
        // when the page view is recycled.
        final EmojiAdapter adapter = new EmojiAdapter(container.getContext(), pages.get(position), columns);
        pageHolder.gridView.setAdapter(adapter);
        pageHolder.gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (null == listener) {
                    return;
                }
                // 最后一格是删除键
                if (position == adapter.getCount() - 1) {
                    listener.onDeleteClicked();
                } else {
                    listener.onEmojiSelected(adapter.getItem(position));
                }
            }

        });
        adapter.notifyDataSetChanged();
        return holder;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void notifyDataSetChanged() {
        cachedCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call after a change spends one count and returns POSITION_NONE, so with 3 pages the
        // next 3 lookups drop their pages and the pager recreates them.
        if (cachedCount > 0) {
            cachedCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    static class PageHolder {
        GridView gridView;

        public PageHolder(View view) {
            gridView = view.findViewById(R.id.gv_emoji);
        }
    }

    public interface OnEmojiSelectListener {
        void onEmojiSelected(Emoji emoji);

        void onDeleteClicked();
    }

}
