/*
 * Debounced action for the $7 listener. It posts CLICK and CLICK_DOWNLOAD first, then calls
 * handleDownLoad with the model, the progress view's context and the current time in milliseconds.
 */
package com.quavolix.crsdk.business.manager;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;

/**
 * 上报点击后处理下载
 *
 */
class CRBottomDownLoadMananger$7$1 implements CRBottomDownLoadMananger.PreventShake {

    final CRBottomDownLoadMananger$7 outer;

    CRBottomDownLoadMananger$7$1(CRBottomDownLoadMananger$7 outerC) {
        outer = outerC;
    }

    @Override
    public void shake() {
        CRController.getInstance().postStatics(outer.mCRModel, ACTION.CLICK);
        CRController.getInstance().postStatics(outer.mCRModel, ACTION.CLICK_DOWNLOAD);
        // Statistics are posted before this try, so they are sent even when handleDownLoad throws;
        // that exception is only printed.
        try {
            long startTime = System.currentTimeMillis();
            outer.manager.handleDownLoad(outer.mCRModel, outer.action.getContext(), startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
