package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.home1.CRHomeBase1;

/**
 * The home feed's "see to see" ad cell in the new feed style (its bottom bar in the new style).
 */
public class CRHomeBase2 {

    public static class Params {
        public CRModel mCRModel;
        public CRRequestConfig mConfig;
        public int mPosition;
        public OnCRRemoveListener mRemoveListener;
    }

    public static View getAdHomeView(Context context, View convertView, Params params) {
        return CRHomeBase1.buildHomeView(context, params.mCRModel, params.mConfig, params.mPosition, params.mRemoveListener, NewsHomeViewType.VIEW_TYPE_NEW_1);
    }
}
