/*
 * Feeds a RecyclerView with purchase items and one trailing footer row. items holds everything
 * appended so far, and pageItems holds only the latest batch. getItemCount adds one for the
 * footer, and getItemViewType marks the position equal to items.size() as that footer. Binding an
 * item fills its texts, prices and cover image, and attaches an ExpectantPackageBuyAdapter$2 click
 * listener. Binding the footer either shows its end state or schedules a call to the listener
 * given to setLoadMoreListener.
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

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.pregnancy.data.ExpectantPackageBuyDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageBuyAdapter extends RecyclerView.Adapter {

    static final int TYPE_ITEM = 1;
    static final int TYPE_FOOTER = 2;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Passed to the footer's setState and to onLoadMore while more pages exist. Only its initial 0
     * is assigned here.
     */
    private int footerState = 0;

    List<ExpectantPackageBuyDO> items = new ArrayList<>();
    List<ExpectantPackageBuyDO> pageItems = new ArrayList<>();
    Context context;
    ImageOptions imageOptions;
    /**
     * Replaced on each non-null append. When it is false, the footer gets state 2 and no load
     * request is scheduled.
     */
    boolean hasMore;

    public ExpectantPackageBuyAdapter() {
        // Taken from the app rather than a parent view, and reused for inflation, footer creation,
        // image loading and, through the click listener, event tracking.
        context = PregnancyToolApp.getContext();
        imageOptions = new ImageOptions();
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than TYPE_ITEM becomes the footer, and both kinds are wrapped in
        // BuyViewHolder.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_expectant_package_buy, null);
        } else {
            view = new LoadingMoreFooter(context);

        }
        return new BuyViewHolder(view);
    }

    /**
     * Clears first, so a null list empties the adapter without notifyDataSetChanged and without
     * changing hasMore.
     */
    public void setItems(List<ExpectantPackageBuyDO> items, boolean hasMore) {
        this.items.clear();
        appendItems(items, hasMore);


    }

    /**
     * A null batch changes nothing. Example: with 10 items held, a batch of 5 leaves items at 15
     * and pageItems at 5, and the whole list is redrawn.
     */
    public void appendItems(List<ExpectantPackageBuyDO> items, boolean hasMore) {
        if (items != null) {
            this.items.addAll(items);
            pageItems.clear();
            pageItems.addAll(items);
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            LoadingMoreFooter loadMoreFooter = (LoadingMoreFooter) holder.itemView;
            if (!hasMore) {
                loadMoreFooter.setState(2);
            } else {
                loadMoreFooter.setState(footerState);
                // The request fires 500 ms after binding and needs setLoadMoreListener to have
                // been called. Every rebind of the footer posts another request.
                loadMoreFooter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore(footerState);
                    }
                }, 500L);
            }

        } else {
            final BuyViewHolder buyHolder = (BuyViewHolder) holder;
            // Position indexes items directly, which holds because the footer takes index
            // items.size().
            final ExpectantPackageBuyDO epbdo = items.get(position);
            buyHolder.titleView.setText(epbdo.getTitle());
            buyHolder.hasBuyCountView.setText(epbdo.getPurchase_btn());
            // A null or empty promotion label hides the coupon view.
            if (TextUtils.isEmpty(epbdo.getPromotion_lab())) {
                buyHolder.couponView.setVisibility(View.GONE);

            } else {
                buyHolder.couponView.setVisibility(View.VISIBLE);
                buyHolder.couponView.setText(epbdo.getPromotion_lab());
            }
            // The number, or null, is turned into text by the "" + concatenation before
            // StringUtil.formatDecimal and formatPrice are applied.
            buyHolder.discountPriceView.setText(
                    formatPrice(StringUtil.formatDecimal("" + epbdo.getVip_price())));
            buyHolder.discountView.setText(epbdo.getVip_price_writing() + "");
            buyHolder.sourceNameView.setText(epbdo.getOriginal_price_writing() + "");
            buyHolder.sourcePriceView.setText(
                    formatPrice(StringUtil.formatDecimal("" + epbdo.getOriginal_price())));
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            buyHolder.sourcePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ImageLoader.getInstance().displayImage(context, buyHolder.coverImage, epbdo.getPicture(), imageOptions, null);
            // A new listener on each bind captures this position's item, so a recycled row opens
            // the item it currently shows.
            buyHolder.itemView.setOnClickListener(new ExpectantPackageBuyAdapter$2(this, epbdo));
        }

    }

    public String formatPrice(String price) {
        return price.indexOf("") > 0 ? price.replaceAll("", "").replaceAll("", "") : price;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are items and 3 is the footer. An empty list shows only
        // the footer at 0.
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * The sale icon, sale info and the two layouts are looked up but never written by
     * onBindViewHolder.
     */
    public class BuyViewHolder extends RecyclerView.ViewHolder {
        LoaderImageView coverImage;
        TextView titleView;
        ImageView saleIcon;
        TextView saleInfoView;
        LinearLayout saleInfoLayout;
        TextView sourceNameView;
        TextView sourcePriceView;
        LinearLayout sourceLayout;
        TextView discountView;
        TextView discountPriceView;
        TextView hasBuyCountView;
        TextView couponView;

        public BuyViewHolder(View view) {
            super(view);
            coverImage = (LoaderImageView) view.findViewById(R.id.iv_image);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            saleIcon = (ImageView) view.findViewById(R.id.iv_sale_info);
            saleInfoView = (TextView) view.findViewById(R.id.tv_sale_info);
            saleInfoLayout = (LinearLayout) view.findViewById(R.id.ll_sale_info);
            sourceNameView = (TextView) view.findViewById(R.id.tv_source_name);
            sourcePriceView = (TextView) view.findViewById(R.id.tv_source_price);
            sourceLayout = (LinearLayout) view.findViewById(R.id.ll_source);
            discountView = (TextView) view.findViewById(R.id.tv_discount);
            discountPriceView = (TextView) view.findViewById(R.id.tv_discount_price);
            hasBuyCountView = (TextView) view.findViewById(R.id.tv_has_buy_count);
            couponView = (TextView) view.findViewById(R.id.tv_coupon);
        }
    }

    public interface OnLoadMoreListener {

        /**
         * Receives footerState from the footer's delayed runnable.
         */
        void onLoadMore(int currentPage);
    }

    /**
     * 设置事件监听
     *
     * @param listener OnLoadMoreListener
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

}
