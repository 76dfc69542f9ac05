/*
 * Adds a row of app-specific actions to the shared share-list dialog. The superclass builds the
 * share targets chosen by getShareTypes. addActionViews then inflates one icon-and-title view per
 * NewsHomeAction. A tap on an action goes through ActionClickListener, which reports the action
 * and closes the dialog.
 */
package com.quavolix.news.ui.news_home.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.constant.NewsHomeAction;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class ShareDialog extends ShareListDialog {

    private List<NewsHomeAction> actions;
    /**
     * Package-visible so that ActionClickListener can read it; when it is null, action taps only
     * close the dialog.
     */
    ActionListener listener;

    public ShareDialog(Activity activity, List<NewsHomeAction> actions, BaseShareInfo share, ShareChooser shareChooser, ActionListener listener) {
        super(activity, share, shareChooser);
        this.actions = actions;
        this.listener = listener;
        // Uses the inherited bottomScrollView, shareDivider, bottomShareLayout and activity, so it
        // runs only after super has returned.
        addActionViews();
    }

    @Override
    protected ShareType[] getShareTypes() {
        // A fresh array is built on each call, and both branches share the same first five
        // targets.
        ShareType[] result;
        // The set of share targets is the same either way, except SHARE_TALK, which is listed only
        // where NewsShareDialog lists it: not in the lite app nor in the baby app.
        if (CommonConfig.isLiteApp() || CommonConfig.isSeeyouBaby()) {
            result = new ShareType[]{
                    ShareType.WX_CIRCLES,
                    ShareType.WX_FRIENDS,
                    ShareType.QQ_FRIENDS,
                    ShareType.QQ_ZONE,
                    ShareType.SINA,
            };
        } else {
            result = new ShareType[]{
                    ShareType.WX_CIRCLES,
                    ShareType.WX_FRIENDS,
                    ShareType.QQ_FRIENDS,
                    ShareType.QQ_ZONE,
                    ShareType.SINA,
                    ShareType.SHARE_TALK,
            };
        }
        return result;
    }

    private void addActionViews() {
        bottomScrollView.setVisibility(View.VISIBLE);
        shareDivider.setVisibility(View.VISIBLE);
        // The scroll view and divider are shown even when actions is null, which leaves an empty
        // action row.
        if (actions != null) {
            NewsHomeAction action;
            for (int i = 0; i < actions.size(); i++) {
                action = actions.get(i);
                // Inflating with a null parent drops the root's layout params, so the params built
                // below set the size and margin.
                View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.ivShare);
                SkinManager.getInstance().setDrawable((View) imageView, action.getIconId());
                TextView textView = (TextView) view.findViewById(R.id.tvShare);
                SkinManager.getInstance().setTextColor( textView, R.color.black_b);
                textView.setText(action.getTitleId());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 10dp margin is converted to pixels for the screen density, for example 20px
                // at density 2.
                lp.rightMargin = DensityUtil.dip2px(activity, 10.0f);
                bottomShareLayout.addView(view, lp);
                view.setOnClickListener(new ActionClickListener(this, action));
            }
        }
    }

    /**
     * The caller implements this to receive the chosen action, which arrives before the dialog
     * dismisses.
     */
    public interface ActionListener {
        void onActionSelected(NewsHomeAction action);
    }
}
