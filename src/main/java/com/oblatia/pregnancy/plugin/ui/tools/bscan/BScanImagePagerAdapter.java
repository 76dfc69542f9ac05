/*
 * Page adapter that shows one image page for each URL in its list. instantiateItem inflates a
 * page, adds it to the container and asks ImageLoader to show the URL at that position in the
 * page's image view. The page view itself is the key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class BScanImagePagerAdapter extends PagerAdapter {

	List<String> pageUrls = null;
	final Context context;
	public BScanImagePagerAdapter(Context context,List<String> pageUrls) {
		this.pageUrls=pageUrls;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// A null URL list gives zero pages.
		return pageUrls==null?0:pageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Works because instantiateItem returns the page view itself as the key.
		return arg0 == arg1;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.bscan_detial_item, null);
		LoaderImageView ivBg = (LoaderImageView) view.findViewById(R.id.ivBanner);
		
		ImageOptions options = new ImageOptions();
		options.width=R.color.black_i;
		options.height=R.color.black_i;
		options.scaleType= ImageView.ScaleType.CENTER_INSIDE;
		// Adds the page to the container before requesting the image, so the page shows even while
		// no image is set.
		container.addView(view);
		ImageLoader.getInstance().displayImage(context, ivBg, pageUrls.get(position), options,null);
		return view;
	}
	@Override
	public Parcelable saveState() {
		return super.saveState();
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	/**
	 * Casts the container to ViewPager, so this adapter must be used only with a ViewPager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Both the start and finish update hooks do nothing, since pages are added and removed in
	 * instantiateItem and destroyItem.
	 */
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void startUpdate(View view) {
	}
}
