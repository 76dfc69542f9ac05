/*
 * Shows one topic-recommendation cell as a square image sized to half the screen width, with a tag
 * label and content text. The size is computed once in the constructor and applied to both the
 * image view and the loader options. setData loads the first image, positions the tag from the
 * model's TagPosition and sets the texts.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.TagPosition;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 专题推荐
 *
 */
public class NewsTopicRecommendCRView extends RelativeLayout {
    private int mItemLength;
    private LoaderImageView mIV;
    private TextView mTvTag;
    private TextView mTvContent;

    public NewsTopicRecommendCRView(Context context) {
        super(context);

        // 屏幕宽度减去中间间距再除2，去尾数取整
        mItemLength = (int) ((DensityUtil.getScreenWidth(context) - DensityUtil
                .dp2px(context, 5)) / 2f);
        initView(context);
    }

    private void initView(Context context) {

        View root = SkinManager2.getInstance(context).getLayoutInflater()
                .inflate(R.layout.cr_item_news_topic_recommend, this, true);
        mIV = (LoaderImageView) root.findViewById(R.id.loader_image);
        // The cast requires the image's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIV.getLayoutParams();

        //强制正方形
        lp.height = lp.width = mItemLength;
        mIV.setLayoutParams(lp);

        mTvTag = (TextView) root.findViewById(R.id.tvTag);
        mTvContent = (TextView) root.findViewById(R.id.tvContent);
    }

    public void setData(CRModel model) {
        // With no images nothing is loaded and the image view keeps whatever it showed before.
        if (model.images != null && !model.images.isEmpty()) {
            Context context = getContext();
            ImageOptions options = new ImageOptions();
            options.width = options.height = mItemLength;
            options.errorResId = R.color.all_black;
            options.placeholderResId = R.color.all_black;
            options.tag = context.hashCode();

            ImageLoader.getInstance().displayImage(context, mIV, model.images.get(0), options, null);
        }

        // Made visible first so a reused cell hidden by HIDE reappears for other positions.
        mTvTag.setVisibility(VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvTag.getLayoutParams();
        TagPosition tagPosition = model.getTagPosition();
        // Left and right alone keep the default top placement; a null or unlisted position keeps
        // the previous gravity.
        if (tagPosition == TagPosition.TOP_LEFT) {
            lp.gravity = Gravity.LEFT;
        } else if (tagPosition == TagPosition.TOP_RIGHT) {
            lp.gravity = Gravity.RIGHT;
        } else if (tagPosition == TagPosition.BOTTOM_LEFT) {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (tagPosition == TagPosition.BOTTOM_RIGHT) {
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (tagPosition == TagPosition.HIDE) {
            mTvTag.setVisibility(View.GONE);
        }
        // The text is set even when the tag is hidden.
        mTvTag.setText(model.getTag());
        mTvContent.setText(model.title);
    }
}
