/*
 * Base adapter for one sharing or login target that tracks which Activity it currently serves.
 * initialize takes the app-wide context from ContextHolder and stores the Platform settings. When
 * given an Activity, it also records that Activity's hashCode as a string in activityId and keeps
 * a weak reference to it. releaseActivity and releaseActivityById compare an id with activityId
 * and, on a match, call onActivityDestroy and reset activityId to defaultId. Subclasses must
 * implement share; the other hooks do nothing or return fixed values until overridden.
 */
package com.oblatia.framework.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.framework.share.sdk.utils.ContextHolder;
import com.oblatia.framework.share.sdk.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * 各平台SSO处理类<br/>
 * 可以对此适配器类进行相应扩展
 *
 */
public abstract class QuavolixSSOHandler {

    private String appKey;
    /**
     * Held weakly so the handler does not keep a finished Activity from being collected; get() may
     * return null.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Sentinel meaning no Activity is bound. It is not numeric, so it never matches an id taken
     * from hashCode.
     */
    public static final String defaultId = "MEET_YOU";

    public String activityId ;

    protected Context context = null;
    private PlatformConfig.Platform platform = null;
    protected static final String platformName = "quavolix";
    {
        // Set in an instance initializer so every new handler starts unbound.
        activityId = defaultId;
    }
    public void initialize(Context context, PlatformConfig.Platform platform) {
        // The stored context always comes from ContextHolder, not from the argument. The
        // argument is used only for binding, and only when it is an Activity.
        this.context = ContextHolder.getContext();
        this.platform = platform;
        if(context instanceof Activity)
        {
            bindActivity((Activity)context);
            activityRef = new WeakReference<Activity>((Activity)context);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 获得Context
     */
    public Context getContext() {
        return context;
    }

    public PlatformConfig.Platform getPlatform() {
        return platform;
    }

    /**
     * 处理Activity返回信息
     * @param requestCode    请求码
     * @param resultCode    返回码
     * @param data        返回的数据
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 处理新Intent
     */
    public void handleNewIntent(Intent intent) {

    }

    /**
     * 是否可以扩展其他获取用户信息的方式
     * @param authListener 获取用户信息响应接口
     */
    public void getPlatformInfo(QuavolixAuthListener authListener) {
        Logger.debug( "'getPlatformInfo', it works!");
    }

    /**
     * 判断是否可以为query
     */
    public boolean supportsQuery() {
        Logger.warn("该平台不支持查询");
        return true;
    }

    public boolean supportsAuthInfo()
    {
        Logger.warn("该平台不支持查询");
        return true;
    }
    public boolean supportsShareInfo()
    {
        Logger.warn("该平台不支持查询");
        return true;
    }
    /**
     * 认证
     * @param authListener 认证响应接口
     */
    public void authorize(QuavolixAuthListener authListener) {
    }

    /**
     * 分享
     * @param shareRequest 要分享的内容
     * @param shareListener 分享响应接口
     */
    public  abstract boolean share(ShareRequest shareRequest, QuavolixShareListener shareListener);

    /**
     * 取消认证(移除授权)
     * @param authListener 完成响应
     */
    public void cancelAuthorize(QuavolixAuthListener authListener) {
    }

    /**
     * Activity销毁回调
     */
    protected void onActivityDestroy() {
    }

    /**
     * 是否可以处理Intent，如果可以则返回true
     */
    public boolean canHandleIntent(Intent intent) {
        return false;
    }

    public void releaseActivity(Activity activity)
    {
        if(activity!=null)
        {
            // Activities are identified only by hashCode, so two Activities with equal hash codes
            // count as the same binding.
            releaseActivityById(activity.hashCode());
        }
    }
    public void releaseActivityById(int id)
    {
        // Only the bound Activity triggers cleanup; releasing any other Activity is ignored.
        if(matchesActivity(id))
        {
            onActivityDestroy();
            // Resetting to defaultId makes a second release of the same Activity a no-op.
            this.activityId = defaultId;
        }
    }

    public void bindActivity(Activity activity)
    {
        if(activity==null)
        {
            // Passing null unbinds the handler.
            this.activityId = defaultId;
        }
        else
        {
            this.activityId = ""+activity.hashCode();
        }
    }
    public boolean isActivityBound(Activity activity)
    {
        if(activity==null)
        {
            return false;
        }
        return matchesActivity(activity.hashCode());
    }
    public boolean matchesActivity(int id)
    {
        // A null or empty activityId never matches.
        if(TextUtils.isEmpty(this.activityId))
        {
            return false;
        }
        // Compares as strings, so id 12345 matches only when activityId is exactly "12345".
        return this.activityId.equals(""+id);
    }

    /**
     * 查询用户信息
     *
     * @param authListener 用户信息监听器
     */
    public void getUserInfo(QuavolixAuthListener authListener) {
    }

    public String getPlatformName() {
        return "";
    }

    public int getSdkVersion() {
        return 0;
    }

    public boolean isInstalled() {
        return false;
    }
}
