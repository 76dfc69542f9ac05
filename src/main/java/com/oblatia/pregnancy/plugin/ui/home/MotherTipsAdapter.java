/*
 * List adapter for the home mother-tips module. getView binds each row's text and image from a
 * HomeDataArticle and attaches a new MotherTipsAdapter$1 to the image. bindItem handles a tap on
 * the row itself: it logs the tap with the source content and opens the same tip activity that the
 * image click opens. Context, labels and items come from HomeModuleBaseAdapter.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.EventTracker.UmEventBuilder;
import com.oblatia.pregnancy.data.HomeDataArticle;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController.HomeModule;
import com.oblatia.pregnancy.plugin.utils.DisplayUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class MotherTipsAdapter extends HomeModuleBaseAdapter {

	public MotherTipsAdapter(Context context, List<? extends IHomeData> data,
			HomeFragmentController controller) {
		super(context, data, controller);
	}

	@Override
	protected void bindItem(View convertView, IHomeData baseItem, int position) {
		// Items in this adapter must be HomeDataArticle, or the cast throws ClassCastException.
		HomeDataArticle article = (HomeDataArticle) baseItem;
		EventTracker.trackWithBuilder(context, new UmEventBuilder("home-mmbh")
				.addAttribute("from", "content"));
		String content = ((TextView) convertView.findViewById(R.id.tvcontent)).getText()
				.toString();
		int i = 0;
		try {
			// A missing or non-numeric labels[1] leaves the gestation day at 0.
			i = Integer.valueOf(labels[1]);
		} catch (Exception e) {
		}
		// labels[0] is not guarded, so a non-numeric value throws NumberFormatException.
		HomeMotherTipActivity.start(context, Integer.valueOf(labels[0]),
				article.getMom_article(), true, i);
		PregnancyHomeStatisticsController.getInstance().showModule(HomeModule.HOME_MOTHER_TIPS);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cp_home_lv_item_mother;
	}

	/**
	 * Holds the row's views so that a recycled row skips its findViewById lookups; it is stored in
	 * the row's tag.
	 */
	public class ViewHolder {
		
		LoaderImageView icon;
		TextView content;
		
		public void bindViews(View convertView) {
			this.icon = (LoaderImageView) convertView.findViewById(R.id.ivicon);
			this.content = (TextView) convertView.findViewById(R.id.tvcontent);
		}
}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		final HomeDataArticle homeDataArticle = (HomeDataArticle) items.get(position);
		// A recycled row already carries the holder set in its tag when it was created.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
			convertView = inflater.inflate(getLayoutId(), null);
			vh.bindViews(convertView);
			convertView.setTag(vh);
		}
		// With a name, the text combines name and article through setSizedWhiteText; without one,
		// only the article text is shown.
		if(!TextUtils.isEmpty(homeDataArticle.getName())){
			DisplayUtils.setSizedWhiteText(vh.content,homeDataArticle.getName(),homeDataArticle.getMom_article());
		}else{
			vh.content.setText(homeDataArticle.getMom_article());
		}
		ImageOptions options = new ImageOptions();
		options.errorResId = DensityUtil.dp2px(context, 115.0F);
		options.placeholderResId = DensityUtil.dp2px(context, 75.0F);
		options.fadeDuration = 2;
		String video_image = homeDataArticle.getVideo_image();

		// The image address is rewritten only when present; an empty or null value goes to the
		// loader unchanged.
		if (!TextUtils.isEmpty(video_image)) {
			video_image = UrlParamUtils.buildImageUrl(context, video_image,
					options.placeholderResId, options.placeholderResId, options.placeholderResId);
		}
		ImageLoader.getInstance().loadCachedImage(context, vh.icon, video_image, options, null);
		// A new listener on each bind makes a recycled row open its current article, not the one
		// it showed earlier.
		vh.icon.setOnClickListener(new MotherTipsAdapter$1(this, homeDataArticle));
		// The bound row goes to the base adapter, and its result is the view the list gets.
		return super.getView(position, convertView, parent);
	}
}
