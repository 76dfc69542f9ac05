/*
 * Home feed row for a "more" entry, whose tap action depends on the moreType passed to setData.
 * onItemClick first runs any listener set through setClickListener, then branches. Type 0 notifies
 * PregnancyToolDock with the row position and posts statistics; type 202 opens the jump URI of the
 * stored HomeModuleMoreDO; type 2 opens a route and records hot-topic clicks; type 20 opens the
 * tools-more route. Any other type only runs the external listener. buildWeekJson is a static
 * helper that turns a day count into a week value inside a JSON string.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.utils.ToolUrlOpener;

import org.json.JSONObject;

/**
 * 设置更多
 */
public class MoreItem extends BaseHomeItem {
    /**
     * Kept from the previous bind when setData gets null; only the 202 branch reads it.
     */
    private HomeModuleMoreDO moreData;
    private int position;
    private View.OnClickListener clickListener;
    private int moreType ;

    public MoreItem(View itemView) {
        super(itemView);
    }

    @Override
    protected void onItemClick() {
       // The external listener runs before the type branch, whatever the type.
       if (clickListener!=null){
           clickListener.onClick(itemView);
       }
        switch (moreType){
            case 0:
                PregnancyToolDock.instance.onMoreClick(PregnancyHomeApp.getContext(),position);
                StatisticsManager.onEvent(AppContextHolder.getContext() , "");
                StatisticsManager.postEvent(PregnancyHomeApp.getContext() , new StatisticsManager.StatisticsEvent("").withContext(PregnancyHomeApp.getContext()));
                StatisticsManager.postEvent(PregnancyHomeApp.getContext(), new StatisticsManager.StatisticsEvent("").put("from", ""));
                PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_DAILY_TIPS);
                break;
            case 202:
                // Type 202 does nothing without data or with an empty jump URI, and the module
                // click is recorded only when a URL is actually opened.
                if (moreData != null) {
                    String jumpUrl = moreData.getJumpUri();
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        ToolUrlOpener.open(PregnancyHomeApp.getContext(), jumpUrl);
                        PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_EXPERT_CLASSROOM);
                    }
                }
                break;
            case 2:
                DilutionsRouter.getInstance().open("");
                PregnancyHomeStatisticsController.getInstance().recordHotTopic();
                PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_HOT);
                break;
            case 20:
                DilutionsRouter.getInstance().open("oblatia:/tools/more");
                break;
        }

    }

    public static String buildWeekJson(int week) {
        String week_day_json_mother;
        try {
            // Integer division: week 5 gives (5 + 1) / 7 = 0, week 6 gives 1 and week 13 gives 2.
            // Any exception while building the JSON is caught and printed rather than thrown.
            int weekonl = (week + 1) / 7;
            JSONObject week_day_json = new JSONObject();
            week_day_json.put("", weekonl);
            week_day_json_mother = week_day_json.toString();
            return week_day_json_mother;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * position and moreType are always overwritten, while moreData changes only for non-null data.
     */
    public void setData(IHomeData data, int position , int moreType) {
        if(data!=null) {
            moreData = (HomeModuleMoreDO) data;
        }
        this.position = position;
        this.moreType = moreType;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static int getLayoutRes() {
        return R.layout.item_pregnancy_home_more;
    }
}
