package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Shares to the QQ zone: the same message as to a QQ friend (title, text, link and image as the
 * info gives them).
 */
public class QqZoneShareController extends QqFriendsShareController {

    public QqZoneShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    public ShareType getShareType() {
        return ShareType.QQ_ZONE;
    }
}
