/*
 * Controller for ShareType.WX_FRIENDS on the BaseWxShareController image path. buildShareMessage
 * fills a BaseShareBuilder the same way the circles controller does and runs configureBuilder. It
 * then attaches a MiniProgramMedia when shareInfo names a mini program path. checkWechatInstalled
 * turns the parent's status into a failure with code 400 when SocialService reports WeChat as
 * missing.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.media.MiniProgramMedia;

public class WxFriendsShareController extends BaseWxShareController {

    public WxFriendsShareController(Activity context, BaseShareInfo publishInfo) {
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
        // Runs after configureBuilder, so the mini program is the last thing set on the builder.
        attachMiniProgram(sharingMessage);
        return sharingMessage;
    }

    private void attachMiniProgram(BaseShareBuilder sharingMessage) {
        // Only the path decides. An empty or null path skips the attachment even if an id is set,
        // and a null shareInfo is skipped here as well.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getMiniProgramPath())) {
            return;
        }

        MiniProgramMedia mediaObject = new MiniProgramMedia();
        mediaObject.setMiniProgramId(shareInfo.getMiniProgramId());
        mediaObject.setMiniProgramPath(shareInfo.getMiniProgramPath());
        mediaObject.setMiniProgramType(shareInfo.getMiniProgramType());
        // The id, type and 128k image flag are copied without checks; only the path was tested
        // above.
        mediaObject.setImageLimit128k(shareInfo.isMiniImageLimit128k());

        sharingMessage.setMiniProgram(mediaObject);
    }

    @Override
    public ShareType getShareType() {
        return ShareType.WX_FRIENDS;
    }

    @Override
    public EmStatus<Boolean> checkWechatInstalled() {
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
