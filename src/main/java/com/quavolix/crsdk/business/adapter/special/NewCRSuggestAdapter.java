/*
 * Shows ads mixed into the rows of a wrapped list Adapter, in two shapes: overlay ads and inserted
 * ads. The inserted layout also carries a text title. The MixtureBaseAdapter base calls in here.
 * isOverLayout picks the shape from the ad's position field, makeInsertRules and makeOverRules
 * give each shape's placement key, and the bind methods fill a MyCRViewHolder. Each bind shows
 * either an image block or a text row, places a tag badge in a chosen corner and attaches new
 * click listeners NewCRSuggestAdapter$1 to $5. These open an ad, or close it, drop it from the
 * adapter and refresh.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.adapter.common.CRViewHolder;
import com.quavolix.crsdk.business.adapter.common.MixtureBaseAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class NewCRSuggestAdapter extends MixtureBaseAdapter<NewCRSuggestAdapter.MyCRViewHolder> {
    /**
     * The wrapped list adapter; getOriginCount reads its count and getAdapter returns it to the
     * base class.
     */
    private Adapter mAdapter;
    /**
     * Package-visible so the click listeners can pass it to ViewUtil.clickAd; also used here for
     * image loading and dp-to-pixel conversion.
     */
    Context mContext;

    /**
     * Views for both row shapes. The image-block fields are filled for every holder, but
     * tvSuggestName, ll_insert, imageClose and tvTag are filled only for viewType 0 and stay null
     * otherwise.
     */
    public class MyCRViewHolder extends CRViewHolder {
        public TextView tvSuggestName;
        public LoaderImageView imgview;
        public LinearLayout ll_insert;

        public FrameLayout adFrameLayout;
        public LoaderImageView adImag;
        public RelativeLayout mRelative;
        public ImageView imgImageClose,imageClose;
        public TextView tvTag,imgtvTag;


    }

    public NewCRSuggestAdapter(Adapter adapter, Context mContext) {
        super(mContext);
        mAdapter = adapter;
        this.mContext = mContext;
    }

    @Override
    public int getOriginCount() {
        // Delegates to the wrapped adapter, so a null adapter passed to the constructor fails
        // here.
        return mAdapter.getCount();
    }

    @Override
    public int getOverLayout() {
        return R.layout.new_cr_suggest_item_daily_image;
    }

    @Override
    public int getInsertLayout() {
        return R.layout.new_cr_suggest_item_daily;
    }

    /**
     * Binds an inserted ad row. A null ad leaves the recycled row as it was. An empty title
     * clears the previous text.
     */
    @Override
    public void onBindInsertViewHolder(MyCRViewHolder holder, CRModel ad) {
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.title)) {
            holder.tvSuggestName.setText(ad.title);
        } else {
            holder.tvSuggestName.setText("");
        }

        // setInsertImg decides which of the two close buttons is visible, and bindInsertOnclick
        // then sets handlers on both; a button left GONE cannot be tapped.
        setInsertImg(holder, ad);
        bindInsertOnclick(ad, holder);

    }

    @Override
    public void onBindOverLayoutViewHolder(MyCRViewHolder holder, CRModel ad) {
        // A null ad returns before any view changes, so a recycled row keeps the previous ad's
        // picture and handlers.
        if (ad == null) {
            return;
        }
        setOverImg(holder, ad);

        bindOvertOnclick(ad, holder);
    }

    @Override
    public MyCRViewHolder onCreateViewHolder(View rootView, int viewType, int position) {
        MyCRViewHolder holder = new MyCRViewHolder();
        // The image block's views are looked up whatever the view type, so both bind paths can use
        // them.
        holder.adImag = (LoaderImageView) rootView.findViewById(R.id.img_ad_item_imag);
        holder.imgImageClose = (ImageView) rootView.findViewById(R.id.img_iv_close);
        // NewCRSuggestAdapter$3 reads this Integer back as the row index to remove; it is set only
        // here, when the holder is made.
        holder.imgImageClose.setTag(position);
        holder.imgtvTag=(TextView) rootView.findViewById(R.id.img_ad_tvTag);
        holder.mRelative = (RelativeLayout) rootView.findViewById(R.id.re_img);

        // Only viewType 0 gets the text-row views. onBindInsertViewHolder and setInsertImg
        // dereference tvSuggestName, tvTag and imageClose, so inserted rows need holders of that
        // type.
        if(viewType==0) {
            holder.imageClose = (ImageView) rootView.findViewById(R.id.iv_close);
            holder.tvTag = (TextView) rootView.findViewById(R.id.ad_tvTag);
            holder.tvSuggestName = (TextView) rootView.findViewById(R.id.tv_suggest_name);
            holder.ll_insert = (LinearLayout) rootView.findViewById(R.id.rl_content);
            // NewCRSuggestAdapter$2 unboxes this tag as the row index, so it must stay an Integer.
            holder.imageClose.setTag(position);
        }

        return holder;
    }


    @Override
    public boolean isOverLayout(CRModel ad) {
        int position;
        position = ad.position;
        // The ad must not be null, as its field is read unchecked. Only 4602 returns true; 4601
        // and every other value return false.
        switch (position) {
            case 4601:
                return false;
            case 4602:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int makeInsertRules(CRModel ad) {
        // The insert rule key is the ad's ordinal; a null ad throws.
        return ad.ordinal;
    }

    @Override
    public String makeOverRules(CRModel ad) {
        // This same string is what the overlay close handler passes to removeUpataSource.
        return ad.cando_ad_tag;
    }

    @Override
    public String compareOverRules(int adSub) {
        // With no listener set the answer is the empty string; otherwise the listener decides for
        // adSub.
        if (listener == null) {
            return "";
        }
        return listener.compareOverRules(adSub);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }
    public void setTextNumber(CRModel model, MyCRViewHolder holder) {
            // An ad with at least one image caps the title at 8 ems and loads its first image into
            // imgview; a text-only ad gets 14 ems.
            if(isTextImage(model)) {
                holder.tvSuggestName.setMaxEms(8);
                showImage(model, holder.imgview);
            }else{
                holder.tvSuggestName.setMaxEms(14);
        }
    }
    private boolean isTextImage(CRModel model) {
        // A null model, or a null or empty image list, counts as text-only.
        if (model == null) {
            return false;
        }

        List<String> images = model.images;
        if (images != null && images.size() > 0) {
            return true;
        }
        return false;
    }

    /** Clears the corner rules and margins an earlier bind left on the badge. */
    private void clearCornerRules(RelativeLayout.LayoutParams layoutParams) {
        // A 0 anchor turns a boolean RelativeLayout rule off, so only the corner rules added after
        // this call apply.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
    }


    public void showImage(CRModel ad, LoaderImageView imageView) {
        ImageOptions options = new ImageOptions();
        options.animated = true;
        // FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
        options.scaleType = ImageView.ScaleType.FIT_XY;
        List<String> images = ad.images;
            // Only the first URL is shown. With no images nothing loads, so a reused view keeps
            // its old picture.
            if (images != null && images.size() != 0) {
                ImageLoader.getInstance().displayImage(mContext, imageView, images.get(0), options, null);
            }
        }



    public void setOverImg(MyCRViewHolder holder, CRModel model) {
        if (model == null) {
            return;
        }
        List<String> images = model.images;

        // An ad with images shows the image block with its close button and badge; one without
        // hides the whole block.
        if (images != null && images.size() > 0) {
            holder.mRelative.setVisibility(View.VISIBLE);
            // has_shut_action 0 hides the close button; any other value, for example 1, shows it.
            if (model.has_shut_action == 0) {
                holder.imgImageClose.setVisibility(View.GONE);
            } else {
                holder.imgImageClose.setVisibility(View.VISIBLE);
            }
            String tag = model.getTag();
            // A null or empty tag hides the badge, so a recycled row shows no stale text.
            if (!TextUtils.isEmpty(tag)) {
                holder.imgtvTag.setVisibility(View.VISIBLE);
                holder.imgtvTag.setText(tag);
            } else {
                holder.imgtvTag.setVisibility(View.GONE);
            }
            showImage(model, holder.adImag);

        }else{
            holder.mRelative.setVisibility(View.GONE);

        }
        // The corner placement below runs for ads without images too, on the hidden block.
        if (holder.imgtvTag == null) {
            return;
        }


        // tips_position 1 to 4 pin the badge to the top-left, top-right, bottom-left or
        // bottom-right corner, 5dp in from each edge. Any other value hides the badge. Rules and
        // margins from an earlier bind are cleared first.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgtvTag.getLayoutParams();
        clearCornerRules(layoutParams);
        if (model.tips_position == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
            layoutParams.topMargin = DensityUtil.dip2px(mContext, 5.0f);
        } else if (model.tips_position == 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
            layoutParams.topMargin = DensityUtil.dip2px(mContext, 5.0f);
        }else if (model.tips_position == 3) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5.0f);
        }  else if (model.tips_position == 4) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5.0f);
        } else {
            holder.imgtvTag.setVisibility(View.GONE);
        }
        // The edited params are set back on the view so the new rules and margins take part in the
        // next layout.
        holder.imgtvTag.setLayoutParams(layoutParams);

    }
    /**
     * Needs a viewType 0 holder, since tvTag and imageClose are dereferenced on both branches.
     */
    public void setInsertImg(MyCRViewHolder holder, CRModel model) {
        if (model == null) {
            return;
        }
        List<String> images = model.images;

        // With images, the text row's own tag and close button are hidden, so only the image
        // block's close button and badge can show.
        if (images != null && images.size() > 0) {
            holder.mRelative.setVisibility(View.VISIBLE);
            holder.tvTag.setVisibility(View.GONE);
            holder.imageClose.setVisibility(View.GONE);
            if (model.has_shut_action == 0) {
                holder.imgImageClose.setVisibility(View.GONE);
            } else {
                holder.imgImageClose.setVisibility(View.VISIBLE);
            }
            String tag = model.getTag();
            if (!TextUtils.isEmpty(tag)) {
                holder.imgtvTag.setVisibility(View.VISIBLE);
                holder.imgtvTag.setText(tag);
            } else {
                holder.imgtvTag.setVisibility(View.GONE);
            }
            showImage(model, holder.adImag);
            if (holder.imgtvTag == null) {
                return;
            }


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imgtvTag.getLayoutParams();
            // Same tips_position mapping as setOverImg, but here the badge is placed only for ads
            // that have images.
            clearCornerRules(layoutParams);
            if (model.tips_position == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
                layoutParams.topMargin = DensityUtil.dip2px(mContext, 5.0f);
            } else if (model.tips_position == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
                layoutParams.topMargin = DensityUtil.dip2px(mContext, 5.0f);
            }else if (model.tips_position == 3) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5.0f);
            }  else if (model.tips_position == 4) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                layoutParams.rightMargin = DensityUtil.dip2px(mContext, 5.0f);
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5.0f);
            } else {
                holder.imgtvTag.setVisibility(View.GONE);
            }
            holder.imgtvTag.setLayoutParams(layoutParams);

        }else{
            // Without images, the image block is hidden, and the text row's close button and tag
            // follow the same has_shut_action and tag rules as the image ones. The image badge's
            // placement is left as it was.
            holder.mRelative.setVisibility(View.GONE);
            if (model.has_shut_action == 0) {
                holder.imageClose.setVisibility(View.GONE);
            } else {
                holder.imageClose.setVisibility(View.VISIBLE);
            }
            String tag = model.getTag();
            if (!TextUtils.isEmpty(tag)) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(tag);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }


        }
    }


    /**
     * New listeners replace the recycled row's old ones on each bind, so every click acts on the
     * ad bound last.
     */
    public void bindInsertOnclick(final CRModel model, MyCRViewHolder holder) {
        if (model == null) {
            return;
        }

        // A holder without the text-row content (any viewType but 0) gets no insert listeners at
        // all.
        if (holder.ll_insert == null) {
            return;
        }
        // Tapping the row content opens the ad.
        holder.ll_insert.setOnClickListener(new NewCRSuggestAdapter$1(this, model));

        // The text row's close button removes the row at its tagged position and reports the
        // close.
        holder.imageClose.setOnClickListener(new NewCRSuggestAdapter$2(this, model));

        // The image close button also removes by tagged position.
        holder.imgImageClose.setOnClickListener(new NewCRSuggestAdapter$3(this, model));
    }
    public void bindOvertOnclick(final CRModel model, MyCRViewHolder holder) {
        if (model == null) {
            return;
        }
        // An overlay holder without the image block gets no listeners.
        if (holder.mRelative == null) {
            return;
        }
        // Tapping the image block opens the ad.
        holder.mRelative.setOnClickListener(new NewCRSuggestAdapter$4(this, model));

        // The overlay close removes by cando_ad_tag instead of position; setOnClickListener
        // replaces whatever listener the button had before.
        holder.imgImageClose.setOnClickListener(new NewCRSuggestAdapter$5(this, model));


    }



}
