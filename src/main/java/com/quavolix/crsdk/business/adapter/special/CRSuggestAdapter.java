/*
 * Wraps an existing list Adapter and feeds a mixing base adapter with two kinds of ad rows:
 * inserted rows (type 0, the daily item layout, title plus optional image) and overlay rows (type
 * 1, the image-only layout). isOverLayout picks the kind from model.position; inserted rows are
 * placed by model.ordinal, while overlay rows carry model.cando_ad_tag and are matched against the
 * listener's compareOverRules. onCreateViewHolder looks up child views and sets fixed sizes and
 * margins in dp, and the bind methods fill text and image, then show or hide the close button and
 * tag and re-adjust margins. A click on the close button removes the row, reports it to
 * CRController and refreshes the list.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.common.CRViewHolder;
import com.quavolix.crsdk.business.adapter.common.MixtureBaseAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 推荐建议广告
 */
public class CRSuggestAdapter extends MixtureBaseAdapter<CRSuggestAdapter.MyCRViewHolder> {

    /**
     * Source adapter whose count is the base for mixing ad rows in.
     */
    private Adapter mAdapter;
    /**
     * Used for dp-to-pixel conversion, image loading and ad click handling.
     */
    Context mContext;

    public CRSuggestAdapter(Adapter adapter, Context context) {
        super(context);
        mAdapter = adapter;
        this.mContext = context;
    }

    @Override
    public int getOriginCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getOverLayout() {
        return R.layout.cr_suggest_item_daily_image;
    }

    @Override
    public int getInsertLayout() {
        return R.layout.cr_suggest_item_daily;
    }

    /**
     * For inserted rows, the image must be loaded before resetImag runs, because resetImag then
     * hides the image view when the model has no images.
     */
    @Override
    public void onBindInsertViewHolder(final MyCRViewHolder holder, final CRModel model) {
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.title)) {
            holder.tvSuggestName.setText(model.title);
        } else {
            holder.tvSuggestName.setText("");
        }
        setTextNumber(model, holder);
        resetImag(holder, model, 0);
        bindInsertOnclick(model, holder);
    }

    /**
     * For overlay rows, the same close and tag layout rules apply, with the LinearLayout
     * parameters of type 1.
     */
    @Override
    public void onBindOverLayoutViewHolder(final MyCRViewHolder holder, final CRModel model) {
        if (model == null) {
            return;
        }
        showImage(model, holder.imgview);
        resetImag(holder, model, 1);
        bindOvertOnclick(model, holder);
    }

    /**
     * The image view's parent differs by type: type 0 casts its layout params to RelativeLayout
     * and type 1 to LinearLayout. Using the wrong type would throw ClassCastException. Only type 0
     * holders get tvSuggestName and ll_insert, so these stay null for overlay rows.
     */
    @Override
    public MyCRViewHolder onCreateViewHolder(View v, int type, int position) {
        MyCRViewHolder holder = new MyCRViewHolder();
        holder.imgview = (LoaderImageView) v.findViewById(R.id.ad_item_imag);
        holder.imageClose = (ImageView) v.findViewById(R.id.iv_close);
        holder.tvTag = (TextView) v.findViewById(R.id.ad_tvTag);

        LinearLayout.LayoutParams ivClosemMargin = (LinearLayout.LayoutParams) holder.imageClose.getLayoutParams();
        ivClosemMargin.rightMargin = DensityUtil.dip2px(mContext, 15.0f);
        holder.imageClose.setLayoutParams(ivClosemMargin);
        // The close listener on inserted rows reads this tag back as an Integer to find which row
        // to remove.
        holder.imageClose.setTag(position);

        LinearLayout.LayoutParams tvMargin = (LinearLayout.LayoutParams) holder.tvTag.getLayoutParams();
        tvMargin.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
        holder.tvTag.setLayoutParams(tvMargin);

        switch (type) {
            case 0:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgview.getLayoutParams();
                params.width = DensityUtil.dip2px(mContext, 100.0f);
                params.height = DensityUtil.dip2px(mContext, 30.0f);
                params.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
                params.topMargin = DensityUtil.dip2px(mContext, 2.0f);
                holder.imgview.setLayoutParams(params);

                holder.tvSuggestName = (TextView) v.findViewById(R.id.tv_suggest_name);
                holder.ll_insert = (LinearLayout) v.findViewById(R.id.ll_insert);
                break;
            case 1:
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.imgview.getLayoutParams();
                params2.width = DensityUtil.dip2px(mContext, 100.0f);
                params2.height = DensityUtil.dip2px(mContext, 30.0f);
                params2.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
                params2.topMargin = DensityUtil.dip2px(mContext, 2.0f);
                holder.imgview.setLayoutParams(params2);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Only position 4602 selects an overlay row; 4601 and every other value give an inserted row.
     */
    @Override
    public boolean isOverLayout(CRModel model) {
        switch (model.position) {
            case 4601:
                return false;
            case 4602:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int makeInsertRules(CRModel model) {
        return model.ordinal;
    }

    @Override
    public String makeOverRules(CRModel model) {
        return model.cando_ad_tag;
    }

    /**
     * With no listener set, this returns an empty string instead of calling through.
     */
    @Override
    public String compareOverRules(int position) {
        if (listener == null) {
            return "";
        }
        return listener.compareOverRules(position);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * A model with at least one image URL shows its image and narrows the title to 8 ems. With no
     * images, the title widens to 14 ems. For example, images = ["a"] gives maxEms 8 and a load of
     * "a".
     */
    public void setTextNumber(CRModel model, MyCRViewHolder holder) {
        if (isTextImage(model)) {
            holder.tvSuggestName.setMaxEms(8);
            showImage(model, holder.imgview);
        } else {
            holder.tvSuggestName.setMaxEms(14);
        }
    }

    private boolean isTextImage(CRModel model) {
        if (model == null) {
            return false;
        }
        if (model.images != null && model.images.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the first URL is displayed, stretched with FIT_XY; an empty or null list returns before
     * anything is loaded.
     */
    public void showImage(final CRModel model, final LoaderImageView view) {
        ImageOptions options = new ImageOptions();
        options.applyScale = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;

        List<String> images = model.images;
        if (images == null || images.size() == 0) {
            return;
        }
        ImageLoader.getInstance().displayImage(mContext, view, images.get(0), options, null);
    }

    /**
     * position is the row type here (0 inserted, 1 overlay), not a list index; it selects which
     * layout-params class the image view uses.
     */
    public void resetImag(MyCRViewHolder holder, CRModel model, int position) {
        if (model == null) {
            return;
        }
        boolean isCloseIvShown = false;
        boolean isTvShown = false;

        /* 处理关闭按钮的显示 */
        if (model.has_shut_action == 0) { // 0:不显示×按钮
            holder.imageClose.setVisibility(View.GONE);
        } else { // 1:显示×按钮
            isCloseIvShown = true;
            holder.imageClose.setVisibility(View.VISIBLE);
        }
        /* 处理tv是否需要显示 */
        if (model.tips_position == 1 || model.tips_position == 2
                || model.tips_position == 3 || model.tips_position == 4) {
            isTvShown = true;
            holder.tvTag.setVisibility(View.VISIBLE);
        } else { // 其余位置不显示tv
            isTvShown = false;
            holder.tvTag.setVisibility(View.GONE);
        }

        /* 处理背景图是否需要显示 */
        if (model.images == null || model.images.isEmpty()) {
            holder.imgview.setVisibility(View.GONE);
        } else {
            holder.imgview.setVisibility(View.VISIBLE);
        }

        /* 处理相应内容的布局 */
        // 文案标签和关闭按钮都不显示
        if (!isCloseIvShown && !isTvShown) {
            if (position == 0) { // 该显示的控件都不显示，则调整背景图的margin
                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.imgview
                        .getLayoutParams();
                imgParams.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
                holder.imgview.setLayoutParams(imgParams);
            }
            if (position == 1) { // 该显示的控件都不显示，则调整背景图的margin
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.imgview
                        .getLayoutParams();
                imgParams.rightMargin = DensityUtil.dip2px(mContext, 15.0f);
                holder.imgview.setLayoutParams(imgParams);
            }
        }

        // 处理×按钮图片是否显示的布局（需要考虑文案标签是否显示的场景）
        if (isCloseIvShown && !isTvShown) { // 显示×，不显示文案标签
            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) holder.imageClose
                    .getLayoutParams();
            ivParams.rightMargin = DensityUtil.dip2px(mContext, 15.0f);
            ivParams.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
            ivParams.gravity = Gravity.CENTER_VERTICAL;
            holder.imageClose.setLayoutParams(ivParams);
        }

        // 处理文案标签是否显示的布局
        if (!isCloseIvShown && isTvShown) { // 不显示×，显示文案标签
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) holder.tvTag
                    .getLayoutParams();
            tvParams.rightMargin = DensityUtil.dip2px(mContext, 15.0f);
            tvParams.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
            tvParams.gravity = Gravity.CENTER_VERTICAL;
            holder.tvTag.setLayoutParams(tvParams);
        }

    }

    /**
     * Returns early when ll_insert is null, as for type 1 holders; the close button then gets no
     * listener from here either.
     */
    public void bindInsertOnclick(final CRModel model, final MyCRViewHolder holder) {
        if (model == null) {
            return;
        }
        if (holder.ll_insert == null) {
            return;
        }
        holder.ll_insert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewUtil.clickAd(mContext, model, true);
            }
        });

        // 关闭按钮设置关闭事件
        holder.imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The list index comes from the tag set in onCreateViewHolder, not from the model.
                int position = (Integer) view.getTag();
                removDataSource(position);
                CRController.getInstance().closeAD(model);
                // The data is removed and closeAD is called before the refresh, so the rebuilt
                // list no longer holds the closed ad.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Overlay rows respond to clicks on the image itself, since their layout has no ll_insert
     * container.
     */
    public void bindOvertOnclick(final CRModel model, final MyCRViewHolder holder) {
        if (model == null) {
            return;
        }
        if (holder.imgview == null) {
            return;
        }
        holder.imgview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewUtil.clickAd(mContext, model, true);
            }
        });

        // 关闭按钮设置关闭事件
        holder.imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Overlay rows are removed by their cando_ad_tag rather than by list index.
                removeUpataSource(model.cando_ad_tag);
                CRController.getInstance().closeAD(model);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Holds the child views found in onCreateViewHolder so binding does not repeat findViewById;
     * ll_insert and tvSuggestName are filled only for type 0.
     */
    public class MyCRViewHolder extends CRViewHolder {

        public LinearLayout ll_insert;
        public ImageView imageClose;
        public LoaderImageView imgview;
        public TextView tvTag;
        public TextView tvSuggestName;
    }
}
