package com.quavolix.crsdk.view.home1;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.ybb.home.CRHomeBase;
import com.quavolix.crsdk.view.ybb.home.CRHomeBigImage;
import com.quavolix.crsdk.view.ybb.home.CRHomeSmallImage;
import com.quavolix.crsdk.view.ybb.home.CRHomeVideoLayout;

/**
 * The home feed's "see to see" ad cell in the old feed style: a video, picture-and-text (style 5)
 * or big picture cell; its close button drops the ad from the list and reports the close.
 */
public class CRHomeBase1 {

    public static class Params {
        public CRModel mCRModel;
        public CRRequestConfig mConfig;
        public int mPosition;
        public OnCRRemoveListener mRemoveListener;
    }

    public static View getAdHomeView(Context context, View convertView, Params params) {
        return buildHomeView(context, params.mCRModel, params.mConfig, params.mPosition, params.mRemoveListener, NewsHomeViewType.VIEW_TYPE_OLD);
    }

    /** Builds the cell of the ad's style, its bottom bar in the given feed style. */
    public static View buildHomeView(Context context, final CRModel model, CRRequestConfig config, final int position,
                                     final OnCRRemoveListener removeListener, NewsHomeViewType viewType) {
        CRHomeBase view;
        if (model.isVideoType()) {
            view = new CRHomeVideoLayout(context);
        } else if (model.image_style == 5) {
            view = new CRHomeSmallImage(context);
        } else {
            view = new CRHomeBigImage(context);
        }
        CRHomeBase.Params params = new CRHomeBase.Params();
        params.mCRModel = model;
        params.mConfig = config;
        view.setData(params);
        if (view.getBottomLayout() instanceof CRNewsHomeBottomLayout) {
            CRNewsHomeBottomLayout bottom = (CRNewsHomeBottomLayout) view.getBottomLayout();
            bottom.resetBottomStyleSugesstion(viewType, model);
            bottom.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeListener != null) {
                        removeListener.onRemoveAD(position);
                    }
                    CRController.getInstance().closeAD(model);
                }
            });
        }
        return view;
    }
}
