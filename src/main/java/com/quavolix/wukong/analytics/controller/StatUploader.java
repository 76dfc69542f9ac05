/*
 * Builds the parameter map for one entity and uploads it through IStat.onEventGa, with a
 * per-entity lock so each entity is marked reported once. It returns true once the entity is
 * marked reported, even when the page is ignored or entity.ignored stops the upload. It returns
 * false when no page name is found, when the strategy says the entity was already exposed, or when
 * an exception is thrown.
 */
package com.quavolix.wukong.analytics.controller;

import android.view.View;

import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.quavolix.wukong.analytics.view.IgnoredPages;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * 只负责组装参数并上传曝光数据。
 */
public class StatUploader {

    private static final String KEY_PAGE_NAME = "pageName";
    private static final String KEY_DETAIL_INFO = "detailInfo";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_LIST_INDEX = "listIndex";
    private static final String KEY_ABTEST = "abtest";
    private static final String KEY_TIME = "time";
    private static final String KEY_BEGIN = "begin";
    private static final String KEY_END = "end";
    private static final String KEY_DIFF = "diff";

    private static final String KEY_V = "v";

    public static boolean sendExposure(QuavolixBiEntity entity, boolean readTime, boolean shouldReport) {
        try {
            HashMap<String, Object> params = buildParams(entity, readTime);
            // The first check avoids the lock for entities that are already done. The check is
            // repeated inside the lock because another thread may have set reportedFlag in
            // between.
            if (null != params &&
                    BiController.getInstance().getStrategy(entity.type).isNotYetExposed(entity)) {
                synchronized (entity.reportedFlag) {
                    //加锁后再次确认尚未曝光，避免重复上报
                    if (BiController.getInstance().getStrategy(entity.type).isNotYetExposed(entity)) {
                        // The flag is set before the ignored-page test, so an entity on an ignored
                        // page still counts as reported and is not retried.
                        entity.reportedFlag.set(true);
                        if (params != null) {
                            Object pageName = params.get(KEY_PAGE_NAME);
                            if (pageName != null && pageName instanceof String && IgnoredPages.isIgnoredPage((String) pageName)) {
                                return true;
                            }
                        }
                        // With ignored set, nothing goes over the network, yet the method still
                        // returns true as a completed report.
                        if (!entity.ignored) {
                            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/whmd-bg", params);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 组装参数
     */
    private static HashMap<String, Object> buildParams(QuavolixBiEntity entity, boolean readTime) {
        HashMap<String, Object> params = new HashMap<>();
        String pageName = entity.defaultPageName;
        // The live view's page name wins. Once the soft reference is cleared, defaultPageName is
        // used, and an empty result aborts the upload with null.
        View view = entity.viewRef.get();
        if (view != null) {
            pageName = BiUtil.getPageNameOr(view, entity.defaultPageName);
        }
        if (StringUtils.isEmpty(pageName)) {
            return null;
        }
        params.put(KEY_PAGE_NAME, pageName);
        if (entity.dataMap != null) {
            params.put(KEY_DETAIL_INFO, entity.dataMap);
        }
        params.put(KEY_EVENT_NAME, entity.eventName);
        if (entity.extraMap != null) {
            params.put(KEY_ABTEST, entity.extraMap);
        }
        // A position of -1 means the entity has no list index, so the key is left out.
        if (entity.position != -1) {
            params.put(KEY_LIST_INDEX, entity.position);
        }
        // Duration events carry a time sub-map. For example, begin 1000 and end 3500 give a diff
        // of 2500.
        if (!readTime) {
            HashMap<String, Object> timeParams = new HashMap<>();
            timeParams.put(KEY_BEGIN, entity.beginTime);
            timeParams.put(KEY_END, entity.endTime);
            timeParams.put(KEY_DIFF, entity.endTime - entity.beginTime);
            params.put(KEY_TIME, timeParams);
        }
        // event_time is the current time in milliseconds, stored as a string.
        params.put("event_time", System.currentTimeMillis() + "");
        params.put("page_time",ChannelUtil.getPageTime());
        return params;
    }
}
