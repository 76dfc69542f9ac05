/*
 * Base for share controllers that share without an edit step. It turns the edit view off and
 * returns a null secondary result, leaving message building and the share type to subclasses.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.common.EmStatus;
import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * 不需要弹窗来编辑的分享
 */
public abstract class DefaultShareController extends DirectShareTask {
    /**
     * @param publishInfo 内容需要包括标题，内容，URL
     */
    public DefaultShareController(Activity context, BaseShareInfo publishInfo) {
        super(context, publishInfo);
    }

    @Override
    protected boolean supportsEditView() {
        return false;
    }

    @Override
    protected EmStatus<String> getSecondaryResult() {
        return null;
    }
}
