/*
 * Binds one food entry to a recycler row, showing an icon, a title that may carry HTML markup, and
 * four audience badges. The three badge drawables are loaded once per holder and reused on every
 * bind. bind reads the selected flag and image options from the bean, loads the icon and fills the
 * badges through bindNotices. It then sets a click listener that opens the entry's detail page and
 * records several statistics events.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.support.UserInfoHolder;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.ui.home.modulelist.bean.ItemModuleBean;
import com.oblatia.pregnancy.ybbhome.utils.ImageLoadHelper;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.IStatistics;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 可否吃viewholder
 */
public class SplitCanEatViewHolder extends RecyclerView.ViewHolder {
    /**
     * All four badges share these drawables, and initIcons gives them their bounds once.
     */
    private Drawable candeatIcon;
    private Drawable forbidIcon;
    private Drawable noticeIcon;

    /**
     * Records the module-level click statistic after the other click events have been logged.
     */
    IStatistics statistics = new IStatistics() {
        @Override
        public void record() {
            PregnancyHomeStatisticsController.getInstance().recordModule(PregnancyHomeStatisticsController.HomeModule.HOME_CAN_EAT);
        }
    };


    // 控件
    LoaderImageView icon;// 图标
    final TextView title;
    final TextView pregnantView;
    final TextView postpartumView;
    final TextView babyView;
    final TextView lactationView;
    /**
     * Hidden when the bean is selected, shown otherwise.
     */
    View divider;


    public SplitCanEatViewHolder(ViewGroup parent, boolean newStyle) {
        // Unlike the other holders, this one asks for the inflater with the parent's context.
        super(ViewFactory.getInstance(PregnancyHomeApp.getContext()).getInflater(parent.getContext()).inflate(newStyle?R.layout.ybb_can_eat_list_item_reverse_new:R.layout.ybb_can_eat_list_item_reverse, parent, false));
        icon = (LoaderImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        pregnantView = (TextView) itemView.findViewById(R.id.yunfu);
        postpartumView = (TextView) itemView.findViewById(R.id.zuoyuezi);
        babyView = (TextView) itemView.findViewById(R.id.baobao);
        lactationView = (TextView) itemView.findViewById(R.id.fulu);
        divider = itemView.findViewById(R.id.divider);
        // Must run in the constructor, because bindNotices uses these drawables on every bind.
        initIcons(parent.getContext());
    }


    private void initIcons(final Context context) {
        Resources resources = context.getResources();
        candeatIcon = resources.getDrawable(R.drawable.ic_tool_candu);
        forbidIcon = resources.getDrawable(R.drawable.ic_tool_forbit);
        noticeIcon = resources.getDrawable(R.drawable.ic_tool_notice);
        // setCompoundDrawables draws with each drawable's current bounds, so every icon gets a box
        // of its minimum size. Without this step the drawables keep empty bounds and the badges
        // show no icon.
        candeatIcon.setBounds(0, 0, candeatIcon.getMinimumWidth(), candeatIcon.getMinimumHeight());
        forbidIcon.setBounds(0, 0, forbidIcon.getMinimumWidth(), forbidIcon.getMinimumHeight());
        noticeIcon.setBounds(0, 0, noticeIcon.getMinimumWidth(), noticeIcon.getMinimumHeight());
    }

    public void bind(ItemModuleBean moduleBean) {

        final Context context = itemView.getContext();
        // Must be non-null, because its width sizes the icon URL.
        ImageLoadOptions imageOpt = moduleBean.getImageOptions();

        if (moduleBean.isSelected()) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        final CanEatListDO canEatListDO = (CanEatListDO) moduleBean.getData();

        String url = canEatListDO.getIcon();
        // Only a non-empty URL is rewritten for size, with the option width given for all three
        // size arguments. An empty or null URL reaches the loader unchanged.
        if (!TextUtils.isEmpty(url)) {
            url = ImageSizeParser.parse(context, url, imageOpt.width, imageOpt.width, imageOpt.width);
        }
        ImageLoadHelper.load(context, icon, url, imageOpt, null);


        // The title is parsed as HTML so its markup renders. The detail page still receives the
        // raw title string.
        title.setText(Html.fromHtml(canEatListDO.getTitle()));

        bindNotices(context, canEatListDO);

        // The listener captures this bind's entry. Rebinding replaces it, so a recycled row never
        // opens an earlier entry.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail page by the entry's id and raw title before any event is
                // logged.
                YbbPregnancyToolDock.toolConfig.startCanEatDetail( context, canEatListDO.getId(),
                        canEatListDO.getTitle(), null, true);
                StatisticsManager.onEvent(ToolInjector.getContext(), new StatisticsManager.StatisticsEvent("").addParam("from", "")
                        .setContext(ToolInjector.getContext()));
                YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.CANEAT.getToolId(),
                        1, 2);
                Map<String, String> temp = new HashMap<String, String>();
                temp.put("from", "");
                // Records the user's identity, in string form, as the mode parameter.
                temp.put("mode", String.valueOf(UserInfoHolder.getInstance().getUserIdentify(ToolInjector.getContext())));
                StatisticsManager.onEvent(ToolInjector.getContext(), "", temp);

                if (statistics != null) {
                    statistics.record();
                }

            }
        });
    }

    /**
     * 绑定提示信息
     */
    private void bindNotices(final Context context, final CanEatListDO canEatItem) {
        // 怀孕的
        switch (canEatItem.getPregnant_notice()) {
            // Every badge maps its code the same way: 0 hides it, 1 shows the can-eat icon, 2 the
            // forbid icon and 3 the notice icon. Any other code changes nothing, so the badge
            // keeps whatever state the recycled row had.
            case 0:
                pregnantView.setVisibility(View.GONE);
                break;
            case 1:
                pregnantView.setVisibility(View.VISIBLE);
                pregnantView.setCompoundDrawables(candeatIcon, null, null, null);
                break;
            case 2:
                pregnantView.setVisibility(View.VISIBLE);
                pregnantView.setCompoundDrawables(forbidIcon, null, null, null);
                break;
            case 3:
                pregnantView.setVisibility(View.VISIBLE);
                pregnantView.setCompoundDrawables(noticeIcon, null, null, null);
                break;
        }

        // 产妇的
        switch (canEatItem.getPuerpera_notice()) {
            case 0:
                postpartumView.setVisibility(View.GONE);
                break;
            case 1:
                postpartumView.setVisibility(View.VISIBLE);
                postpartumView.setCompoundDrawables(candeatIcon, null, null, null);
                break;
            case 2:
                postpartumView.setVisibility(View.VISIBLE);
                postpartumView.setCompoundDrawables(forbidIcon, null, null, null);
                break;
            case 3:
                postpartumView.setVisibility(View.VISIBLE);
                postpartumView.setCompoundDrawables(noticeIcon, null, null, null);
                break;
        }

        // The label is reset to the default on every bind, so a month number written for an
        // earlier entry does not stay on a recycled row.
        babyView.setText(context.getString(R.string.baobao));
        switch (canEatItem.getBaby_notice()) {
            case 0:
                babyView.setVisibility(View.GONE);
                break;
            case 1:
                babyView.setVisibility(View.VISIBLE);
                babyView.setCompoundDrawables(candeatIcon, null, null, null);
                // Only the can-eat case shows a month. A non-zero value such as 6 replaces the
                // label with the text "6", while zero keeps the default label.
                int month = canEatItem.getBaby_notice_month();
                if (0 != month) {
                    babyView.setText(month + "");
                }
                break;
            case 2:
                babyView.setVisibility(View.VISIBLE);
                babyView.setCompoundDrawables(forbidIcon, null, null, null);
                break;
            case 3:
                babyView.setVisibility(View.VISIBLE);
                babyView.setCompoundDrawables(noticeIcon, null, null, null);
                break;
        }

        // 哺乳的
        switch (canEatItem.getLactation_notice()) {
            case 0:
                lactationView.setVisibility(View.GONE);
                break;
            case 1:
                lactationView.setVisibility(View.VISIBLE);
                lactationView.setCompoundDrawables(candeatIcon, null, null, null);
                break;
            case 2:
                lactationView.setVisibility(View.VISIBLE);
                lactationView.setCompoundDrawables(forbidIcon, null, null, null);
                break;
            case 3:
                lactationView.setVisibility(View.VISIBLE);
                lactationView.setCompoundDrawables(noticeIcon, null, null, null);
                break;
        }
    }

}
