/*
 * Extends the shared share-list dialog with a row of extra news-home actions under the share
 * targets. The constructor stores the actions and their listener, then fills the bottom row with
 * one icon-and-title item per action. Tapping an item reports its action and closes the dialog.
 * Which share targets appear depends on two app-config flags.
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
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

public class NewsHomeShareDialog extends ShareListDialog {

	private List<NewsHomeAction> actions;
	NewsHomeShareDialog.NewsHomeActionChooseListener actionListener;

	/**
	 * actions and actionListener must be assigned before populateActions, which reads actions and
	 * wires item listeners that later read actionListener.
	 */
	public NewsHomeShareDialog(Activity activity, List<NewsHomeAction> actions, BaseShareInfo mShareInfo,
			ShareTypeChoseListener listener, NewsHomeShareDialog.NewsHomeActionChooseListener actionListener) {
		super(activity, mShareInfo, listener);
		this.actions = actions;
		this.actionListener = actionListener;
		populateActions();
	}

	@Override
	protected ShareType[] getShareTypes() {
		// Either flag yields five targets; only when both flags are false is the sixth,
		// SHARE_TALK, added.
		ShareType[] shareTypes =
				CommonConfig.isLiteApp() || CommonConfig.isSeeyouBaby() ? new ShareType[]{
						ShareType.WX_CIRCLES,
						ShareType.WX_FRIENDS,
						ShareType.QQ_FRIENDS,
						ShareType.QQ_ZONE,
						ShareType.SINA
				} : new ShareType[]{
						ShareType.WX_CIRCLES,
						ShareType.WX_FRIENDS,
						ShareType.QQ_FRIENDS,
						ShareType.QQ_ZONE,
						ShareType.SINA,
						ShareType.SHARE_TALK
				};
		return shareTypes;
	}

	private void populateActions() {
		// The row and divider are shown even when actions is null or empty, which leaves an empty
		// row.
		bottomScrollView.setVisibility(View.VISIBLE);
		shareDivider.setVisibility(View.VISIBLE);
		if (actions != null) {
			// Items are added in list order, each sized to wrap its content, with a 10dp right
			// margin.
			for (int i = 0; i < actions.size(); i++) {
				final NewsHomeAction action = actions.get(i);
				View v = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
				ImageView btnImgView = (ImageView) v.findViewById(R.id.ivShare);
				SkinManager.getInstance().setImageDrawable((View) btnImgView, action.getIconId());
				TextView titleView = (TextView) v.findViewById(R.id.tvShare);
				SkinManager.getInstance().setTextColor((TextView) titleView, R.color.black_b);
				titleView.setText(action.getTitleId());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = DisplayUtils.dipToPx(activity, 10.0F);
				bottomShareLayout.addView(v, lp);
				// Each item gets its own listener holding the action taken in this iteration.
				v.setOnClickListener(new NewsHomeShareDialog$1(this, action));
			}
		}
	}

	public interface NewsHomeActionChooseListener {
		void onActionChosen(NewsHomeAction action);
	}
}
