/*
 * Extends the framework's share list dialog for news. It decides which share types appear and can
 * hide sharing entirely, based on NewsViewUtil. It also adds a bottom row of extra action items,
 * each of which runs its action and closes the dialog. shareHidden is set before the base class
 * builds its share data. setShareItems fills the bottom row, and setShareVisible toggles that row
 * and shows the dialog.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.model.ActionMenuItem;
import com.quavolix.news.util.NewsViewUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 分享
 */
public class NewsShareDialog extends ShareListDialog {
    /**
     * Extra actions for the bottom row. A null or empty list hides both that row and the divider.
     */
    private List<ActionMenuItem> shareItems;
    /**
     * When true, getShareTypes returns no types, the title is hidden and the divider stays gone.
     */
    private boolean shareHidden;

    public NewsShareDialog(Activity context, BaseShareInfo shareInfo, ShareChooser shareParser, ShareListener listener) {
        super(context, shareInfo, shareParser, listener);
    }

    @Override
    protected void initShareData(Activity context, BaseShareInfo shareInfo, ShareTypeChoseListener shareParser) {
        // Set before super.initShareData, so any use of getShareTypes during that call already
        // sees the flag.
        shareHidden = NewsViewUtil.isShareHidden(AppContext.getContext()); // 分享隐藏
        super.initShareData(context, shareInfo, shareParser);
    }

    public void setShareItems(List<ActionMenuItem> shareItems) {
        this.shareItems = shareItems;
        // Builds the views at once, so the dialog's views must already exist. A second call
        // appends another set of item views to bottomShareLayout.
        addShareViews();
    }

    @Override
    protected ShareType[] getShareTypes() {
        if (shareHidden) {
            return new ShareType[]{};
        } else if (CommonConfig.isLiteApp() || CommonConfig.isSeeyouBaby()) {
            return new ShareType[]{
                    ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA
            };
        } else {
            return new ShareType[]{
                    ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA,
                    ShareType.SHARE_TALK
            };
        }
    }

    private void addShareViews() {
        if (shareItems == null || shareItems.size() == 0) {
            bottomScrollView.setVisibility(View.GONE);
            shareDivider.setVisibility(View.GONE);
        } else {
            bottomScrollView.setVisibility(View.VISIBLE);
            // Also shows the divider, unless sharing is hidden.
            setContainerVisible(true);
            for (int i = 0; i < shareItems.size(); i++) {
                final ActionMenuItem actionItem = shareItems.get(i);
                // Each item gets a fresh view from the skin-aware inflater, which is stored back
                // on the item with setView.
                View actionView = SkinManager2.from(activity).getLayoutInflater().inflate(
                        R.layout.layout_share_text_view, null);
                actionItem.setView(actionView);
                ImageView imageView = (ImageView) actionView
                        .findViewById(R.id.ivShare);
                SkinManager.getInstance().setDrawable(imageView, actionItem.getIconRes());

                TextView textView = (TextView) actionView
                        .findViewById(R.id.tvShare);
                SkinManager.getInstance().setTextColor(textView, R.color.black_b);
                textView.setText(actionItem.getTitle());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Example: every item gets a 10 dp right margin. In the isSeeyouBaby variant, a
                // list with exactly one item also gives it a 14 dp left margin.
                lp.rightMargin =
                        DensityUtil.dip2px(activity, 10.0F);
                if (CommonConfig.isSeeyouBaby() && shareItems.size() == 1) {
                    lp.leftMargin = DensityUtil.dip2px(
                            activity, 14.0F);
                }
                bottomShareLayout.addView(actionView, lp);
                // Clicking an item runs its action and then dismisses the dialog, through
                // ShareItemClickListener.
                actionView.setOnClickListener(new ShareItemClickListener(this, actionItem));
            }
        }

    }

    /**
     * Calls show whichever value is passed. Hiding also keeps the divider gone.
     */
    public void setShareVisible(boolean isVisible) {
        if (isVisible) {
            bottomScrollView.setVisibility(View.VISIBLE);
            setContainerVisible(true);
        } else {
            bottomScrollView.setVisibility(View.GONE);
            setContainerVisible(false);
        }
        show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View tvTitle = findViewById(R.id.tvTitle);
        // The title view is hidden only when sharing is hidden and the view exists.
        if (tvTitle != null && shareHidden) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void setContainerVisible(boolean isVisible) {
        // Hidden sharing overrides the requested visibility and keeps the divider gone.
        if (shareHidden) {
            shareDivider.setVisibility(View.GONE);
            return;
        }
        shareDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
