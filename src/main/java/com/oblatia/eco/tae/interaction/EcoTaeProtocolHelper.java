/*
 * Routes e-commerce protocol actions to the Ali trade SDK helpers, login checks, a coupon web view
 * and the JS bridge. Each public handler first runs its raw argument through
 * EcoProtocolHelper.parseParams. Item detail, coupon and cart read the result as JSON; the
 * page-opening handlers read it as URL query parameters. handleTaeFirstOpen uses the cached
 * "installed_app_taobao" flag to choose between a Taobao page and a web page, and
 * handleEBWebEcoAppInfo reports the same flag to the top web view. The class holds no mutable
 * state and takes its context from AppContextHolder or the current activity.
 */
package com.oblatia.eco.tae.interaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.alibcprotocol.param.OpenType;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewConpouVO;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.UserLoginHelper;
import com.oblatia.eco.tae.ui.TaeConpouWebViewActivity;
import com.oblatia.ecobase.event.CrawlBorderEvent;
import com.oblatia.ecobase.interaction.EcoProtocolHelper;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议跳转等处理
 */

public class EcoTaeProtocolHelper {
    private static final String TAG = "EcoTaeProtocolHelper";
    /** The coupon_type of a Taobao coupon. */
    private static final String COUPON_TYPE_TAOBAO = "1";

    /**
     * 打开h5页面
     *
     * @param url
     */
    public void handleTaeWeb(String url) {
        // Hands off to handleTaeSTOpen, so the argument is treated as protocol params whose "url"
        // query parameter holds the page to open.
        handleTaeSTOpen(url);
    }

    /**
     * 打开商品详情页
     *
     * @param params
     */
    public void handleTaeItemDetail(String params) {
        // When the network is down, a toast is shown and the method returns before any parsing or
        // statistics tracking.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils.showToast(AppContextHolder.getContext(), AppContextHolder.getContext().getResources().getString(R.string.no_internet_for_loading));
            return;
        }
        // This may be the front activity or only a plain context, depending on what
        // EcoProtocolHelper finds.
        Context context = EcoProtocolHelper.getCurrentActivityOrContext();
        try {
            String url = EcoProtocolHelper.parseParams(params);
            // The parsed params must be a JSON object; any parse failure is caught below and no
            // detail page opens.
            JSONObject json = new JSONObject(url);
            String mUrlItemId = UrlUtils.getString(json, "item_id");
            String mUrlSellerId = UrlUtils.getString(json, "mallid");
            String mUrlpid = UrlUtils.getString(json, "pid");
            String mUrlfl_rate = UrlUtils.getString(json, "fl_rate");
            String mUrlmaterial_source_url = UrlUtils.getString(json, "material_source_url");
            String mUrlcoupon_activity_id = UrlUtils.getString(json, "coupon_activity_id");
            String mUrlvegas_code = UrlUtils.getString(json, "vegas_code");
            String mUrlisv_user_id = UrlUtils.getString(json, "isv_user_id");
            int open_type = UrlUtils.getInt(json, "open_type");
            // An open_type of 0 selects OpenType.Auto and any other value selects Native, so
            // open_type 2 gives Native.
            OpenType mUrlopen_type = open_type == 0 ? OpenType.Auto : OpenType.Native;
            String bi_data = UrlUtils.getString(json, "bi_data");
            // bi_data is itself a JSON string, decoded into a map and merged into the statistics
            // params; a null map is skipped.
            Map<String, Object> dataMap = UriParamBuilder.fromJson(bi_data, Map.class);
            if (dataMap != null) {
                NodeEventStatistics.getInstance().putParams(dataMap);
            }
            NodeEventStatistics.getInstance().putParam("page", "bc_details");
            // tbid, mallid and pid are added to statistics only when non-empty, so blank values
            // never reach the tracked event.
            if (UrlUtils.isNotEmpty(mUrlItemId)) {
                NodeEventStatistics.getInstance().putParam("tbid", mUrlItemId);
            }
            if (UrlUtils.isNotEmpty(mUrlSellerId)) {
                NodeEventStatistics.getInstance().putParam("mallid", mUrlSellerId);
            }
            if (UrlUtils.isNotEmpty(mUrlpid)) {
                NodeEventStatistics.getInstance().putParam("pid", mUrlpid);
            }
            // The "enter" event is tracked after all params are set and before the detail page
            // opens. Note that mallid feeds only statistics and is not passed to showDetail.
            NodeEventStatistics.track("enter");
            AliTaeHelper.showDetail(context, mUrlItemId,mUrlpid,mUrlfl_rate,mUrlmaterial_source_url,mUrlcoupon_activity_id,mUrlvegas_code,mUrlisv_user_id,mUrlopen_type);
        } catch (Exception e) {
            LogUtils.logException(getClass().getSimpleName(), e);
        }
    }

    /**
     * 打开优惠券页面: the product page's coupon button ("/tae/coupon/inner"), its coupon link, the
     * goods' Taobao id (num_iid) and commission pid; a coupon of type COUPON_TYPE_TAOBAO is a Taobao
     * coupon (taken signed in to Taobao).
     *
     * @param params
     */
    public void handleTaeCouponInner(String params) {
        try {
            JSONObject json = new JSONObject(EcoProtocolHelper.parseParams(params));
            EcoTaeWebViewConpouVO vo = new EcoTaeWebViewConpouVO();
            vo.setUrl(UrlUtils.getString(json, "coupon_url"));
            vo.setItem_id(UrlUtils.getString(json, "num_iid"));
            vo.setPid(UrlUtils.getString(json, "pid"));
            // A coupon_type of exactly "1" sets the Taobao-coupon flag; "0", any other value or a
            // missing key leaves it false.
            vo.setTaoQuan(COUPON_TYPE_TAOBAO.equals(UrlUtils.getString(json, "coupon_type")));
            TaeConpouWebViewActivity.entry(EcoProtocolHelper.getCurrentActivityOrContext(), vo);
        } catch (Exception e) {
            LogUtils.logException(getClass().getSimpleName(), e);
        }
    }

    /**
     * 打开淘宝订单页面，需先校验登录
     *
     * @param params
     */
    public void handleTaeMyOrder(String params) {
        Context context = AppContextHolder.getContext();
        // If the network check fails, checkNetWorkAndShowToastInfo shows the network_broken toast
        // and the handler stops.
        if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context,R.string.network_broken)){
            return;
        }
        // Empty params do nothing here, with no login check and no event.
        if (!TextUtils.isEmpty(params)){
            // The false flag and empty pid mark the order flow, unlike the cart's true flag.
            // CrawlBorderEvent is posted as soon as checkLogin returns.
            new UserLoginHelper(false,params,"").checkLogin();
            EventBus.getDefault().post(new CrawlBorderEvent());
        }
    }

    /**
     * 打开淘宝购物车，需先校验登录
     *
     * @param params
     */
    public void handleTaeMyCart(String params) {
        Context context = AppContextHolder.getContext();
        if (!AliTaeManager.get().checkNetWorkAndShowToastInfo(context,R.string.network_broken)){
            return;
        }
        if (!TextUtils.isEmpty(params)){
            // pid stays "" when parsing fails, so the cart login flow still runs, just without a
            // pid.
            String pid = "";
            try {
                String url = EcoProtocolHelper.parseParams(params);
                JSONObject json = new JSONObject(url);
                pid = UrlUtils.getString(json, "pid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            new UserLoginHelper(true,params,pid).checkLogin();
        }
    }

    /**
     * 打开电商页面（淘宝及h5）
     *
     * @param params
     */
    public void handleTaeSTOpen(String params) {
        String url = EcoProtocolHelper.parseParams(params);
        // Unlike handleTaeItemDetail, these values are read as query parameters of the parsed
        // string, not as JSON fields.
        String tbUrl = UrlUtils.getParam(url, "url");
        String pid = UrlUtils.getParam(url, "pid");
        String materialSourceUrl = UrlUtils.getParam(url, "materialSourceUrl");
        Context context = EcoProtocolHelper.getCurrentActivityOrContext();
        String bi_data =UrlUtils.getParam(url, "bi_data");
        // bi_data is passed on as the raw string, not decoded here.
        AliTaeHelper.showAliTradePage(context, tbUrl, pid,materialSourceUrl,bi_data);
    }

    /**
     * 解析淘宝店铺参数，不执行跳转
     *
     * @param params
     */
    public void handleTaeShop(String params) {
        Context context = EcoProtocolHelper.getCurrentActivityOrContext();
        String url = EcoProtocolHelper.parseParams(params);
        String shop_id = UrlUtils.getParam(url, "shop_id");
        String pid = UrlUtils.getParam(url, "pid");
        String adzone_id = UrlUtils.getParam(url, "adzone_id");
        String shop_url = UrlUtils.getParam(url, "shop_url");

    }


    /**
     * ebweb传递给h5电商信息
     * @param params
     */

    public void handleEBWebEcoAppInfo(String params){

        JSONObject ebWebEcoInfo = new JSONObject();
        try {
            // This reads the same cached install flag that handleTaeFirstOpen uses, defaulting to
            // false when nothing is cached.
            ebWebEcoInfo.put("isTbInstall", CacheUtils.getInstance().getBoolean("installed_app_taobao", false));
            ebWebEcoInfo.put("appVersion", AppVersionUtil.getPackageInfo(AppContextHolder.getContext()).versionName);
            ebWebEcoInfo.put("bcVersion", AlibcTradeCommon.sdkVersion);
            ebWebEcoInfo.put("appId", BizHelper.getInstance().getAppId());
        } catch (JSONException e) {
            // If a put fails, the JSON built so far is still dispatched below.
            e.printStackTrace();
        }

        //dispatchWait将信息返回给顶层webview
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "/ebweb/ecoAppInfo", ebWebEcoInfo.toString());

    }


    /**
     * 电商打开不同app优先打开策略
     *
     * @param url
     */

    public void handleTaeFirstOpen(String url) {
        String params = EcoProtocolHelper.parseParams(url);
        // tb_bizcode, tb_url and notb_url are read from the parsed string, while the unparsed url
        // is kept for the detail path.
        String tbBizCode = UrlUtils.getParam(params, "tb_bizcode");//淘宝业务编码
        String tbUrl = UrlUtils.getParam(params, "tb_url");//淘宝打开链接
        String notbUrl = UrlUtils.getParam(params, "notb_url");//没有安装淘宝打开链接
        // With Taobao cached as installed, tb_bizcode "detail" opens the item detail and any other
        // value goes to openTaePage. Otherwise notb_url opens as a web page, whatever tb_bizcode
        // says.
        boolean isTbInstall = CacheUtils.getInstance().getBoolean("installed_app_taobao", false);
        if (isTbInstall) {
            if ("detail".equals(tbBizCode)) {//商品详情
                // The raw url is passed because handleTaeItemDetail runs parseParams itself.
                handleTaeItemDetail(url);
            } else {//打开淘宝页面
                openTaePage(params, tbBizCode, tbUrl);
            }
        } else {//ebweb打开
            openEbwebPage(notbUrl);
        }

    }

    /**
     * 打开淘宝对应的页面
     *
     * @param params
     * @param tbBizCode
     * @param tbUrl
     */
    private void openTaePage(String params, String tbBizCode, String tbUrl) {
        Context context = EcoProtocolHelper.getCurrentActivityOrContext();
        String pid = UrlUtils.getParam(params, "pid");
        String flRate = UrlUtils.getParam(params, "flRate");
        String materialSourceUrl = UrlUtils.getParam(params, "materialSourceUrl");
        // A non-empty tb_bizcode takes priority over tb_url. "cart" opens the cart with the app
        // context, and any other code opens the matching Ali page when an activity is in front.
        if (!TextUtils.isEmpty(tbBizCode)) {
            if ("cart".equals(tbBizCode)) {//购物车
                // The cart opens with the application context, so it does not need an activity in
                // front.
                AliTaeHelper.showMyCarts(AppContextHolder.getContext(), "", pid);
            } else if (context instanceof Activity) {
                // A code other than "cart" needs an Activity; with only a plain context, nothing
                // opens and no toast is shown.
                AliTaeHelper.showAliPage((Activity) context, tbBizCode, pid,flRate,materialSourceUrl);
            }
        } else if (!TextUtils.isEmpty(tbUrl)) {
            // The tb_url path passes an empty bi_data to the trade page.
            AliTaeHelper.showAliTradePage(context, tbUrl, pid,materialSourceUrl,"");
        } else {
            // Both tb_bizcode and tb_url are empty here, so the protocol is reported as
            // misconfigured.
            toast("协议配置异常，tb_url为空");

        }
    }


    private void openEbwebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The fallback page opens through the app router with the application context.
            com.oblatia.ecobase.router.UrlRouter.open(AppContextHolder.getContext(), url);
        } else {
            toast("协议配置异常，notb_url为空");

        }
    }

    /**
     * Shows toasts through the application context, so they work even without an activity in
     * front.
     */
    private void toast(String content) {
        ToastUtils.showToast(AppContextHolder.getContext(), content);
    }
}
