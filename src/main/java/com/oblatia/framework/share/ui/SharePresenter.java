package com.oblatia.framework.share.ui;

/**
 * The presenter side of a share dialog, made from the dialog's builder
 * (ShareListDialog.ShareDialogBuilder.buildPresenter); it keeps the builder's settings.
 */
public class SharePresenter {

    private final ShareListDialog.ShareDialogBuilder builder;

    public SharePresenter(ShareListDialog.ShareDialogBuilder builder) {
        this.builder = builder;
    }
}
