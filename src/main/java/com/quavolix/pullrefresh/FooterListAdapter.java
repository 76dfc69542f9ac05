/*
 * Adds one footer row after the data items of a BaseDataAdapter. View type 0 is kept for the
 * footer and every data type is shifted up by one. Creation and binding use this to send each
 * position either to the footer or to the subclass's createItemViewHolder and bindItem.
 * ListFooterUtil draws the footer from the stored state and text, and setFooterState changes that
 * state and posts a refresh of the footer row.
 */
package com.quavolix.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FooterListAdapter<T,H extends ItemViewHolder> extends BaseDataAdapter {
    private RecyclerView.LayoutManager layoutManager;
    private ListFooterUtil.ListViewFooterState footerState = ListFooterUtil.ListViewFooterState.HIDE;
    private String footerText;           //尾部显示字体


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemOrFooter((ItemViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemOrFooter(parent, viewType);
    }

    protected final void setLayoutManager(RecyclerView.LayoutManager manager) {
        layoutManager = manager;
    }

    /**
     * RecyclerView绑定事件
     */
    public void bindItemOrFooter(ItemViewHolder holder, int position) {
        // Positions at or past the data size can only be the footer, since getItemCount is the
        // data size plus one.
        if(position >= data.size()) {
            ListFooterUtil.getInstance().updateFooterView(holder.itemView, footerState,footerText);
        } else {
            bindItem((H)holder, (T) getItem(position), position);
        }
    }

    /**
     * 创建页尾(脚)ViewHolder
     */
    public ItemViewHolder createItemOrFooter(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = ListFooterUtil.getInstance().createFooterView(LayoutInflater.from(parent.getContext()), parent, false);
            // The footer holder gets no click listener, so taps on it are not reported.
            return new FooterViewHolder(view, null);
        }else{
            // Undoes the +1 from getItemViewType: type 1 here reaches the subclass as 0.
            return createItemViewHolder(parent, viewType-1);
        }
    }

    /**
     * 绑定数据
     */
    protected abstract void bindItem(H holder, T data, int position);

    /**
     * 创建具体ViewHolder
     */
    protected abstract ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 设置尾部状态
     */
    public void setFooterState(ListFooterUtil.ListViewFooterState status, String message) {
        // Only a repeated HIDE is skipped; repeating any other state still refreshes the footer.
        if (footerState ==  status &&  footerState == ListFooterUtil.ListViewFooterState.HIDE) {
            return;
        }

        footerState = status;
        footerText = message;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The footer sits at index getDataCount(): with 4 items it is position 4.
                notifyItemChanged(getDataCount());
            }
        });
    }
    @Override
    public int getItemViewType(int position) {
        if(position >=  data.size()){
            return 0; //页尾类型位置
        }else{
            return getDataItemViewType(position)+1;//+1 是由于多了一项页尾位置
        }
    }

    public int getDataItemViewType(final int position){
        return 0;
    }

    @Override
    public int getItemCount() {
        return data.size()+1; //需要加入一项是因为多了尾部加载更多显示
    }


    public int getDataCount() {
        return data.size();
    }


    /**
     * FooterViewHolder 尾部加载更多默认显示布局
     */
    private class FooterViewHolder extends ItemViewHolder{
        public FooterViewHolder(View view, ItemClickListener listener) {
            super(view, listener);
            // setLayoutManager has to run before the footer holder is created. With a
            // StaggeredGridLayoutManager the footer then spans every column instead of sitting in
            // one.
            if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
