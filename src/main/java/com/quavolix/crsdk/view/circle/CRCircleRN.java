/*
 * Circle big-image variant whose hooks supply no big-image view and do no binding, leaving the
 * slot empty as far as this class goes.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;

public class CRCircleRN extends CRCircleBigImageBase {

    public CRCircleRN(Context context) {
        super(context);
    }

    @Override
    protected View getBigImageView(CRModel mCRModel) {
        return null;
    }

    @Override
    protected void initBigImageView(Params params, View bigImageView) {

    }
}
