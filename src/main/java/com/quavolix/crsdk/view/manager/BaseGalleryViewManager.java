package com.quavolix.crsdk.view.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Base of the templates that build the ad pages of a banner gallery (ExGalleryAdapter). Every ad
 * page is one view type, numbered after the gallery's own types.
 */
public abstract class BaseGalleryViewManager {
    protected Context mContext;
    protected CRRequestConfig mCRRequestConfig;
    protected ExGalleryAdapter mGalleryAdapter;

    public BaseGalleryViewManager(Context context, CRRequestConfig config, ExGalleryAdapter adapter) {
        mContext = context;
        mCRRequestConfig = config;
        mGalleryAdapter = adapter;
    }

    public abstract View createCRView(int position, CRDataModel model, View convertView, ViewGroup parent);

    public int getCRViewTypeCount() {
        return 1;
    }

    /** The ad page's type: the one after the gallery's own types. */
    public int getCRViewItemType(CRDataModel model) {
        return mGalleryAdapter.getOrginalAdapter().getViewTypeCount();
    }

    public void setCRRequestConfig(CRRequestConfig config) {
        mCRRequestConfig = config;
    }

    public void releaseAll() {
        mCRRequestConfig = null;
        mContext = null;
        mGalleryAdapter = null;
    }
}
