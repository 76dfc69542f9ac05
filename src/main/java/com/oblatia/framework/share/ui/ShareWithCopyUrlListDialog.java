package com.oblatia.framework.share.ui;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The web page's plain share dialog: the platforms on top and, below, post to the community and
 * copy link when the share data turns them on. The dialog copies the link itself (after the
 * caller's chooser) and reports the copy to the share listener as a successful COPY_URL share.
 */
public class ShareWithCopyUrlListDialog extends ShareListDialog {

    ShareWithCopyUrlListDialog(Builder builder) {
        super(builder);
        builder.chooser.dialog = this;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    protected void hideBottomViews() {
        List<ShareType> types = new ArrayList<>();
        if (shareInfo != null && shareInfo.isShowDynamic()) {
            types.add(ShareType.SHARE_TALK);
        }
        if (shareInfo != null && shareInfo.isShowCopyUrl()) {
            types.add(ShareType.COPY_URL);
        }
        addBottomItems(types.toArray(new ShareType[types.size()]));
    }

    void copyUrl(BaseShareInfo info) {
        if (StringUtils.copyToClipboard(activity, info.getUrl())) {
            ToastUtils.showRes(activity, R.string.copy_already);
            if (shareResultCallback != null) {
                shareResultCallback.onSuccess(ShareType.COPY_URL);
            }
        }
    }

    /** The caller's chooser first; a copy-link entry then copies the (possibly changed) info's link. */
    private static final class CopyUrlChooser implements ShareTypeChoseListener {
        ShareTypeChoseListener chooser;
        ShareWithCopyUrlListDialog dialog;

        @Override
        public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
            BaseShareInfo info = chooser != null ? chooser.onChoose(shareType, shareInfo) : shareInfo;
            if (shareType == ShareType.COPY_URL && info != null && dialog != null) {
                dialog.copyUrl(info);
            }
            return info;
        }
    }

    public static final class Builder extends BaseShareDialogBuilder<Builder> {
        private final CopyUrlChooser chooser = new CopyUrlChooser();

        private Builder() {
            typeChoseListener(chooser);
        }

        public Builder setShareChooser(ShareChooser shareChooser) {
            chooser.chooser = shareChooser;
            return this;
        }

        @Override
        public ShareWithCopyUrlListDialog build() {
            return new ShareWithCopyUrlListDialog(this);
        }
    }
}
