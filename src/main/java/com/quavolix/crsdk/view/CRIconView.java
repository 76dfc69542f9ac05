/*
 * Displays an icon ad as an image with a line of text. setData reports a show once per model,
 * loads the first image and sets the content text. It also installs a click listener that records
 * the click and then calls the caller's listener.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.TabVisible;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;

public class CRIconView extends RelativeLayout {
    private View mViewRoot;
    private LoaderImageView mIvIcon;
    private TextView mTvText;

    public CRIconView(Context context) {
        super(context);
        initView(context);
    }

    public CRIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, inflate returns this view, so mViewRoot is the icon view
        // itself and the click listener covers its whole area.
        mViewRoot = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.cr_icon_view, this, true);
        mIvIcon = (LoaderImageView) mViewRoot.findViewById(R.id.icon);
        mTvText = (TextView) mViewRoot.findViewById(R.id.text);
        SkinManager.getInstance().setTextColor(mTvText,R.color.black_a);
    }


    public void setData(final CRDataModel dataModel, final OnCRClickListener listener, TabVisible tabVisible){
        final CRModel crModel = dataModel.getCRModel();

        // A show is reported at most once per model, guarded by isHadShow; with no TabVisible, the
        // tab counts as visible. A hidden tab leaves the report to a later setData call.
        if (!crModel.isHadShow &&(tabVisible!=null ? tabVisible.isTabVisible():true)) {
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
            crModel.isHadShow = true;
        }

        if (crModel.images != null && !crModel.images.isEmpty()) {
            mIvIcon.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), mIvIcon, crModel.images.get(0), options, null);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            mIvIcon.setVisibility(View.INVISIBLE);
        }
        mTvText.setText(crModel.content);
        // Each call installs a new listener bound to the current model, replacing the one from any
        // earlier call.
        mViewRoot.setOnClickListener(new CRIconView$1(this, crModel, listener));
    }

}
