/*
 * Binds a three-picture topic item by feeding the model's image list to a GridViewAdapter on a
 * measuring grid view. The adapter lasts across binds. It is built with the item image width and
 * 3dp spacing on the first non-null list and later only receives new data, so repeated binds of a
 * reused view do not rebuild it.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.GridViewAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 3图型
 */

public class CRTopicDetailItemThreePicLayout extends CRBaseTopicDetailItemLayout {

    private MeasureGridView mGvImage;
    /**
     * Package-private. It is null until the first non-null image list and is reset to null
     * whenever a bind has no list.
     */
    GridViewAdapter mGvAdapter;

    public CRTopicDetailItemThreePicLayout(Context context) {
        super(context);
    }

    public CRTopicDetailItemThreePicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRTopicDetailItemThreePicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mGvImage = (MeasureGridView) findViewById(R.id.gvImage);
    }

    @Override
    public void setData(CRModel model, CRRequestConfig config) {
        super.setData(model, config);
        // A null model returns after the base bind, leaving the grid and adapter as they were.
        if (model == null)
            return;
        // A null image list clears the grid.
        if (model.images == null) {
            mGvAdapter = null;
            mGvImage.setAdapter(null);
            return;
        }

        // The adapter is made once, with spacing of 3dp. Later calls replace its data.
        if (mGvAdapter == null) {
            mGvAdapter = new GridViewAdapter(getContext(), model.images, false, true, mImageWidth, DensityUtil.dp2px(AppContext.getContext(), 3.0F));
            mGvImage.setAdapter(mGvAdapter);
        } else {
            mGvAdapter.addData(model.images);
            // Without this call the grid would keep showing the images it had already drawn.
            mGvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.cr_item_topicdetail_threepic;
    }
}
