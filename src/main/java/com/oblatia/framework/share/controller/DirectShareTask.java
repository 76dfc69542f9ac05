package com.oblatia.framework.share.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.data.ShareMediaInfo;
import com.oblatia.framework.share.data.ShareVideo;
import com.oblatia.framework.share.sdk.BaseShareBuilder;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareCallback;
import com.oblatia.framework.share.sdk.ShareContent;
import com.oblatia.framework.share.sdk.media.ImageMedia;
import com.oblatia.framework.share.sdk.media.VideoMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * One share of one info to one platform. The platform's subclass builds the message; this class
 * checks the platform can take it, opens the edit screen when the platform has one
 * (getSecondaryResult), hands the content to the platform's SDK through the social service, and
 * tells the listeners (its own and those registered for the activity) how it went.
 */
public abstract class DirectShareTask {

    protected final Activity context;
    protected BaseShareInfo shareInfo;
    protected ShareListener shareListener;

    public DirectShareTask(Activity context, BaseShareInfo publishInfo) {
        this.context = context;
        this.shareInfo = publishInfo;
    }

    /** Whether the platform shares through its own edit screen. */
    abstract boolean supportsEditView();

    /** The step before the share: an edit screen (non-null result) or none (null). */
    protected abstract EmStatus<String> getSecondaryResult();

    protected abstract BaseShareBuilder buildShareMessage();

    public abstract ShareType getShareType();

    /** A text-only platform shares no image. */
    protected boolean isTextOnly() {
        return false;
    }

    /** WeChat platforms answer failure when WeChat is missing; others pass. */
    public EmStatus<Boolean> checkWechatInstalled() {
        EmStatus<Boolean> status = new EmStatus<Boolean>();
        status.setSuccess(true);
        return status;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /** Same as setShareListener. */
    public void setListener(ShareListener shareListener) {
        setShareListener(shareListener);
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public BaseShareInfo getShareData() {
        return shareInfo;
    }

    /** The app's own image resource as share media. */
    protected ImageMedia createResourceMedia(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new ImageMedia(context, bitmap);
    }

    /**
     * Adds what every platform's message takes from the info: the platform, the image (the
     * info's image, a share image or a video's thumbnail; the app icon when a link has none) and
     * a video.
     */
    protected void configureBuilder(BaseShareBuilder builder) {
        ShareContent content = builder.getShareContent();
        content.platform = toMedia(getShareType());
        if (shareInfo == null) {
            return;
        }
        ShareMediaInfo media = shareInfo.getShareMediaInfo();
        if (media instanceof ShareVideo) {
            ShareVideo video = (ShareVideo) media;
            VideoMedia videoMedia = new VideoMedia(video.getVideoUrl());
            videoMedia.setThumbUrl(video.getThumbUrl());
            content.media = videoMedia;
        }
        if (isTextOnly()) {
            return;
        }
        String image = shareInfo.getImageUrl();
        if (media instanceof ShareImage) {
            ShareImage shareImage = (ShareImage) media;
            image = !TextUtils.isEmpty(shareImage.getLocalImage()) ? shareImage.getLocalImage() : shareImage.getImageUrl();
        } else if (TextUtils.isEmpty(image) && media instanceof ShareVideo) {
            image = ((ShareVideo) media).getThumbUrl();
        }
        if (!TextUtils.isEmpty(image)) {
            builder.setImage(new ImageMedia(context, image));
        } else if (!TextUtils.isEmpty(builder.getUrl()) && context.getApplicationInfo().icon != 0) {
            builder.setImage(createResourceMedia(context.getApplicationInfo().icon));
        }
    }

    /**
     * Starts the share: the edit screen when the platform has one, else the share itself.
     */
    public EmStatus<String> start() {
        EmStatus<String> secondary = getSecondaryResult();
        if (secondary != null) {
            return secondary;
        }
        return prepareShare();
    }

    /**
     * Checks the platform, builds the message and hands it to the platform's SDK. The result
     * arrives later through the listeners; the status says whether the share went out.
     */
    protected EmStatus<String> prepareShare() {
        EmStatus<String> status = new EmStatus<String>();
        final ShareType type = getShareType();
        EmStatus<Boolean> installed = checkWechatInstalled();
        if (installed != null && !installed.isSuccess()) {
            notifyResult(type, new ShareResult(false, installed.getCode(), installed.getMessage()));
            status.setSuccess(false);
            status.setCode(installed.getCode());
            status.setMessage(installed.getMessage());
            return status;
        }
        BaseShareBuilder builder = buildShareMessage();
        notifyStart(type);
        SocialService.getInstance().getShareManager(context).share(context, builder.getShareContent(), new ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                notifyResult(type, new ShareResult(true, 0, null));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                notifyResult(type, new ShareResult(false, 1, t == null ? null : t.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                notifyResult(type, new ShareResult(false, ShareResult.CODE_CANCEL, null));
            }
        });
        status.setSuccess(true);
        return status;
    }

    private void notifyStart(ShareType type) {
        for (ShareListener listener : listeners()) {
            listener.onStart(type);
        }
    }

    /** Tells the task's listener and those registered for its activity how the share ended. */
    protected void notifyResult(ShareType type, ShareResult result) {
        for (ShareListener listener : listeners()) {
            if (result.isSuccess()) {
                listener.onSuccess(type);
            } else {
                listener.onFailed(type, result.getCode(), result.getMessage());
            }
        }
    }

    /** The task's listener first, then the others registered for its activity. */
    private List<ShareListener> listeners() {
        List<ShareListener> listeners = new ArrayList<>();
        if (shareListener != null) {
            listeners.add(shareListener);
        }
        for (ShareListener listener : ShareCallBackManager.getInstance().getCallbacks("" + context.hashCode())) {
            if (listener != null && listener != shareListener) {
                listeners.add(listener);
            }
        }
        return listeners;
    }

    /**
     * The text's length in half-width units, as the platforms' word limits count it: a character
     * outside ASCII counts 2, an ASCII one 1 (null counts 0).
     */
    protected int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /** The SDK's platform for a share type (null for the dialog's non-platform entries). */
    public static SHARE_MEDIA toMedia(ShareType type) {
        switch (type) {
            case SINA:
                return SHARE_MEDIA.SINA;
            case WX_FRIENDS:
                return SHARE_MEDIA.WEIXIN;
            case WX_CIRCLES:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ_ZONE:
                return SHARE_MEDIA.QZONE;
            case QQ_FRIENDS:
                return SHARE_MEDIA.QQ;
            case SMS:
                return SHARE_MEDIA.SMS;
            default:
                return null;
        }
    }
}
