/*
 * Builds a QQ friend share by copying the info's title, text and link into a new builder, then
 * lets configureBuilder add the platform and media.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareContent;

/**
 * Shares to a QQ friend: title, text, link and image as the info gives them.
 */
public class QqFriendsShareController extends DefaultShareController {

    public QqFriendsShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    protected BaseShareBuilder buildShareMessage() {
        BaseShareBuilder sharingMessage = new BaseShareBuilder(new ShareContent());
        sharingMessage.setTitle(shareInfo.getTitle());
        sharingMessage.setContent(shareInfo.getContent());
        sharingMessage.setUrl(shareInfo.getUrl());
        // Runs after setUrl because configureBuilder reads the builder's link to decide whether
        // the app icon stands in for a missing image.
        configureBuilder(sharingMessage);
        return sharingMessage;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.QQ_FRIENDS;
    }
}
