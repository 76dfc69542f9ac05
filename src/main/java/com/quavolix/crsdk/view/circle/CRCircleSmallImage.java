/*
 * Lays out a circle feed item as a horizontal row of title text and one small image taken from the
 * model's image URL.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRCircleSmallImage extends CRCircleBase {

    private TextView mTvTitle;

    public CRCircleSmallImage(Context context) {
        super(context);
    }

    @Override
    protected TextView getTitleView() {
        // Null until addContentView has inflated the layout.
        return mTvTitle;
    }

    @Override
    protected void addContentView(LinearLayout imageContainer, Params params) {
        imageContainer.setOrientation(LinearLayout.HORIZONTAL);
        // With a non-null root, the inflater attaches the layout to imageContainer and returns the
        // container itself, so the lookups below search that container.
        View layout = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.cr_circle_small_image_content, imageContainer);
        mTvTitle = layout.findViewById(R.id.tv_title);
        LoaderImageView imageView = layout.findViewById(R.id.iv_ad);

        setTitle(params.mCRModel, mTvTitle, 4);
        setSmallImageSize(imageView);
        setSmallImage(getContext(), getImageUrl(params.mCRModel), imageView);
    }
}
