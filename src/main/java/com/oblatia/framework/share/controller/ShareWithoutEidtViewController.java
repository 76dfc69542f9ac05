/*
 * Base for share controllers that open no editing view: actionDriven reports false and
 * startShareView returns null, so subclasses supply only the share step itself.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.common.AsyncResult;
import com.oblatia.framework.share.data.BaseShareInfo;

public abstract class ShareWithoutEidtViewController extends ShareItemController{

    public ShareWithoutEidtViewController(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    @Override
    protected boolean actionDriven() {
        return false;
    }

    @Override
    protected AsyncResult<String> startShareView() {
        return null;
    }
}
