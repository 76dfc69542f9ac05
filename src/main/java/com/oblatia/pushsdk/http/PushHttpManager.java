/*
 * Sends push-related HTTP requests through HttpHelper, using the endpoints in PushEndpoint and
 * protocol parameters built from a lazily created BizProtocolFactory. Each request method builds a
 * text body map, runs the request and returns the HttpResult, or null when an HttpException or
 * IOException is caught.
 */
package com.oblatia.pushsdk.http;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushHttpManager extends VelmefenManager {

    private Context context;
    private  BizProtocolFactory bizProtocol;

    public PushHttpManager(Context ctx) {
        context = ctx;
    }


    /**
     * Creates the factory from the constructor's context on first use and reuses it afterwards.
     */
    public BizProtocolFactory getBizProtocol() {
        if (bizProtocol == null) {
            bizProtocol = new BizProtocolFactory(context);
        }
        return bizProtocol;
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {

        return BizProtocolFactory.create(context, getBizProtocol().request());
    }

    /*
    *获取新用户推送信息
     */
    public HttpResult requestNewUser(){
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "new_user");
            // The cast requires the provider from getHttpBizProtocol to be a ProtocolParams; a
            // ClassCastException is not among the caught exceptions and propagates to the caller.
            ProtocolParams protocolParams =(ProtocolParams) getHttpBizProtocol();
            // Tags the request with the app's channel from ChannelUtil.
            protocolParams.setMyClient(ChannelUtil.getChannel(AppContext.getContext()));
            return new HttpHelper().execute(PushEndpoint.pushApi.getUrl(),PushEndpoint.pushApi.getMethod(), protocolParams, new TextBodyParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取用户与cid于渠道绑定关系.
     */
    public HttpResult requestUserCidChannel() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Sends an empty body map, so only the protocol parameters carry request data.
            return new HttpHelper().execute(PushEndpoint.cidChannelApi.getUrl(), PushEndpoint.cidChannelApi.getMethod(), getHttpBizProtocol(), new TextBodyParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
