/*
 * Handles protocol calls that reach the commerce module; most handlers read fields from a
 * parameter string through EcoProtocolHelper or UrlUtils, then open a screen, post an event, write
 * cache flags or answer the JS bridge. The six tpmall page handlers differ only in the protocol
 * path they pass to handleEcoWeb. handleEcoWeb uses interceptApp and installedApp to choose
 * between launching a native app and opening TpMallActivity, whose web view settings
 * enterTpMallActivity builds. handleCheckLogin picks one of two login managers by login_type and
 * opens redirect_url once the user is logged in.
 */
package com.oblatia.ecomain.interaction;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.entitys.TbSessionDo;
import com.oblatia.ecobase.event.RecoveryEvent;
import com.oblatia.ecobase.interaction.EcoProtocolHelper;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.manager.OblaTiaLoginManager;
import com.oblatia.ecobase.manager.SignInManager;
import com.oblatia.ecobase.manager.TaeLoginManager;
import com.oblatia.ecobase.utils.AppUtils;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.NavigationUtils;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.manager.TpMallUserManager;
import com.oblatia.ecomain.ui.search.NewSearchActivity;
import com.oblatia.ecomain.ui.search.NewSearchResultActivity;
import com.oblatia.ecomain.ui.tpmall.TpMallActivity;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电商主模块的协议处理
 */
public class EcoMainProtocolHelper {
    private static final String TAG = "EcoMainProtocolHelper";

    /**
     * Opens the order screen; the title comes from the title param and falls back to the
     * eco_str_order string resource when that param is missing or empty.
     */
    public void handleMyOrder(String jsidStr) {
        Context context = AppContextHolder.a();
        String jsonStr = EcoProtocolHelper.parseParams(jsidStr);
        String title = UrlUtils.getParam(jsonStr, "title");
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.eco_str_order);
        }
        NavigationUtils.getInstance().openMyOrder(context, title);
    }

    /**
     * The argument is ignored: RecoveryEvent(false) is posted when the previous activity was
     * MainActivity, and RecoveryEvent(true) after any other, for EventBus subscribers to act on.
     */
    public void handleRecoveryData(String jsidStr) {
        if ("MainActivity".equals(EcoProtocolHelper.getPreActivityName())) {
            EventBus.getDefault().post(new RecoveryEvent(false));
        } else {
            EventBus.getDefault().post(new RecoveryEvent(true));
        }
    }

    /**
     * Same flow as handleMyOrder, but opens the cart screen with eco_str_cart as the fallback
     * title.
     */
    public void handleMyCart(String jsidStr) {
        Context context = AppContextHolder.a();
        String jsonStr = EcoProtocolHelper.parseParams(jsidStr);
        String title = UrlUtils.getParam(jsonStr, "title");
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.eco_str_cart);
        }
        NavigationUtils.getInstance().openMyCart(context, title);
    }

    /**
     * 搜索页
     */
    public void handleSearch(String jsidStr) {
        Context context = AppContextHolder.a();
        String jsonStr = EcoProtocolHelper.parseParams(jsidStr);
        String displayKeyword = "";
        String keyword = "";
        String mall_type = "";
        // The search_h5_switch flag is reset to false before the search screen opens.
        CacheUtils.getInstance().putBoolean("search_h5_switch", false);
        // An empty params string leaves all three values empty; a JSONException is printed, not
        // rethrown, so the search screen still opens with whatever values were read.
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                keyword = UrlUtils.getString(jsonObject, "keyword");
                mall_type = UrlUtils.getString(jsonObject, "mall_type");
                displayKeyword = UrlUtils.getString(jsonObject, "display_keyword");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NewSearchActivity.enterActivity(context, keyword, mall_type, displayKeyword);
    }

    /**
     * 搜索结果页
     */
    public void handleSearchResult(String jsidStr, String jsonStr) {
        Context context = AppContextHolder.a();
        String jsonParams = EcoProtocolHelper.parseParams(jsidStr);
        CacheUtils.getInstance().getString("search_default_keyword");
        String keyword = UrlUtils.getParam(jsonParams, "keyword");
        String isCoupon = UrlUtils.getParam(jsonParams, "is_coupon");
        // is_coupon sets the isshow_coupon flag: "1" gives true, "0" or "2" give false, and a
        // non-numeric value such as "yes" makes parseInt throw, which is caught and also gives
        // false.
        if (!TextUtils.isEmpty(isCoupon)) {
            try {
                CacheUtils.getInstance().putBoolean("isshow_coupon", Integer.parseInt(isCoupon) == 1);
            } catch (NumberFormatException e) {
                CacheUtils.getInstance().putBoolean("isshow_coupon", false);
            }
        } else {
            // isshow_coupon is set to false when is_coupon is absent or empty.
            CacheUtils.getInstance().putBoolean("isshow_coupon", false);
        }
        // Both search display flags are reset before the result screen opens; the raw jsonStr and
        // jsidStr are passed to that screen unchanged.
        CacheUtils.getInstance().putInt("search_display", 0);
        CacheUtils.getInstance().putBoolean("search_h5_switch", false);
        NewSearchResultActivity.enterActivity(context, keyword, jsonStr, jsidStr);
    }

    /**
     * Returns the API host outside the test environment, and the test host in it.
     */
    private String getSearchH5Url(Context context) {
        if (!ConfigManager.getInstance(context).isTestEnv()) {
            return SEARCH_H5_API_URL;
        } else {
            return SEARCH_H5_TEST_URL;
        }
    }

    private static final String SEARCH_H5_API_URL = "http://api.shop.example";
    private static final String SEARCH_H5_TEST_URL = "http://test-center.shop.example";

    /**
     * 检测是否登录
     */
    public void handleCheckLogin(String tag) {
        // The tag is parsed as JSON; login_key is only written to the debug log.
        JSONObject json = UrlUtils.parseJsonObject(tag);
        int loginType = UrlUtils.getInt(json, "login_type");
        boolean isHomeSign = UrlUtils.getJsonBoolean(json, "is_home_sign");
        String loginKey = UrlUtils.getString(json, "login_key");
        final String redirectUrl = UrlUtils
                .getString(json, "redirect_url");
        LogUtils.debug(this.getClass().getSimpleName(),
                "handleCheckLogin onCheckLoginKey: login_key = " + loginKey + " redirect_url = " + redirectUrl);
        // login_type 4 goes through OblaTiaLoginManager and any other value through
        // TaeLoginManager. In both branches a user who is already logged in is routed straight to
        // redirect_url.
        if (loginType == 4) {
            // After a login through OblaTiaLoginManager succeeds, the user is sent to redirect_url
            // and, when is_home_sign is true, the current date is saved as the sign-in date; a
            // failed login only runs the base behaviour.
            LoginCallback baseLoginCallback = new LoginCallback() {
                @Override
                public void onSuccess(int type, HashMap map) {
                    super.onSuccess(type, map);
                    UrlRouter.open(AppContextHolder.a(), redirectUrl);

                    if (isHomeSign) {
                        SignInManager.saveSignDate(Calendar.getInstance());
                    }
                }

                @Override
                public void onLoginFailed(Activity activity) {
                    super.onLoginFailed(activity);
                }
            };
            // Exceptions from either login manager are printed and swallowed, so the user stays on
            // the current screen and no redirect happens.
            try {
                if (!OblaTiaLoginManager.getInstance().isLogin()) {
                    Context activity = EcoProtocolHelper.getCurrentActivityOrContext();
                    OblaTiaLoginManager.getInstance().login(activity, false, baseLoginCallback);
                } else {
                    UrlRouter.open(AppContextHolder.a(), redirectUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!TaeLoginManager.getInstance().isLogin()) {
                    Context activity = EcoProtocolHelper.getCurrentActivityOrContext();
                    // This branch saves no sign-in date even when is_home_sign is set, and a
                    // failed login leads to no redirect.
                    TaeLoginManager.getInstance().login(activity, new TaeLoginCallback() {
                        @Override
                        public void onSuccess(int code, TbSessionDo tbSessionDo) {
                            UrlRouter.open(AppContextHolder.a(), redirectUrl);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                } else {
                    UrlRouter.open(AppContextHolder.a(), redirectUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each tpmall page handler passes a fixed protocol path, which installedApp uses to choose the
     * app to check and which is then passed on to TpMallActivity.
     */
    public void handleTpmallPddHome(String jsidStr) {
        handleEcoWeb(jsidStr, "/tpmall/pdd/home");
    }

    public void handleTpmallVipHome(String jsidStr) {
        handleEcoWeb(jsidStr, "/tpmall/vip/home");
    }

    /**
     * The two common paths contain none of the substrings installedApp checks, so they never
     * launch a native app and open the web page whenever url is set.
     */
    public void handleTpmallCommon(String jsidStr) {
        handleEcoWeb(jsidStr, "/tpmall/common/home");
    }

    public void handleTpmallPddDetail(String jsidStr) {
        handleEcoWeb(jsidStr, "/tpmall/pdd/detail");
    }

    public void handleTpmallVipDetail(String jsidStr) {
        handleEcoWeb(jsidStr, "/tpmall/vip/detail");
    }

    public void handleTpmallCommonDetail(String jsidStr) {
        handleEcoWeb(jsidStr, "/tpmall/common/detail");
    }

    private void handleEcoWeb(String str, String protocol) {
        Context context = AppContextHolder.a();
        JSONObject jsonObject = UrlUtils.parseJsonObject(str);
        String native_url = UrlUtils.getString(jsonObject, "native_url");
        String web_url = UrlUtils.getString(jsonObject, "url");
        //默认为1
        int open_type = UrlUtils.getInt(jsonObject, "open_type", 1);
        String title = UrlUtils.getString(jsonObject, "title");
        String web_jjss = UrlUtils.getString(jsonObject, "web_jjss");
        String intercept_type = UrlUtils.getString(jsonObject, "intercept_type");
        //是否显示刷新按钮，默认显示
        boolean has_btn_refresh = UrlUtils.getJsonBooleanOrDefault(jsonObject, "has_btn_refresh", true);
        if (!TextUtils.isEmpty(native_url) && open_type == 1) {
            //拦截app
            if (!interceptApp(native_url, intercept_type) && installedApp(protocol)) {
                AppUtils.openApp(context, native_url);//打开app
            } else {
                if (!TextUtils.isEmpty(web_url)) {
                    enterTpMallActivity(web_url, title, protocol, web_jjss, intercept_type, has_btn_refresh);
                }
            }
        } else {
            if (!TextUtils.isEmpty(web_url)) {
                enterTpMallActivity(web_url, title, protocol, web_jjss, intercept_type, has_btn_refresh);
            }
        }
    }

    /**
     * 根据协议判断对应商城的app是否已安装
     */
    private boolean installedApp(String protocol) {
        // Matches by substring of the protocol path, checking "pdd", then "jd", then "vip", and
        // tests whether the matching package is installed; an empty path, or one with none of
        // these, gives false.
        boolean result = false;
        if (TextUtils.isEmpty(protocol)) {
            return false;
        }
        if (protocol.contains("pdd")) {
            result = AppUtils.isAppInstalled(AppContextHolder.a(), "com.xunmeng.pinduoduo");
        } else if (protocol.contains("jd")) {
            result = AppUtils.isAppInstalled(AppContextHolder.a(), "com.jingdong.app.mall");
        } else if (protocol.contains("vip")) {
            result = AppUtils.isAppInstalled(AppContextHolder.a(), "com.achievo.vipshop");
        }
        return result;
    }

    private void enterTpMallActivity(String url, String title, String protocol, String web_jjss, String intercept_type, boolean has_btn_refresh) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When UrlRouter.intercept(url) returns true, the URL is not opened in TpMallActivity.
        if (UrlRouter.intercept(url)) {
            return;
        }
        // The title bar is hidden only when the url itself contains is_show_title_bar=false.
        boolean isShowTitleBar = !url.contains("is_show_title_bar=false");

        // An empty title makes the web view show the page's own title; night mode is ignored and
        // refresh is off, while has_btn_refresh goes separately to TpMallActivity.
        boolean isUseWebTitle = TextUtils.isEmpty(title);
        WebViewParams params = WebViewParams.newBuilder().withTitle(title).withUrl(url).withUseWebTitle
                (isUseWebTitle).withIgnoreNight(true).withRefresh(false).withShowTitleBar(isShowTitleBar).build();

        TpMallActivity.enterActivity(AppContextHolder.a(), params, protocol, web_jjss, intercept_type, has_btn_refresh);
    }

    /**
     * 拦截配置的app
     *
     * @return true：不予打开app
     */
    private boolean interceptApp(String url, String intercept_type) {
        if (TextUtils.isEmpty(intercept_type) || TextUtils.isEmpty(url)) {
            return false;
        }
        boolean result = false;
        if (url.startsWith("pinduoduo")) {
            result = intercept_type.contains("pinduoduo");
        } else if (url.startsWith("pddopen")) {
            result = intercept_type.contains("pddopen");
        } else {
            try {
                String prefix = Uri.parse(url).getScheme().toLowerCase();
                if (!TextUtils.isEmpty(prefix)) {
                    result = intercept_type.contains(prefix);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void handleTpmallSaveUserInfo(String tag) {
        // The whole parsed JSON, tpmall field included, is saved through TpMallUserManager under
        // the tpmall value.
        JSONObject json = UrlUtils.parseJsonObject(tag);
        String tpmall = UrlUtils.getString(json, "tpmall");
        TpMallUserManager mallUserManager = new TpMallUserManager();
        mallUserManager.saveUserInfo(tpmall, json.toString());
    }

    public void handleTpmallGetUserInfo(String tag) {
        // Reads what TpMallUserManager holds for the tpmall value and dispatches it to the top web
        // view under the /tpmall/getuserinfo path.
        String tpmall = UrlUtils.getString(UrlUtils.parseJsonObject(tag), "tpmall");
        TpMallUserManager mallUserManager = new TpMallUserManager();
        String rlt = mallUserManager.getUserInfo(tpmall);
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(),
                "/tpmall/getuserinfo", rlt);
    }
}
