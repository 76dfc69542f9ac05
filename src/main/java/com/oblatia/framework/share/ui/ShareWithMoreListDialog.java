package com.oblatia.framework.share.ui;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page's full share dialog: the platforms on top and, below, the page's own entries that
 * its share data turns on (post to the community, copy link, refresh, report the link, favourite,
 * report an error). Every entry goes to the caller's chooser, which acts on the non-platform ones.
 */
public class ShareWithMoreListDialog extends ShareListDialog {

    ShareWithMoreListDialog(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected void hideBottomViews() {
        addBottomItems(getMoreShareTypes(shareInfo));
    }

    static ShareType[] getMoreShareTypes(BaseShareInfo info) {
        List<ShareType> types = new ArrayList<>();
        if (info != null) {
            if (info.isShowDynamic()) {
                types.add(ShareType.SHARE_TALK);
            }
            if (info.isShowCopyUrl()) {
                types.add(ShareType.COPY_URL);
            }
            if (info.isShowRefreshUrl()) {
                types.add(ShareType.REFRESH_URL);
            }
            if (info.isShowReport()) {
                types.add(ShareType.REPORT_URL);
            }
            if (info.isShowCollectTip()) {
                types.add(info.isShowCollectTipStatus() ? ShareType.FAVORITED_TIP : ShareType.FAVORITE_TIP);
            }
            if (info.isShowReportError()) {
                types.add(ShareType.REPORT_ERROR);
            }
        }
        return types.toArray(new ShareType[types.size()]);
    }

    public static final class Builder extends BaseShareDialogBuilder<Builder> {

        private Builder() {
        }

        public Builder setShareChooser(ShareChooser shareChooser) {
            typeChoseListener(shareChooser);
            return this;
        }

        public ShareWithMoreListDialog buildMoreDialog() {
            return new ShareWithMoreListDialog(this);
        }
    }
}
