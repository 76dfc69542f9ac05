/*
 * Share controller for ShareType.SINA that shares without an edit view or a secondary result.
 * buildShareMessage copies the title, content, URL and the image-source and compressor flags from
 * shareInfo into a BaseShareBuilder, optionally adding an attribution to the content. prepareShare
 * sets a static flag before handing off to the parent.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.ShareConstants;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.sdk.core.StringUtils;

public class SinaShareController extends DirectShareTask {

    long maxImageSize = 1024 * 1024L;
    private AsyncTask shareTask;

    public SinaShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    boolean supportsEditView() {
        return false;
    }

    protected String getShareTitle() {
        // A non-blank top title wins; otherwise the share_title_sina string resource is used.
        if (!StringUtils.isBlank(shareInfo.getTopTitle())) return shareInfo.getTopTitle();
        Resources rs = context.getResources();
        return rs.getString(R.string.share_title_sina);
    }

    @Override
    protected EmStatus<String> getSecondaryResult() {
        return null;
    }

    @Override
    public ShareType getShareType() {
        return ShareType.SINA;
    }

    @Override
    protected boolean isTextOnly() {
        return false;
    }

    @Override
    protected BaseShareBuilder buildShareMessage() {
        BaseShareBuilder sharingMessage = new BaseShareBuilder(new ShareContent());
        sharingMessage.setTitle(shareInfo.getTitle());
        sharingMessage.setContent(appendFrom(shareInfo.getContent()));
        sharingMessage.setUrl(shareInfo.getUrl());
        sharingMessage.setShareWBImgSource(shareInfo.isShareWBImgSource());
        sharingMessage.setUseNewCompressor(shareInfo.isUseNewCompressor());
        // Runs last, after every field above has been filled in from shareInfo.
        configureBuilder(sharingMessage);

        return sharingMessage;
    }

    private String appendFrom(String content) {
        if (!shareInfo.isPatchTextFrom()) {
            return content;
        }

        // With patching on, an empty from adds a single space; otherwise a full-width
        // parenthesized attribution naming getFrom() is appended. For example, content "hi" with
        // from "abc" gives "hi（分享自@abc）".
        return new StringBuilder().append(content).append(StringUtils.isEmpty(shareInfo.getFrom()) ? " " : ("（分享自@" + shareInfo
                .getFrom() + "）")).toString();
    }

    int getMaxLength() {
        return 280;
    }

    @Override
    protected EmStatus<String> prepareShare() {
        // ShareConstants.directShare is static, so the value written here is seen by every later
        // reader. A null shareInfo sets it to true.
        if (shareInfo != null && shareInfo.isDirectShare()) {
            ShareConstants.directShare = false;
        } else {
            ShareConstants.directShare = true;
        }
        return super.prepareShare();
    }

}
