/*
 * SMS share controller on the default path without an edit view. buildShareMessage copies the
 * title, content and URL from shareInfo into a BaseShareBuilder. When a URL is present, it folds
 * the URL into the content so that the message body carries the link.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.sdk.core.StringUtils;

public class SmsShareController extends DefaultShareController {

    public SmsShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    protected BaseShareBuilder buildShareMessage() {
        BaseShareBuilder sharingMessage = new BaseShareBuilder(new ShareContent());
        sharingMessage.setTitle(shareInfo.getTitle());
        sharingMessage.setContent(shareInfo.getContent());
        sharingMessage.setUrl(shareInfo.getUrl());
        String url = sharingMessage.getUrl();
        if (!StringUtils.isNull(url)) {// 有链接时把链接拼到内容后面
            Object[] params = {sharingMessage.getContent(), sharingMessage.getUrl()};
            // Both values are read back from the builder, so the URL is joined to whatever
            // setContent stored.
            sharingMessage.setContent(StringUtils.concat(params));
        }
        configureBuilder(sharingMessage);
        return sharingMessage;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SMS;
    }
}
