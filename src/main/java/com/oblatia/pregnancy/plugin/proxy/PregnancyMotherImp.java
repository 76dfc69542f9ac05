/*
 * Serves one day of the baby's data as BabyInfo JSON and keeps the measurements entered for a day.
 * Both methods share a private preferences file keyed by day number. saveBabyGrowthInfo writes
 * height, weight and head size joined by commas, and getBabyDataByCalendar splits them back out
 * next to the reference ranges the controller gives for the baby's sex.
 */
package com.oblatia.pregnancy.plugin.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.data.BabyInfo;
import com.oblatia.pregnancy.data.HomeBabyDataDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.seeyoubaby.ui.pregnancy.PregnancyController;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

/**
 * The baby's records for the mother home: a day's reference ranges from the bundled baby-size
 * table (by the baby's sex), and the height and weight recorded for the day, kept on the device.
 */
@Protocol("PregnancyMother")
public class PregnancyMotherImp {
    private static final String PREFS = "pregnancy_mother_growth";

    @Inject
    HomeFragmentController controller;

    /**
     * Injects through PregnancyController only while the field is still null, so the first call
     * fills it and later calls reuse it.
     */
    private HomeFragmentController controller() {
        if (controller == null) {
            PregnancyController.getInstance().injectObject(this);
        }
        return controller;
    }

    private static SharedPreferences prefs() {
        return PregnancyHomeApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getBabyDataByCalendar(int day) {
        HomeFragmentController controller = controller();
        // The table's rows count the days from 1, the birthday.
        HomeBabyDataDO size = controller.getBabySize(day + 1);
        // No table row for the day returns null, not an empty record.
        if (size == null) {
            return null;
        }
        Context context = PregnancyHomeApp.getAppContext();
        int gender = controller.getBabyGender();
        BabyInfo info = new BabyInfo();
        info.setGenderStr(context.getString(gender == 1 ? R.string.baby_sex_boy
                : gender == 2 ? R.string.baby_sex_girl : R.string.baby_sex_no_data));
        // A range text such as "45-50" splits into low 45 and high 50.
        String[] height = size.getHeightContent(context, gender).split("-");
        String[] weight = size.getWeightContent(context, gender).split("-");
        info.setLowHeight(StringUtils.parseFloat(height[0]));
        info.setHighHeight(StringUtils.parseFloat(height[1]));
        info.setLowWeight(StringUtils.parseFloat(weight[0]));
        info.setHighWeight(StringUtils.parseFloat(weight[1]));
        // An unsaved day reads the default ",,", and the -1 limit keeps trailing empty fields, so
        // "50,3.2," or ",," still yield three elements.
        String[] recorded = prefs().getString(String.valueOf(day), ",,").split(",", -1);
        info.setCurrentHeight(StringUtils.parseFloat(recorded[0]));
        info.setCurrentWeight(StringUtils.parseFloat(recorded[1]));
        info.setCurrentHeadSize(StringUtils.parseFloat(recorded[2]));
        return JSON.toJSONString(info);
    }

    /**
     * A later save for the same day replaces the earlier string whole.
     */
    public void saveBabyGrowthInfo(int day, long time, String height, String weight, String headSize) {
        prefs().edit().putString(String.valueOf(day), height + "," + weight + "," + headSize).apply();
    }
}
