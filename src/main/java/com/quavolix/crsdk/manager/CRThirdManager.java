/*
 * Sends ad tracking and failure reports over HTTP without parsing the responses, using one lazily
 * created instance tied to the application context. Each reporting method builds a URL and, where
 * needed, a text body. It passes them with the caller's HttpHelper to the inherited
 * requestWithoutParse and returns that HttpResult. It returns null when the request throws or, for
 * statistics, when no tracking URL results. The ThirdHttpProtocolHelper created in the constructor
 * supplies request protocol parameters through getHttpBizProtocol.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.http.API;
import com.quavolix.crsdk.http.ThirdHttpProtocolHelper;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.GXBUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 广告单独请求、上报manager
 */
public class CRThirdManager extends FrameworkManager {

    private ThirdHttpProtocolHelper httpProtocolHelper;
    private static CRThirdManager mCRThirdManager;
    private Context mContext;

    /**
     * Synchronized, so concurrent first calls build only one instance; it keeps the application
     * context rather than any caller's context.
     */
    public static synchronized CRThirdManager Instance() {
        if (mCRThirdManager == null) {
            mCRThirdManager = new CRThirdManager(FrameworkApplication.getContext().getApplicationContext());
        }
        return mCRThirdManager;
    }

    private CRThirdManager(Context context) {
        httpProtocolHelper = new ThirdHttpProtocolHelper(context);
        mContext = context;
    }

    /**
     * 获取HttpBiz协议
     *
     * @return
     */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        // Each call asks the helper to fill the protocol again from the stored application
        // context; nothing is cached here.
        return httpProtocolHelper.fillProtocol(mContext);
    }

    /**
     * 请求监测地址，不解析服务器返回结果
     *
     * @param helper
     * @param url
     * @return
     */
    public HttpResult callTrackUrl(HttpHelper helper, String url) {
        HttpResult result = null;
        try {
            // The method argument 0 and null body are passed as they stand; any exception is
            // printed and the caller gets null, so null means the request did not complete.
            result = this.requestWithoutParse(helper, url, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 上报读取数据
     *
     * @param helper
     * @param model
     * @param action 曝光或点击
     * @return
     */
    public HttpResult postADGXBStatics(HttpHelper helper, CRModel model, ACTION action) {
        HttpResult result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The body is always the empty JSON object "{}", whichever action is reported.
            TextBodyParams parm = new TextBodyParams(jsonObject.toString(), null);
            String url = null;
            // Only SHOW and CLICK choose a URL; any other action leaves url null and returns null
            // below.
            if (action == ACTION.SHOW) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.view_tracking_url);
            } else if (action == ACTION.CLICK) {
                url = GXBUtil.getReplaceUrl(mContext, model, model.monitor_url);
            }
            // Skips the request when the placeholder-replaced URL is null or empty, so models
            // without tracking URLs cost no network call.
            if (StringUtils.isEmpty(url)) {
                return result;
            }
            result = this.requestWithoutParse(helper, url, 0, parm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 广告ping接口服务端返回错误地址
     *
     * @param helper
     * @param model
     * @param errorUrl
     * @return
     */
    public HttpResult postADPingFailed(HttpHelper helper, CRModel model, String errorUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("position", model.position);
            // A null ordinal is reported as 0 in both the JSON field and extraparam.
            int ordinalInt = 0;
            if (model.ordinal != null) {
                ordinalInt = model.ordinal;
            }
            jsonObject.put("ordinal", ordinalInt);
            jsonObject.put("plan_id", model.planid);
            StringBuilder extraparam = new StringBuilder();
            // Builds a pipe-separated string; for example, ordinal null, source null and planid
            // "p1" give "ordinal=0|source=|plan_id=p1".
            extraparam.append("ordinal=").append(ordinalInt).append('|')
                    .append("source=").append(TextUtils.isEmpty(model.source) ? "" : model.source).append('|')
                    .append("plan_id=").append(TextUtils.isEmpty(model.planid) ? "" : model.planid);
            jsonObject.put("extraparam", extraparam.toString());
            JSONArray jsonArray = new JSONArray();
            // The failing URL is wrapped in a one-element array under "urls".
            jsonArray.put(errorUrl);
            jsonObject.put("urls", jsonArray);
            TextBodyParams params = new TextBodyParams(jsonObject.toString(), null);
            //上报
            return this.requestWithoutParse(helper, UrlUtil.convertUrl(API.AD_PING_FAILED_STATICS), API.AD_PING_FAILED_STATICS.getMethod(), params);
        } catch (Exception e) {
            // Any failure while building or sending returns null without logging.
            return null;
        }

    }
}
