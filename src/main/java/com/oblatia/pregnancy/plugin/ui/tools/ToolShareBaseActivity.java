package com.oblatia.pregnancy.plugin.ui.tools;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;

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
        SocialService.getInstance().prepare(this).showShareDialog(shareDialog);
    }

    /**
     * The subclass's data step (its screen calls it when its views are ready).
     */
    protected void initData() {
    }
}
