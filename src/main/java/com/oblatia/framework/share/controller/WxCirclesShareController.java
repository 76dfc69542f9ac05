/*
 * Controller for ShareType.WX_CIRCLES built on BaseWxShareController, so resource images are
 * flattened onto white. buildShareMessage copies the title, content, URL and the WX image-source
 * flag from shareInfo. checkWechatInstalled turns the parent's result into a failure when
 * SocialService reports WeChat as missing.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareContent;

public class WxCirclesShareController extends BaseWxShareController {
    public WxCirclesShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    protected BaseShareBuilder buildShareMessage() {
        BaseShareBuilder sharingMessage = new BaseShareBuilder(new ShareContent());
        sharingMessage.setTitle(shareInfo.getTitle());
        sharingMessage.setContent(shareInfo.getContent());
        sharingMessage.setUrl(shareInfo.getUrl());
        sharingMessage.setShareWXImgSource(shareInfo.isShareWXImgSource());
        configureBuilder(sharingMessage);
        return sharingMessage;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.WX_CIRCLES;
    }

    @Override
    public EmStatus<Boolean> checkWechatInstalled() {
        // When WeChat is installed, the parent's status is returned unchanged. Otherwise the same
        // object is marked failed with code 400 and a fixed message, so callers read a single
        // status either way.
        EmStatus<Boolean> status = super.checkWechatInstalled();
        if (SocialService.getInstance().getWechatInstalled(context)) {
            return status;
        }
        status.setSuccess(false);
        status.setMessage("未安装微信");
        status.setCode(400);
        return status;
    }
}
