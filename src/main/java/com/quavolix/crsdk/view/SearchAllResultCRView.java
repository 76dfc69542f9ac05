/*
 * Search-result ad row with title, content, author name, ad tag, close button and one image.
 * setData fills every part from the model. It changes text colours depending on whether the model
 * was already clicked, and it loads the first image or clears the image slot.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DensityUtil;

public class SearchAllResultCRView extends RelativeLayout {

	private TextView mTvTag;
	private TextView mTvTitle;
	private TextView mTvContent;
	private TextView mTvName;
	private ImageView mIvClose;
	private LoaderImageView mIvImage;

	public SearchAllResultCRView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_item_search_all_result, this, true);
		mTvTitle = (TextView) view.findViewById(R.id.tvtitle);
		mTvContent = (TextView) view.findViewById(R.id.tvcontent);
		mTvName = (TextView) view.findViewById(R.id.tvname);
		mTvTag = (TextView) view.findViewById(R.id.tvtag);
		mIvClose = (ImageView) view.findViewById(R.id.ivclose);
		mIvImage = (LoaderImageView) view.findViewById(R.id.ivimage);
	}

	/**
	 * The model must be non-null; its fields are read directly with no guard.
	 */
	public void setData(CRModel model, OnCRRemoveListener onCRRemoveListener) {
		Context context = getContext();
		mTvTitle.setText(model.title);
		mTvContent.setText(model.content);
		// A missing user leaves the name blank instead of keeping a previous one.
		if (model.user == null) {
			mTvName.setText("");
		} else {
			mTvName.setText(model.user.screen_name);
		}
		// The tag is laid out against the title, with 17dp converted to pixels.
		AbDataModel.setAdTag(context, null, model, mTvTag, true, mTvTitle, model.title, DensityUtil.dp2px(context, 17f));
		// The close index is ordinal minus one, so ordinal 1 maps to 0.
		AbDataModel.setCloseImageView(model, null, model.ordinal - 1, mIvClose, onCRRemoveListener);
		// Both branches set all three colours, so each call fully overrides the colours of the
		// previous one; clicked rows use black_b throughout.
		if (model.isClicked) {
			mTvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
			mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
			mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
		} else {
			mTvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
			mTvTag.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
			mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
		}
		if (model.images != null && !model.images.isEmpty()) {
			ImageOptions imageOptions = new ImageOptions();
			imageOptions.animated = true;
			imageOptions.placeholderResId = R.color.black_f;
			imageOptions.errorResId = R.color.black_f;
			imageOptions.fadeDuration = 4;
			// The image is requested at 113 by 75 dp in pixels, and only the first image is used.
			imageOptions.width = DensityUtil.dp2px(context, 113f);
			imageOptions.height = DensityUtil.dp2px(context, 75f);
			imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
			ImageLoader.getInstance().displayImage(context, mIvImage, model.images.get(0), imageOptions, null);
		} else {
			// Without images the background is set and an earlier loaded image is cleared.
			mIvImage.setImageDrawable(null);
			mIvImage.setBackgroundColor(getResources().getColor(R.color.black_f));
		}
	}

}
