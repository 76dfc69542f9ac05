/*
 * Holds the views of a recommended-article ad row and applies two sizes when it is built. The
 * picture's layout width becomes imageSize, and the container's bottom padding becomes
 * bottomMargin while its other paddings stay as inflated. The picture must exist in the layout,
 * since its layout params are read without a null check, while the container may be absent. The
 * config argument is not read.
 */
package com.quavolix.crsdk.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The views of a recommended-article ad row (cr_feeds_news_recommend_item): the picture is
 * imageSize wide and the row keeps bottomMargin below it.
 */
public class FeedsRecommendHolder {
    public View top_divider;
    public View v_divider;
    public LinearLayout llContainer;
    public TextView tvTitle;
    public LoaderImageView ivImage;
    public ImageView ivDownLoad;
    public TextView tvName;
    public TextView tvTuiguang;
    public ImageView ivClose;

    public FeedsRecommendHolder(View view, CRRequestConfig config, int imageSize, int bottomMargin) {
        top_divider = view.findViewById(R.id.top_divider);
        v_divider = view.findViewById(R.id.divider);
        llContainer = view.findViewById(R.id.rl_ad_container);
        tvTitle = view.findViewById(R.id.tv_title);
        ivImage = view.findViewById(R.id.iv_image);
        ivDownLoad = view.findViewById(R.id.iv_download);
        tvName = view.findViewById(R.id.tv_name);
        tvTuiguang = view.findViewById(R.id.tv_tuiguang);
        ivClose = view.findViewById(R.id.iv_title_close);
        // Reusing the inflated LayoutParams keeps the picture's height and margins and changes
        // only its width; setLayoutParams then requests a new layout.
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();
        lp.width = imageSize;
        ivImage.setLayoutParams(lp);
        if (llContainer != null) {
            // bottomMargin is applied as bottom padding, so the gap lies inside the container and
            // its background.
            llContainer.setPadding(llContainer.getPaddingLeft(), llContainer.getPaddingTop(), llContainer.getPaddingRight(), bottomMargin);
        }
    }
}
