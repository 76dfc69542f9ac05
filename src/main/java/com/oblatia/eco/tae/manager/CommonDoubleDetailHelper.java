/*
 * Fills the views of a two-column product cell held by a BaseViewHolder: a square image, title,
 * tags, a member price with its prefix, a struck-through original price and a sales count. The
 * constructor reads the screen width and dimension resources once, and every update method reuses
 * those pixel sizes. The update methods each touch their own views and share no state beyond these
 * sizes, so they can be called in any order for each bound cell. mDoubleImgWidth serves both as
 * the image's side length and as the width limit in the layout-time check that hides the sales
 * text.
 */
package com.oblatia.eco.tae.manager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.eco.tae.R;
import com.oblatia.ecobase.model.ItemTagsDo;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

public class CommonDoubleDetailHelper {
    private int mDoubleImgWidth;//单图宽度
    private String mAmountColor;//津贴颜色
    private Context mContext;
    private String mRebateStr;//返利文案
    private int mPaddingIndex;
    private int[] mImageCornerArray;//圆角

    public CommonDoubleDetailHelper(Context context) {
        this.mContext = context;
        mPaddingIndex = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_value_8);
        // Half of the screen width left after the dp_value_21 gutter. For example, on a 1080 px
        // screen where that dimension is 63 px, (1080 - 63) / 2 = 508, because integer division
        // drops the .5.
        mDoubleImgWidth = (DisplayUtils.getScreenWidth(mContext) - ((int) mContext.getResources().getDimension(R.dimen.dp_value_21))) / 2;
        int radio = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_value_2);
        // The first two entries carry the radius and the last two are zero.
        mImageCornerArray = new int[]{radio, radio, 0, 0};
        mAmountColor = CacheUtils.getInstance().getString("allowance_color");
    }

    /**
     * 更新双栏图片
     */
    public void updateDoubleImage(BaseViewHolder item, String imgUrl) {
        // An empty URL returns before the view is touched, so a recycled cell keeps its previous
        // image and layout size.
        if (StringUtils.isEmpty(imgUrl)) return;
        LoaderImageView iv = item.getView(R.id.iv_common_double_pic);
        ImageLoadOptions options = new ImageLoadOptions();
        options.placeholderRes = options.failureRes = com.oblatia.ecobase.R.color.black_f;
        //设置填充图,
        options.backgroundHolder = R.color.bg_transparent;
        // The image is decoded at the same square size the view is forced to below.
        options.height = options.width = mDoubleImgWidth;
        // The loader rounds all four corners alike: the top corners' radius.
        options.radius = mImageCornerArray[0];
        ViewGroup.LayoutParams layoutParams = item.getView(R.id.iv_common_double_pic).getLayoutParams();
        // Width and height are both set to the column width, so the cell is square whatever the
        // image's aspect ratio is.
        layoutParams.width = layoutParams.height = mDoubleImgWidth;
        item.getView(R.id.iv_common_double_pic).setLayoutParams(layoutParams);
        if (GifUtils.isGif(imgUrl)) {//加载gif图片
            options.isGif = true;
        }
        // The load is given the application context rather than the helper's context.
        ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), iv,
                imgUrl, options, null);
    }

    /**
     * 更新双栏标题
     */
    public void updateDoubleTitle(BaseViewHolder item, String title) {
        TextView tvTitle = item.getView(R.id.tv_common_double_title);
        // A null or empty title hides the view (GONE) so that it takes no space.
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 更新标签
     */
    public void updateTagsArray(TagViewGroup tagViewGroup, List<ItemTagsDo> tagsDos) {
        tagViewGroup.dynamicAddTagArrays(tagsDos);
    }

    /**
     * 处理会员价
     */
    public void handleDoubleVipPrice(BaseViewHolder item, String price, String priceSub) {
        // A null holder makes the whole call a no-op.
        if (item == null) {
            return;
        }
        TextView tvPre = item.getView(R.id.tv_double_vip_price_pre);
        TextView tvMid = item.getView(R.id.tv_double_vip_price_mid);
        TextView mTvVipPrice = item.getView(R.id.tv_double_vip_price);
        // The prefix visibility set here is overridden to GONE below whenever the price is empty.
        if (StringUtils.isEmpty(priceSub)) {
            tvPre.setVisibility(View.GONE);
        } else {
            tvPre.setVisibility(View.VISIBLE);
            tvPre.setText(priceSub);
        }
        if (!StringUtils.isEmpty(price)) {
            tvMid.setVisibility(View.VISIBLE);
            mTvVipPrice.setVisibility(View.VISIBLE);
            // The price is formatted and then passed through subZeroAndDot, so the result may or
            // may not still contain a dot.
            String userPrice = EcoUtil.subZeroAndDot(StringCheckUtils.formatDecimal("" + price));
            int sumIndex = userPrice.indexOf(".");
            // The size span of 16 covers only the integer part when a dot exists. For "12.5",
            // sumIndex is 2, so the span covers "12". For "30", it covers the whole string.
            if (sumIndex >= 0) {
                mTvVipPrice.setText(ShopIconUtils.buildSizeSpan(userPrice, 16, 0, sumIndex));
            } else {
                mTvVipPrice.setText(ShopIconUtils.buildSizeSpan(userPrice, 16, 0, userPrice.length()));
            }
        } else {
            tvPre.setVisibility(View.GONE);
            tvMid.setVisibility(View.GONE);
            mTvVipPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 原价
     */
    public void handleOriginPrice(TextView tvOriginPrice, float originPrice) {
        // Zero or negative prices hide the view rather than showing a crossed-out amount.
        if (originPrice > 0) {
            ViewUtils.setVisible(tvOriginPrice, true);
            SpannableStringBuilder spannableString = new SpannableStringBuilder("¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatDecimal(originPrice + "")));
            StrikethroughSpan styleSpan = new StrikethroughSpan();
            // The span starts at index 1, so the "¥" sign is not struck through. For "¥59.9", only
            // "59.9" is crossed out.
            spannableString.setSpan(styleSpan, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOriginPrice.setText(spannableString);
            tvOriginPrice.getPaint().setAntiAlias(true);//抗锯齿
        } else {
            ViewUtils.setVisible(tvOriginPrice, false);
        }
    }

    /**
     * 处理销量
     */
    public void handleSaleCount(TextView item, String saleCount) {
        // A null view is skipped, and the sales text is set as given.
        if (item != null) {
            item.setText(saleCount);
        }
    }

    /**
     * 当文字显示不下时，隐藏销量
     */
    private void isHideVolumeStr(final TextView textView) {
        // Without rebate text there is nothing to measure against, so the view stays as it is.
        if (mContext == null || textView == null || StringUtils.isEmpty(mRebateStr)) {
            return;
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the check runs once, after the first
                // layout pass that gives the view a real width.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int textWidth = textView.getWidth();
                //按字符数的一半估算返利文字所占宽度
                int rebateWidth = (mRebateStr.length() / 2 + 4) * mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_10)
                        + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_value_12);
                int maxWidth = rebateWidth + textWidth + mPaddingIndex;
                LogUtils.debug("CommonDoubleDetailHelper", "rebateWidth= " + rebateWidth + " " + "textWidth = " + textWidth + "\n maxWidth = " + maxWidth + " mDouble= " + mDoubleImgWidth);
                // When rebate width, sales width and padding together exceed one column, the sales
                // text is hidden.
                if (maxWidth > mDoubleImgWidth) {
                    textView.setVisibility(View.GONE);
                }
            }
        });
    }
}
