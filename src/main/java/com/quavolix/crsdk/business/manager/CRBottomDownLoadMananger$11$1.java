/*
 * Debounced action for the $11 listener. It looks up the ad model under the listener's key and,
 * when one exists, passes the stored original link to onClickByLand with false.
 */
package com.quavolix.crsdk.business.manager;

import com.quavolix.crsdk.model.CRModel;

class CRBottomDownLoadMananger$11$1 implements CRBottomDownLoadMananger.PreventShake {

    final CRBottomDownLoadMananger$11 outer;

    CRBottomDownLoadMananger$11$1(CRBottomDownLoadMananger$11 outerC) {
        outer = outerC;
    }

    @Override
    public void shake() {
        CRModel adModel = outer.manager.mCRModleList.get(outer.url);
        // When no model is stored under this key, the click does nothing.
        if (adModel == null) {
            return ;
        }
        outer.manager.onClickByLand(outer.action, outer.originUrl, adModel, false);
    }
}
