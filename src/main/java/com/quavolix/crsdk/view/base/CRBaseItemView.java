package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * Base of the feed ad cells that bind from a Params bundle: the ad, its request, the cell data,
 * the list adapter and position, and the picture and icon sizes. vLayoutContent is the cell's
 * content area (id ll_content_container) when the layout has one.
 */
public class CRBaseItemView extends CRBaseView {
    protected static final String TAG = "CRBaseItemView";
    public View vLayoutContent;

    public static class Params {
        public CRModel mCRModel;
        public CRRequestConfig crRequestConfig;
        public CRDataModel data;
        public FeedsAdapter feedsAdapter;
        public FeedsRecyclerAdapter recyclerAdapter;
        public OnCRRemoveListener onCRRemoveListener;
        public int iconWH, imageWidth, position;
    }

    public CRBaseItemView(Context context) {
        super(context);
    }

    public CRBaseItemView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public CRBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CRBaseItemView(Context context, View view) {
        super(context, view);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        vLayoutContent = findView(R.id.ll_content_container);
    }

    /** A reused cell checks what it holds before it binds again. */
    public void checkData() {
    }

    /** The home feed's paddings and text sizes, where a cell differs from its default. */
    public void adjustHomePaddingAndTextSize() {
    }

    /** Binds the ad of the bundle, or of its cell data when the bundle names none. */
    public void initData(Params params) {
        CRModel model = params.mCRModel != null ? params.mCRModel
                : params.data != null ? params.data.getCRModel() : null;
        initData(model);
    }
}
