/*
 * Opens Taobao trade pages (goods detail, cart, shop, order list, arbitrary URLs) through the
 * Alibaba Baichuan trade SDK. Each opener first checks that AliTaeManager reports the SDK ready
 * and that the network is up, which shows a toast when it is not. It then builds show params (open
 * type, Taobao client, back URL, H5 degrade URL), taoke params (pid from the caller, the cache or
 * the app variant, plus a per-variant taoke app key) and, for code-based opens, biz params (item
 * or shop id, page type, rebate rate). Flags read from CacheUtils switch the detail and cart codes
 * and choose fallback pages when native Taobao is off or not installed. Static state holds a
 * shared extra-params map keyed to the current user, and the time of the last URL open, which is
 * used to drop repeats.
 */
package com.oblatia.eco.tae.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.alibcprotocol.param.AlibcBizParams;
import com.alibaba.alibcprotocol.param.AlibcDegradeType;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.AlibcTaokeParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.baichuan.nb_trade.AlibcTrade;
import com.baichuan.nb_trade.callback.AlibcTradeCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewBaseVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewDetailVO;
import com.oblatia.eco.tae.entitys.EcoTaeWebViewOrderVO;
import com.oblatia.ecobase.interaction.EcoProtocolHelper;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.ecobase.report.ErrorReportManager;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.NavigationUtils;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功  能: 阿里百川的接口 ，所以类调用百川接口方法的集合
 * <p>
 */
public class AliTaeHelper {

    /**
     * Log tag for every SDK success and failure callback in this class.
     */
    public static String TAG = "AliTaeHelper";

    /**
     * Commission mode codes, as their own comments name them; the methods shown here never read
     * them.
     */
    public static final int COMMISSION_BY_NO = -1;// 不计佣
    public static final int COMMISSION_BY_TAE = 1;// 百川sdk计佣
    public static final int COMMISSION_BY_KAOKE = 2;// 非百川sdk计佣

    /**
     * Default cart and detail biz codes; getCartCode and getDetailCode return cached replacements
     * instead when the "tae_bc_code" switch is on.
     */
    public static final String BIZCODE_CART = "suite://bc.suite.basic/bc.template.cart";
    public static final String BIZCODE_DETAIL =
            "suite://bc.suite.basic/bc.template.detail";
    /**
     * Shop code, used by showShop and showEcoPage; the order code is used by both order-list
     * openers.
     */
    public static final String BIZCODE_SHOP = "shop";
    public static final String BIZCODE_ORDER = "order";

    /**
     * Only CLIENT_TYPE_TAOBAO is passed to the show params built here.
     */
    public static final String CLIENT_TYPE_TAOBAO = "taobao";
    public static final String CLIENT_TYPE_TMALL = "tmall";
    public static final String BIZCODE_URL = "url";

    /**
     * Values for the "tbpagetype" statistics param; only TBPAGE_TYPE_WEB is sent from this class.
     */
    public static final String TBPAGE_TYPE_DETAIL = "detail";
    public static final String TBPAGE_TYPE_ITEM = "item";
    public static final String TBPAGE_TYPE_COUPON = "coupon";
    public static final String TBPAGE_TYPE_CART = "cart";
    public static final String TBPAGE_TYPE_SHOP = "shop";
    public static final String TBPAGE_TYPE_WEB = "web";

    /**
     * H5新手引导页
     */
    public static final String PAGE_ACTIVITY_NEWER = "https://mos.m.taobao.com/activity_newer";

    /**
     * Extra params shared by every openByCode and openByUrl call; it is created lazily by
     * getExParams and the same instance is reused, so its "isv_code" entry persists between opens.
     */
    private static Map<String, String> exParams;
    /**
     * User id that the current "isv_code" entry was built for; it starts at -1, so the first call
     * with any other id writes the entry.
     */
    private static long sUserId = -1;
    /**
     * Epoch millis of the last URL open accepted by showNativePageByUrl; it starts at 0, so the
     * first open passes the one-second check.
     */
    private static long lastShowPageTime;


    /**
     * 获取ADZONEID，各个app不同<br/>
     */
    private static String getAdzoneId() {
        // The Suqian check runs before the chain, and the first match wins; a variant that matches
        // no branch falls back to the same id Suqian gets.
        if (AppVersionUtils.isSuqianApp()) return "YOUR_ADZONE_ID_1";
        if (AppVersionUtils.isQingdaoApp() || AppVersionUtils.isXiamenApp() || AppVersionUtils.isQingdaoSubApp()) {
            return "YOUR_ADZONE_ID_2";
        } else if (AppVersionUtils.isBeijingApp() || AppVersionUtils.isBeijingSubApp()) {
            return "YOUR_ADZONE_ID_3";
        } else if (AppVersionUtils.isWuhuApp()) {
            return "YOUR_ADZONE_ID_4";
        } else if (AppVersionUtils.isJiangxiApp()) {
            return "YOUR_ADZONE_ID_5";
        } else {
            return "YOUR_ADZONE_ID_1";
        }
    }

    /**
     * Returns the cached "tae_bc_detail_code" only when the "tae_bc_code" switch is true and that
     * code is non-empty; for example, switch on with an empty code still gives BIZCODE_DETAIL.
     */
    public static String getDetailCode() {
        boolean isOpenDetailByOuttsider = CacheUtils.getInstance().getBoolean("tae_bc_code", false);
        if (isOpenDetailByOuttsider) {
            String code = CacheUtils.getInstance().getString("tae_bc_detail_code");
            if (!TextUtils.isEmpty(code)) return code;
        }
        return BIZCODE_DETAIL;
    }

    /**
     * Same rule as getDetailCode, sharing the "tae_bc_code" switch but reading "tae_bc_cart_code".
     */
    private static String getCartCode() {
        boolean isOpenDetailByOuttsider = CacheUtils.getInstance().getBoolean("tae_bc_code", false);
        if (isOpenDetailByOuttsider) {
            String code = CacheUtils.getInstance().getString("tae_bc_cart_code");
            if (!TextUtils.isEmpty(code)) return code;
        }
        return BIZCODE_CART;
    }

    /**
     * 获取TaoKeAppKey，各个app不同<br/>
     */
    private static String getTaoKeAppKey() {
        // Variant chain in the same order as getAdzoneId; here Jiangxi returns the same key as the
        // Qingdao group, and unmatched variants get the Suqian key.
        if (AppVersionUtils.isSuqianApp()) return "YOUR_TAOKE_APP_KEY_1";
        if (AppVersionUtils.isQingdaoApp() || AppVersionUtils.isXiamenApp() || AppVersionUtils.isQingdaoSubApp()) {
            return "YOUR_TAOKE_APP_KEY_2";
        } else if (AppVersionUtils.isBeijingApp() || AppVersionUtils.isBeijingSubApp()) {
            return "YOUR_TAOKE_APP_KEY_3";
        } else if (AppVersionUtils.isWuhuApp()) {
            return "YOUR_TAOKE_APP_KEY_4";
        } else if (AppVersionUtils.isJiangxiApp()) {
            return "YOUR_TAOKE_APP_KEY_2";
        } else {
            return "YOUR_TAOKE_APP_KEY_1";
        }
    }

    /**
     * 获取默认 TaokePid，优先使用缓存中配置的pid，否则按app取默认值<br/>
     */
    public static String getDefaultTaokePid() {
        // A non-empty cached "taokepid" overrides every variant default; the Beijing branch also
        // matches AppUtils.isBeijingChannel() rather than the sub-app check used in the other
        // lookups.
        String pid = CacheUtils.getInstance().getString("taokepid");
        if (!TextUtils.isEmpty(pid)) return pid;
        if (AppVersionUtils.isSuqianApp()) return "YOUR_TAOKE_PID_1";
        if (AppVersionUtils.isQingdaoApp() || AppVersionUtils.isXiamenApp() || AppVersionUtils.isQingdaoSubApp()) {
            return "YOUR_TAOKE_PID_2";
        }
        if (AppVersionUtils.isBeijingApp() || AppUtils.isBeijingChannel()) {
            return "YOUR_TAOKE_PID_3";
        }
        if (AppVersionUtils.isWuhuApp()) {
            return "YOUR_TAOKE_PID_4";
        }
        if (AppVersionUtils.isJiangxiApp()) {
            return "YOUR_TAOKE_PID_5";
        }
        return "YOUR_TAOKE_PID_1";
    }

    /**
     * 获取默认AlibcTaokeParams，各个app广告位不同
     */
    public static AlibcTaokeParams getDefaultAlibcTaokeParams() {
        // The value held here is the pid from getDefaultTaokePid, cached or per variant.
        String adzoneId = getDefaultTaokePid();
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = adzoneId;
        taokeParams.extParams = new HashMap<>();
        // Callers that override the pid also replace extParams with a fresh map holding this same
        // key, so maps are never shared between calls.
        taokeParams.extParams.put("taokeAppkey", getTaoKeAppKey());

        return taokeParams;
    }

    /**
     * 获取AlibcShowParams
     */
    public static AlibcShowParams getAlibcShowParams(OpenType opendType) {
        // The open type comes from the caller; the client is Taobao, the back URL is a fixed app
        // scheme, and when Taobao is missing the page degrades to H5 with the URL from
        // getDegradeUrl, which may be empty.
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(opendType);
        alibcShowParams.setClientType(CLIENT_TYPE_TAOBAO);
        alibcShowParams.setBackUrl("exampleapp.shop://");

        // 如果没安装手淘/天猫会degrade到这个页面（如果填写）
        alibcShowParams.setDegradeUrl(getDegradeUrl());
        alibcShowParams.setDegradeType(AlibcDegradeType.H5); // 降级的类型
        return alibcShowParams;
    }

    /**
     * 获取AlibcBizParams
     *
     * @param keRate 佣金比例
     */
    public static AlibcBizParams getAlibcBizParamss(String keRate) {
        // Rate-only biz params with no item id, coupon, vegas code or operator id; used where the
        // biz code alone selects the page.
        return getAlibcBizParamss("", keRate, "", "", "");
    }

    /**
     * 获取AlibcBizParams，各个app取值
     *
     * @param itemId           宝贝id
     * @param keRate           佣金比例
     * @param couponActivityId 领券链接
     * @param vegasCode        定向贴传入vegaseCode
     * @param isvUserId        运营id
     */
    public static AlibcBizParams getAlibcBizParamss(String itemId, String keRate, String couponActivityId, String vegasCode, String isvUserId) {
        AlibcBizParams alibcBizParams = new AlibcBizParams();
        alibcBizParams.setId(itemId); // 设置宝贝id
        Map<String, String> exParams = new HashMap<>();
        // pageType is "rebate" only for the Wuhu app and "guide" otherwise; flRate is put even
        // when empty, while the three optional keys are added only when non-empty, so
        // couponActivityId "" leaves no "couponActivityId" key.
        exParams.put("pageType", AppVersionUtils.isWuhuApp() ? "rebate" : "guide");// guide 详情模式    rebate 返利模式
        exParams.put("flRate", keRate);

        if (!TextUtils.isEmpty(couponActivityId)) {
            exParams.put("couponActivityId", couponActivityId);
        }
        if (!TextUtils.isEmpty(vegasCode)) {
            exParams.put("vegasCode", vegasCode);
        }
        if (!TextUtils.isEmpty(isvUserId)) {
            exParams.put("isvUserId", isvUserId);
        }
        alibcBizParams.setExtParams(exParams);
        return alibcBizParams;
    }

    /**
     * 获取AlibcBizParams，各个app取值
     *
     * @param sellerId 店铺唯一id
     * @param shopId   店铺id
     * @param extParams 额外参数/差异化参数
     */
    public static AlibcBizParams getAlibcBizParamss(String sellerId, String shopId, Map<String, String> extParams) {
        // Shop-level biz params built from the two ids and the caller's map, which may be null, as
        // showShop passes.
        AlibcBizParams alibcBizParams = new AlibcBizParams();
        alibcBizParams.setShopId(sellerId);
        alibcBizParams.setSellerId(shopId);
        alibcBizParams.setExtParams(extParams);
        return alibcBizParams;
    }

    /**
     * 获取DegradeUrl，未开启配置或未配置地址时返回空串<br/>
     */
    private static String getDegradeUrl() {
        // Returns the cached "uninstalled_taobao_jump_url" only when "uninstalled_taobao_config"
        // is true and the URL is non-empty; otherwise it returns "".
        String degradeUrl = "";
        boolean mIsdegradeUrlOpen = CacheUtils.getInstance().getBoolean("uninstalled_taobao_config", false);
        String mdegradeUrl = CacheUtils.getInstance().getString("uninstalled_taobao_jump_url");
        if (mIsdegradeUrlOpen && !TextUtils.isEmpty(mdegradeUrl)) {
            degradeUrl = mdegradeUrl;
        }
        return degradeUrl;
    }

    /**
     * 我的订单界面
     *
     * @param context
     */
    public static void showMyOrders(Context context, int orderStatus, boolean isAllOrder, String customTitle) {
        // The network check runs first and toasts on failure; the method then returns on a null
        // context, and an empty title falls back to the order-title string resource.
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken);
        if (!result) return;
        if (context == null) return;
        if (TextUtils.isEmpty(customTitle) && context.getResources() != null) {
            customTitle = context.getResources().getString(com.oblatia.ecobase.R.string.eco_order_title);
        }
        EcoTaeWebViewOrderVO webViewVO = new EcoTaeWebViewOrderVO();
        webViewVO.setOrderStatus(orderStatus);
        webViewVO.setAllOrder(isAllOrder);
        webViewVO.setCustomTitle(customTitle);
        webViewVO.setShowClose(true);
        // Opens the order biz code with the default pid and rate on the current activity reported
        // by EcoProtocolHelper; showAliPage returns without opening if that is null.
        AliTaeHelper.showAliPage((Activity) EcoProtocolHelper.getCurrentActivityOrContext(), BIZCODE_ORDER);
    }

    /**
     * 我的订单界面
     *
     * @param context
     */
    public static void showMyOrdersList(Context context, int orderStatus, boolean isAllOrder, String customTitle) {
        // Same flow as showMyOrders, except that the fallback title is read from this module's
        // resources.
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken);
        if (!result) return;
        if (context == null) return;
        if (TextUtils.isEmpty(customTitle) && context.getResources() != null) {
            customTitle = context.getResources().getString(R.string.eco_order_title);
        }
        EcoTaeWebViewOrderVO webViewVO = new EcoTaeWebViewOrderVO();
        webViewVO.setOrderStatus(orderStatus);
        webViewVO.setAllOrder(isAllOrder);
        webViewVO.setCustomTitle(customTitle);
        webViewVO.setShowClose(true);

        AliTaeHelper.showAliPage((Activity) EcoProtocolHelper.getCurrentActivityOrContext(), BIZCODE_ORDER);
    }

    /**
     * 我的购物车界面
     *
     * @param context
     */
    public static boolean showMyCarts(Context context, String customTitle, String unpid) {
        // Returns false only for a failed network check or a null context; true means an open was
        // attempted, even if showAliPage later returns without opening.
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(context, com.oblatia.ecobase.R.string.network_broken);
        if (!result) return false;
        if (context == null) return false;
        if (TextUtils.isEmpty(customTitle) && context.getResources() != null) {
            customTitle = context.getResources().getString(R.string.pomelostreet_cart);
        }
        EcoTaeWebViewBaseVO webViewVO = new EcoTaeWebViewBaseVO();
        webViewVO.setCustomTitle(customTitle);
        webViewVO.setShowClose(true);

        // Tags the page as "bc_shopping" and tracks "enter" before the cart opens.
        NodeEventStatistics.getInstance().putParam("page", "bc_shopping");
        NodeEventStatistics.track("enter");
        Context current = EcoProtocolHelper.getCurrentActivityOrContext();
        // A current context that is not an Activity becomes null, which makes showAliPage return
        // without opening.
        Activity activity = current instanceof Activity ? (Activity) current : null;
        String code = getCartCode();
        // unpid is used as the pid, so an empty value falls back to the default pid.
        AliTaeHelper.showAliPage(activity, code, unpid, "", "");
        return true;
    }

    /**
     * A trade page of the older SDK (the cart) in the page's own web view, with the default show
     * and commission params.
     */
    public static void showEcoPage(Activity activity, com.alibaba.baichuan.android.trade.page.AlibcBasePage page,
                                   android.webkit.WebView webView, android.webkit.WebViewClient webViewClient,
                                   android.webkit.WebChromeClient chromeClient,
                                   com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback callback) {
        // Uses the older SDK's openByBizCode with the shop code, Auto show params, default taoke
        // params and no extra params, loading into the caller's own WebView and clients.
        com.alibaba.baichuan.android.trade.AlibcTrade.openByBizCode(activity, page, webView, webViewClient, chromeClient,
                BIZCODE_SHOP, getAlibcShowParams(OpenType.Auto), getDefaultAlibcTaokeParams(), null, callback);
    }

    /**
     * showAliPage
     * 不传pid的话会使用默认的
     *
     * @param activity
     * @param bizcode  bizCode
     */
    public static void showAliPage(Activity activity, final String bizcode) {
        // Empty pid, rate and material URL make the full overload fall back to its defaults.
        showAliPage(activity, bizcode, "", "", "");
    }

    /**
     * showAliPage
     *
     * @param activity
     * @param bizcode  bizCode
     * @param pid
     * @param keRate
     * @param materialSourceUrl
     */
    public static void showAliPage(Activity activity, final String bizcode, String pid, String keRate, String materialSourceUrl) {
        // A null activity or a not-ready SDK returns silently; only the network check shows a
        // toast.
        if (activity == null || !AliTaeManager.get().isAliTaeOK()) return;
        // 1.判断当前是否有网络，如果没有网络，则提示网络不给力.如果有网络则继续进行。
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(activity, R.string.network_broken);
        if (!result) return;
        // Biz params carry just the rate, because the biz code alone chooses the page.
        AlibcBizParams alibcBizParams = getAlibcBizParamss(keRate);
        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Auto);
        final AlibcTaokeParams alibcTaoKeParams = getDefaultAlibcTaokeParams();
        alibcTaoKeParams.materialSourceUrl = materialSourceUrl;
        // The caller's pid wins when non-empty; otherwise the cached or per-variant default is
        // used.
        alibcTaoKeParams.pid = TextUtils.isEmpty(pid) ? getDefaultTaokePid() : pid;
        alibcTaoKeParams.extParams = new HashMap<>();
        alibcTaoKeParams.extParams.put("taokeAppkey", getTaoKeAppKey());
        // getExParams supplies the shared map holding "isv_code" for the current user.
        AlibcTrade.openByCode(activity, bizcode, alibcBizParams, alibcShowParams, alibcTaoKeParams, getExParams(activity), new AlibcTradeCallback() {
            @Override
            public void onSuccess(int code) {
                LogUtils.log(TAG, "openByCode  onSuccess:  code = " + code + ",bizcode = " + bizcode);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "openByCode  onFailure: code = " + code + ",msg = " + msg + ",bizcode = " + bizcode);
                try {
                    HashMap<String, Object> params = new HashMap<>(10);
                    params.put("bizCode", bizcode);
                    params.put("pid", alibcTaoKeParams.pid);
                    String finalMsg = "AlibcTrade.openByBizCode onFailure: code = " + code + ",msg = " + msg;
                    ErrorReportManager.getInstance().report("百川sdk 打开页面BizCode失败", finalMsg, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开店铺
     *
     * @param context
     * @param sellerId 店铺唯一id
     */
    public static void showShop(Context context, String sellerId) {
        // Empty pid and rate make the shop open fall back to the default pid and an empty rate.
        showShop(context, sellerId, "", "");
    }

    /**
     * 打开店铺
     *
     * @param context
     * @param sellerId
     * @param pid      单个Page页面的pid参数
     * @param keRate   单个Page页面的keRate参数
     */
    public static void showShop(Context context, String sellerId, String pid, String keRate) {
        // The Native route is taken only for an Activity context when isSTOpen holds; otherwise
        // openSTBootPage may take over, and if it does not, the Auto route runs with the activity
        // or with null, which makes the private overload return.
        if (context instanceof Activity && isSTOpen(context)) {
            showShop((Activity) context, sellerId, OpenType.Native, pid, keRate);
        } else {
            boolean result = openSTBootPage(context);
            if (result) return;
            showShop(context instanceof Activity ? (Activity) context : null, sellerId, OpenType.Auto, pid, keRate);
        }
    }

    /**
     * 打开店铺
     *
     * @param activity
     * @param shopId 店铺id
     * @param opendType
     */
    private static void showShop(Activity activity, String shopId, OpenType opendType, String pid, String keRate) {
        // Besides the readiness and network guards, an empty shop id ends the open after the
        // network check.
        if (activity == null || !AliTaeManager.get().isAliTaeOK()) return;
        // 1.判断当前是否有网络，如果没有网络，则提示网络不给力.如果有网络则继续进行。
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(activity, R.string.network_broken);
        if (!result) return;
        if (TextUtils.isEmpty(shopId)) return;
        AlibcBizParams alibcBizParams = getAlibcBizParamss(shopId, "", null);

        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
        final AlibcTaokeParams alibcTaoKeParams = getDefaultAlibcTaokeParams();
        alibcTaoKeParams.pid = TextUtils.isEmpty(pid) ? getDefaultTaokePid() : pid;
        alibcTaoKeParams.extParams = new HashMap<>();
        alibcTaoKeParams.extParams.put("taokeAppkey", getTaoKeAppKey());
        // The shop id is also sent in the taoke ext params, next to the app key.
        alibcTaoKeParams.extParams.put("sellerId", shopId); // 指定内嵌的店铺id
        AlibcTrade.openByCode(activity, BIZCODE_SHOP, alibcBizParams, alibcShowParams, alibcTaoKeParams, getExParams(activity), new AlibcTradeCallback() {
            @Override
            public void onSuccess(int code) {
                LogUtils.log(TAG, "openByCode  onSuccess:  code = " + code + ",bizcode = " + BIZCODE_SHOP);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "openByCode  onFailure: code = " + code + ",msg = " + msg + ",bizcode = " + BIZCODE_SHOP);
                try {
                    HashMap<String, Object> params = new HashMap<>(10);
                    params.put("bizCode", BIZCODE_SHOP);
                    // Shop failures are reported with the shop id as well as the biz code and pid.
                    params.put("shopId", shopId);
                    params.put("pid", alibcTaoKeParams.pid);
                    String finalMsg = "AlibcTrade.openByBizCode onFailure: code = " + code + ",msg = " + msg;
                    ErrorReportManager.getInstance().report("百川sdk 打开页面BizCode失败", finalMsg, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 商品详情Item，通过解析url打开
     *
     * @param context
     * @param url
     * @param customTitle
     */
    public static void showItemDetailByUrl(Context context, final String url, final String customTitle) {
        // The close button defaults to shown.
        showItemDetailByUrl(context, url, customTitle, true);
    }

    /**
     * 商品详情Item，通过解析url打开
     *
     * @param context
     * @param url
     * @param customTitle
     * @param show_close
     */
    public static void showItemDetailByUrl(Context context, final String url, final String customTitle, boolean show_close) {
        // The network check runs before the URL and context checks, so even an empty URL or a null
        // context goes through the toast check.
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(context, R.string.network_broken);
        if (!result) return;
        if(TextUtils.isEmpty(url))return;
        if (context == null) return;
        EcoTaeWebViewDetailVO vo = new EcoTaeWebViewDetailVO();
        vo.setUrl(url);
        vo.setCustomTitle(customTitle);
        vo.setShowClose(true);
    }

    /** A goods' detail page with the ad zone pid given (none: the default), the other values the defaults. */
    public static void showDetail(Context context, String itemId, String pid) {
        // Empty rate, material URL, coupon, vegas code and operator id, with the Auto open type;
        // an empty pid falls back to the default.
        showDetail(context, itemId, pid, "", "", "", "", "", OpenType.Auto);
    }

    /** A new members' goods' detail page: the goods' detail page, as showDetail. */
    public static void showNewMenberItemDetail(Context context, String itemId, String pid) {
        // Opens the same detail page as showDetail with the given pid.
        showDetail(context, itemId, pid);
    }

    /**
     * 显示商品详情页面，只使用商品ID，其余参数取默认值
     *
     * @param context
     * @param itemId  商品或店铺ID
     */
    public static void showItemDetail(Context context, String itemId, int itemType, int page, String flRate, String vegasCode, boolean showClose) {
        // Forwards only itemId, with an empty pid so the default pid applies, and the Auto open
        // type.
        showDetail(context, itemId, "", "", "", "", "", "", OpenType.Auto);
    }


    /**
     * 组装附加参数
     */
    private static Map<String, String> getExParams(Context c) {
        // Created once and kept for the life of the process.
        if (exParams == null) {
            exParams = new HashMap<>();
        }
        long newUserId = FrameworkProxy.getInstance().getUserId();
        // The "isv_code" entry is rebuilt only when the user id changes; for example, cached "abc"
        // with user 42 gives "abc-42", and a later change to the cached value is not picked up
        // until the user id changes again.
        if (sUserId != newUserId) {
            sUserId = newUserId;
            String isvcode = String.format("%s-%d", CacheUtils.getInstance().getString("isv_code"), sUserId);
            exParams.put("isv_code", isvcode);
        }

        return exParams;
    }

    private static boolean isSTOpen(Context context){
        // The "taobao_native" flag defaults to true when it is unset, and Taobao must also be
        // installed.
        return CacheUtils.getInstance().getBoolean("taobao_native", true) && AppUtils.isTaobaoInstalled(context);
    }

    /**
     * 淘宝详情页，显示详情页
     */
    public static void showDetail(Context context, String id, String pid, String keRate, String materialSourceUrl, String couponActivityId, String vegasCode, String isvUserId, OpenType openType) {
        // Activity contexts open the native detail page; other contexts only get the boot-page
        // check.
        if (context instanceof Activity) {
            showNativeDetailById((Activity) context, id, pid, keRate, materialSourceUrl, couponActivityId, vegasCode, isvUserId, openType);
        } else {
            boolean result = openSTBootPage(context);
            if (result) return;
        }
    }


    /**
     * 原生打开商品详情
     *
     * @param activity
     * @param itemId
     * @param pid
     * @param keRate
     * @param materialSourceUrl
     * @param couponActivityId
     * @param isvUserId
     * @param openType
     */
    private static void showNativeDetailById(Activity activity, String itemId, String pid, String keRate, String materialSourceUrl, String couponActivityId, String vegasCode, String isvUserId, OpenType openType) {
        // A null activity or a not-ready SDK returns silently; an empty item id returns after the
        // network toast check.
        if (activity == null || !AliTaeManager.get().isAliTaeOK()) return;
        boolean result = AliTaeManager.get().checkNetWorkAndShowToastInfo(activity, R.string.network_broken);
        if (!result) return;
        if (TextUtils.isEmpty(itemId)) return;
        // 设置页面打开方式
        AlibcBizParams alibcBizParams = getAlibcBizParamss(itemId, keRate, couponActivityId, vegasCode, isvUserId);
        AlibcShowParams alibcShowParams = getAlibcShowParams(openType);
        AlibcTaokeParams alibcTaoKeParams = getDefaultAlibcTaokeParams();
        alibcTaoKeParams.pid = TextUtils.isEmpty(pid) ? getDefaultTaokePid() : pid;
        alibcTaoKeParams.materialSourceUrl = materialSourceUrl;
        alibcTaoKeParams.extParams = new HashMap<>();
        alibcTaoKeParams.extParams.put("taokeAppkey", getTaoKeAppKey());
        // The detail code is read on each open, so a change to the cache switch applies to the
        // next open; it is final so the callback can log and report it.
        final String detailCode = getDetailCode();
        AlibcTrade.openByCode(activity, detailCode, alibcBizParams, alibcShowParams, alibcTaoKeParams, getExParams(activity), new AlibcTradeCallback() {
            @Override
            public void onSuccess(int code) {
                LogUtils.log(TAG, "openByCode  onSuccess:  code = " + code + ",bizcode = " + detailCode);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "openByCode  onFailure: code = " + code + ",msg = " + msg + ",bizcode = " + detailCode);
                try {
                    HashMap<String, Object> params = new HashMap<>(10);
                    params.put("bizCode", detailCode);
                    // Detail failures are reported with the item id as well as the biz code and
                    // pid.
                    params.put("itemId", itemId);
                    params.put("pid", alibcTaoKeParams.pid);
                    String finalMsg = "AlibcTrade.openByBizCode onFailure: code = " + code + ",msg = " + msg;
                    ErrorReportManager.getInstance().report("百川sdk 打开页面BizCode失败", finalMsg, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示H5页
     *
     * @param context
     */
    public static void showAliTradePage(Context context, String url, String pid, String keRate, String biData) {
        // Non-Activity contexts hand the URL to UrlRouter instead of the SDK.
        if (context instanceof Activity) {
            showNativePageByUrl((Activity) context, url, pid, keRate, biData);
        } else {
            UrlRouter.open(context, url);
        }
    }

    /**
     * A Taobao page that a trade page opens as a page of its own (the default commission id).
     */
    public static void showAliTradeH5Page(Context context, String url) {
        // Null pid, rate and bi data: TextUtils.isEmpty(null) is true, so the default pid is used.
        showAliTradePage(context, url, null, null, null);
    }

    /**
     * Parses biData as a JSON object of string values and adds them to the statistics params;
     * parse or put errors are caught and printed, so bad data never stops the page from opening.
     */
    private static void addBiData(String biData) {
        try {
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(biData, new TypeToken<Map<String, String>>() {
            }.getType());
            NodeEventStatistics.getInstance().putParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 原生打开详情
     */
    private static void showNativePageByUrl(Activity activity, final String url, String pid, String materialSourceUrl, String biData) {
        // Returns when the URL is empty, the SDK is not ready, or UrlRouter.intercept returns true
        // for the URL.
        if (TextUtils.isEmpty(url) || !AliTaeManager.get().isAliTaeOK()) return;
        if (UrlRouter.intercept(url)) return;

        // 一秒内重复打开则忽略
        long now_time = System.currentTimeMillis();
        // Opens less than or equal to 1000 ms apart are dropped, and Math.abs also catches a clock
        // that moved backwards; since only accepted opens update the time, taps at 0, 600 and 1200
        // ms open at 0 and 1200.
        if (Math.abs(now_time - lastShowPageTime) <= 1000L) return;

        lastShowPageTime = now_time;
        // The Native open type is used for every URL opened here.
        AlibcShowParams alibcShowParams = getAlibcShowParams(OpenType.Native);
        final AlibcTaokeParams alibcTaoKeParams = getDefaultAlibcTaokeParams();
        alibcTaoKeParams.pid = TextUtils.isEmpty(pid) ? getDefaultTaokePid() : pid;
        alibcTaoKeParams.materialSourceUrl = materialSourceUrl;
        alibcTaoKeParams.extParams = new HashMap<>();
        alibcTaoKeParams.extParams.put("taokeAppkey", getTaoKeAppKey());

        // The bi data, pid and page type are put before track("tbpage"), so the event carries
        // them.
        addBiData(biData);
        if (!TextUtils.isEmpty(alibcTaoKeParams.pid)) {
            NodeEventStatistics.getInstance().putParam("pid", (alibcTaoKeParams.pid));
        }
        NodeEventStatistics.getInstance().putParam("tbpagetype", TBPAGE_TYPE_WEB);
        NodeEventStatistics.track("tbpage");

        // Opens by URL rather than by biz code; a failure is reported with the URL and pid.
        AlibcTrade.openByUrl(activity, url, alibcShowParams, alibcTaoKeParams, getExParams(activity), new AlibcTradeCallback() {
            @Override
            public void onSuccess(int code) {
                LogUtils.log(TAG, "openByCode  onSuccess:  code = " + code + ",url = " + url);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "openByCode  onFailure: code = " + code + ",msg = " + msg + ",url = " + url);
                try {
                    HashMap<String, Object> params = new HashMap<>(10);
                    params.put("url", url);
                    params.put("pid", alibcTaoKeParams.pid);
                    String finalMsg = "AlibcTrade.openByUrl onFailure: code = " + code + ",msg = " + msg;
                    ErrorReportManager.getInstance().report("百川sdk 打开页面BizCode失败", finalMsg, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Acts only when isSTOpen is false; it returns true when a boot-page URL is cached, so the
     * caller stops, and false otherwise, so the caller carries on with its own open.
     */
    private static boolean openSTBootPage(Context context) {
        if (!isSTOpen(context)) {
            String mdegradeUrl = CacheUtils.getInstance().getString("uninstalled_taobao_boot_page_url");
            if (!TextUtils.isEmpty(mdegradeUrl)) {
                // Tracks a web "tbpage" event before routing.
                NodeEventStatistics.getInstance().putParam("tbpagetype", TBPAGE_TYPE_WEB);
                NodeEventStatistics.track("tbpage");
                // Only URLs starting with "oblatia" or "quavolix" are routed. Any other configured
                // URL still makes this return true without opening a page.
                if (mdegradeUrl.startsWith("oblatia") || mdegradeUrl.startsWith("quavolix")) {
                    UrlRouter.open(context, mdegradeUrl);
                }
                return true;
            }
        }
        return false;
    }

}
