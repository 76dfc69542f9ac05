/*
 * Feeds a pager with product cards, and each page takes a fixed fraction of the screen width, so
 * several cards show at once. The constructor copies the given list into two lists. goods drives
 * the pager, and originalGoods keeps the starting set so restoreGoods and removeGoods can refill
 * or empty the shown list and notify the pager. instantiateItem inflates a card and fills it by
 * the item's type: 0 is a product card and 1 is a "more" tile. It loads the image through
 * buildImageUrl and attaches a HotGoodsItemClickListener that carries this adapter, the item and
 * its index. One ImageOptions object is created on first use and shared by all cards.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.data.HotGoodsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

public class HotGoodsAdapter extends PagerAdapter {

    Context context;
    /**
     * Fraction of the screen width that one page takes, returned by getPageWidth for every
     * position. For example, 390px for 130dp on a 1080px screen gives about 0.36.
     */
    private float pageWidthRatio;
    private ImageOptions imageOptions;
    /**
     * Separate lists filled by copying, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<HotGoodsDO> goods = new ArrayList<HotGoodsDO>();
    private List<HotGoodsDO> originalGoods = new ArrayList<HotGoodsDO>();

    public HotGoodsAdapter(List<HotGoodsDO> goods, Context context) {
        this.context = context;
        // Multiplying by 1.0f makes the division floating-point, so the ratio keeps its fraction
        // instead of truncating.
        pageWidthRatio = DensityUtil.dip2px(this.context, 130.0f) * 1.0f
                / DensityUtil.getScreenWidth(this.context);
        this.goods.clear();
        this.goods.addAll(goods);
        originalGoods.clear();
        originalGoods.addAll(goods);
    }

    /**
     * Refills goods from originalGoods and redraws the pager, which undoes removeGoods.
     */
    public void restoreGoods() {
        goods.clear();
        goods.addAll(originalGoods);
        notifyDataSetChanged();
    }

    /**
     * goods only ever holds entries taken from originalGoods, so this empties it and the pager
     * then reports zero pages.
     */
    public void removeGoods() {
        goods.removeAll(originalGoods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the inflated view itself, because instantiateItem returns the view.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        // The key is the view, so it can be removed from the container directly.
        container.removeView((View) item);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount equals goods.size(), so the position is already in range and pos equals
        // position.
        int pos = position % goods.size();
        final HotGoodsDO good = goods.get(pos);
        // Inflated with no parent, so the view gets no layout params from the container until
        // addView attaches it below.
        View view = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater()
                .inflate(R.layout.hot_goods_item, null);
        LinearLayout normal = (LinearLayout) view.findViewById(R.id.normal);
        FrameLayout moreGoods = (FrameLayout) view.findViewById(R.id.more_good);
        // Created on the first card and then reused for every card. The placeholder, the error
        // color and targetSize are set only here, while width and height are overwritten before
        // each load.
        if (imageOptions == null) {
            imageOptions = new ImageOptions();
            imageOptions.placeholderResId = imageOptions.errorResId = R.color.black_f;
            imageOptions.targetSize = new int[]{4, 6, 0, 0};
        }
        int width;
        int height;

        // Type 0 is a product card. It shows the normal layout, hides the "more" tile and first
        // requests a square 125dp image.
        if (good.getType() == 0) {
            normal.setVisibility(View.VISIBLE);
            moreGoods.setVisibility(View.GONE);
            width = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 125.0f);
            imageOptions.width = width;
            imageOptions.height = width;
            ImageLoader.getInstance().displayImage(context,
                    (LoaderImageView) view.findViewById(R.id.hot_goods_img),
                    buildImageUrl(good.getPicture(), width, width),
                    imageOptions, null);
            // On API 11 and later, the image is requested again on every layout change with the
            // image view's real width and height. The URL then matches the laid-out size instead
            // of the 125dp estimate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        LoaderImageView img = (LoaderImageView) view
                                .findViewById(R.id.hot_goods_img);
                        ImageLoader.getInstance().displayImage(context,
                                img,
                                buildImageUrl(good.getPicture(),
                                        img.getWidth(), img.getHeight()),
                                imageOptions, null);
                    }
                });
            }
            ((TextView) view.findViewById(R.id.current_price)).setText(good
                    .getVip_price());
            ((TextView) view.findViewById(R.id.hot_goods_title)).setText(good
                    .getName().trim());
            TextView originalPrice = (TextView) view
                    .findViewById(R.id.origin_price);
            originalPrice.setText(good.getOriginal_price().trim());
            // ORs in the strike-through flag, so the original price is crossed out and the paint's
            // other flags are kept.
            originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);

            ((TextView) view.findViewById(R.id.total_people)).setText(good
                    .getPurchase_btn().trim());
        } else if (good.getType() == 1) {
            // Type 1 is the "more" tile, which shows the item's name over a 125x185dp image. Any
            // other type leaves both layouts as inflated and sets no text or image.
            normal.setVisibility(View.GONE);
            moreGoods.setVisibility(View.VISIBLE);
            TextView tv_more_goods = (TextView) view.findViewById(R.id.more_goods);
            tv_more_goods.setText(good.getName());
            width = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 125.0f);
            height = DensityUtil.dip2px(PregnancyHomeApp.getContext(), 185.0f);
            imageOptions.height = height;
            imageOptions.width = width;
            ImageLoader.getInstance().displayImage(context,
                    (LoaderImageView) view.findViewById(R.id.blur_more),
                    buildImageUrl(good.getPicture(), width, height),
                    imageOptions, null);
        }
        // The listener reads the item's redirect URL, column id and type when the card is tapped.
        view.setOnClickListener(new HotGoodsItemClickListener(this, good, pos));
        // The pager requires the page to be added to the container here, with the returned view
        // serving as its key.
        container.addView(view);
        return view;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidthRatio;
    }

    /**
     * Drops any query string and appends a resize request. For example, "a.jpg?v=2" with 250 and
     * 250 becomes "a.jpg?imageView2/1/w/250/h/250/format/webp". A blank or null URL is returned
     * unchanged.
     */
    private String buildImageUrl(String srcUrl, int width, int height) {
        if (!StringUtils.isBlank(srcUrl)) {
            String[] imgUrlArr = srcUrl.split("\\?");
            srcUrl = StringUtils.concat(imgUrlArr[0], "?imageView2/1",
                    "/w/", Integer.valueOf(width), "/h/",
                    Integer.valueOf(height), "/format/webp");

        }
        return srcUrl;
    }

}
