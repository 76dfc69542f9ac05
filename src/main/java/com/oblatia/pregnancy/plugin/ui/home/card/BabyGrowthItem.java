/*
 * Home card that shows a baby-growth tip with an icon, a title, a text and a height/weight line.
 * bind records the selected position and calendar, then loads the baby's measurements through
 * PregnancyMotherStub and fills the views from HomeDataBabyGrowth. A tap on the card or on its
 * icon calls openGrowthRecord, which opens "/record/growth" with the stored selection and the tip
 * text. refreshBabyInfo reloads only the measurement line.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.HomeDataBabyGrowth;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyMotherStub;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class BabyGrowthItem extends BaseHomeItem {
    private LoaderImageView iconView;
    private TextView titleView;
    private TextView infoView;
    private TextView contentView;
    /**
     * Null until bind gets non-null data; openGrowthRecord checks it before navigating.
     */
    private HomeDataBabyGrowth growthData;
    private int selectPosition;
    private long selectCalendar;
    /**
     * One decimal with an optional integer part: 49.5 formats as "49.5", and 0 formats as ".0".
     */
    final DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
    /**
     * Used only for the current weight: 3.456 formats as "3.46".
     */
    final DecimalFormat twoDecimalFormat = new DecimalFormat("#.00");
    /**
     * A 75 dp square in pixels. bind also uses its height when it builds the image URL.
     */
    private ImageOptions imageOptions;

    public BabyGrowthItem(View itemView) {
        super(itemView);
        bindViews(itemView);
        initImageOptions();
    }

    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.width = DensityUtil.dip2px(context, 75.0F);
        imageOptions.height = DensityUtil.dip2px(context, 75.0F);
    }

    private void bindViews(View itemView) {
        iconView = (LoaderImageView) itemView.findViewById(R.id.ivicon);
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        contentView = (TextView) itemView.findViewById(R.id.tvContent);
    }

    /**
     * data must be a HomeDataBabyGrowth, or the cast throws ClassCastException. A null data still
     * updates the selection, so a later openGrowthRecord uses the new position and calendar with
     * the old growth data.
     */
    public void bind(IHomeData data, int position, String title, long calendar) {
        this.selectPosition = position;
        this.selectCalendar = calendar;
        if (data == null) {
            return;
        }
        // Runs before growthData is replaced; it depends only on position.
        loadBabyInfo(position);
        this.growthData = (HomeDataBabyGrowth) data;
        // The card's own name is used only when it is non-empty and getIs_title() returns 0;
        // otherwise the plain title passed in is shown.
        if (!TextUtils.isEmpty(growthData.getName()) && growthData.getIs_title() == 0) {
            DisplayUtils.setTitleText(this.titleView, growthData.getName(), title);
        } else {
            titleView.setText(title);
        }
        contentView.setText(growthData.getWord());
        String baby_growth_bg = growthData.getPicture();
        // An empty picture is passed to displayImage unchanged, without URL building.
        if (!TextUtils.isEmpty(baby_growth_bg)) {
            baby_growth_bg = UrlParamUtils.buildImageUrl(context, baby_growth_bg,
                    imageOptions.height,
                    imageOptions.height,
                    imageOptions.height);
        }
        ImageLoader.getInstance().displayImage(context, iconView, baby_growth_bg, imageOptions, null);
        // A new listener is attached on every bind and replaces the previous one.
        iconView.setOnClickListener(new BabyGrowthItem$1(this));
    }

    /**
     * Empty JSON, or JSON that parses to null, falls back to a default BabyInfo, so the info line
     * is always set when infoView exists.
     */
    private void loadBabyInfo(int position) {
        String json = ProtocolInterpreter.getDefault().create(PregnancyMotherStub.class).getBabyDataByCalendar(position);
        BabyInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            info = JSON.parseObject(json, BabyInfo.class);
            if (info != null) {
                info.resetHeightFloatPoint();//重置float类型精度
            }
        }
        if (info == null) {
            info = new BabyInfo();
        }
        // A current value of 0 or less counts as missing, and the low-high range is shown instead.
        boolean heightNoData = info.getCurrentHeight() <= 0;
        String heightStr = oneDecimalFormat.format(info.getLowHeight()) + "-"
                + oneDecimalFormat.format(info.getHighHeight());
        // A zero low bound formats as ".0", e.g. ".0-52.5", so the range is blanked and the line
        // reads "身高：cm".
        if (heightStr.startsWith("0") || heightStr.startsWith(".0")) {
            heightStr = "";
        }
        if (!heightNoData) {
            // A positive current height replaces the range, whether or not the range was blanked.
            heightStr = String.valueOf(info.getCurrentHeight());
        }

        boolean weightNoData = info.getCurrentWeight() <= 0;
        String weightStr = oneDecimalFormat.format(info.getLowWeight()) + "-"
                + oneDecimalFormat.format(info.getHighWeight());
        if (weightStr.startsWith("0") || weightStr.startsWith(".0")) {
            weightStr = "";
        }
        if (!weightNoData) {
            // For example, low 2.5, high 3.5 and current 3.456 give "3.46" rather than "2.5-3.5".
            weightStr = twoDecimalFormat.format(info.getCurrentWeight());
        }
        if (infoView != null) {
            infoView.setText("身高：" + heightStr + "cm   体重：" + weightStr + "kg");
        }

    }

    @Override
    protected void onItemClick() {
        openGrowthRecord();
    }

    /**
     * Package-visible so BabyGrowthItem$1 can call it; the card tap reaches it through
     * onItemClick.
     */
    final void openGrowthRecord() {
        if (growthData == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("selectCalendar", selectCalendar);
        params.put("selectPosition", selectPosition);
        // Marks the navigation as coming from this card; babyGrowthDes carries the tip text that
        // bind showed.
        params.put("isFromBabyGrowth", true);
        params.put("babyGrowthDes", growthData.getWord());
        UiInterpreter.getInstance().open("oblatia//", "/record/growth", params);
        PregnancyHomeStatisticsController.getInstance().showModule(
                PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_BABY_CHANGE
        );
    }

    public static int getLayoutRes() {
        return R.layout.cp_home_lv_item_baby_growth;
    }

    /**
     * Updates only infoView; unlike bind, it leaves selectPosition and selectCalendar unchanged.
     */
    public void refreshBabyInfo(int position) {
        loadBabyInfo(position);
    }
}
