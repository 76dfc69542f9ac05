/*
 * Builds one right-image ad row for a news detail page and binds a CRModel to it. The constructor
 * inflates the layout, using the request config's inflater when it has one. It sizes the image to
 * a third of the screen and the row to match. show() sets dividers, title, tag text and the image,
 * and installs a RecommendClickListener whose path ends in handleClick. handleClick lets
 * ViewUtil.interceptJump or the config's click listener act, then posts a CLICK statistic.
 * reportShow posts SHOW at most once per model by way of its isHadShow flag.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 资讯联动推荐广告
 */
public class NewsDetailRecommendCRView extends BaseView {

	private Context mContext;
	private CRRequestConfig mCRRequestConfig;

	private int imageW;
	private int imageH;

	private View mView;
	public TextView tvTitle;
	public LoaderImageView ivImage;
	public LinearLayout llContainer;
	public LinearLayout llAvatarBottom;
	public ImageView ivDownLoad;
	public TextView tvName;
	public TextView tvTuiguang;
	public ImageView ivClose;
	public View top_divider;
	public View top_margin;

	public NewsDetailRecommendCRView(Context context, CRRequestConfig crRequestConfig, int position) {
		mContext = context;
		mCRRequestConfig = crRequestConfig;
		// Prefers the inflater supplied by the request config and falls back to the skin
		// manager's.
		if (mCRRequestConfig.getLayoutInflater() == null) {
			mView = SkinManager2.getInstance(mContext).getLayoutInflater(mContext).inflate(R.layout.cr_feeds_right_pic_text_new_item, null);
		} else {
			mView = mCRRequestConfig.getLayoutInflater().inflate(R.layout.cr_feeds_right_pic_text_new_item, null);
		}
		tvTitle = (TextView) mView.findViewById(R.id.tv_title);
		ivImage = mView.findViewById(R.id.iv_image);

		// Example: a 1080 px screen at density 3 gives (1080 − 90) / 3 = 330 px for imageW.
		imageW = (int) ((DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30))
				/ 3.0f);
		// Continuing the example: 330 × 2 / 3 = 220, plus 25 dp (75 px) gives a row height of 295
		// px.
		imageH = (int) (imageW * 2 / 3.0f + DensityUtil.dp2px(mContext, 25));
		ViewGroup.LayoutParams ivImageLP = ivImage.getLayoutParams();
		ivImageLP.width = imageW;
		ivImage.setLayoutParams(ivImageLP);

		llContainer = (LinearLayout) mView.findViewById(R.id.rl_ad_container);
		ViewGroup.LayoutParams llTagLP = llContainer.getLayoutParams();
		llTagLP.height = imageH;
		llContainer.setLayoutParams(llTagLP);

		llAvatarBottom = (LinearLayout) mView.findViewById(R.id.ll_avatar_bottom);

		ivDownLoad = mView.findViewById(R.id.iv_download);
		tvName = mView.findViewById(R.id.tv_name);
		tvTuiguang = (TextView) mView.findViewById(R.id.tv_tuiguang);
		ivClose = (ImageView) mView.findViewById(R.id.iv_title_close);

		// 设置居左
		tvTuiguang.setGravity(Gravity.LEFT);

		top_divider = mView.findViewById(R.id.top_divider);
		top_margin = mView.findViewById(R.id.top_margin);

		// Hidden until show() sees image_style 4.
		ivDownLoad.setVisibility(View.GONE);
		tvName.setVisibility(View.GONE);
	}

	public View getView() {
		return mView;
	}

	/**
	 * 显示广告
	 */
	public void show(CRModel model, boolean isLastItem, boolean isHeaderItem, boolean isHeaderViewModel) {

		// Any exception in binding is printed and swallowed, which can leave the row partly bound.
		try {
			if (isHeaderItem) {
				top_divider.setVisibility(View.VISIBLE);
			} else {
				top_divider.setVisibility(View.GONE);
			}

			if (isHeaderViewModel) {
				top_margin.setVisibility(View.VISIBLE);
			} else {
				top_margin.setVisibility(View.GONE);
			}

			if (StringUtils.isEmpty(model.getTitle())) {
				tvTitle.setVisibility(View.GONE);
			} else {
				// 设置标题
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(model.getTitle());
			}

			// Only image_style 4 reveals the download icon and name; every other style hides them,
			// so reused rows are reset.
			if (model.image_style == 4) {
				ivDownLoad.setVisibility(View.VISIBLE);
				tvName.setVisibility(View.VISIBLE);
			} else {
				ivDownLoad.setVisibility(View.GONE);
				tvName.setVisibility(View.GONE);
			}

			// 设置广告标签
			setTuiguangTag(mContext, model, tvTuiguang, false, tvTitle, "", 0);

			// Empty when the model has no images.
			String ImageUrl = getMainImageUrl(model);

			ImageOptions ivImageOptions = new ImageOptions();
			ivImageOptions.animated = true;
			ivImageOptions.loadingResId = ivImageOptions.retryResId = ivImageOptions.errorResId = R.color.black_f;
			ivImageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
			//这里可以设置width的宽度，然后下面根据ImageSize计算出高度的宽高比
			ImageSize imageSize = UrlUtil.getImageWHByUrl(ImageUrl);
			if (imageSize != null) {
				ivImageOptions.width = imageW;
				// Height keeps the URL's aspect ratio in integer arithmetic; example: 600×400 with
				// imageW 330 gives 330 × 400 / 600 = 220.
				ivImageOptions.height = ivImageOptions.width * imageSize.getHeight() / imageSize.getWidth();
			}

			ImageLoader.getInstance().displayImage(mContext, ivImage, ImageUrl,
					ivImageOptions, null);

			ivClose.setVisibility(View.GONE);

			// A new listener per show() so clicks report the model bound last.
			llContainer.setOnClickListener(new RecommendClickListener(this, model));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所请求广告数据的主图，用于显示
	 * @param model
	 *            广告数据
	 */
	protected String getMainImageUrl(CRModel model) {
		// Only the first image is used; a null or empty list yields "".
		if (model.images != null && model.images.size() > 0) {
			return model.images.get(0);
		}
		return "";
	}

	/**
	 * 设置标签
	 *
	 * @param isHaveRecommedIcon
	 *            是否有推荐广告icon
	 */
	protected void setTuiguangTag(final Context context, final CRModel crModel, final TextView tvTuiguang, final boolean isHaveRecommedIcon, final TextView tvContent, final String content, final int lineHeight) {
		// The icon is used only when requested, the icon URL is non-empty and iconpos is anything
		// but "right"; otherwise the text tag is shown.
		if (isHaveRecommedIcon && !StringUtils.isEmpty(crModel.recommed_icon) && (StringUtils.isEmpty(crModel.iconpos) || !crModel.iconpos.equals("right"))) {
			// INVISIBLE keeps the tag's space while the icon loads; onFail makes it visible again
			// with text.
			tvTuiguang.setVisibility(View.INVISIBLE);
			ImageOptions options = new ImageOptions();
			options.animated = true;
			ImageLoader.getInstance()
					.loadImage(context, crModel.recommed_icon, options, new ImageLoadListener() {
						@Override
						public void onSuccess(ImageView iv, Bitmap bitMap, String url, Object... obj) {
							if (bitMap == null || tvContent == null) {
								return;
							}
							Bitmap bitmap = bitMap;
							// Scales the icon to the line height keeping its ratio; example: a
							// 60×30 icon with lineHeight 45 gives perH 0.667 and a 90×45 bitmap.
							if (lineHeight > 0) {
								float h = lineHeight;
								float h1 = bitMap.getHeight();
								float perH = h1 / h;
								float w2 = bitMap.getWidth() / perH;
								bitmap = BitmapUtil.scaleBitmap(bitMap, (int) w2, (int) h);
								if (bitmap == null) bitmap = bitMap;
							}
							SpannableString msp = new SpannableString("[tag] " + content);
							// The span replaces the five characters of "[tag]", leaving the space
							// between icon and content.
							msp.setSpan(new TopAlignImageSpan(context, bitmap), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							tvContent.setText(msp);
							tvContent.setVisibility(View.VISIBLE);
						}

						@Override
						public void onProgress(int current, int count) {

						}

						@Override
						public void onFail(String msg, Object... obj) {
							// On a failed load the text tag takes the icon's place.
							if (tvTuiguang != null) {
								tvTuiguang.setText(crModel.getTag());
								tvTuiguang.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onExtend(Object... obj) {

						}
					});

		} else {
			tvTuiguang.setText(crModel.getTag());
			tvTuiguang.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 上报广告展示
	 *
	 * @param model
	 *            广告数据
	 */
	protected void reportShow(CRModel model) {
		try {
			if (model.isHadShow) {
				return;
			}
			// Set before posting, so a post that throws is not retried on a later call.
			model.isHadShow = true;
			CRController.getInstance().postStatics(model,
					ACTION.SHOW);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理广告点击并上报
	 */
	final void handleClick(CRModel crModel) {
		if (crModel == null) return;
		try {
			// The config's click listener is asked only when interceptJump returns false.
			if (ViewUtil.interceptJump(mCRRequestConfig.getActivity(), crModel) == false) {
				if (mCRRequestConfig.getOnCRClickListener() != null) {
					mCRRequestConfig.getOnCRClickListener().onClick(crModel);
				}
			}

			// Posted whether or not the jump was intercepted; isClicked is set only if the post
			// does not throw.
			CRController.getInstance().postStatics(crModel, ACTION.CLICK);
			crModel.isClicked = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
