/*
 * Binds one coupon card in a header list. bindCoupon reads the coupon at the position from the
 * adapter, sets the card's left margin, loads its background, fills the discount and title text,
 * and installs a CouponClickListener on the root layout. Each step rewrites its views on every
 * bind, so a recycled holder shows only the current coupon. The exception is a null coupon, which
 * leaves the earlier text in place.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.CouponTabModel;
import com.oblatia.ecomain.ui.adapter.HeaderCouponAdapter;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

public class HeaderCouponHolder extends BaseViewHolder {
    private RelativeLayout rootLayout;
    private LoaderImageView backgroundImage;
    private TextView discountText;
    private TextView mainTitle;
    private TextView subTitle;

    /**
     * categoryId and categoryPosition come from the constructor and are passed on to bindClick,
     * which does not read them.
     */
    private long categoryId;
    private int categoryPosition;

    public HeaderCouponHolder(View view, long categoryId, int categoryPosition) {
        super(view);
        this.categoryId = categoryId;
        this.categoryPosition = categoryPosition;
    }

    @Override
    protected void initView(View itemView) {
        this.rootLayout = (RelativeLayout) itemView.findViewById(R.id.coupon_root);
        this.backgroundImage = (LoaderImageView) itemView.findViewById(R.id.coupon_bg);
        this.discountText = (TextView) itemView.findViewById(R.id.coupon_discount);
        this.mainTitle = (TextView) itemView.findViewById(R.id.coupon_main_title);
        this.subTitle= (TextView) itemView.findViewById(R.id.coupon_sub_title);
    }

    /**
     * The coupon may be null; loadBackground and showCouponText both handle that.
     */
    public void bindCoupon(HeaderCouponAdapter adapter, int position) {
        CouponTabModel.Coupon model = (CouponTabModel.Coupon)adapter.getItem(position);
        updateLeftMargin(position);
        loadBackground(model);
        showCouponText(model);

        bindClick(model, position, categoryId, categoryPosition);
    }

    private void loadBackground(CouponTabModel.Coupon model) {
        // Without a model or a background URL, the view is reset to the default coupon drawable.
        if (model == null || StringUtils.isEmpty(model.background_picture)) {
            backgroundImage.setImageResource(R.drawable.special_coupon_bg);
            return;
        }
        // The request size comes from the discount text's layout params, not the background
        // view's, so the picture is requested at the discount label's width and height.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) discountText.getLayoutParams();
        ImageLoadOptions options = new ImageLoadOptions();
        // Every placeholder state uses the same drawable, so loading, retry and failure look like
        // the no-picture case.
        options.defaultHolder = R.drawable.special_coupon_bg;
        options.retryHolder = R.drawable.special_coupon_bg;
        options.failHolder = R.drawable.special_coupon_bg;
        options.backgroundHolder = R.drawable.special_coupon_bg;
        options.width = rlParams.width;
        options.height = rlParams.height;
        ImageLoader.getInstance().displayImage(getContext(),backgroundImage, model.background_picture, options, null);

    }

    private void showCouponText(CouponTabModel.Coupon model) {
        if (model == null) {
            return;
        }
        discountText.setText(UrlUtils.formatText(model.coupon_amount));
        mainTitle.setText(model.title);
        subTitle.setText(model.sub_title);
    }

    private void updateLeftMargin(int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // The first card gets 21 dp of leading space and all others 0. The else branch matters
        // because a recycled holder would otherwise keep the margin from an earlier position.
        if (position == 0) {
            layoutParams.leftMargin = DisplayUtils.dp2px(getContext(),21);
        } else {
            layoutParams.leftMargin = DisplayUtils.dp2px(getContext(),0);
        }
        rootLayout.requestLayout();
    }

    public void bindClick(CouponTabModel.Coupon model, int index, long categoryId, int positionId) {
        // Replaces any listener from an earlier bind, so a click always acts on the coupon bound
        // last.
        rootLayout.setOnClickListener(new CouponClickListener(this, model));
    }
}
