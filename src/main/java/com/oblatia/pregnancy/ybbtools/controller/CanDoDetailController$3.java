/*
 * Extends ShareOnlyDialog with one more button in its bottom row. The constructor hands the
 * activity, first share info, chooser and listener to the base dialog. It keeps the controller,
 * detail activity and share tag, which the click handler CanDoDetailController$3$1 reads through
 * this object. hideViews builds the button and attaches that handler.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo.CanDoDetailActivity;
import com.oblatia.pregnancy.ybbtools.widget.ShareOnlyDialog;
import com.oblatia.sdk.core.DensityUtil;

// 分享弹窗，底部额外追加一个反馈入口
class CanDoDetailController$3 extends ShareOnlyDialog {
    final CanDoDetailController controller;
    final CanDoDetailActivity detailActivity;
    final String shareTag;

    CanDoDetailController$3(CanDoDetailController controller, Activity activity, BaseShareInfo firstShare,
                            ShareChooser chooser, ShareListener listener, CanDoDetailActivity canDoDetailActivity,
                            String shareTag) {
        super(activity, firstShare, chooser, listener);
        this.controller = controller;
        this.detailActivity = canDoDetailActivity;
        this.shareTag = shareTag;
    }

    @Override
    protected void hideViews() {
        // Divider and bottom scroll area are forced visible here whatever the base dialog's
        // default is.
        this.dividerView.setVisibility(View.VISIBLE);
        this.bottomScrollView.setVisibility(View.VISIBLE);
        // The button reuses the share item layout, and its icon is set through SkinManager instead
        // of directly on the ImageView.
        View shareView = this.skinInflater.getInflater().inflate(R.layout.layout_share_text_view, null);
        ImageView imageView = (ImageView) shareView.findViewById(R.id.ivShare);
        SkinManager.getInstance().applyDrawable(imageView, com.oblatia.pregnancy.ybbtools.R.drawable.all_share_btn_correction);
        ((TextView) shareView.findViewById(R.id.tvShare)).setText("");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A right margin of 10dp, converted to pixels for the screen density.
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
        shareView.setLayoutParams(layoutParams);
        this.bottomShareLayout.addView(shareView);
        // The handler gets this dialog so it can reach the controller, detail activity and share
        // tag.
        shareView.setOnClickListener(new CanDoDetailController$3$1(this));
    }
}
