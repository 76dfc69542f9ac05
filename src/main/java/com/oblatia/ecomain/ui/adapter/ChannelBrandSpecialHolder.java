/*
 * Binds a brand-sale row: a full-width banner whose height follows the size parsed from its image
 * link, and a horizontal strip of the brand's goods. bindData reads the row's item from the
 * adapter, then sizes and loads the banner through loadImage. setupSubList then refills the
 * subItems list that the goods adapter was built on. When scrolling stops, the strip's offset is
 * saved into the row item and restored the next time the holder is bound. Clicks on strip items
 * are routed by onSubItemClick.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.views.HorizontalListView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChannelBrandSpecialHolder extends ChannelViewHolder<BaseRecyclerAdapter> {
    public static final String TAG = "ChannelBrandSpecialHolder";
    public LoaderImageView picView;
    private int imageWidth;
    private int imageHeight;
    private HorizontalListView goodsListView;// 商品列表
    private ChannelBrandSpecialAdapter goodsAdapter;
    private int scrollX = 0;
    /**
     * Owned by this holder and handed once to ChannelBrandSpecialAdapter. It is cleared and
     * refilled on every bind rather than replaced, so the adapter always sees the current row's
     * goods.
     */
    private List<TaeChildItemModel> subItems = new ArrayList<TaeChildItemModel>();

    public ChannelBrandSpecialHolder(View itemView) {
        super(itemView);
        setViewType(6);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        picView = (LoaderImageView) view.findViewById(R.id.channel_brand_special_image_pic);
        goodsListView = (HorizontalListView) view.findViewById(R.id.goods_horizontal_listView);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int i) {
        setAdapter(adapter);
        setShown(true);
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int i) {
        final ChannelBrandItemDo cbid = (ChannelBrandItemDo) adapter.getItem(i);
        imageWidth = DisplayUtils.getScreenWidth(getContext().getApplicationContext());
        // Height 0 tells loadImage to use 60dp when the link carries no size; when it does carry
        // one, the height comes from the link's aspect ratio.
        imageHeight = 0;
        loadImage(imageWidth, imageHeight, picView, cbid.picture);

        setupSubList(cbid,i);
    }

    private void setupSubList(final ChannelBrandItemDo cbid, final int position) {
        // Clearing first keeps a recycled holder from showing the previous row's goods, including
        // on rows with no sub items.
        subItems.clear();

        List<TaeChildItemModel> sub_item_list = cbid.sub_item_list;
        if (sub_item_list != null && sub_item_list.size() > 0) {
            for (int i = 0; i < sub_item_list.size(); i++) {
                subItems.add(sub_item_list.get(i));

                // 超出3个的场景下，需要嵌入协议跳转一项
                if (i + 1 == sub_item_list.size() && i + 1 > 3) {
                    // Runs only on the last sub item, and only when there are more than three.
                    // With 5 goods the strip gets 6 entries, the last being the redirect entry;
                    // with 3 goods none is added.
                    LogUtils.debug(TAG, "协议 = " + cbid.redirect_url);
                    TaeChildItemModel model = createRedirectItem(cbid.redirect_url);
                    subItems.add(model);
                }
            }

            // The adapter is created only on the first bind that has goods. Later binds reuse it
            // and restore the saved offset, so the first bind starts at the strip's start.
            if (goodsAdapter == null) {
                goodsAdapter = new ChannelBrandSpecialAdapter(getContext(), subItems);
                goodsListView.setAdapter(goodsAdapter);
            } else {
                LogUtils.debug(TAG,"position" + position + " = " + cbid.scrollPos);
                goodsAdapter.notifyDataSetChanged();
                goodsListView.scrollTo(cbid.scrollPos);
            }
        } else if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }

        // Listeners are replaced on every bind so they capture this bind's item and position, not
        // those of a row bound earlier.
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                onSubItemClick(cbid,position,view,itemPosition);
            }
        });
        goodsListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener(){
            @Override
            public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
                // 停止滑动时记录当前位置
                if (scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                    scrollX = goodsListView.getScrollX();
                    // Negative offsets are ignored, so the item keeps its last non-negative
                    // position.
                    if (scrollX >= 0){
                        cbid.scrollPos = scrollX;
                    }
                }
            }
        });
    }

    /**
     * Extra entry appended after the goods; id 0 and the row's redirect link are the only fields
     * set.
     */
    private TaeChildItemModel createRedirectItem(String redirectUrl) {
        TaeChildItemModel model = new TaeChildItemModel();
        model.id = 0;
        model.redirect_url = redirectUrl;
        return model;
    }

    /**
     * 品牌特卖——商品项点击
     */
    protected void onSubItemClick(final ChannelBrandItemDo cbid,final int position, View view, int itemPosition) {
        // The analytics event fires before any check, so it is recorded even when the click is
        // then ignored.
        MobclickAgent.onEvent(getContext(), "zxtm-spxq");
        TaeChildItemModel taeModel = (TaeChildItemModel) goodsAdapter.getItem(itemPosition);

        // Items with viewType 10000 or above are not navigable.
        if (cbid.viewType >= 10000) {
            return;
        }

        // Links containing /sale/session always open; any other link opens unless the item's
        // sttag_type is 6.
        if (!TextUtils.isEmpty(taeModel.redirect_url) && (taeModel.redirect_url.contains("/sale/session"))) {
            UrlRouter.open(getContext(), taeModel.redirect_url);
        } else if (taeModel.sttag_type != 6) {
            UrlRouter.open(getContext(), taeModel.redirect_url);
        }
    }

    public void loadImage(int width, int height, LoaderImageView imageView, String url) {
        // The cast requires the image to sit in a RelativeLayout. param is the same object written
        // on the next line, so width and height both land on it.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        imageView.getLayoutParams().width = width;
        int[] wh = ImageSizeParser.getWidthHeight(url);
        // ImageSizeParser gives {0, 0} for a link without a size.
        if (wh == null || wh.length != 2 || wh[0] <= 0) {
            // 图片链接中没有尺寸时：未指定高度则使用 60dp，否则使用指定高度
            if (height == 0) {
                param.height = DisplayUtils.dip2px(getContext(), 60.0F);
            } else {
                param.height = height;
            }
        } else {
            // Scales the parsed size to the given width, keeping its ratio: width 1080 with a
            // 750x300 link gives 1080 * 300 / 750 = 432. Multiplying before dividing keeps integer
            // precision.
            int w = wh[0];
            int h = wh[1];
            param.height = width * h / w;
        }
        imageView.requestLayout();

        // The slot is resized even when the link is null, so it keeps its 60dp or given height.
        // The decode size below matches the computed view size.
        if (!StringUtils.isNull(url)) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholderRes = R.drawable.bg_transparent;
            options.failureRes = R.drawable.bg_transparent;
            options.retryRes = R.drawable.bg_transparent;
            options.backgroundColor = R.color.white_a;
            options.animate = false;
            options.width = width;
            options.height = param.height;
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.getInstance().displayImage(getContext(), imageView, url, options, null);
        }
    }

}
