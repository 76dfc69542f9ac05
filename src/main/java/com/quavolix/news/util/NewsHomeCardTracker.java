/*
 * Reports a home-card event to QuavolixBiAgent. One variant is bound to a Fragment and the other
 * to an Activity. Both build the same config: eventId becomes the page name, the shifted position
 * becomes topOffset, and the callback is attached as the listener. Any exception is printed and
 * not rethrown.
 */
package com.quavolix.news.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiConfig;
import com.quavolix.wukong.analytics.view.BiUtil;
import com.oblatia.sdk.core.LogUtil;

public class NewsHomeCardTracker {

    static final String TAG = "NewsHomeCardBaseHelper";

    public static void trackCardClickFragment(Fragment fragment, View view, String eventId, String eventParams,
                                              Object clickObject, int position, ExposureCallback customCallback) {
        try {
            // An adapter index of 0 is sent as topOffset 1.
            position+=1;//位置从1开始计数
            LogUtil.logDebug(TAG, "/whmd-bg  测试：position："+position);

            // BiUtil.parseParams turns eventParams into the extra data. If that parse throws,
            // control jumps to the catch, and the event is not sent.
            QuavolixBiAgent.trackEvent(view, QuavolixBiConfig.builder().fragment(fragment)
                    .pageName(eventId)
                    .topOffset(position)
                    .extraData(BiUtil.parseParams(eventParams))
                    .listener(customCallback)
                    .build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void trackCardClickActivity(Activity activity, View view, String eventId, String eventParams,
                                              Object clickObject, int position, ExposureCallback customCallback) {
        try {
            position+=1;//位置从1开始计数
            LogUtil.logDebug(TAG, "/whmd-bg  测试：position："+position);

            // Same config as the Fragment variant, with the Activity as the owner instead.
            QuavolixBiAgent.trackEvent(view, QuavolixBiConfig.builder().activity(activity)
                    .pageName(eventId)
                    .topOffset(position)
                    .extraData(BiUtil.parseParams(eventParams))
                    .listener(customCallback)
                    .build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
