/*
 * RecyclerView holder base for the home cards. The constructor takes the context from itemView,
 * looks up an optional VisiableView and routes taps on the whole card to the subclass's
 * onItemClick through BaseHomeItem$1. It also tracks EventBus registration in a flag and forwards
 * tips to the fragment tagged "MotherTodayContainerFragment" when the context is a
 * FragmentActivity that holds one.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.MotherTodayContainerFragment;
import com.oblatia.pregnancy.plugin.ui.widget.VisiableView;

import de.greenrobot.event.EventBus;

public abstract class BaseHomeItem extends RecyclerView.ViewHolder {
    protected HomeFragmentController homeController;
    protected VisiableView visiableView;
    private int position;
    /**
     * Set by registerEventBus and cleared by unregisterEventBus, so an unregister without a
     * matching register does nothing.
     */
    protected boolean registered;//是否已经注册EventBus
    private View divider;//分割线
    private boolean selected;
    /**
     * The itemView's context. Subclasses use it for toasts, images and layout managers; the tip
     * methods need it to be a FragmentActivity.
     */
    protected Context context;

    public BaseHomeItem(View itemView) {
        super(itemView);
        // Null when the layout has no view with this id; getVisiableView then returns null.
        visiableView = (VisiableView) itemView.findViewById(R.id.visiableView);
        context = itemView.getContext();
        // Any card-wide tap ends in onItemClick, so subclasses with no card action implement it
        // empty.
        itemView.setOnClickListener(new BaseHomeItem$1(this));

    }

    /**
     * Called on a tap anywhere on itemView that a child view does not consume.
     */
    protected abstract void onItemClick();

    /**
     * 注册EventBus
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
        registered = true;
    }

    /**
     * 注销EventBus
     */
    public void unregisterEventBus() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void setController(HomeFragmentController homeController) {
        this.homeController = homeController;
    }

    public VisiableView getVisiableView() {
        return visiableView;
    }

    public int getItemPosition() {
        return position;
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    public View getDivider() {
        return divider;
    }

    public void setDivider(View divider) {
        this.divider = divider;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 显示tip
     */
    public void showTip(String tip) {
        //不在母亲今日的，不处理
        if (context instanceof FragmentActivity) {
            // Looked up on every call, so a fragment added or removed later is seen without
            // caching.
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(
                    "MotherTodayContainerFragment");
            // A fragment of another type stored under this tag would cause a ClassCastException on
            // the cast.
            if (fragment != null) {
                ((MotherTodayContainerFragment) fragment).showTip(tip);
            }
        }
    }

    /**
     * 隐藏tip
     */
    public void hideTip(String tip) {
        //不在母亲今日的，不处理
        if (context instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(
                    "MotherTodayContainerFragment");
            if (fragment != null) {
                ((MotherTodayContainerFragment) fragment).hideTip(tip);
            }
        }
    }

    /**
     * is mother today attached to activity
     */
    public boolean isMotherTodayAttached() {
        if (context instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(
                    "MotherTodayContainerFragment");
            // true only when the activity's fragment manager holds a fragment under this tag; a
            // non-FragmentActivity context gives false.
            return fragment != null;
        }
        return false;
    }
}
