/*
 * Answers auto-tracking questions from the remote "auto_tracker" setting, read through IDoor:
 * whether tracking is switched on, whether a page is whitelisted, and which binding event matches
 * a page, view path and event type. The on/off answer is cached in state after the first call. The
 * parsed data model is cached once a read succeeds, so later calls do not ask again.
 */
package com.quavolix.wukong;

import com.alibaba.fastjson.JSON;
import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.model.BindingEventItem;
import com.quavolix.wukong.model.TraceDoorDataModel;
import com.quavolix.wukong.model.TrackPageWhiteItem;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.summer.IDoor;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

@AntiAnna
public class TraceDoorConfig {

    private static TraceDoorConfig instance;
    private TraceDoorDataModel dataModel;
    // 默认情况下为已开启自动部署功能状态，等待远程配置
    private int state = 0;  // 0 default，1 auto_tracker 部署开启，2 auto_tracker 部署关闭

    public static TraceDoorConfig getInstance() {
        if (instance == null) {
            synchronized (TraceDoorConfig.class) {
                if (instance == null) {
                    instance = new TraceDoorConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 某个页面是否被埋点
     */
    public boolean isPageTracked(String pageName) {
        // With no configuration, or with an empty whitelist, every page counts as tracked.
        TraceDoorDataModel traceDoorData = getTraceDoorData();
        if(traceDoorData == null){
            return true;
        }

        ArrayList<TrackPageWhiteItem> trackPageWhiteList = traceDoorData.getTrackPageWhiteList();
        if(trackPageWhiteList == null || trackPageWhiteList.size() == 0){
            return true;
        }

        for (TrackPageWhiteItem whiteItem : trackPageWhiteList){
            // Page names must match exactly through StringUtils.isEqual.
            if(StringUtils.isEqual(pageName,whiteItem.getPageName())){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否开启自动部署
     */
    public boolean isAutoTrackEnabled() {
        // Once decided, the cached answer is returned without another remote read.
        if (state != 0) {
            return state == 1;
        }
        try {
            // 默认设置开启自动部署功能，等待远程配置
            state = 1;
            IDoor bIDoor = ProtocolInterpreter.getDefault().create(IDoor.class);
            boolean code = bIDoor.getStatus(AppContext.getContext(), "auto_tracker", true);
            // Only an explicit false disables tracking, and state 2 keeps that answer for later
            // calls.
            if(!code) {
                // 关闭自动部署功能
                state = 2;
                return false;
            }
        } catch (Exception e) {
            // 异常时默认开启自动部署
            e.getStackTrace();
            return true;
        }
        return true;
    }

    /**
     * 获取部署详细数据
     */
    public TraceDoorDataModel getTraceDoorData() {

        try {
            // Parsed only once. A null JSON object or an exception leaves dataModel null, so the
            // next call tries again.
            if (dataModel == null) {
                IDoor bIDoor = ProtocolInterpreter.getDefault().create(IDoor.class);

                JSONObject object = bIDoor.getValue(AppContext.getContext(), "auto_tracker");
                if (object != null) {
                    String result = object.toString();
                    // fastjson maps the JSON text onto TraceDoorDataModel.
                    TraceDoorDataModel dataModel = JSON.parseObject(result, TraceDoorDataModel.class);
                    this.dataModel = dataModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataModel;
    }

    /**
     * 查找某个View的所绑定的事件
     */
    public BindingEventItem findBindingEvent(String pageName, String viewPath, String eventType) {
        TraceDoorDataModel traceDoorData = getTraceDoorData();
        if(traceDoorData == null){
            return null;
        }
        ArrayList<BindingEventItem> bindingEvents = traceDoorData.getBindingEvents();
        if(bindingEvents == null){
            return null;
        }

        // Returns the first entry, in list order, that matches all three values.
        for (BindingEventItem bindingEventItem : bindingEvents){
            //pageName、viewPath 和 eventType 都必须匹配
            if(StringUtils.isEqual(pageName,bindingEventItem.getPageName()) &&
                    StringUtils.isEqual(viewPath,bindingEventItem.getViewPath()) &&
                    StringUtils.isEqual(eventType,bindingEventItem.getEventType())){
                return bindingEventItem;
            }
        }
        return null;
    }

}
