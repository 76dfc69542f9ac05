/*
 * Lists purchasable package goods in a RecyclerView, with one load-more footer row after the last
 * goods row. Goods arrive through setGoods, which replaces the list, or appendGoods, which adds a
 * page; either call refreshes the whole list and records whether more pages exist. Binding the
 * footer while more pages exist asks the LoadMoreListener, after 500 ms, to load more, so
 * setLoadMoreListener must be called before the footer can be bound. Tapping a goods row opens
 * that item's redirect URL through the router.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.data.ExpectantPackageBuyDO;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class ExpectantExpackageBuyAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Rows shown on screen; the footer sits at the position equal to this list's size.
     */
    List<ExpectantPackageBuyDO> goodsList = new ArrayList<>();
    /**
     * Holds only the most recently supplied batch, which each append call replaces.
     */
    List<ExpectantPackageBuyDO> originalList = new ArrayList<>();
    ImageLoadOptions displayOptions = new ImageLoadOptions();
    /**
     * Set with every non-null batch; when false the footer shows state 2 and requests nothing.
     */
    boolean hasMore;
    private LoadMoreListener loadMoreListener;
    /**
     * Passed both to the footer and to the listener while more pages exist.
     */
    private int loadState = 0;
    final static int TYPE_GOODS = 1;
    final static int TYPE_FOOTER = 2;

    public ExpectantExpackageBuyAdapter() {
        // Centre crop is applied to every goods image, since the same options object is passed to
        // every displayImage call.
        displayOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        context = AppContextHolder.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_GOODS) {
            view = LayoutInflater.from(context).inflate(R.layout.item_expectant_package_buy, null);
        } else {
            // The footer view is built in code rather than inflated.
            view = new LoadingMoreFooter(context);
        }

        // Both view types use GoodsHolder; the footer branch of binding reads only
        // holder.itemView.
        return new GoodsHolder(view);
    }

    public void setGoods(List<ExpectantPackageBuyDO> goodsList, boolean hasMore) {
        // Clearing first is what turns the append into a replace.
        this.goodsList.clear();
        appendGoods(goodsList, hasMore);
    }

    public void appendGoods(List<ExpectantPackageBuyDO> goodsList, boolean hasMore) {
        // A null batch is ignored: display list, originalList and hasMore all stay as they were.
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
            originalList.clear();
            originalList.addAll(goodsList);
            this.hasMore = hasMore;
            // A full refresh also rebinds the footer, so it picks up the new hasMore value.
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            LoadingMoreFooter footer = (LoadingMoreFooter) holder.itemView;
            if (!hasMore) {
                footer.setState(2);
            } else {
                footer.setState(loadState);
                // Each bind of the footer schedules another request, so any full refresh while
                // more pages exist leads to one more onLoadMore call after 500 ms.
                footer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore(loadState);
                    }
                }, 500);
            }
        } else {

            GoodsHolder goodsHolder = (GoodsHolder) holder;
            // position is always below goodsList.size() here, because the footer holds the
            // position equal to the size.
            final ExpectantPackageBuyDO buyDO = goodsList.get(position);
            goodsHolder.titleView.setText(buyDO.getTitle());
            goodsHolder.buyCountView.setText(buyDO.getPurchase_btn());
            // TextUtils.isEmpty treats null and empty alike, so both hide the coupon label.
            if (TextUtils.isEmpty(buyDO.getPromotion_lab())) {
                goodsHolder.couponView.setVisibility(View.GONE);
            } else {
                goodsHolder.couponView.setVisibility(View.VISIBLE);
                goodsHolder.couponView.setText(buyDO.getPromotion_lab());
            }
            // Both prices go through StringCheckUtils.formatNumber and then formatPrice.
            goodsHolder.discountPriceView.setText(formatPrice(StringCheckUtils.formatNumber(buyDO.getVip_price() + "")));
            goodsHolder.discountView.setText(buyDO.getVip_price_writing() + "");
            goodsHolder.sourceNameView.setText(buyDO.getOriginal_price_writing() + "");
            goodsHolder.sourcePriceView.setText(formatPrice(StringCheckUtils.formatNumber(buyDO.getOriginal_price() + "")));
            goodsHolder.sourcePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加横线

            ImageLoader.getInstance().displayImage(context, goodsHolder.goodsImage, buyDO.getPicture(), displayOptions, null);

            goodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsManager.onEvent(context, "");
                    DilutionsRouter.getInstance().open(buyDO.getRedirect_url());
                }
            });

        }
    }

    public String formatPrice(String str) {
        if (str.indexOf("") > 0) {
            String temp = str.replaceAll("", "");
            temp = temp.replaceAll("", "");
            return temp;
        } else {
            return str;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly one position, the one equal to the list size, is the footer.
        if (position == goodsList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_GOODS;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which is present even when the list is empty.
        return goodsList.size() + 1;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore(int loadState);
    }

    public class GoodsHolder extends RecyclerView.ViewHolder {

        LoaderImageView goodsImage;
        TextView titleView;
        ImageView saleInfoIcon;
        TextView saleInfoView;
        LinearLayout saleInfoLayout;
        TextView sourceNameView;
        TextView sourcePriceView;
        LinearLayout sourceLayout;
        TextView discountView;
        TextView discountPriceView;
        TextView buyCountView;
        TextView couponView;

        /**
         * The view lookups assume the goods layout; they are also run for the footer view, whose
         * fields are never read.
         */
        public GoodsHolder(View itemView) {
            super(itemView);
            goodsImage = (LoaderImageView) itemView.findViewById(R.id.iv_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            saleInfoIcon = (ImageView) itemView.findViewById(R.id.iv_sale_info);
            saleInfoView = (TextView) itemView.findViewById(R.id.tv_sale_info);
            saleInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_sale_info);
            sourceNameView = (TextView) itemView.findViewById(R.id.tv_source_name);
            sourcePriceView = (TextView) itemView.findViewById(R.id.tv_source_price);
            sourceLayout = (LinearLayout) itemView.findViewById(R.id.ll_source);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
            discountPriceView = (TextView) itemView.findViewById(R.id.tv_discount_price);
            buyCountView = (TextView) itemView.findViewById(R.id.tv_has_buy_count);
            couponView = (TextView) itemView.findViewById(R.id.tv_coupon);
        }
    }
}
