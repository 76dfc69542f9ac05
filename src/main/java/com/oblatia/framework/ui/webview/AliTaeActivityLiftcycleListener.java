/*
 * Holds process-wide state for an in-app shopping page in one eagerly created instance. The state
 * covers title, share flag, item ids, prices, commission type and a login flag. Callers write
 * fields through the setters and read them elsewhere through the getters. The navigation methods
 * take an Activity and forward title and share-button changes to a registered delegate. Each
 * forwarding method does nothing until a delegate is registered or when the Activity is null.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.os.Build;

/**
 * 阿里百川自定义事件监听
 */

public class AliTaeActivityLiftcycleListener {

    /**
     * Every field is volatile, so a write on one thread is seen by later reads on others, but no
     * lock ties two fields together.
     */
    private volatile String mAliTaeCustomTitle = null;
    private volatile int mItemType = 0;
    private volatile boolean mShowShare = false;
    private volatile boolean mIsNewExclusive = false;
    private volatile boolean mIsNewExclusiveDialogShow = false;
    private volatile boolean mIsSecKill = false;
    private volatile String mPromotionPrice = null;
    private volatile String mOriginalPrice = null;

    private volatile String mItemID = null;
    private volatile String mAliPayLogUrl = null;
    private volatile String mRecordItemId = null;

    /**
     * Starts at 1, not 0, and holds whatever int was last set, with no range check.
     */
    private volatile int mCommissionType = 1;//返利类型

    /**
     * False until a caller sets it; nothing in this class resets it.
     */
    private volatile boolean mHasTbLoginSession = false;//判断当前sso是否手动登陆过淘宝

    /**
     * Null until registerAliTaeCustomDelegate runs, which is why each forwarding method checks it
     * first.
     */
    private AliTaeActivityCustomDelegate mAliTaeActivityCustomDelegate;

    private AliTaeActivityLiftcycleListener() {
    }

    /**
     * Built at class load, so getInstance never returns null and needs no locking.
     */
    private static AliTaeActivityLiftcycleListener sInstance = new AliTaeActivityLiftcycleListener();

    public static AliTaeActivityLiftcycleListener getInstance() {
        return sInstance;
    }

    /**
     * Each call replaces the previous delegate; passing null turns every forwarding method into a
     * no-op.
     */
    public void registerAliTaeCustomDelegate(AliTaeActivityCustomDelegate delegate){
        mAliTaeActivityCustomDelegate = delegate;
    }

    public AliTaeActivityCustomDelegate getAliTaeActivityCustomDelegate() {
        return mAliTaeActivityCustomDelegate;
    }

    public boolean isShowShare() {
        return mShowShare;
    }

    public void setShowShare(boolean mShowShare) {
        this.mShowShare = mShowShare;
    }

    public String getAliTaeCustomTitle() {
        return mAliTaeCustomTitle;
    }

    public void setAliTaeCustomTitle(String mAliTaeCustomTitle) {
        this.mAliTaeCustomTitle = mAliTaeCustomTitle;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public boolean isIsSecKill() {
        return mIsSecKill;
    }

    public void setIsSecKill(boolean mIsSecKill) {
        this.mIsSecKill = mIsSecKill;
    }

    public boolean isIsNewExclusive() {
        return mIsNewExclusive;
    }

    public void setIsNewExclusive(boolean mIsNewExclusive) {
        this.mIsNewExclusive = mIsNewExclusive;
    }

    public boolean ismIsNewExclusiveDialogShow() {
        return mIsNewExclusiveDialogShow;
    }

    public void setmIsNewExclusiveDialogShow(boolean mIsNewExclusiveDialogShow) {
        this.mIsNewExclusiveDialogShow = mIsNewExclusiveDialogShow;
    }

    public String getPromotionPrice() {
        return mPromotionPrice;
    }

    public void setPromotionPrice(String mPromotionPrice) {
        this.mPromotionPrice = mPromotionPrice;
    }

    public String getOriginalPrice() {
        return mOriginalPrice;
    }

    public void setOriginalPrice(String mOriginalPrice) {
        this.mOriginalPrice = mOriginalPrice;
    }

    public String getAliPayLogUrl() {
        return mAliPayLogUrl;
    }

    public void setAliPayLogUrl(String mAliPayLogUrl) {
        this.mAliPayLogUrl = mAliPayLogUrl;
    }

    public String getRecordItemId() {
        return mRecordItemId;
    }

    public void setRecordItemId(String mRecordItemId) {
        this.mRecordItemId = mRecordItemId;
    }

    public String getItemID() {
        return mItemID;
    }

    public void setItemID(String mItemID) {
        this.mItemID = mItemID;
    }

    public int getCommissionType() {
        return mCommissionType;
    }

    public void setCommissionType(int mCommissionType) {
        this.mCommissionType = mCommissionType;
    }

    public void setHasTbLoginSession(boolean mHasTbLoginSession) {
        this.mHasTbLoginSession = mHasTbLoginSession;
    }

    public boolean isHasTbLoginSession() {
        return mHasTbLoginSession;
    }

    /**
     * Sets the title before the share button, both on the same delegate; a null title is passed
     * through unchanged.
     */
    public void customAliTaeNavgation(Activity mActivity, String mAliTaeCustomTitle, boolean mShowShare) {
        if (mAliTaeActivityCustomDelegate != null && mActivity != null
                ) {
                    mAliTaeActivityCustomDelegate.setCustomTitle(mActivity,mAliTaeCustomTitle);
                    mAliTaeActivityCustomDelegate.setRightShareButton(mActivity,mShowShare);
        }
    }

    public void setVisibilityShareButton(Activity mActivity, boolean mShowShare) {
        if (mAliTaeActivityCustomDelegate != null && mActivity != null) {
            mAliTaeActivityCustomDelegate.setVisibilityShareButton(mActivity,mShowShare);
        }
    }

    /**
     * Acts only below API level 14 (ICE_CREAM_SANDWICH); on newer devices the whole call is
     * skipped, including the navigation setup.
     */
    public void setCustomNavShareBelowIceCreamSandwich(Activity mActivity, String mAliTaeCustomTitle, boolean mShowShare) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mAliTaeActivityCustomDelegate != null && mActivity != null) {
            customAliTaeNavgation(mActivity, mAliTaeCustomTitle, mShowShare);
            mAliTaeActivityCustomDelegate.setQuavolixWebViewClient(mActivity);
        }
    }
}
