package com.oblatia.framework.share.data;

import java.io.Serializable;

/**
 * How a share runs: whether an edit view (to change the text before sending) is shown first, and
 * whether its result is toasted.
 */
public class ShareActionConf implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum EDIT_VIEW_MODE {
        /** The platform decides (text platforms get the edit view). */
        DEFAULT,
        YES,
        NO
    }

    private EDIT_VIEW_MODE editViewMode = EDIT_VIEW_MODE.DEFAULT;
    private boolean isShowResultToast = true;

    public EDIT_VIEW_MODE getEditViewMode() {
        return editViewMode;
    }

    public void setEditViewMode(EDIT_VIEW_MODE editViewMode) {
        this.editViewMode = editViewMode;
    }

    public boolean isShowResultToast() {
        return isShowResultToast;
    }

    public void setIsShowResultToast(boolean showResultToast) {
        this.isShowResultToast = showResultToast;
    }
}
