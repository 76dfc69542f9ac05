/*
 * Lays out a circle feed item as a title above a row of up to three small images from the model's
 * image list. The row is hidden when the list is null or empty. After that, the placeholder view
 * is set up from the title and the row.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

public class CRCircleThreeImages extends CRCircleBase {

    private TextView mTvTitle;

    public CRCircleThreeImages(Context context) {
        super(context);
    }

    @Override
    protected TextView getTitleView() {
        return mTvTitle;
    }

    @Override
    protected void addContentView(LinearLayout imageContainer, Params params) {
        Context context = getContext();
        View layout = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_three_images_content, imageContainer);
        mTvTitle = layout.findViewById(R.id.tv_title);
        View placeholder= layout.findViewById(R.id.placeholder);
        View imageContainerView = layout.findViewById(R.id.image_container);
        LoaderImageView imageView1 = imageContainerView.findViewById(R.id.iv_ad1);
        LoaderImageView imageView2 = imageContainerView.findViewById(R.id.iv_ad2);
        LoaderImageView imageView3 = imageContainerView.findViewById(R.id.iv_ad3);

        setTitle(params.mCRModel, mTvTitle, 8);
        // params.mCRModel is dereferenced without a check, so it must be non-null; only its image
        // list may be missing.
        if (params.mCRModel.images == null || params.mCRModel.images.isEmpty()) {
            imageContainerView.setVisibility(GONE);
        } else {
            // All three slots get the small size even when fewer URLs exist, so the row keeps its
            // width; for example, two images leave iv_ad3 sized but never loaded.
            setSmallImageSize(imageView1);
            setSmallImageSize(imageView2);
            setSmallImageSize(imageView3);

            setSmallImage(context, params.mCRModel.images.get(0), imageView1);

            // URLs beyond the third are ignored.
            int size = params.mCRModel.images.size();
            if (size > 1) {
                setSmallImage(context, params.mCRModel.images.get(1), imageView2);
                if (size > 2) {
                    setSmallImage(context, params.mCRModel.images.get(2), imageView3);
                }
            }
            imageContainerView.setVisibility(VISIBLE);
        }

        // Runs after the row's visibility is final, whichever branch ran.
        setPlaceholder(mTvTitle, imageContainerView, placeholder);
    }
}
