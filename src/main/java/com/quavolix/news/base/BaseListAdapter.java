/*
 * A ListView adapter base that keeps its rows in items and recycles row views through a holder
 * stored as the view's tag. getView builds a row with createItemView and createViewHolder only
 * when no convertView is passed, then always calls bindViewHolder. Subclasses supply inflation,
 * holder creation, binding and data loading; reload simply calls loadData.
 */
package com.quavolix.news.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<H, B> extends BaseAdapter {

    public Context context;
    protected LayoutInflater inflater;

    public List<B> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void reload() {
        loadData();
    }

    /**
     * 追加数据，刷新数据适配器
     */
    public void addItems(List<B> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public B getItem(int position) {
        // A position past the end returns null instead of throwing, so bindViewHolder may receive
        // null data.
        if (position < items.size())
            return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // 获取ViewHolder
        H holder;
        // 若当前position位置的itemView为空
        if (convertView == null) {
            itemView = createItemView(position);
            // 创建holder
            holder = createViewHolder(itemView);
            itemView.setTag(holder);

        } else {
            itemView = convertView;
            // Unchecked cast that depends on every recycled view having been tagged with an H by
            // the branch above.
            holder = (H) itemView.getTag();
        }

        bindViewHolder(itemView, holder, getItem(position), position);

        return itemView;
    }

    /**
     * 创建itemView
     */
    protected View createItemView(int position) {
        //如果需要动态修改布局，必可重写此方法
        return inflateItemView();
    }

    /**
     * 创建viewHolder
     */
    protected abstract H createViewHolder(View view);

    /**
     * 绑定viewholder对应的数据
     * <p>
     * 业务代码都可引此处
     *
     * @param holder
     */
    protected abstract void bindViewHolder(View itemView, H holder, B data, int position);

    /**
     * 绑定view
     *
     * @return itemView
     */
    protected abstract View inflateItemView();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * Unlike addItems, this does not call notifyDataSetChanged, so the list keeps showing old rows
     * until the caller notifies.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }
}
