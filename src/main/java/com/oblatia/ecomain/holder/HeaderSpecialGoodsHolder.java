/*
 * Binds one header picture. It reads a HeadPicModel from the adapter and sizes the container from
 * the width/height pair in the picture URL when one parses. It then loads the picture stretched to
 * fit and sets a click listener that opens the picture's redirect URL.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.ImageView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.view.ImageViewRatio;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.ui.adapter.HeaderSpecialGoodAdapter;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class HeaderSpecialGoodsHolder extends BaseViewHolder {

    private LoaderImageView picImage;
    private ImageViewRatio ratioImage;

    public HeaderSpecialGoodsHolder(View view) {
        super(view);
    }

    @Override
    protected void initView(View itemView) {
        this.picImage = (LoaderImageView) itemView.findViewById(R.id.item_header_special_pic);
        this.ratioImage = (ImageViewRatio) itemView.findViewById(R.id.item_special_pic_container);
    }

    public void bindPicture(HeaderSpecialGoodAdapter adapter, int position,SpecialGoodsModel model) {
        // The model argument is not read; the picture comes from the adapter at this position.
        HeadPicModel headPic = (HeadPicModel) adapter.getItem(position);

        int[] imageSize = ImageSizeParser.parseSize(headPic.picture);
        if (imageSize != null && imageSize.length == 2) {
            // The ratio is width over height as a float: 750x375 gives 2.0. If parsing fails, the
            // container keeps the ratio from an earlier bind.
            float ratio = imageSize[0] / (float)imageSize[1];
            ratioImage.setRelative(0);
            ratioImage.setRatio(ratio);
        }

        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = R.color.black_f;
        options.retryHolder = R.drawable.bg_transparent;
        options.failHolder = R.drawable.bg_transparent;
        options.backgroundHolder = R.color.black_f;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(),picImage, headPic.picture, options, null);

        picImage.setOnClickListener(new SpecialGoodsClickListener(this, headPic));
    }

}
