package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Activity;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A tool screen that can be shared (the B-scan item, a can-do detail): the subclass fills the share
 * card with initShareBaseInfo once its content is loaded, and the title bar's share button calls
 * doShare, which opens the share dialog on that card.
 */
public class ToolShareBaseActivity extends PregnancyActivity {

    protected BaseShareInfo shareInfo;
    protected ShareDialog shareDialog;

    /**
     * Fills the share card: its title, text, picture and link, and where the share comes from.
     */
    protected void initShareBaseInfo(String title, String content, String imageUrl, String url, String from) {
        shareInfo = new BaseShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setUrl(url);
        shareInfo.setFrom(from);
        ShareImage shareImage = new ShareImage();
        shareImage.setImageUrl(imageUrl);
        shareInfo.setShareMediaInfo(shareImage);
    }

    /**
     * The card to share on the chosen channel; subclasses adjust it, the base hands it on unchanged.
     */
    public BaseShareInfo getNewBaseShareInfo(BaseShareInfo baseShareInfo, ShareType shareType) {
        return baseShareInfo;
    }

    /**
     * Opens the share dialog on the card; nothing happens before the card is filled.
     */
    public void doShare() {
        if (shareInfo == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareInfo, new ShareChooser() {
                @Override
                public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo info) {
                    return getNewBaseShareInfo(info, shareType);
                }
            });
        }
        // prepare() runs through the SDK-init aspect (ShareClosure); the dialog is shown on the service it returns
        try {
            SocialService socialService = SocialService.getInstance();
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, socialService, this);
            Object[] args = {this, socialService, this, joinPoint};
            ((SocialService) AspectjUtil.aspectOf().handleSDKInit(new ShareClosure(args).linkClosureAndJoinPoint(4112))).showShareDialog(shareDialog);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory aspectFactory = new Factory("ToolShareBaseActivity.java", ToolShareBaseActivity.class);
        ajc$tjp_0 = aspectFactory.makeSJP("method-call", aspectFactory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 0);
    }

    /** What ShareClosure finally runs: prepares the share service for this activity and returns it. */
    static final SocialService callSocialService(ToolShareBaseActivity toolShareBaseActivity, SocialService socialService, Activity activity, JoinPoint joinPoint) {
        return socialService.prepare(activity);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The subclass's data step (its screen calls it when its views are ready).
     */
    protected void initData() {
    }
}
