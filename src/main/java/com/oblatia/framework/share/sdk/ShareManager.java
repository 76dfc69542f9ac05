/*
 * Routes every share, login and account call to one handler object per SHARE_MEDIA. The handlers
 * sit in a map that the constructor fills once. Before each public call, AuthChecker checks the
 * request. The chosen handler is then initialized with the caller's Activity and its
 * PlatformConfig entry, and the call is handed to it. Results that come back through
 * onActivityResult and onNewIntent are matched to a handler by request code or by handlesIntent.
 * The checker reads the same map object as this class, so a handler it accepts is the one the
 * manager then uses.
 */
package com.oblatia.framework.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.share.sdk.net.HttpClient;
import com.oblatia.framework.share.sdk.sina.SinaShareHandler;
import com.oblatia.framework.share.sdk.sms.SmsHandler;
import com.oblatia.framework.share.sdk.tencent.QqSsoHandler;
import com.oblatia.framework.share.sdk.tencent.QzoneHandler;
import com.oblatia.framework.share.sdk.utils.Logger;
import com.oblatia.framework.share.sdk.weixin.WeixinHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** 调用入口 */
public final class ShareManager {

    /**
     * Keyed by SHARE_MEDIA and filled only in registerPlatforms, so any media not put there looks
     * up as null. HashMap iteration order is unspecified, so the two find loops below try handlers
     * in no fixed order.
     */
    private final Map<SHARE_MEDIA,ShareHandlerBase> platforms = new HashMap<SHARE_MEDIA, ShareHandlerBase>();
    /**
     * Only getPlatform initializes handlers with this stored context. Every other entry point uses
     * the Activity passed in by its caller.
     */
    private Context context;
    /** The http client the platforms' web APIs (Weibo's) go through. */
    private final HttpClient httpClient = new HttpClient();
    /**
     * Declared after platforms, so field initialization hands the checker the already created map.
     * It holds a reference to that map, not a copy, so registrations made later in the constructor
     * are visible to it.
     */
    private AuthChecker checker = new AuthChecker(platforms);

    public ShareManager(Context context) {
        this.context = context;
        // Runs after the field initializers, so the map and the checker both exist when the
        // handlers are put in.
        registerPlatforms();
    }

    private void registerPlatforms() {
        ShareHandlerBase sina = new SinaShareHandler();
        platforms.put(SHARE_MEDIA.SINA, sina);

        ShareHandlerBase zone = new QzoneHandler();
        platforms.put(SHARE_MEDIA.QZONE, zone);

        ShareHandlerBase qq = new QqSsoHandler();

        platforms.put(SHARE_MEDIA.QQ, qq);

        ShareHandlerBase wx = new WeixinHandler();
        platforms.put(SHARE_MEDIA.WEIXIN, wx);
        // Both keys map to the same WeixinHandler instance, so initializing it through either key
        // changes the state the other key sees. The lookup loops also visit this instance twice.
        platforms.put(SHARE_MEDIA.WEIXIN_CIRCLE, wx);
        ShareHandlerBase sms = new SmsHandler();
        platforms.put(SHARE_MEDIA.SMS, sms);

    }
    
    /**
     * 获得分享平台
     *
     * @param platform 平台
     * @param checkConfig 是否用配置初始化平台
     * @return 分享平台
     */
    public ShareHandlerBase getPlatform(SHARE_MEDIA platform, boolean checkConfig) {
        // Returns null for an unregistered media. The handler is re-initialized with the stored
        // context and its config only when checkConfig is true; otherwise it is returned as last
        // initialized.
        ShareHandlerBase sharePlatform = platforms.get(platform);
        if (sharePlatform != null && checkConfig) {
            PlatformConfig.Platform conf = PlatformConfig.getPlatform(platform);
            sharePlatform.initialize(context, conf);
        }
        return sharePlatform;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result whose request code matches no handler is silently ignored.
        ShareHandlerBase platform = findHandlerByRequestCode(requestCode);
        if(platform != null){
            platform.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ShareHandlerBase platform = findHandlerByIntent(intent);
        if(platform != null){
            platform.onNewIntent(intent);
        }
    }

    private ShareHandlerBase findHandlerByIntent(Intent intent){
        // The first handler whose handlesIntent accepts the intent receives it; if none does, the
        // intent is dropped and null is returned.
        for (ShareHandlerBase platform : platforms.values()) {
            if(platform!=null && platform.handlesIntent(intent)){
                return platform;
            }
        }
        return null;
    }

    private ShareHandlerBase findHandlerByRequestCode(int requestCode) {
        // 部分请求码归并到平台登记的请求码
        if(requestCode==11101){
            requestCode=10103;
        }
        // Example: a result with code 765 is rewritten to 32973 and then goes to whichever handler
        // reports 32973 from getRequestCode. A code that neither rewrite matches is compared
        // unchanged.
        if(requestCode==5659|| requestCode==765|| requestCode==5650|| requestCode==10001){
            requestCode=32973;
        }
        for (ShareHandlerBase platform : platforms.values()) {
            if(platform!=null&&requestCode==platform.getRequestCode()){
                return platform;
            }
        }
        return null;
    }

    /**
     * 获取授权信息
     *
     * @param activity activity
     * @param platform 平台
     * @param _listener listener
     */
    public void authorize(Activity activity, final SHARE_MEDIA platform, ShareListener _listener) {
        // A null activity, an unconfigured or unregistered platform, or one without auth support
        // makes this return silently, and the listener is never called.
        if (!checker.checkPermission(activity,platform)) {
            return;
        }
        // 处理回调函数
        ShareListener listener = _listener != null ? _listener : new ShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media, int flag) {

            }

            @Override
            public void onComplete(SHARE_MEDIA media, int flag, Map<String, String> extras) {
            }

            @Override
            public void onError(SHARE_MEDIA media, int flag, Throwable extras) {
            }
        };

        // checkPermission has already shown the handler exists, so the get cannot return null
        // here. The no-op listener substituted above ensures startLogin never receives null.
        platforms.get(platform).initialize(activity, PlatformConfig.getPlatform(platform));
        platforms.get(platform).startLogin(listener);
    }

    /**
     * 获取用户信息
     *
     * @param activity activity
     * @param platform 平台
     * @param _listener listener
     */
    public void getUserInfo(Activity activity, final SHARE_MEDIA platform, ShareListener _listener) {
        // A failed check returns without notifying the listener.
        if (!checker.checkPermission(activity,platform)) {
            return;
        }

        // 处理回调函数
        ShareListener listener = _listener != null ? _listener : new ShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media, int flag) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int flag, Map<String, String> extras) {
            }

            @Override
            public void onError(SHARE_MEDIA media, int flag, Throwable extras) {
            }
        };

        platforms.get(platform).initialize(activity, PlatformConfig.getPlatform(platform));
        // Initialization with the current activity always happens immediately before the delegated
        // call.
        platforms.get(platform).fetchUserInfo(listener);
    }

    /**
     * 判断是否授权
     *
     * @param activity activity
     * @param platform 平台
     * @return boolean
     */
    public boolean isAuthorized(Activity activity, SHARE_MEDIA platform) {
        // A failed check yields false, the same value as a genuine "not authorized" answer.
        if (!checker.checkPermission(activity, platform)) {
            return false;
        }

        platforms.get(platform).initialize(activity, PlatformConfig.getPlatform(platform));
        return platforms.get(platform).isAuthorized();
    }

    /**
     * 判断是否安装应用
     *
     * @param activity activity
     * @param platform 平台
     * @return boolean
     */
    public boolean isAppInstalled(Activity activity, SHARE_MEDIA platform) {
        if (!checker.checkPermission(activity, platform)) {
            return false;
        }

        platforms.get(platform).initialize(activity, PlatformConfig.getPlatform(platform));
        // A failed check also reports false here.
        return platforms.get(platform).isAppInstalled();
    }

    /**
     * 获取uid
     *
     * @param activity activity
     * @param platform 平台
     * @return String
     */
    public String getUid(Activity activity, SHARE_MEDIA platform) {
        if (!checker.checkPermission(activity, platform)) {
            // A failed check is signalled by an empty string, not null.
            return "";
        }

        platforms.get(platform).initialize(activity, PlatformConfig.getPlatform(platform));
        return platforms.get(platform).getUid();
    }

    /**
     * 是否支持
     *
     * @param activity activity
     * @param platform 平台
     * @return boolean
     */
    public boolean isSupported(Activity activity, SHARE_MEDIA platform) {
        if (!checker.checkPermission(activity, platform)) {
            return false;
        }

        platforms.get(platform).initialize(activity, PlatformConfig.getPlatform(platform));
        // False can mean either a failed check or a handler reporting no support.
        return platforms.get(platform).isSupported();
    }

    /**
     * 删除授权信息
     *
     * @param activity activity
     * @param platform 平台
     */
    public void deleteAuth(Activity activity, SHARE_MEDIA platform, ShareListener listener) {
        if (!checker.checkPermission(activity,platform)) {
            return ;
        }
        ShareHandlerBase handler = platforms.get(platform);
        handler.initialize(activity, PlatformConfig.getPlatform(platform));
        // The listener is passed through unchanged here and may be null, unlike authorize and
        // getUserInfo, which substitute a no-op listener.
        handler.logout(listener);
    }

    /**
     * 授权验证和初始化工具类
     */
    static class AuthChecker {
        /**
         * The same map object ShareManager registers handlers in.
         */
        private Map<SHARE_MEDIA,ShareHandlerBase> platforms;

        public AuthChecker(Map<SHARE_MEDIA,ShareHandlerBase> platforms){
            this.platforms = platforms;
        }

        /**
         * The order of checks matters. checkConfig confirms a handler is registered before
         * platforms.get(platform).isAuthSupported() is called on it, so that lookup cannot return
         * null.
         */
        public boolean checkPermission(Context context, SHARE_MEDIA platform) {
            // 校验context
            if (!checkContext(context)) {
                return false;
            }

            // 校验配置
            if (!checkConfig(platform)) {
                return false;
            }

            // 校验权限
            if (!platforms.get(platform).isAuthSupported()) {
                Logger.error(platform.toString() + "平台不支持授权,无法完成操作");
                return false;
            }
            return true;
        }

        /**
         * 检查请求数据
         *
         * @param content
         * @return
         */
        public boolean checkRequest(ShareContent content) {
            // No context or auth-support check is made here, unlike checkPermission, so sharing is
            // allowed on platforms whose handler does not support authorization.
            SHARE_MEDIA platform = content.getMedia();
            // 平台为空,返回false
            if (platform == null) {
                return false;
            }

            // 校验配置
            if (!checkConfig(platform)) {
                return false;
            }
            return true;
        }

        /**
         * 校验Context
         *
         * @param context
         * @return 正常返回true, 错误返回false
         */
        private boolean checkContext(Context context) {
            if (context == null) {
                Logger.warn("Context is null");
                return false;
            }
            return true;
        }

        /**
         * 校验配置
         *
         * @param platform
         * @return
         */
        private boolean checkConfig(SHARE_MEDIA platform) {
            // A media with no PlatformConfig entry passes this step. Only an entry that exists but
            // reports isConfigured false fails it.
            PlatformConfig.Platform bc = PlatformConfig.platforms.get(platform);
            if (bc != null) {
                if (!bc.isConfigured()) {
                    Logger.warn(platform + ": 没有配置相关的Appkey");
                    return false;
                }
            }

            // A registered handler is required even when the config check passed.
            ShareHandlerBase pf = platforms.get(platform);
            if (pf == null) {
                Logger.warn("没有配置 " + platform + " 的jar包");
                return false;
            }

            return true;
        }
    }

    public void share(Activity activity,ShareContent content, ShareCallback _callback){
        WeakReference<Activity> ref = new WeakReference<Activity>(activity);

        // A passed check means the media is non-null and has a registered handler, so
        // platforms.get below returns a handler.
        if(!checker.checkRequest(content)){
            return ;
        }

        // 处理回调函数
        ShareCallback callback = _callback != null ? _callback : new ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };

        SHARE_MEDIA platform = content.getMedia();
        ShareHandlerBase share = platforms.get(platform);
        // The handler receives the request data first, then is initialized with the activity and
        // config, and only then is asked to share the payload with the callback.
        share.setRequest(content.getData());
        share.initialize(ref.get(), PlatformConfig.getPlatform(platform));
        share.share(content.getPayload(), callback);
    }

}
