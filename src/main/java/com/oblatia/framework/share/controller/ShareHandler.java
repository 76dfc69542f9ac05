/*
 * Abstract steps of a share flow: subclasses send the share, adjust the share info for a chosen
 * ShareType before sending, and turn a ShareResult into updated share info.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

public abstract class ShareHandler {
    /**
     * 分享
     */
    public abstract void share(Activity activity, BaseShareInfo data);

    /**
     * 分享前根据分享类型处理分享信息
     */
    public abstract BaseShareInfo prepareShareInfo(Activity activity, ShareType type, BaseShareInfo data);

    /**
     * 处理分享结果
     */
    public abstract BaseShareInfo handleResult(ShareType type, BaseShareInfo data, ShareResult result);

}
