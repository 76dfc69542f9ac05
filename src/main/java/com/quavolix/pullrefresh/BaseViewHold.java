/*
 * Base view holder that turns taps on its item view into position-based callbacks on an
 * ItemClickListener. A SwipeMenuLayout root gets its swipe click hooks, and any other view gets
 * the plain click and long-click hooks.
 */
package com.quavolix.pullrefresh;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.quavolix.pullrefresh.swipemenulistview.SwipeMenuLayout;

/**
 * RecyclerView.Adapter 中使用的ViewHolder 基类，通过实现 OnClickListener 接口处理 item点击事件
 */
public class BaseViewHold extends RecyclerView.ViewHolder  implements View.OnClickListener,View.OnLongClickListener{

    private ItemClickListener itemListener;

    public BaseViewHold(View view, ItemClickListener listener) {
        super(view);
        this.itemListener = listener;

        if(view instanceof SwipeMenuLayout){
            ((SwipeMenuLayout) view).setOnSwipeClickListener(this);
            ((SwipeMenuLayout) view).setOnSwipeLongClickListener(this);
        }else{
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }

    protected <T extends View> T findView(@IdRes int id){
        return itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        if(itemListener != null){
            // The position is read at click time, so it follows the adapter's current order after
            // inserts or removals; NO_POSITION means there is no bound position, and the click is
            // dropped.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                Log.i("BaseViewHold", "点击事件异常，getAdapterPosition()方法获取到的position=-1");
                return ;
            }
            itemListener.onItemClick(v, position);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if(itemListener != null){
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION){
                Log.i("BaseViewHold", "长按事件异常，getAdapterPosition()方法获取到的position=-1");
                // Returning false leaves the long press unconsumed when the position is unknown.
                return false;
            }
            itemListener.onItemLongClick(v, position);
        }
        // Past that check the long press is consumed, even when no listener is set.
        return true;
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
