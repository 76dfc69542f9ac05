/*
 * Home-page list card for a mother-and-baby reminder. bind sets the finished or unread status, an
 * optional title, the content and the icon from a HomeDataReminderDO. onItemClick records
 * statistics according to the controller's role mode, then opens HomeRemindDetailActivity with the
 * reminder and the position from the last bind.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.data.IHomeDataListItem;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.home.HomeRemindDetailActivity;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 母婴提醒项
 */
public class ReminderHolder extends BaseHomeItem {

    private TextView titleView;
    private TextView contentView;
    private TextView statusView;
    private LoaderImageView iconView;

    HomeDataReminderDO reminder;
    private int position3;

    public ReminderHolder(View itemView) {
        super(itemView);

        this.titleView = (TextView) itemView.findViewById(R.id.tvtitle);
        this.contentView = (TextView) itemView.findViewById(R.id.tvcontent);
        this.statusView = (TextView) itemView.findViewById(R.id.tv_gestation_status);
        this.iconView = (LoaderImageView) itemView.findViewById(R.id.ivicon);
    }

    public void bind(IHomeData iData, int position) {
        if (iData == null) return;

        this.position3 = position;
        // A different IHomeData type throws ClassCastException here, so the null check below only
        // repeats the guard above.
        this.reminder = (HomeDataReminderDO) iData;
        if (reminder != null) {
            //已完成状态
            if (reminder.getIs_finish()) {
                // Finished reminders show only the check drawable with empty text; unfinished ones
                // clear the background and show the unread label.
                statusView.setBackgroundResource(R.drawable.apk_mine_chose);
                statusView.setText("");
            } else {
                statusView.setBackgroundDrawable(null);
                statusView.setText(R.string.reminder_un_read);
            }

            // A blank title hides the view; a non-blank one only sets the text and leaves the
            // visibility as it is.
            if (StringUtils.isBlank(reminder.getItemTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(reminder.getItemTitle());
            }
            contentView.setText(reminder.getItemContent());

            loadIcon(reminder);
        }
    }

    /**
     * 加载图标图片
     *
     * @param item
     */
    void loadIcon(IHomeDataListItem item) {
        ImageOptions opts = new ImageOptions();
        opts.width = opts.height = opts.radius = R.color.black_f;
        opts.errorResId = opts.placeholderResId = DensityUtil.dip2px(context, 50.0F);
        String icon = item.getItemIcon();
        // The icon URL is passed as given, without the size rewriting used by other cards.
        ImageLoader.getInstance().loadImage(context, iconView, icon, opts, null);
    }

    @Override
    protected void onItemClick() {
        // Guard for clicks that arrive before the first bind.
        if (reminder == null) return;

        //提醒统计加入分类
        Map<String, String> map = new HashMap<>();
        // The category is added only when it is non-blank, so the map sent with the event can be
        // empty.
        if (!StringUtils.isBlank(reminder.getCategory())) {
            map.put("", reminder.getCategory());
        }

        // Only role modes 1 and 3 send tracking, each to its own module; any other mode skips the
        // statistics but still opens the detail.
        if (homeController.getRoleMode() == 1) {
            EventTracker.trackEventMap(context, "", map);
            PregnancyHomeStatisticsController.getInstance()
                    .showModule(PregnancyHomeStatisticsController.HomeModule.HOME_REMINDER_MOTHER);

        } else if (homeController.getRoleMode() == 3) {
            EventTracker.trackEventMap(context, "", map);
            PregnancyHomeStatisticsController.getInstance()
                    .showModule(PregnancyHomeStatisticsController.HomeModule.HOME_REMINDER_BABY);
        }

        // Uses the position saved by the last bind.
        HomeRemindDetailActivity.enterActivity(context, reminder, position3);
    }

    public static int getLayoutResId() {
        return R.layout.cp_home_lv_item_remind;
    }
}
