/*
 * Abstract RecyclerView holder shared by the home feed rows. Its constructor caches the view's
 * context, looks up an optional VisiableView and sends any tap on the whole row to onItemClick. It
 * also holds state set from outside (controller, selected flag, bound view, item index), pairs
 * EventBus registration with a flag, and finds the MotherTodayContainerFragment by tag to forward
 * statistics calls.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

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
    /**
     * Taken from the item view in this constructor, so it is already set when subclass
     * constructors run.
     */
    protected Context context; // 在itemView中可能会使用

    protected HomeFragmentController fragmentController; // 需要设置
    private boolean selected;
    private View boundView;
    /**
     * Index set through setItemIndex; it is separate from the holder's own adapter position.
     */
    private int position;
    protected boolean registered;
    protected VisiableView visibleView;

    public BaseHomeItem(View itemView) {
        super(itemView);
        // Null when the layout has no visiableView id.
        visibleView = (VisiableView) itemView.findViewById(R.id.visiableView);
        this.context = itemView.getContext();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    protected abstract void onItemClick();

    public void register() {
        EventBus.getDefault().register(this);
        // The flag lets unregister be called any number of times; it acts only after a register.
        registered = true;
    }

    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    public void setFragmentController(HomeFragmentController fragmentController) {
        this.fragmentController = fragmentController;
    }

    public VisiableView getVisibleView() {
        return visibleView;
    }

    public int getItemIndex() {
        return position;
    }

    public void setItemIndex(int position) {
        this.position = position;
    }

    public View getBoundView() {
        return boundView;
    }

    public void setBoundView(View boundView) {
        this.boundView = boundView;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void biClick2(String number) {
        // Only a FragmentActivity context can look the fragment up. Otherwise, or when no fragment
        // has that tag, the call is dropped.
        if (context instanceof FragmentActivity) {
            // Any fragment found under this tag must be a MotherTodayContainerFragment, or the
            // cast throws.
            MotherTodayContainerFragment fragment = (MotherTodayContainerFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("MotherTodayContainerFragment");
            if (fragment != null) {
                fragment.biClick(number);
            }
        }
    }

    public void biClickCode5(String number){
        if (context instanceof FragmentActivity) {
            MotherTodayContainerFragment fragment = (MotherTodayContainerFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("MotherTodayContainerFragment");
            if (fragment != null) {
                fragment.biClick_Code5(number);
            }
        }
    }

    /**
     * Uses the same tag lookup as above, but only reports whether a fragment is present.
     */
    public boolean hasMotherTodayFragment() {
        if (context instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("MotherTodayContainerFragment");
            if (fragment != null) {
                return true;
            }
        }
        return false;
    }

}
