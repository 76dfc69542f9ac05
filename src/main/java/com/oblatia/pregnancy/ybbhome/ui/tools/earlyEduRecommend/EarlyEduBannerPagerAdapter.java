/*
 * Supplies one image page per banner to a ViewPager. Each page is inflated from a layout, filled
 * with the banner's image through ImageLoader and given a BannerClickListener that holds the
 * banner's redirect url. Each page is its own key object, so isViewFromObject compares by identity
 * and destroyItem removes exactly the object that instantiateItem returned.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;

public class EarlyEduBannerPagerAdapter extends PagerAdapter {
    private ArrayList<EarlyEduRecommend.BannerBean> banners;
    private ImageLoadOptions displayOptions;
    private Context context;
    /**
     * Package-visible so that BannerClickListener can reach it through the adapter and post banner
     * exposures after a click.
     */
    EducationAssistantController controller;

    public EarlyEduBannerPagerAdapter(Context context, ArrayList<EarlyEduRecommend.BannerBean> banners, EducationAssistantController controller) {
        this.controller = controller;
        this.context = context;
        this.displayOptions = new ImageLoadOptions();
        this.banners = banners;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        // A null banner list counts as zero pages rather than throwing.
        return this.banners == null ? 0 : this.banners.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes the banner list directly, so the list must not shrink while the pager
        // still relies on a count it got from getCount.
        LoaderImageView item = createBannerView(this.banners.get(position));
        container.addView(item);
        return item;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private LoaderImageView createBannerView(EarlyEduRecommend.BannerBean bean) {
        LoaderImageView image = (LoaderImageView) View.inflate(this.context, R.layout.ybb_item_edu_recommend_banner, null);
        ImageLoader.getInstance().displayImage(this.context, image, bean.getImage(), this.displayOptions, null);
        String url = bean.getRedirect_url();
        image.setOnClickListener(new BannerClickListener(this, url, bean));
        return image;
    }
}
