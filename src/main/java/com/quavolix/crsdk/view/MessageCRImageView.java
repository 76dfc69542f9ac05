/*
 * Image form of a message card: it inflates the image layout, and setData loads the model's first
 * image at screen width, places and sets the tag label, and attaches a close listener that records
 * the removal and notifies the caller.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.CRImageUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class MessageCRImageView extends FrameLayout {

    private LoaderImageView mIvPic;
    private TextView mTvTag;
    private ImageView mIvClose;

    public MessageCRImageView(Context context) {
        super(context);
        initView(context);
    }

    public MessageCRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must provide ad_pic, ad_tvTag and ad_ivClose; attaching it to this makes the
     * children part of the view.
     */
    private void initView(Context context) {
        View convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(
                R.layout.cr_item_message_image, this, true);
        mIvPic = (LoaderImageView) convertView.findViewById(R.id.ad_pic);
        mTvTag = (TextView) convertView.findViewById(R.id.ad_tvTag);
        mIvClose = (ImageView) convertView.findViewById(R.id.ad_ivClose);
    }

    public void setData(final CRModel model, final OnRemoveCRListener listener) {
        Context context = getContext();
        // Only the first image is shown; with a null or empty list the picture is not loaded and
        // keeps any earlier content.
        if (model.images != null && !model.images.isEmpty()) {
            CRImageUtil.showImage(mIvPic, DensityUtil.getScreenWidth(context), ImageCRType.MESSAGE.getSize(), model.images.get(0));
        }
        ViewUtil.initTagPosition(mTvTag, model);
        String tag = model.getTag();
        // A null or empty tag hides the label; the text is set afterwards either way.
        if (TextUtils.isEmpty(tag)) {
            mTvTag.setVisibility(View.GONE);
        }
        mTvTag.setText(tag);
        // A new listener holding this model and listener is made on each call, so binding again
        // replaces the earlier close action.
        mIvClose.setOnClickListener(new MessageCRImageView$1(this, model, listener));
    }

}
