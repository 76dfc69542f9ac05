/*
 * Binds one favourites goods row and its edit-mode check circle, and passes taps, long presses and
 * check toggles to the swipe listener. The listeners are attached once in initView. They read the
 * model and position fields that bindData overwrites, so a recycled holder always reports the row
 * it was bound to last. The circle is drawn from model.isSelected. toggleCheck reports and draws
 * the opposite state but leaves the model to the listener. Until setSwipeListener is called, a tap
 * on the check only redraws the circle, and row taps and long presses do nothing.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.holder.CommonListSingleHolder;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.ecomain.ui.collect.onSwipeListener;

/**
 * A favourites' goods in one column: the check circle of the edit mode on its left, the goods row
 * (common_list_single) on its right. Taps, long presses and check changes go to the swipe listener
 * with the position last bound.
 */
public class CollectListSingleHolder extends CommonListSingleHolder {
    private ImageView checkIcon;
    private onSwipeListener swipeListener;
    private ChannelViewItemModel model;
    /**
     * Set by each bindData and read when a click happens, not when the listener is attached.
     */
    private int position;

    public CollectListSingleHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        checkIcon = (ImageView) view.findViewById(R.id.ivCheck);
        // The whole rlCheck area takes the tap, not just the circle icon.
        view.findViewById(R.id.rlCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheck();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onItemClick(position);
                }
            }
        });
        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so Android does not also fire the row's
                // click after it.
                return true;
            }
        });
    }

    public void bindData(ChannelViewBinder binder, ChannelViewItemModel model, int position) {
        this.model = model;
        this.position = position;
        // With a null model or item, the goods views are not touched and only the check circle is
        // redrawn, as unchecked.
        ChannelBrandItemDo item = model == null ? null : model.item;
        if (item != null) {
            binder.setTitle(title, item.name);
            binder.setPicture(mainPic, item.picture);
            binder.setTags(tags, item.one_style_promotion_tag_arr);
            binder.setVipPrice(vipPriceStr, vipPrice, item.vip_price, item.vip_price_writing);
            binder.setOriginalPrice(originalPrice, item.original_price, item.original_price_writing);
            // Inactive goods show the not-active text where the purchase button text would go.
            binder.setSaleCount(saleCount, item.iSactive() ? item.purchase_btn : getContext().getString(R.string.text_goods_not_active));
        }
        showCheck(model != null && model.isSelected);
    }

    /** Tells the listener the check's new state; the list keeps it in the row's model. */
    public void toggleCheck() {
        // The new state is the inverse of the model's stored flag, not of what the circle shows.
        // If the listener does not store it in model.isSelected, a second tap reports the same
        // value again.
        boolean checked = !(model != null && model.isSelected);
        if (swipeListener != null) {
            swipeListener.onCheckChanged(checked, position);
        }
        showCheck(checked);
    }

    private void showCheck(boolean checked) {
        if (checked) {
            ViewUtils.setImageResource(checkIcon, R.drawable.apk_ic_all_vote_on);
            ViewUtils.setBackground(checkIcon, R.drawable.apk_press_red_circular);
        } else {
            ViewUtils.setImageResource(checkIcon, R.drawable.apk_white_hollow_circular);
            // Resource id 0 removes the background drawable that the checked state set.
            checkIcon.setBackgroundResource(0);
        }
    }

    public void setSwipeListener(onSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }
}
