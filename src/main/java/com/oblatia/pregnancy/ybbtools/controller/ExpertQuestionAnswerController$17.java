/*
 * Share dialog for a Q&A detail that keeps its bottom area visible and adds a copy-link item to
 * it. The item's click listener receives this dialog and reaches the activity, the share info and
 * the owning controller through it.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DensityUtil;

class ExpertQuestionAnswerController$17 extends ShareListDialog {
    /**
     * Gives the copy-link listener access to the controller's shareDialog field so it can dismiss
     * the dialog.
     */
    final ExpertQuestionAnswerController controller;

    ExpertQuestionAnswerController$17(ExpertQuestionAnswerController controller, Activity activity, BaseShareInfo baseShareInfo, ShareChooser shareChooser, ShareListener loginCallback) {
        super(activity, baseShareInfo, shareChooser, loginCallback);
        this.controller = controller;
    }

    @Override
    protected void hideBottomViews() {
        // Despite the hook's name, the divider and the bottom scroll area are shown here, since
        // the added item lives inside them.
        this.shareDivider.setVisibility(View.VISIBLE);
        this.bottomScrollView.setVisibility(View.VISIBLE);
        // Inflated with no parent, so the layout params are set by hand below.
        View copyUrlView = viewFactory.getLayoutInflater().inflate(R.layout.layout_share_text_view, (ViewGroup) null);
        ImageView imageView = (ImageView) copyUrlView.findViewById(R.id.ivShare);
        // The icon comes from this module's resources through the skin manager, while the layout
        // and view ids come from the share library's R.
        SkinManager.getInstance().setDrawable(imageView, com.oblatia.pregnancy.ybbtools.R.drawable.all_share_btn_copylink);
        TextView textView = (TextView) copyUrlView.findViewById(R.id.tvShare);
        textView.setText("复制链接");
        // The 10dp right margin spaces this item from the next one.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.rightMargin = DensityUtil.dpToPx(getContext(), 10.0F);
        copyUrlView.setLayoutParams(itemParams);
        this.bottomShareLayout.addView(copyUrlView);
        copyUrlView.setOnClickListener(new ExpertQuestionAnswerController$17$1(this));
    }
}
