package com.oblatia.framework.ui.webview.protocol;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.FitParamsConfig;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.framework.util.MarketOpener;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Holds the views the dispatcher updates; every use of mWebview, mLoadingView and tvTitle is
 * null-checked, but mContext is used unchecked.
 */
public class OldWebViewProtocol {
    private static final String TAG = "InterceptUrl";
    /**
     * The payload branch strips this prefix by its length (7 characters) before splitting on "::",
     * so the URL must start with it, not merely contain it.
     */
    public static final String MARK_HEADER = "xiyou::";
    private WebView mWebview;
    private TextView tvTitle;
    private LoadingView mLoadingView;
    public Activity mContext;
    /**
     * Fallback page URL, used only when the WebView reports no current URL.
     */
    private String mOriginUrl;

    public OldWebViewProtocol(Activity context, WebView webview, LoadingView loadingView,
                              PullToRefreshLinearlayoutView layout, TextView tvTitle, String mOriginUrl) {
        this.mContext = context;
        this.mWebview = webview;
        this.mLoadingView = loadingView;
        this.tvTitle = tvTitle;
        this.mOriginUrl = mOriginUrl;
        // Runs here so that Schema.APP_OUT_SCHEME is filled before the first URL is checked;
        // repeated construction is harmless because init returns early once done.
        Schema.init();
    }


    /**
     * Returns false after most handled commands and true for blocked URLs, for the nodata command,
     * for anything unmatched and after any caught exception; the caller receives this value
     * unchanged.
     */
    public boolean handleShouldOverrideUrl(final Activity activity, String url) {
        try {
            // The WebView's current page URL is preferred. mOriginUrl is used only when the
            // WebView has no current URL.
            String originUrl = mOriginUrl;
            if (mWebview != null && mWebview.getUrl() != null) {
                originUrl = mWebview.getUrl();
            }

            // A custom-scheme URL is refused with true when the page it comes from is not accepted
            // by FitParamsConfig, so none of the commands below run for it.
            if (!FitParamsConfig.getInstance().isFitUrl(originUrl) && (url.contains("xiyou://") || url
                    .contains
                    (MARK_HEADER) || url.contains("oblatia:///"))) {
                return true;
            }


            if (url != null) {
                // Only URLs starting with one of the out-scheme prefixes reach this check. If
                // AppVersionUtil reports the package from mContext.getPackageName() as not
                // installed, the market page opens and false is returned; otherwise dispatch
                // continues.
                for (int i = 0; i < Schema.APP_OUT_SCHEME.size(); i++) {
                    if (url.startsWith(Schema.APP_OUT_SCHEME.get(i))) {
                        if (!AppVersionUtil.isAppInstalled(mContext, mContext.getPackageName())) {
                            MarketOpener.openMarketDetail(activity, mContext.getPackageName());
                            return false;
                        }
                    }
                }
            }

            // The cid=7 case only posts WebViewEvent(3) and then falls through to the remaining
            // checks rather than returning.
            String cid = UrlParamUtils.getParam(url, "cid");
            if (cid != null && cid.equals("7")) {
                EventBus.getDefault().post(new WebViewEvent(3));
            }

            // Posts WebViewEvent(1) before finishing, so subscribers see the event while the
            // activity is still being torn down.
            if (url.contains("xiyou://backToApp")) {
                EventBus.getDefault().post(new WebViewEvent(1));
                mContext.finish();
                return false;
            }

            // Hides the WebView and puts the loading view into status 20200001; this is the only
            // plain command that returns true.
            if (url.contains("xiyou://myTrial::nodata")) {
                if (mWebview != null) {
                    mWebview.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setStatus(mContext, 20200001);
                }
                return true;
            }

            if (url.contains("xiyou://noWave")) {
                return false;
            }
            if (url.contains("xiyou://starAnimation")) {
                // 开始做动画
                if (mLoadingView != null) {
                    mLoadingView.setStatus(mContext, 111101);
                }
                return false;
            }

            if (url.contains("xiyou://stopAnimation")) {// 动画完成
                if (mLoadingView != null) {
                    mLoadingView.hide();
                }
                return false;
            }

            // Decoding with "utf-8" throws on a malformed percent sequence; that exception lands
            // in the catch at the end and the method returns true.
            String decodedUrl = URLDecoder.decode(url, "utf-8");
            if (decodedUrl.contains("xiyou://title:")) {
                if (tvTitle != null) {
                    tvTitle.setText(decodedUrl.substring(14));
                }
                return false;
            }

            // Returns false when the order-detail URL was rewritten and loaded into the WebView
            // instead.
            if (filterTaobaoOrderDetailUrl(url)) {
                return false;
            }

            // others // 自定义 Schme
            if (url.contains(MARK_HEADER)) {
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }
                LogUtil.log(TAG, "返回xiyou::结果为：" + url);
                // For "xiyou::success::%7B%22code%22%3A1000%7D", stripping leaves
                // "success::%7B...%7D", and the split gives the status in [0] and the encoded JSON
                // in [1]. If [1] is absent, the index error is caught and true is returned.
                url = url.substring(MARK_HEADER.length(), url.length());
                String[] esArr = url.split("::");
                if (esArr[0].equals("success")) {
                    final String strJson = URLDecoder.decode(esArr[1]);
                    // Uses the one-argument URLDecoder.decode, which uses the platform default
                    // encoding; a JSON parse error is caught below.
                    final WebViewDO wvdo = JSON.parseObject(strJson, WebViewDO.class);
                    int code = wvdo.getCode();
                    String message = wvdo.getMessage();
                    LogUtil.log(TAG, "返回成功code：" + code + "   message为：" + message);
                    // A registered listener can stop further handling by returning false; with no
                    // listener, or on a listener exception, handleShare returns true and the code
                    // switch runs.
                    if (!handleShare(activity, wvdo)) {
                        return false;
                    }
                    // A userId of 0 or less is treated as not logged in: several branches then
                    // open the login route instead of their target.
                    long userId = FrameworkProxy.getInstance().getUserId();
                    // Each branch returns false except 1023; an unmatched code drops out to the
                    // final return true.
                    if (code == 1015) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        return false;
                    } else if (code == 1008) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        return false;
                    } else if (code == 1013) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        if (userId <= 0) {
                            UiInterpreter.getInstance().open("oblatia:///login");
                        } else {
                            UiInterpreter.getInstance().open("oblatia:///circles");
                        }
                        activity.finish();
                        return false;
                    } else if (code == 1012) {// 去登录
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        UiInterpreter.getInstance().open("oblatia:///login");
                        return false;
                    } else if (code == 1002) {// 去设置收货地址
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        UiInterpreter.getInstance().open("oblatia:///receiving/address");
                        return false;
                    } else if (code == 1003) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        if (userId <= 0) {
                            UiInterpreter.getInstance().open("oblatia:///login");
                        } else {
                            UiInterpreter.getInstance().open("oblatia:///user/info");
                        }
                        activity.finish();
                        return false;
                    } else if (code == 1010) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        if (userId <= 0) {
                            UiInterpreter.getInstance().open("oblatia:///login");
                        } else {
                            UiInterpreter.getInstance().open("oblatia:///record");
                        }
                        activity.finish();
                        return false;
                    } else if (code == 1011) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        if (userId <= 0) {
                            UiInterpreter.getInstance().open("oblatia:///login");
                        } else {
                            UiInterpreter.getInstance().open("oblatia:///treasure");
                        }
                        activity.finish();
                        return false;
                    } else if (code == 1000) {// 关闭页面
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        activity.finish();
                        return false;
                    } else if (code == 1009) {// 关闭活动页
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        EventBus.getDefault().post(new WebViewEvent(1));
                        activity.finish();
                        return false;
                    } else if (code == 1020) {
                        // Shows the dialog and returns false at once; the share or step-back
                        // happens later, from the button callbacks.
                        final ConfirmDialog dialog = new ConfirmDialog(mContext, "提示", message);
                        dialog.setButtonOkText("确认并分享");
                        dialog.setButtonCancleText("    取消     ");
                        dialog.show();
                        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onOk() {
                                try {
                                    // The callbacks re-parse the captured JSON and use its nested
                                    // "data" object as a second WebViewDO; without "data" they do
                                    // nothing.
                                    JSONObject dataJson = new JSONObject(strJson);
                                    if (dataJson.has("data")) {
                                        WebViewDO wvdo = JSON.parseObject(dataJson.getJSONObject("data").toString(), WebViewDO.class);
                                        handleShare(activity, wvdo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancle() {
                                try {
                                    // Cancelling steps the WebView back by the nested object's
                                    // b_count, as done in handleShareBack.
                                    JSONObject dataJson = new JSONObject(strJson);
                                    if (dataJson.has("data")) {
                                        WebViewDO wvdo = JSON.parseObject(dataJson.getJSONObject("data").toString(), WebViewDO.class);
                                        handleShareBack(wvdo.getB_count());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return false;
                    } else if (code == 1004) {// 关闭页面
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        activity.finish();
                        return false;
                    } else if (code == 1021) {// 去绑定
                        // Any type containing "phone" opens the phone binding route; null, empty
                        // or other types open the general binding route.
                        String type = wvdo.getType();
                        if (!StringUtils.isEmpty(type) && type.contains("phone")) {
                            UiInterpreter.getInstance().open("oblatia:///bind/phone");
                        } else {
                            UiInterpreter.getInstance().open("oblatia:///bind/ui");
                        }
                        return false;
                    } else if (code == 1050) {// 进入圈子话题详情页
                        JSONObject object = new JSONObject();
                        object.put("topicID", wvdo.getId());
                        object.put("blockID", wvdo.getCategory());
                        // In-app routes that take arguments get "?params=" plus the Base64 of a
                        // JSON object, built from the bytes of its string form.
                        String oblatiaUrl = "oblatia:///circles/group/topic" +
                                "?params=" + new String(Base64Util.encode(object.toString().getBytes()));
                        UiInterpreter.getInstance().open(oblatiaUrl);
                        return false;
                    } else if (code == 2000) {// 进入个人中心（用户id为空时，进入自己的个人中心）
                        int friend_id = wvdo.getId();
                        JSONObject object = new JSONObject();
                        // An id of 0 means the current user: with id 0 and userId 42, friend_id
                        // becomes 42.
                        object.put("friend_id", friend_id == 0 ? userId : friend_id);
                        object.put("formID", 0);
                        String oblatiaUrl = "oblatia:///personal/homepage" +
                                "?params=" + new String(Base64Util.encode(object.toString().getBytes()));
                        UiInterpreter.getInstance().open(oblatiaUrl);
                        return false;
                    } else if (code == 1023) {// 进入任务详情页
                        JSONObject object = new JSONObject();
                        object.put("isFromMsgType", 2);
                        String oblatiaUrl = "oblatia:///youbi/detail/task" +
                                "?params=" + new String(Base64Util.encode(object.toString().getBytes()));
                        UiInterpreter.getInstance().open(oblatiaUrl);
                        // This branch has no return of its own, so after finishing it reaches the
                        // final return true.
                        activity.finish();
                    } else if (code == 1001) {
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.show(activity, message);
                        }
                        UiInterpreter.getInstance().open("oblatia:///youbi/detail/task");//进入任务中心
                        activity.finish();
                        return false;
                    } else if (code == 4000) {// 跳转webview
                        String webUrl = wvdo.getUrl();
                        JSONObject object = new JSONObject();
                        object.put("url", webUrl);
                        String oblatiaUrl = "oblatia:///webview" +
                                "?params=" + new String(Base64Util.encode(object.toString().getBytes()));
                        UiInterpreter.getInstance().open(oblatiaUrl);
                        return false;
                    } else if (code == 3000) {//跳转商品详情
                        String item_id = wvdo.getItem_id();
                        int shop_type = wvdo.getShop_type();
                        JSONObject object = new JSONObject();
                        object.put("item_id", item_id);
                        object.put("shop_type", shop_type);
                        String oblatiaUrl = "oblatia:///tae/item/detail" +
                                "?params=" + new String(Base64Util.encode(object.toString().getBytes()));
                        UiInterpreter.getInstance().open(oblatiaUrl);
                        return false;
                    } else if (code == 3001) {//跳转订单提交页
                        String item_id = wvdo.getItem_id();
                        int quantity = wvdo.getQuantity();
                        String sku_id = wvdo.getSku_id();
                        int coin_amount = wvdo.getCoin_amount();

                        JSONObject object = new JSONObject();
                        object.put("item_id", item_id);
                        object.put("quantity", quantity);
                        object.put("sku_id", sku_id);
                        // All four order fields are copied as read, so missing ones appear with
                        // WebViewDO's default values.
                        object.put("coin_amount", coin_amount);
                        String oblatiaUrl = "oblatia:///tae/order/post" +
                                "?params=" + new String(Base64Util.encode(object.toString().getBytes()));
                        UiInterpreter.getInstance().open(oblatiaUrl);
                        return false;
                    }
                } else if (esArr[0].equals("failure")) {
                    // Failure payloads are read with org.json rather than WebViewDO; a missing
                    // code stays 0 and a missing message stays empty, so no toast is shown.
                    String strJson = URLDecoder.decode(esArr[1]);
                    JSONObject object = new JSONObject(strJson);
                    int code = 0;
                    if (object.has("code")) {
                        code = object.getInt("code");
                    }
                    String message = "";
                    if (object.has("message")) {
                        message = object.getString("message");
                    }
                    if (!StringUtils.isEmpty(message)) {
                        ToastUtils.show(activity, message);
                    }
                    // These codes open login and finish mContext; any other code only shows the
                    // toast.
                    switch (code) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 12:
                        case 13:
                            UiInterpreter.getInstance().open("oblatia:///login");
                            mContext.finish();
                            break;
                    }
                    // Both paths return false; 1009 additionally posts WebViewEvent(2).
                    if (code == 1009) {
                        EventBus.getDefault().post(new WebViewEvent(2));
                        return false;
                    }
                    return false;
                }

            }
        } catch (Exception ex) {
            // Covers decoding, JSON parsing, index errors and view calls alike, all leading to
            // true below.
            ex.printStackTrace();
        }
        // Reached by unmatched URLs, unknown statuses, unmatched success codes, 1023 and caught
        // exceptions.
        return true;
    }

    /**
     * Defaults to true when no listener is registered or the listener throws, so the caller
     * proceeds with the code switch.
     */
    private boolean handleShare(Activity activity, final WebViewDO wvdo) {
        try {
            if (WebViewController.getInstance().getWebViewListener() != null) {
                return WebViewController.getInstance().getWebViewListener().handleShare(activity, wvdo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void handleShareBack(int backCounts) {
        if (backCounts > 0) {
            // Each step goes back if the WebView has history, otherwise finishes mContext: with a
            // count of 2 and one history entry, it goes back once and then finishes. Zero or
            // negative counts do nothing.
            for (int i = 0; i < backCounts; i++) {
                if (null != mWebview && mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    mContext.finish();
                }
            }
        }
    }

    /**
     * 过滤掉淘宝的订单详情的Url
     */
    private boolean filterTaobaoOrderDetailUrl(String url) {
        int startIndex;
        int endIndex;

        // Both markers must be present, each written with "?"; then the method returns true even
        // if the WebView is null and nothing loads.
        if (url.contains("?ttid=") && url.contains("?orderId=")) {
            startIndex = url.indexOf("?orderId=");
            // Takes the "?orderId=..." part up to the next "&" or the end: from
            // "a?ttid=x?orderId=55&b=1" it extracts "?orderId=55".
            endIndex = url.indexOf("&", startIndex);
            endIndex = (endIndex != -1) ? endIndex : url.length();
            if (endIndex > startIndex) {
                String orderDetailUrl = url.substring
                        (startIndex, endIndex);
                String taoBaoOrderDetailUrl = getTaoBaoOrderDetailUrl(orderDetailUrl);
                if (mWebview != null) {
                    mWebview.loadUrl(taoBaoOrderDetailUrl);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 淘宝订单的详情的完整路径
     */
    private String getTaoBaoOrderDetailUrl(String urlParam) {
        // Appends the extracted "?orderId=..." part and "&archive=0" to a fixed page, giving
        // "...odetail.htm?orderId=55&archive=0".
        return "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/odetail.htm" +
                urlParam + "&archive=0";
    }

}
