/*
 * Debounced action for the $12 listener. It reads a CRLoadInfo from the clicked view's downLoadTag
 * and looks up the model under the listener's key. It then passes the tag's jupUrl to
 * onClickByLand with true.
 */
package com.quavolix.crsdk.business.manager;

import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

class CRBottomDownLoadMananger$12$1 implements CRBottomDownLoadMananger.PreventShake {

    final CRBottomDownLoadMananger$12 outer;

    final View view;

    CRBottomDownLoadMananger$12$1(CRBottomDownLoadMananger$12 outerC , View viewC) {
        outer = outerC;
        view = viewC;
    }

    @Override
    public void shake() {
        Object tagObject = view.getTag(R.id.downLoadTag);
        // A missing tag, or a tag of any other type, makes the click a no-op.
        if (tagObject != null && tagObject instanceof CRBottomDownLoadMananger.CRLoadInfo) {
            String jupUrl = ((CRBottomDownLoadMananger.CRLoadInfo) tagObject).jupUrl;
            CRModel adModel = outer.manager.mCRModleList.get(outer.url);
            if (adModel == null) {
                return ;
            }
            outer.manager.onClickByLand(outer.action, jupUrl, adModel, true);
        }
    }
}
