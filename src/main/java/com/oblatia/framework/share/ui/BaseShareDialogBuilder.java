package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * The setters that the builders of the web page's share dialogs (ShareWithCopyUrlListDialog,
 * ShareWithMoreListDialog) share. Each returns the concrete builder B, so that a chain such as
 * {@code newBuilder().setShareInfo(info).setActivity(activity).setShareChooser(chooser)} keeps
 * the builder's own type.
 */
public abstract class BaseShareDialogBuilder<B extends BaseShareDialogBuilder<B>>
        extends ShareListDialog.ShareDialogBuilder {

    public B setActivity(Activity activity) {
        activity(activity);
        return self();
    }

    public B setShareInfo(BaseShareInfo shareInfo) {
        shareInfo(shareInfo);
        return self();
    }

    public B setShareListener(ShareListener shareListener) {
        resultCallback(shareListener);
        return self();
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}
