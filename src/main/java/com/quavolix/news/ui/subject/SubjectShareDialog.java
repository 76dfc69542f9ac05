/*
 * Share dialog that offers the usual five targets and adds a share-to-talk target only when the
 * helper reports the new C style and a one-shot static flag allows it.
 */
package com.quavolix.news.ui.subject;

import android.app.Activity;

import com.quavolix.news.controller.NewsSubjectHelper;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;

public class SubjectShareDialog extends ShareListDialog {

    private static boolean shareTalkEnabled = true;

    /**
     * 分享弹框，不处理分享回调
     */
    public SubjectShareDialog(Activity mActivity, BaseShareInfo shareInfo, ShareChooser shareChooser) {
        super(mActivity, shareInfo, shareChooser);
    }

    public SubjectShareDialog(Activity mActivity, BaseShareInfo shareInfo, ShareChooser shareChooser, ShareListener shareListener) {
        super(mActivity, shareInfo, shareChooser, shareListener);
    }

    @Override
    protected ShareType[] getShareTypes() {
        // A false flag is used up here: it is reset to true, so only the next type list omits the
        // talk target. Example: after setShareTalkEnabled(false), the first call gives five types,
        // and the next call, in new C style, gives six.
        boolean hideShareTalk = !NewsSubjectHelper.getInstance().isNewCStyle() || !shareTalkEnabled;
        if (hideShareTalk) {
            shareTalkEnabled = true;
            return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
        }
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA, ShareType.SHARE_TALK};
    }

    public static void setShareTalkEnabled(boolean enabled) {
        shareTalkEnabled = enabled;
    }

}
