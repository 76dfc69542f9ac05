/*
 * The "more" entry of a home-page module. bind stores the optional module data, the position and a
 * type code. onItemClick first calls any listener set through setClickListener with the item view,
 * then acts on the type code: 2 opens a route and reports the hot-topic module, 20 opens the tools
 * page, 202 opens the jump uri from the bound data, and 0 starts the daily-tips screen at the
 * stored position. Any other type runs only the listener.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.HomeModuleMoreDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;

import org.json.JSONObject;

/**
 * 更多
 */
public class MoreHolder extends BaseHomeItem {

    private View.OnClickListener clickListener;
    private HomeModuleMoreDO moreData;
    private int type;
    private int position;

    public MoreHolder(View itemView) {
        super(itemView);
    }

    public static int getLayoutId(){
        return R.layout.item_pregnancy_home_more;
    }

    @Override
    protected void onItemClick() {
        // The external listener runs before the switch, for every type including unknown ones.
        if(clickListener != null){
            clickListener.onClick(itemView);
        }
        switch (type){
            case 2:
                UiInterpreter.getInstance().open("");
                PregnancyHomeStatisticsController.getInstance().postTabInvisible();
                PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_TOPIC_HOT);
                break;

            case 20:
                UiInterpreter.getInstance().open("oblatia:/tools/more");
                break;

            // Type 202 does nothing when no data was bound or its jump uri is empty; the
            // expert-classroom module is reported only when a uri was opened.
            case 202:
                if(moreData != null){
                    String url = moreData.getJumpUri();
                    if(!TextUtils.isEmpty(url)){
                        UiInterpreter.getInstance().open(url);
                        PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_EXPERT_CLASSROOM);
                    }
                }
                break;

            case 0:
                // Type 0 passes the stored position to the daily-tips screen and then sends
                // several tracking events before reporting the daily-tips module.
                PregnancyToolDock.instance.startHomeDailyTipsActivity(PregnancyHomeApp.getContext(), null, position);

                EventTracker.trackEvent(PregnancyToolApp.getContext(), "");
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
                        new EventTracker.UmEventBuilder("").addMode(PregnancyHomeApp.getContext()));
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
                        new EventTracker.UmEventBuilder("").addAttribute("from", ""));
                PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_DAILY_TIPS);
                break;
        }
    }

    /**
     * 构造Json
     */
    public static String buildWeekJson(int week) {
        try {
            week = (week + 1) / 7;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", week);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null data leaves the previously bound data in place, while position and type are always
     * replaced.
     */
    public void bind(IHomeData data, int position, int type) {
        if(data != null){
            this.moreData = (HomeModuleMoreDO) data;
        }
        this.position = position;
        this.type = type;
    }

    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

}
