/*
 * Handles a front-end call that reports ad data. The JSON string is parsed into a CRModel and
 * queued in DownloadStatisticsManager. The model is then serialized again and handed to a
 * ResultCallback or, when none is given, sent as an /ad/event message to the topmost web view
 * returned by getWebView.
 */
package com.quavolix.crsdk.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * 说明：下载应用统计协议
 */
public class DownLoadStatisticsFunction {

    /**
     * 解析前端传入的广告数据并记录，结果回调给调用方或通过 /ad/event 分发给当前页面
     */
    public void getDownLoadSerarchModel(String data, Object callback) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        CRModel model = JSON.parseObject(data, CRModel.class);
        if (model == null) {
            return;
        }
        //存在本地的下载队列
        DownloadStatisticsManager.INSTANCE.put(model);
        String result = JSON.toJSONString(model);
        // The instanceof test already fails on null, so null and any object that is not a
        // ResultCallback both go to the web view dispatch.
        if (callback != null && callback instanceof ResultCallback) {
            ResultCallback resultCallback = (ResultCallback) callback;
            resultCallback.onResult(result);
        } else {
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/ad/event", result);
        }
    }


    public CustomWebView getWebView() {
        return ProtocolUIManager.getInstance().getTopWebView();
    }
}
