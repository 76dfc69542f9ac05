/*
 * Fills one home-feed row with the baby's growth summary for a pregnancy position. bind stores the
 * position and calendar time, writes a size line from mother-module baby data, then sets the
 * title, text and a 75dp image from the HomeDataBabyGrowth record. Tapping the image or the row
 * calls openGrowthRecord, which routes to the growth record page with the stored values and logs a
 * module click. refreshInfo rewrites only the size line.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.HomeDataBabyGrowth;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyMotherStub;
import com.oblatia.pregnancy.plugin.utils.TitleContentHelper;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 孕期宝宝的生长信息
 *
 */
public class BabyGrowthItem extends BaseHomeItem {

    private TextView titleView;
    private TextView contentView;
    private TextView infoView;
    private LoaderImageView iconView;
    private ImageLoadOptions imageOptions;
    /**
     * Position from the latest bind; it is sent as selectPosition when the growth record opens.
     */
    private int position2;
    private HomeDataBabyGrowth growthData;
    /**
     * One decimal with an optional integer part: 2.5 gives "2.5" and 0 gives ".0". Both ranges use
     * it.
     */
    final DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
    /**
     * Two decimals, used only for a positive current weight: 3.4 gives "3.40".
     */
    final DecimalFormat twoDecimalFormat = new DecimalFormat("#.00");
    private long calendarTime;

    public BabyGrowthItem(View itemView) {
        super(itemView);
        bindViews(itemView);

        // Runs after super() has set context, which the dp conversion needs.
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageLoadOptions();
        imageOptions.width = DisplayUtils.dipToPx(context, 75.0F);
        imageOptions.height = DisplayUtils.dipToPx(context, 75.0F);
    }

    private void bindViews(View item) {
        iconView = (LoaderImageView) item.findViewById(R.id.ivicon);
        titleView = (TextView) item.findViewById(R.id.tvTitle);
        infoView = (TextView) item.findViewById(R.id.tvInfo);
        contentView = (TextView) item.findViewById(R.id.tvContent);
    }

    public void bind(IHomeData data, int position, String title, long calendarTime) {
        // Both values are stored before the null check, but openGrowthRecord still does nothing
        // until a non-null bind has set growthData.
        this.position2 = position;
        this.calendarTime = calendarTime;
        if (data == null) {
            return;
        }
        // The position, not the calendar time, drives the baby data lookup here.
        showBabyInfo(position);
        // Any IHomeData other than HomeDataBabyGrowth makes this cast throw ClassCastException.
        growthData = (HomeDataBabyGrowth) data;
        // The record's name is used only when it is non-empty and is_title is 0; otherwise the
        // caller's title is shown as is.
        if (!TextUtils.isEmpty(growthData.getName()) && growthData.getIs_title() == 0) {
            TitleContentHelper.setTitle(titleView, growthData.getName(), title);
        } else {
            titleView.setText(title);
        }
        contentView.setText(growthData.getWord());

        String imageUrl = growthData.getPicture();
        // Only a non-empty URL is resized to the 75dp box; an empty one is still passed to the
        // loader.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = ImageSizeParser.getSizedUrl(context, imageUrl, imageOptions.height, imageOptions.height, imageOptions.height);
        }
        ImageLoader.getInstance().loadImage(context, iconView, imageUrl, imageOptions, null);
        // 查看宝宝成长记录
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGrowthRecord();
            }
        });
    }

    /**
     * 显示孕期宝宝的生长信息
     */
    private void showBabyInfo(int calendar) {
        BabyInfo babyInfo = null;
        // Asks the mother module for this position's baby data as a JSON string; an empty result
        // or a null parse leaves babyInfo null.
        String babyInfoStr = ProtocolInterpreter.getDefault().create(PregnancyMotherStub.class).getBabyDataByCalendar(calendar);
        if (!TextUtils.isEmpty(babyInfoStr)) {
            babyInfo = JSON.parseObject(babyInfoStr, BabyInfo.class);
            if (babyInfo != null) {
                babyInfo.resetHeightFloatPoint();
            }
        }

        // An empty BabyInfo keeps the text building below working when no data came back.
        if (babyInfo == null) {
            babyInfo = new BabyInfo();
        }
        // These flags are true when there is no positive current value, and in that case the
        // low-high range is shown instead.
        boolean isHasHeight = babyInfo.getCurrentHeight() <= 0;
        boolean isHasWeight = babyInfo.getCurrentWeight() <= 0;
        String heightStr = oneDecimalFormat.format(babyInfo.getLowHeight()) + "-" + oneDecimalFormat.format(babyInfo.getHighHeight());
        // A range whose low end formats as zero is blanked; for example, low 0 and high 0 give
        // ".0-.0", which becomes "".
        if (heightStr.startsWith("0") || heightStr.startsWith(".0")) {
            heightStr = "";
        }
        if (!isHasHeight) {
            // A positive current height replaces the range, unformatted; for example, 50.5 gives
            // "50.5".
            heightStr = String.valueOf(babyInfo.getCurrentHeight());
        }
        String weightStr = oneDecimalFormat.format(babyInfo.getLowWeight()) + "-" + oneDecimalFormat.format(babyInfo.getHighWeight());
        if (weightStr.startsWith("0") || weightStr.startsWith(".0")) {
            weightStr = "";
        }
        if (!isHasWeight) {
            weightStr = twoDecimalFormat.format(babyInfo.getCurrentWeight());
        }
        // Guarded because findViewById returns null when the layout lacks tvInfo.
        if (infoView != null) {
            infoView.setText("身高：" + heightStr + "cm   体重：" + weightStr + "kg");
        }
    }

    @Override
    protected void onItemClick() {
        openGrowthRecord();
    }

    final void openGrowthRecord() {
        // No record has been bound yet, so there is no growth text to pass.
        if (growthData == null) {
            return;
        }
        // Passes the stored calendar time and position, a fixed true flag and the growth text to
        // the /record/growth route.
        Map<String, Object> params = new HashMap<>();
        params.put("selectCalendar", calendarTime);
        params.put("selectPosition", position2);
        params.put("isFromBabyGrowth", true);
        params.put("babyGrowthDes",growthData.getWord());
        DilutionsRouter.getInstance().navigate("oblatia//", "/record/growth", params);
        PregnancyHomeStatisticsController.getInstance().onModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_BABY_CHANGE);
    }

    /**
     * 刷新宝宝信息
     */
    public void refreshInfo(int calendarTime) {
        // The int argument only drives the lookup; the stored calendarTime field and growthData
        // stay as they were.
        showBabyInfo(calendarTime);
    }

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_baby_growth;
    }
}
