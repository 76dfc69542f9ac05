/*
 * Fills the header row of a circle ad cell from a CRModel. The constructor inflates cr_circle_head
 * through SkinManager2 and keeps its four child views. setData writes the avatar, name and tag and
 * wires the close button, and resetCircleHeader shows or hides the avatar by style. The close
 * click first calls CRController.closeAD and only then, if a listener was given, reports the
 * model's planid.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * The head of a circle ad cell: the sponsor's avatar and name, the ad's tag and, when the ad may
 * be shut, the close button, which closes the ad and tells the cell's holder by plan id. The new
 * header style (1) leaves the avatar out.
 */
public class CRCircleHead extends LinearLayout {
    /**
     * The only style value resetCircleHeader tests for; any other value counts as the old style.
     */
    private static final int STYLE_NEW = 1;

    private LoaderImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvTag;
    private ImageView mIvClose;

    public CRCircleHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_circle_head, this, true);
        mIvAvatar = (LoaderImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
    }

    public void setData(final CRModel model, final OnRemoveCRListener removeListener) {
        // A null user and an empty avatar URL are treated alike: the loader is not called, and the
        // avatar view keeps whatever it showed before.
        String avatar = model.user == null ? null : model.user.avatar;
        if (!TextUtils.isEmpty(avatar)) {
            CRCircleBase.setSmallImage(getContext(), avatar, mIvAvatar, 15);
        }
        // A null user sets null text, which a TextView shows as empty.
        mTvName.setText(model.user == null ? null : model.user.screen_name);
        mTvTag.setText(model.getTag());
        // Only the value 1 shows the button; any other value hides it and leaves any earlier click
        // listener in place.
        if (model.has_shut_action == 1) {
            mIvClose.setVisibility(VISIBLE);
            mIvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CRController.getInstance().closeAD(model);
                    // The listener is optional; without it the ad is still closed through
                    // CRController.
                    if (removeListener != null) {
                        removeListener.onRemove(model.planid);
                    }
                }
            });
        } else {
            mIvClose.setVisibility(GONE);
        }
    }

    public void resetCircleHeader(int style) {
        // Style 1 hides the avatar with GONE, so the name moves into its space; every other style
        // shows it again.
        mIvAvatar.setVisibility(style == STYLE_NEW ? GONE : VISIBLE);
    }
}
