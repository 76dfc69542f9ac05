/*
 * Renders one saved product row in a collection list, with a check circle for selecting it. A
 * GoodsState passed in through bindData holds the product and its checked flag. bindView then sets
 * the card's top margin, image, title, prices and buttons from that state, or hides the card when
 * the product id is not positive. Taps and long presses on the card, and taps on the check area,
 * go to the onSwipeListener with the position saved by the latest bindView, so setSwipeListener
 * and bindView must run first for these events to reach anyone. Active products show prices and
 * buttons; inactive ones show an off-line label and a different title color.
 */
package com.oblatia.ecomain.holder;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.ui.collect.onSwipeListener;
import com.oblatia.ecomain.utils.PriceSpanUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelCollectionGoodsHolder extends NewRecommendDetailHolder {

    private static final int SHOP_TYPE_TMALL = 2;
    private static final int SHOP_TYPE_TAOBAO = 1;

    private RelativeLayout checkLayout;
    private ImageView checkIcon;
    private LinearLayout taeContainer;
    private RelativeLayout taeAdapterBase;  //集合了如下，卡片视图
    private LoaderImageView picImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView vipPriceView;
    private TextView originalPriceView;
    private LinearLayout taeStyleLayout;  //下方按钮的容器
    private TextView buyingView;
    private TextView goButton;
    private View hideDivider;
    private TextView offLineView;

    onSwipeListener swipeListener;

    /**
     * Row data; replaced by bindData and recreated by ensureData if it is null, so bindView can
     * always read it.
     */
    private GoodsState state;
    /**
     * Adapter position from the latest bindView, passed back to the listener on click, long click
     * and check changes.
     */
    int position = 0;

    /**
     * Square image side in pixels (130dp), set by initLogic and used for both the layout params
     * and the load request.
     */
    private int imageSize;

    /**
     * Top margin of the card as inflated from the layout, read once in initView so rows other than
     * the first can restore it after a reused view was set to zero.
     */
    private int baseTopMargin;

    public ChannelCollectionGoodsHolder(View itemView) {
        super(itemView);
        state = new GoodsState();
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // Uses the application context so the conversion does not hold on to the row's context; it
        // runs again on every bindView because bindView calls initLogic.
        imageSize = DisplayUtils.dipToPx(getContext().getApplicationContext(), 130.0F);
    }

    @Override
    public void bindData(NewRecommendDetailHolder.DetailData data) {
        if (data != null && data instanceof GoodsState) {
            state = (GoodsState) data;
        }
    }

    @Override
    public void ensureData() {
        if (state == null) {
            state = new GoodsState();
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        checkLayout = (RelativeLayout) itemView.findViewById(R.id.rlCheck);
        checkIcon = (ImageView) itemView.findViewById(R.id.ivCheck);
        taeContainer = (LinearLayout) itemView.findViewById(R.id.item_channel_tae_container);
        taeAdapterBase = (RelativeLayout) itemView.findViewById(R.id.item_channel_tae_adapter_base);
        // Must be read before any bindView changes the params; otherwise position 0's zero margin
        // would be taken as the base.
        baseTopMargin = ((RelativeLayout.LayoutParams) taeAdapterBase.getLayoutParams()).topMargin;
        picImage = (LoaderImageView) itemView.findViewById(R.id.item_channel_tae_image_pic);
        titleView = (TextView) itemView.findViewById(R.id.item_channel_title);
        subtitleView = (TextView) itemView.findViewById(R.id.item_channel_subtitle);
        vipPriceView = (TextView) itemView.findViewById(R.id.item_channel_vip_price);
        originalPriceView = (TextView) itemView.findViewById(R.id.item_channel_original_price);
        taeStyleLayout = (LinearLayout) itemView.findViewById(R.id.item_channel_tae_style);
        buyingView = (TextView) itemView.findViewById(R.id.item_channel_tae_style_buying);
        goButton = (TextView) itemView.findViewById(R.id.item_channel_tae_go);
        offLineView = (TextView) itemView.findViewById(R.id.item_collection_tv_off_line);
        hideDivider = itemView.findViewById(R.id.item_channel_hide_divider);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // The whole card container forwards clicks with the stored position, so the listener
        // resolves the item itself.
        itemView.findViewById(R.id.item_channel_tae_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onItemClick(position);
                }
            }
        });
        itemView.findViewById(R.id.item_channel_tae_container).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (swipeListener != null) {
                    swipeListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the normal click listener is not also
                // fired for the same gesture.
                return true;
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChecked();
            }
        });
    }

    /**
     * Tells the listener the opposite of state.checked and draws the icon for that new value;
     * state.checked itself is not written here, so a later bindView redraws the icon from whatever
     * the state holds then.
     */
    public void toggleChecked() {
        if (state.checked) {
            if (swipeListener != null) {
                swipeListener.onCheckChanged(false, position);
            }
            ViewUtils.setImageResource(checkIcon, R.drawable.apk_white_hollow_circular);
            // Resource 0 removes the red circle background left from the checked look.
            checkIcon.setBackgroundResource(0);
        } else {
            if (swipeListener != null) {
                swipeListener.onCheckChanged(true, position);
            }
            ViewUtils.setImageResource(checkIcon, R.drawable.apk_ic_all_vote_on);
            ViewUtils.setBackground(checkIcon, R.drawable.apk_press_red_circular);
        }

    }

    @Override
    public void bindView(int position) {
        this.position = position;
        // initLogic and ensureData run first so imageSize is set and state is non-null before
        // fields are read.
        initLogic();
        ensureData();
        ChannelBrandItemDo brandItem = state.brandItem;
        // A null brandItem leaves the card's visibility and content exactly as the reused view
        // last had them; only the check icon below is refreshed.
        if (brandItem != null) {
            if (brandItem.id > 0) {
                taeContainer.setVisibility(View.VISIBLE);
                taeAdapterBase.setVisibility(View.VISIBLE);
                // The first row has no top margin and every other row gets baseTopMargin back,
                // because a reused view keeps whatever margin its last row set.
                if (position == 0) {
                    RelativeLayout.LayoutParams designLayoutParams = (RelativeLayout.LayoutParams) taeAdapterBase.getLayoutParams();
                    designLayoutParams.topMargin = 0;
                    taeAdapterBase.setLayoutParams(designLayoutParams);
                } else {
                    RelativeLayout.LayoutParams designLayoutParams = (RelativeLayout.LayoutParams) taeAdapterBase.getLayoutParams();
                    designLayoutParams.topMargin = baseTopMargin;
                    taeAdapterBase.setLayoutParams(designLayoutParams);
                }
                bindImage(brandItem);
                bindContent(brandItem);
            } else {
                taeContainer.setVisibility(View.GONE);
                // The container is GONE so the row takes no space; the inner card is only made
                // INVISIBLE.
                taeAdapterBase.setVisibility(View.INVISIBLE);
            }
        }
        // Redrawn on every bind so a reused view shows this row's checked flag and not the
        // previous row's.
        if (state.checked) {
            ViewUtils.setImageResource(checkIcon, R.drawable.apk_ic_all_vote_on);
            ViewUtils.setBackground(checkIcon, R.drawable.apk_press_red_circular);
        } else {
            ViewUtils.setImageResource(checkIcon, R.drawable.apk_white_hollow_circular);
            checkIcon.setBackgroundResource(0);
        }
    }

    private void bindImage(ChannelBrandItemDo item) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        // 5.0 及以上的版本按固定尺寸拉伸显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.defaultHolder = R.color.black_f;
            options.failHolder = R.color.bg_transparent;
            options.retryHolder = R.color.bg_transparent;
            options.animate = false;
            options.width = imageSize;
            options.height = imageSize;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(),
                    picImage, String.valueOf(item.picture), options,
                    null);
        } else {
            ImageLoadOptions options = new ImageLoadOptions();
            options.defaultHolder = R.color.black_f;
            options.failHolder = R.color.bg_transparent;
            options.retryHolder = R.color.bg_transparent;
            options.width = layoutParams.width;
            options.height = layoutParams.height;
            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(),
                    picImage, String.valueOf(item.picture), options,
                    null);
        }
    }

    private void bindContent(ChannelBrandItemDo item) {
        titleView.setText(item.name);
        //只显示商品的相关内容
        if (item.iSactive()) {
            offLineView.setVisibility(View.GONE);
            taeStyleLayout.setVisibility(View.VISIBLE);
            vipPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setVisibility(View.VISIBLE);
            ViewUtils.setTextColor(getContext(), titleView, R.color.black_at);
            setVipPrice(vipPriceView, item);
            setOriginalPrice(originalPriceView, item);
            bindButtons(item);
        } else {
            offLineView.setVisibility(View.VISIBLE);
            taeStyleLayout.setVisibility(View.GONE);
            vipPriceView.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
            ViewUtils.setTextColor(getContext(), titleView, R.color.black_d);
        }
    }

    private void setVipPrice(TextView vipPriceView, ChannelBrandItemDo item) {
        // An empty vip_price clears the text.
        if (!TextUtils.isEmpty(item.vip_price)) {
            // Builds the text as the currency sign plus the formatted price after
            // EcoUtil.subZeroAndDot.
            String pre_price_text = "¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatDecimal(item.vip_price + ""));
            priceItems = new ArrayList<>();
            // Splits the text into segments for PriceSpanUtils, each PriceItemDo pairing a size
            // with a boundary index. For example, if the text is ¥59.9, the items are (16,1),
            // (22,3) and (13,5): the sign, the integer part and the decimal part. With no dot
            // there are only two items, the sign and the rest.
            if (pre_price_text.contains(".")) {
                priceItems.add(new PriceItemDo(16f, 1));
                priceItems.add(new PriceItemDo(22f, pre_price_text.indexOf(".")));
                priceItems.add(new PriceItemDo(13f, pre_price_text.length()));

            } else {
                priceItems.add(new PriceItemDo(16f, 1));
                priceItems.add(new PriceItemDo(22f, pre_price_text.length()));
            }
            vipPriceView.setText(PriceSpanUtils.getPriceSpan(pre_price_text, priceItems));
        } else {
            vipPriceView.setText("");
        }
    }
    /**
     * Rebuilt as a new list on every setVipPrice call; it holds only the segments of the last VIP
     * price shown.
     */
    List<PriceItemDo> priceItems;

    private void setOriginalPrice(TextView originalPriceView, ChannelBrandItemDo item) {
        // Unlike the VIP price, there is no empty check here, so the value is always formatted and
        // shown.
        String original_price_text = "¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatDecimal(item.original_price + ""));
        originalPriceView.setText(original_price_text);
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing has to be
        // turned back on on the next line.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceView.getPaint().setAntiAlias(true);
    }

    private void bindButtons(ChannelBrandItemDo item) {
        buyingView.setText(item.purchase_btn);
        // shop_type 1 and 2 each get their own go-to-store label; any other value falls back to
        // the generic buy label.
        if (item.shop_type == 1) {
            goButton.setText(getContext().getResources().getString(R.string.btn_title_goto_taobao));
        } else  if (item.shop_type == 2){
            goButton.setText(getContext().getResources().getString(R.string.btn_title_goto_tmall));
        } else {
            goButton.setText(getContext().getResources().getString(R.string.to_pance_buy));
        }
    }

    public void setSwipeListener(onSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Per-row data for this holder; bindData accepts only this subtype, and checked decides which
     * check icon bindView draws.
     */
    public static class GoodsState extends NewRecommendDetailHolder.DetailData {
        public ChannelBrandItemDo brandItem;
        public boolean checked;
    }

}
