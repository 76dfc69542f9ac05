/*
 * ViewPager adapter with one page per banner in a list passed in by the caller. instantiateItem
 * inflates a new image view for each page, adds it to the container and returns the view itself as
 * the page key; destroyItem removes it again. A tap on a banner with a non-empty redirect URL
 * opens it, then reports the click through the controller and a statistics event. URLs starting
 * with "http" open in the web view activity and all others go to the router.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class EduRecommedAutoPagerAdapter extends PagerAdapter {
	/**
	 * The caller's list is kept by reference; a null list gives zero pages.
	 */
	private ArrayList<EarlyEduRecommend.BannerBean> bannerList;
	private Context context;
	/**
	 * Default options; the constructor changes no fields.
	 */
	private ImageLoadOptions imageOptions;
	EducationAssistantController controller;

	public EduRecommedAutoPagerAdapter(Context context, ArrayList<EarlyEduRecommend.BannerBean> bannerList, EducationAssistantController controller) {
		this.context = context;
		this.imageOptions = new ImageLoadOptions();
		this.bannerList = bannerList;
		this.controller = controller;
	}


	@Override
	public int getCount() {
		return bannerList == null ? 0 : bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// ViewPager only asks for positions below getCount(), so the list is non-null here.
		EarlyEduRecommend.BannerBean bannerBean = bannerList.get(position);
		LoaderImageView view = createBannerView(bannerBean);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private LoaderImageView createBannerView( EarlyEduRecommend.BannerBean bannerBean) {
		LoaderImageView bannerView = (LoaderImageView) View.inflate(context, R.layout.ybb_item_edu_recommend_banner, null);
		ImageLoader.getInstance().displayImage(context, bannerView, bannerBean.getImage(), imageOptions, null);

		// Read once when the view is built, so the listener keeps this exact string for the life
		// of the view.
		String link2Url = bannerBean.getRedirect_url();

		bannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(link2Url)) {
					// Both http and https URLs start with "http" and go to the web view; any other
					// non-empty string is treated as a router path.
					if (link2Url.startsWith("http")) {
						WebViewParams params = WebViewParams.newBuilder().withUrl(link2Url).build();
						WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), params);
					} else {
						HashMap<String, Object> params = new HashMap<>(1);
						params.put("source", "");
						DilutionsRouter.getInstance()
								.navigate(link2Url, params);
					}

					// Reporting runs only when the URL is non-empty, after navigation has started;
					// the 2 is passed to the controller as it is.
					controller.postBannerExposure(2, bannerBean.getId());
                    StatisticsManager.onEvent(PregnancyHomeApp.getContext(), "");
				}

			}
		});

		return bannerView;
	}

}
