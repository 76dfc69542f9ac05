/*
 * Abstract pair of hooks. One builds a share's BaseShareInfo for an activity and share type, and
 * the other produces an updated info once a ShareResult is known.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

public abstract class ShareInfoProvider {
    public abstract BaseShareInfo createShareInfo(Activity context, ShareType shareType, BaseShareInfo publishInfo);
    public abstract BaseShareInfo updateShareInfo(ShareType shareType, BaseShareInfo publishInfo, ShareResult shareResult);
}
