/*
 * Builds share payloads and share-success tracking for the pregnancy tool screens. Payload
 * builders fill a BaseShareInfo with text, a link and media. The media comes from one cached
 * ShareVideo and one cached ShareImage per manager instance, so repeated calls hand out the same
 * objects. The handle*Default methods fill in a payload whose media is missing or of the wrong
 * kind. getShareDefaultCallback returns a listener that, on success, sends one tracking event per
 * target name, carrying the platform label from handleShareType and the source.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareActionConf;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享设置基础类
 */
public class BaseShareManager extends ToolBaseManager {

    /**
     * Holds the listener from the latest getShareDefaultCallback call; each call replaces it.
     */
    ShareListener mShareResultCallback;

    /**
     * A public final instance field, not static, so every manager instance carries its own copy of
     * this link.
     */
    public final String SHARE_DEFAULT_SINA_URL = "http://www.app-share.example/channel01?num=999";

    /**
     * Created lazily by getShareVideo and reused afterwards; its URL is set only when it is
     * created.
     */
    private ShareVideo mShareVideo;

    /**
     * One image is shared by every payload this instance builds, and getShareImage rewrites its
     * URL on each call, so the image of an earlier payload changes too.
     */
    private ShareImage mShareImage;

    public String getShareTitle(String spokeman) {
        // A null spokeman is dropped, e.g. null gives "能不能吃?" and "X" gives "能不能吃X?".
        return "能不能吃" + (spokeman == null ? "" : spokeman) + "?";
    }

    public BaseShareInfo getRegisterToShareSina() {
        BaseShareInfo info = new BaseShareInfo();
        // Content is the registration string resource followed by the configured share text.
        info.setContent(StringUtils.concat(PregnancyToolApp.getContext().getString(R.string.register_to_share_sina), ShareConfig.getInstance().getShareText()));
        // Uses the cached video, so its URL is whatever the share link was when that video was
        // first created.
        info.setShareMediaInfo(getShareVideo());
        info.getActionConf().setEditViewMode(ShareActionConf.EDIT_VIEW_MODE.NO);
        info.getActionConf().setIsShowResultToast(false);
        info.setUrl(SHARE_DEFAULT_SINA_URL);
        info.setLocation("107");
        return info;
    }

    /**
     * app分享文案
     */
    public BaseShareInfo getAppShareInfo(Context context) {
        // Every text field comes from the given context's string resources; only the link and the
        // image come from ShareConfig.
        BaseShareInfo info = new BaseShareInfo();
                // 分享小标题
        info.setTopTitle(context.getString(R.string.app_share_top_title));
        // 分享大标题
        info.setTitle(context.getString(R.string.app_share_title));
        // 分享内容
        info.setContent(context.getString(R.string.app_share_content));
        // 分享来源
        info.setFrom(context.getString(R.string.app_name));
        // 分享link
        info.setUrl(ShareConfig.getInstance().getDownloadUrl());
        // Hands back the shared cached image after pointing its URL at the configured share image
        // URL.
        info.setShareMediaInfo(getShareImageDefault());
        return info;
    }


    /**
     * 分享成功后的统计埋点回调
     */
    public ShareListener getShareDefaultCallback(final String target_url, final String from) {
        // Wraps the single target in a list so that both overloads build the same listener.
        List<String> list = new ArrayList<>();
        list.add(target_url);
        return getShareDefaultCallback(list, from);
    }

    /**
     * 分享成功后的统计埋点回调
     */
    public ShareListener getShareDefaultCallback(final List<String> mTargets, final String from) {
        // The new listener is stored in mShareResultCallback as well as returned; only onSuccess
        // does any work.
        mShareResultCallback = new ShareListener() {

            @Override
            public void onStart(ShareType shareType) {

            }

            @Override
            public void onSuccess(ShareType shareType) {
                // A platform outside the four mapped ones leaves only the source entry; e.g. SINA
                // with from "home" gives {类型=新浪微博, 来源=home}.
                HashMap<String, String> hashMapProperty = handleShareType("类型", shareType);
                hashMapProperty.put("来源", from);
                // A null or empty target list sends no event; otherwise the same property map is
                // sent once for each target name.
                if (mTargets!=null&&mTargets.size()>0) {
                    for (String target : mTargets) {
                        EventTracker.trackEventMap(PregnancyToolApp.getContext(), target, hashMapProperty);
                    }
                }
            }

            @Override
            public void onFailed(ShareType shareType, int i, String s) {

            }

            @Override
            public void onEditViewDisappear(ShareType shareType) {

            }


        };
        return mShareResultCallback;
    }

    /**
     * Compares by enum name and puts one label under the given key for Sina, WeChat moments,
     * WeChat friends or QQ Zone; any other type returns an empty map rather than null.
     */
    public HashMap<String, String> handleShareType(String key, ShareType shareType) {
        HashMap<String, String> hashMapProperty = new HashMap<String, String>();
        if (shareType.name().equals(ShareType.SINA.name())) {
            hashMapProperty.put(key, "新浪微博");
        } else if (shareType.name().equals(ShareType.WX_CIRCLES.name())) {
            hashMapProperty.put(key, "微信朋友圈");
        } else if (shareType.name().equals(ShareType.WX_FRIENDS.name())) {
            hashMapProperty.put(key, "微信好友");
        } else if (shareType.name().equals(ShareType.QQ_ZONE.name())) {
            hashMapProperty.put(key, "QQ空间");
        }
        return hashMapProperty;
    }

    public ShareVideo getShareVideo() {
        if (mShareVideo == null) {
            mShareVideo = new ShareVideo();
            mShareVideo.setVideoUrl(ShareConfig.getInstance().getShareLink());
        }
        return mShareVideo;
    }

    /**
     * Creates the shared image on first use, then overwrites its URL whenever the requested one
     * differs, so callers always get the same instance carrying the latest URL.
     */
    public ShareImage getShareImage(String imageUrl) {
        if (mShareImage == null) {
            mShareImage = new ShareImage();
            mShareImage.setImageUrl(imageUrl);
        }
        if (!mShareImage.getImageUrl().equals(imageUrl)) {
            mShareImage.setImageUrl(imageUrl);
        }
        return mShareImage;
    }

    public ShareImage getShareImageDefault(){
       return getShareImage(ShareConfig.getInstance().getShareImageUrl());
    }

    public void handleShareImageDefault(BaseShareInfo shareInfo) {
        if (shareInfo.getShareMediaInfo() instanceof ShareImage) {
            // An image with an empty URL gets the configured share image URL; any other media
            // type is replaced by the default image.
            if (TextUtils.isEmpty(((ShareImage) shareInfo.getShareMediaInfo()).getImageUrl()))
                ((ShareImage) shareInfo.getShareMediaInfo()).setImageUrl(ShareConfig.getInstance().getShareImageUrl());
        } else {
            shareInfo.setShareMediaInfo(getShareImageDefault());
        }
    }

    /**
     * Works like handleShareImageDefault, but for video: an existing video with an empty URL gets
     * the configured share link, and any other media is replaced by the cached video.
     */
    public void handleShareVideoDefault(BaseShareInfo shareInfo) {
        if (shareInfo.getShareMediaInfo() instanceof ShareVideo) {
            if (TextUtils.isEmpty(((ShareVideo) shareInfo.getShareMediaInfo()).getVideoUrl()))
                ((ShareVideo) shareInfo.getShareMediaInfo()).setVideoUrl(ShareConfig.getInstance().getShareLink());
        } else {
            shareInfo.setShareMediaInfo(getShareVideo());
        }
    }
}
