/*
 * A sale channel fragment for the brand page, channel type 3. getModel lazily builds a default
 * model, and initTitle swaps in a custom title bar. That bar's left control is a back button when
 * hosted by SaleChannelActivity, or a switch-controlled category entry otherwise. updateBrandTitle
 * asks BrandTitlePresenter to load the title for type 3, and the result comes back through
 * updateHeadTitle. A header that is a web URL is shown as an image through ImageLoader, falling
 * back to text if loading fails. Other headers are shown as plain text.
 */
package com.oblatia.ecomain.ui.sale;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.presenter.BrandTitlePresenter;
import com.oblatia.ecomain.presenter.view.ISaleBrandTitleView;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;

public class SaleBrandFragment extends SaleChannelFragment implements ISaleBrandTitleView{
    /**
     * Stays null until initView creates it. updateBrandTitle dereferences it, so it depends on
     * initView having run first.
     */
    private BrandTitlePresenter brandTitlePresenter;

    public static SaleBrandFragment newInstance(Bundle bundle) {
        SaleBrandFragment fragment = new SaleBrandFragment();
        // The bundle goes through setArguments, so Android keeps it if the fragment is re-created.
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SaleBrandFragment newModelInstance(SaleChannelTypeDo model) {
        SaleBrandFragment fragment = new SaleBrandFragment();
        // Only redirect_url is taken from the given model. getModel() first builds the default
        // model, so channel_type stays 3 and the name comes from the cache whatever the given
        // model holds.
        fragment.getModel().redirect_url = model.redirect_url;
        return fragment;
    }

    @Override
    public SaleChannelTypeDo getModel() {
        // The model is created on the first call only, then the same object is returned. Writes
        // made through getModel(), like redirect_url in newModelInstance, therefore persist.
        if (model == null) {
            model = new SaleChannelTypeDo();
            model.channel_type = 3L;
            model.channel_name = CacheUtils.getInstance().getString("top_title");
        }
        return model;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        brandTitlePresenter = new BrandTitlePresenter(this);
    }

    @Override
    protected void onInitEnter() {
        NodeEventStatistics.recordPageEnter(getPageName());
    }

    @Override
    public void initTitle() {
        // Replaces the title bar layout, so every lookup below resolves against
        // titlebar_sale_channel.
        titleBarCommon.setCustomTitleBar(R.layout.titlebar_sale_channel);
        View view = titleBarCommon.getTitleBar();
        RelativeLayout mTitleLayout = (RelativeLayout)titleBarCommon.findViewById(R.id.rl_channel_title);
        // The background is set only if the layout has this view.
        if(mTitleLayout != null){
            ViewUtils.setBackground(mTitleLayout, R.drawable.apk_all_white);
        }
        TextView mTvTitle = (TextView) view.findViewById(R.id.title_sale_channel_tv_title);
        ViewUtils.setVisible(mTvTitle, true);
        // Inside SaleChannelActivity the back button is shown. Anywhere else the category entry is
        // used, and its visibility follows the cached "index_category_switch" flag, which counts
        // as true when unset.
        if (getActivity() instanceof SaleChannelActivity) {
            RelativeLayout rlBack = (RelativeLayout) view.findViewById(R.id.title_sale_channel_back);
            ViewUtils.setVisible(rlBack, true);
            rlBack.setOnClickListener(new SaleBrandFragment$1(this));
        } else {
            RelativeLayout rlExam = (RelativeLayout) view.findViewById(R.id.title_sale_channel_fl);
            rlExam.setOnClickListener(new SaleBrandFragment$2(this));


            if(CacheUtils.getInstance().getBoolean("index_category_switch",true)) {
                ViewUtils.setVisible(rlExam, true);
            }else{
                ViewUtils.setVisible(rlExam, false);
            }

        }
    }

    @Override
    protected void updateBrandTitle() {
        super.updateBrandTitle();
        // 3L is the same channel type that getModel assigns to the brand page.
        brandTitlePresenter.loadBrandTitle(3L);
    }

    @Override
    public void updateHeadTitle(final String title, String channelHead) {
        View viewTitle = titleBarCommon.getTitleBar();
        final TextView mTvTitle = (TextView) viewTitle.findViewById(R.id.title_sale_channel_tv_title);
        if (!TextUtils.isEmpty(channelHead) && Patterns.WEB_URL.matcher(channelHead).matches()) {
            final LoaderImageView mIvTitle = (LoaderImageView) viewTitle.findViewById(R.id.title_sale_channel_image_title);
            // The text is hidden before loading starts. Only onFail brings it back, now holding
            // the title.
            ViewUtils.setVisible(mTvTitle, false);
            ViewUtils.setVisible(mIvTitle, true);
            updateIconTitle(mIvTitle, channelHead, new AbstractImageLoader.ImageLoadListener() {

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... extra) {
                    LogUtils.debug(TAG,"onSuccess: ");
                }

                @Override
                public void onFail(String errMsg, Object... extra) {
                    // On failure the visibility is reversed, so the text title replaces the empty
                    // image.
                    LogUtils.debug(TAG,"onFail: ");
                    ViewUtils.setVisible(mTvTitle, true);
                    ViewUtils.setVisible(mIvTitle, false);
                    mTvTitle.setText(title);
                }

                @Override
                public void onProgress(int percent, int total) {

                }

                @Override
                public void onExtend(Object... extra) {

                }
            });
        } else {
            ViewUtils.setVisible(mTvTitle, true);
            mTvTitle.setText(title);
        }
    }

    /**
     * 加载icon
     */
    public void updateIconTitle(LoaderImageView imageView, String mIconUrl, AbstractImageLoader.ImageLoadListener onCallBack) {
        // Returns silently on a null view or an empty URL. Neither listener callback then runs, so
        // the text stays as updateHeadTitle left it.
        if (imageView == null) {
            return;
        }
        if(TextUtils.isEmpty(mIconUrl)){
            return;
        }
        ImageLoadOptions options = new ImageLoadOptions();
        // The same transparent drawable serves as placeholder, failure and empty image, so nothing
        // visible shows until a bitmap arrives.
        options.placeholderRes = R.drawable.bg_transparent;
        options.failureRes = R.drawable.bg_transparent;
        options.emptyHolder = R.drawable.bg_transparent;
        options.scaleType = ImageView.ScaleType.FIT_CENTER;
        // The GIF flag is set only when GifUtils.isGif recognises the URL. Otherwise the options'
        // default is kept.
        if (GifUtils.isGif(mIconUrl)) {
            options.isGif = true;
        }
        ImageLoader.getInstance().load(getActivity(), imageView, mIconUrl, options, onCallBack);
    }

    @Override
    public String getPageName() {
        // onInitEnter records page entry under this name.
        return "brand";
    }
}
