package com.oblatia.framework.share.ui;

/**
 * The controller side of a share dialog, made from the dialog's builder
 * (ShareListDialog.ShareDialogBuilder.buildController); it keeps the builder's settings.
 */
public class ShareDialogController {

    private final ShareListDialog.ShareDialogBuilder builder;

    public ShareDialogController(ShareListDialog.ShareDialogBuilder builder) {
        this.builder = builder;
    }
}
