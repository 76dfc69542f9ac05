/*
 * Text form of a message card. After inflating its layout it shows an avatar, title, content and
 * tag from a model. An unread badge follows the read state that MessageCRTool keeps for the plan
 * id. setPromotion is public, so the controller can refresh the badge alone without binding the
 * rest again.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageCRTool;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

public class MessageCRTextView extends RelativeLayout {

    private LoaderImageView mIvAvatar;
    private TextView mTvPromotion;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTag;
    private View mViewDivider;

    public MessageCRTextView(Context context) {
        super(context);
        initView(context);
    }

    public MessageCRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(
                R.layout.cr_item_message_text, this, true);
        mIvAvatar = (LoaderImageView) convertView.findViewById(R.id.ad_roundImageView);
        mTvPromotion = (TextView) convertView.findViewById(R.id.ad_tvPromotion);
        mTvTitle = (TextView) convertView.findViewById(R.id.ad_tvTitle);
        // The subtitle is a CustomUrlTextView but is kept as a plain TextView, so only setText is
        // used on it.
        mTvContent = (CustomUrlTextView) convertView.findViewById(R.id.ad_tvSubTitle);
        mTvTag = (TextView) convertView.findViewById(R.id.ad_tvTag);
        mViewDivider = convertView.findViewById(R.id.ad_viewDivider);

    }

    /**
     * The model must be non-null; isMarginSpace only toggles the divider.
     */
    public void setData(CRModel model, boolean isMarginSpace) {
        Context context = getContext();

        if (model.images != null && !model.images.isEmpty()) {
            // The avatar is requested as a square of 50 dp, so on a density of 3.0 that is 150 by
            // 150 px; the animated and progressive flags are set and ViewUtil adds a failure
            // placeholder.
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.progressive = true;
            options.width = DensityUtil.dip2px(context, 50.0F);
            options.height = options.width;

            ViewUtil.setFailedPlaceholder(options);

            // No listener is passed; without images the avatar keeps whatever it showed before.
            ImageLoader.getInstance().displayImage(context, mIvAvatar, model.images.get(0), options, null);
        }
        setPromotion(model.planid);

        mTvTitle.setText(model.title);
        mTvContent.setText(model.content);
        mTvTag.setText(model.getTag());

        mViewDivider.setVisibility(isMarginSpace ? VISIBLE : GONE);  //是否显示分割线
    }

    /**
     * A plan already read hides the badge; otherwise the badge is shown with a small red dot from
     * the view helper.
     */
    public void setPromotion(String planid) {
        if (MessageCRTool.isRead(planid)) {
            mTvPromotion.setVisibility(View.GONE);
        } else {
            mTvPromotion.setVisibility(View.VISIBLE);
            ViewUtilController.getInstance().showSmallRedDot(getContext(), mTvPromotion, 0);
        }
    }

}
