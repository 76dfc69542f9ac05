/*
 * Shows one can-eat food entry in the home list. The constructor inflates one of two reverse
 * layouts by style, finds the icon, title, four notice labels and divider, and prepares three
 * status icons. bind reads the item's divider flag, image options and CanEatListDO data, loads the
 * icon and renders the title. It then lets bindNotices set each label and attaches a fresh
 * CanEatClickListener to the row. Clicks go through that listener, which ends by calling this
 * holder's clickCallback.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageUrlUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.item.ObjectHomeItem;
import com.oblatia.pregnancy.ybbhome.utils.ImageDisplayUtil;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.ui.ClickCallback;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * 逆向处理可以吃不可以吃
 */
public class CanEatViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-visible and reassignable; CanEatClickListener calls it at the end of each click, so
     * replacing it changes what a click records.
     */
    ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void onClicked() {
            PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
        }
    };

    LoaderImageView icon;
    final TextView title, pregnantNotice, puerperaNotice, babyNotice, lactationNotice;
    /**
     * Three status icons, loaded and sized once per holder and shared by all four labels.
     */
    private Drawable canEatDrawable;
    private Drawable avoidDrawable;
    private Drawable noticeDrawable;
    View divider;

    public CanEatViewHolder(ViewGroup parent, boolean newStyle) {
        // Inflates with the parent's context through the skin manager, choosing the new or the old
        // reverse layout by newStyle.
        super(SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflaterFor(parent.getContext()).inflate(
                newStyle ? R.layout.ybb_can_eat_list_item_reverse_new : R.layout.ybb_can_eat_list_item_reverse, parent, false));

        icon = (LoaderImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        pregnantNotice = (TextView) itemView.findViewById(R.id.yunfu);
        puerperaNotice = (TextView) itemView.findViewById(R.id.zuoyuezi);
        babyNotice = (TextView) itemView.findViewById(R.id.baobao);
        lactationNotice = (TextView) itemView.findViewById(R.id.fulu);
        divider = itemView.findViewById(R.id.divider);

        loadDrawables(parent.getContext());
    }

    /**
     * setCompoundDrawables uses the bounds already set on each drawable, so without the setBounds
     * calls the icons would have empty bounds and not show; each icon is sized to its minimum
     * width and height.
     */
    private void loadDrawables(Context context) {
        Resources resources = context.getResources();
        canEatDrawable = resources.getDrawable(R.drawable.ic_tool_candu);
        avoidDrawable = resources.getDrawable(R.drawable.ic_tool_forbit);
        noticeDrawable = resources.getDrawable(R.drawable.ic_tool_notice);
        this.canEatDrawable.setBounds(0, 0, canEatDrawable.getMinimumWidth(), canEatDrawable
                .getMinimumHeight());
        this.avoidDrawable.setBounds(0, 0, avoidDrawable.getMinimumWidth(), avoidDrawable
                .getMinimumHeight());
        this.noticeDrawable.setBounds(0, 0, noticeDrawable.getMinimumWidth(), noticeDrawable
                .getMinimumHeight());
    }

    public void bind(ObjectHomeItem item) {
        Context context = itemView.getContext();
        ImageOptions imageConfig = item.getImageConfig();

        // The divider is set both ways on every bind, so a recycled row never keeps the previous
        // entry's state.
        if (item.isDividerHidden()) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // The item's data must be a CanEatListDO, or this assignment throws ClassCastException.
        CanEatListDO canEatItem = item.getData();

        String iconURL = canEatItem.getIcon();
        // Only a non-empty URL goes through ImageUrlUtil, with the options' errorResId used for
        // all three resource arguments; an empty or null one is passed to displayImage unchanged.
        if (!TextUtils.isEmpty(iconURL)) {
            iconURL = ImageUrlUtil.buildImageUrl(context, iconURL, imageConfig.errorResId, imageConfig.errorResId, imageConfig.errorResId);
        }

        ImageDisplayUtil.displayImage(context, icon, iconURL, imageConfig, null);

        // The title text is parsed as HTML, so its markup is rendered.
        title.setText(Html.fromHtml(canEatItem.getTitle()));

        bindNotices(context, canEatItem);

        // A new listener on every bind, so a recycled row opens the entry it now shows.
        itemView.setOnClickListener(new CanEatClickListener(this, context, canEatItem));
    }

    /**
     * Each switch maps a code to one label: 0 hides it, and 1 to 3 show it with the can-eat, avoid
     * or notice icon. Any other code hits default and leaves that label's visibility and icon as
     * the previous bind left them.
     */
    private void bindNotices(Context context, CanEatListDO canEatItem) {
        // 孕妇
        switch (canEatItem.getPregnant_notice()) {
            case 0:// 0 不展示
                pregnantNotice.setVisibility(View.GONE);
                break;
            case 1:// 1 可以吃
                pregnantNotice.setVisibility(View.VISIBLE);
                pregnantNotice.setCompoundDrawables(canEatDrawable, null, null, null);
                break;
            case 2:// 2 不可以吃
                pregnantNotice.setVisibility(View.VISIBLE);
                pregnantNotice.setCompoundDrawables(avoidDrawable, null, null, null);
                break;
            case 3:// 3 注意
                pregnantNotice.setVisibility(View.VISIBLE);
                pregnantNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
        // 产妇
        switch (canEatItem.getPuerpera_notice()) {
            case 0:// 0 不展示
                puerperaNotice.setVisibility(View.GONE);
                break;
            case 1:// 1 可以吃
                puerperaNotice.setVisibility(View.VISIBLE);
                puerperaNotice.setCompoundDrawables(canEatDrawable, null, null, null);
                break;
            case 2:// 2 不可以吃
                puerperaNotice.setVisibility(View.VISIBLE);
                puerperaNotice.setCompoundDrawables(avoidDrawable, null, null, null);
                break;
            case 3:// 3 注意
                puerperaNotice.setVisibility(View.VISIBLE);
                puerperaNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
        // 婴儿
        babyNotice.setText(context.getString(R.string.baobao));
        switch (canEatItem.getBaby_notice()) {
            case 0:// 0 不展示
                babyNotice.setVisibility(View.GONE);
                break;
            case 1:// 1 可以吃
                babyNotice.setVisibility(View.VISIBLE);
                babyNotice.setCompoundDrawables(canEatDrawable, null, null, null);
                // 宝宝的特殊处理：有月龄时显示月龄
                int month = canEatItem.getBaby_notice_month();
                // A non-zero month replaces the text with the number alone, e.g. 6 shows "6"; zero
                // keeps the resource text.
                if (month != 0) {
                    babyNotice.setText(month + "");
                }
                break;
            case 2:// 2 不可以吃
                babyNotice.setVisibility(View.VISIBLE);
                babyNotice.setCompoundDrawables(avoidDrawable, null, null, null);
                break;
            case 3:// 3 注意
                babyNotice.setVisibility(View.VISIBLE);
                babyNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }
        // 哺乳期
        switch (canEatItem.getLactation_notice()) {
            case 0:// 0 不展示
                lactationNotice.setVisibility(View.GONE);
                break;
            case 1:// 1 可以吃
                lactationNotice.setVisibility(View.VISIBLE);
                lactationNotice.setCompoundDrawables(canEatDrawable, null, null, null);
                break;
            case 2:// 2 不可以吃
                lactationNotice.setVisibility(View.VISIBLE);
                lactationNotice.setCompoundDrawables(avoidDrawable, null, null, null);
                break;
            case 3:// 3 注意
                lactationNotice.setVisibility(View.VISIBLE);
                lactationNotice.setCompoundDrawables(noticeDrawable, null, null, null);
                break;
            default:
                break;
        }

    }
}
