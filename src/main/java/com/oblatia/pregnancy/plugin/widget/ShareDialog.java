/*
 * Share dialog with five fixed main share targets and an optional bottom row whose entries come
 * from getSingleShareTypes, which subclasses override. hideBottomViews builds one icon-and-label
 * item per type, tags it with its ShareType and attaches a ShareItemClickListener, which later
 * reads that tag and the dialog's share info.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Share dialog(single)
 */
public class ShareDialog extends ShareListDialog {

    /**
     * This is filled in hideBottomViews, which the click listener and subclasses can read.
     */
    protected ShareType[] shareTypes;

    public ShareDialog(Activity activity, BaseShareInfo shareParam, ShareChooser chooser) {
        super(activity, shareParam, chooser);
    }

    public ShareDialog(Activity activity, BaseShareInfo shareParam, ShareChooser chooser, ShareListener shareListener) {
        super(activity, shareParam, chooser, shareListener);
    }

    /**
     * 获取分享的类型，直接返回想显示的type.
     */
    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    /**
     * single mode, show the types of getSingleShareTypes(), hide the layout when there is none
     */
    @Override
    protected void hideBottomViews() {
        shareTypes = getSingleShareTypes();
        // The default list is empty, so a plain ShareDialog hides the bottom row and its divider.
        if (shareTypes.length > 0) {
            bottomScrollView.setVisibility(View.VISIBLE);
            shareDivider.setVisibility(View.VISIBLE);
            for (int i = 0; i < shareTypes.length; i++) {
                ShareType shareType = shareTypes[i];
                // Inflated without a parent, so the layout params are built and set by hand below.
                View itemView = viewFactory.getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView icon = (ImageView) itemView.findViewById(R.id.ivShare);
                SkinManager.getInstance().setDrawable((View) icon, shareType.getIconId());
                TextView textView = (TextView) itemView.findViewById(R.id.tvShare);
                textView.setText(shareType.getTitleId());
                // handleClick reads this tag as the item's share type.
                itemView.setTag(shareType);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A right margin of 10 dp converted to pixels for the current density.
                layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
                itemView.setLayoutParams(layoutParams);
                bottomShareLayout.addView(itemView);
                // Each item gets its own listener holding this dialog and its share type.
                itemView.setOnClickListener(new ShareItemClickListener(this, shareType));
            }
        } else {
            bottomScrollView.setVisibility(View.GONE);
            shareDivider.setVisibility(View.GONE);
        }
    }

    protected ShareType[] getSingleShareTypes() {
        // Subclasses return the types they want in the bottom row; an empty array hides it.
        return new ShareType[]{};
    }
}
