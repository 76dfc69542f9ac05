/*
 * Ad view that inflates a logo layout into itself and shows one ad image. setData sizes and loads
 * the model's first image, reports the view as shown, and then makes the whole inflated root
 * clickable. Clicks go to a listener bound to this view's context and the given model.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;

public class PhotoAlbumLogoView extends RelativeLayout {

	private LoaderImageView mIV;
	private View mViewRoot;

	public PhotoAlbumLogoView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mViewRoot = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_photoalbum_logo, this,
				true);
		mIV = (LoaderImageView) mViewRoot.findViewById(R.id.iv);
	}

	public void setData(CRModel model) {
		// A null model leaves the view and any earlier click listener as they were.
		if (model == null) {
			return;
		}
		Context context = this.getContext();
		// With no images nothing is loaded, but the display report and click handling below still
		// run.
		if (model.images != null && !model.images.isEmpty()) {
			ImageSize imageSize = AbDataModel.getBigImageSize(model, ImageCRType.PHTOTALBUM_LOGO.getSize());
			// The image is sized from the model and the album-logo size; 100dp is passed in pixels
			// for the current density.
			AbDataModel.setBigImage(context, model.images.get(0), null, mIV, imageSize,
					DensityUtil.dp2px(context, 100f), 1, model);
		}
		ViewUtil.showReport(model);
		// Each call replaces the root's listener, so a click reports the model from the most
		// recent setData.
		mViewRoot.setOnClickListener(new PhotoAlbumLogoView$1(this, context, model));
	}
}
