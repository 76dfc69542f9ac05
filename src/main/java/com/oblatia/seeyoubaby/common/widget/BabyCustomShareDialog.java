/*
 * Builds a share sheet that shows five fixed social platforms through the parent ShareListDialog,
 * plus an optional row of actions supplied by the caller. The superclass builds the views first.
 * The constructor then narrows the root layout for the top style, sets the title and inflates one
 * item per custom action. Each custom item gets a ShareItemClickListener, which dismisses the
 * dialog and passes the chosen action to CustomActionListener. The top style puts custom items in
 * topShareLayout and hides the bottom scroll row; the default style puts them in
 * bottomShareLayout.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareController;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.seeyoubaby.common.R;

import java.util.List;

/**
 * 自定义分享 dialog
 */
public class BabyCustomShareDialog extends ShareListDialog {

	/**
	 * Caller-supplied actions; a null or empty list hides both the custom row and the divider.
	 */
	private List<BabyShareCustomAction> customActions;
	/**
	 * ShareItemClickListener reads this when an item is clicked, so it may be null; a click then
	 * only dismisses the dialog.
	 */
	CustomActionListener actionListener;
	/**
	 * Chooses where custom items go and whether the divider turns transparent; it is fixed at
	 * construction.
	 */
	private boolean isTopStyle = false;

	public BabyCustomShareDialog(Activity activity, List<BabyShareCustomAction> customActions, boolean style,
	                             String operationText, BaseShareInfo build,
	                             ShareChooser shareChooser, CustomActionListener actionListener) {
		super(activity, build, shareChooser);
		this.customActions = customActions;
		isTopStyle = style;
		// The top style pulls both horizontal margins of the root layout in by 73dp; this runs
		// after super, so the root layout already exists.
		if (style) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getRootLayout().getLayoutParams();
			int dp = DeviceUtils.dip2px(activity, 73.0F);
			layoutParams.setMarginStart(dp);
			layoutParams.setMarginEnd(dp);
			getRootLayout().setLayoutParams(layoutParams);
		}
		this.actionListener = actionListener;

		// The layout may lack tvTitle; operationText is then dropped.
		TextView title = (TextView) findViewById(R.id.tvTitle);
		if (title != null) {
			title.setText(operationText);
		}
		// Runs last, after customActions and isTopStyle, which it reads, have been set.
		setupCustomActions();
	}

	@Override
	protected void initShareData(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener chooser) {
		// Records the host activity's local class name on the ShareController singleton before the
		// superclass sets up share data, so the name is already in place when super.initShareData
		// runs.
		String localClassName = activity.getLocalClassName();
		ShareController.getInstance().setCurrentActivityName(localClassName);
		super.initShareData(activity, shareInfo, chooser);
	}

	@Override
	protected ShareType[] getShareTypes() {
		// Fixed platform list passed to the superclass, which receives it in this order.
		return new ShareType[]{
				ShareType.WX_CIRCLES,
				ShareType.WX_FRIENDS,
				ShareType.QQ_FRIENDS,
				ShareType.QQ_ZONE,
				ShareType.SINA
		};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bbj_dialog_share_list;
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.bbj_view_share_item;
	}

	private void setupCustomActions() {
		// In the top style the divider stays in the layout but is drawn transparent.
		if (this.isTopStyle && null != this.shareDivider) {
			this.shareDivider.setBackgroundResource(R.color.transparent);
		}

		// Null and empty lists take the same path: no custom row and no divider.
		if (null == this.customActions || 0 == this.customActions.size()) {
			this.bottomScrollView.setVisibility(View.GONE);
			shareDivider.setVisibility(View.GONE);
		} else {
			this.bottomScrollView.setVisibility(View.VISIBLE);
			shareDivider.setVisibility(View.VISIBLE);
			if (customActions != null) {
				for (int i = 0; i < customActions.size(); i++) {
					final BabyShareCustomAction action = customActions.get(i);
					// Each item is inflated through SkinManager2's inflater with no parent, so its
					// layout params come only from lp below.
					SkinManager2 skinManager2 = SkinManager2.getInstance(activity);
					LayoutInflater layoutInflater = skinManager2.getLayoutInflater();
					View layout = layoutInflater.inflate(R.layout.bbj_view_share_item, null);
					ImageView ivShare = (ImageView) layout.findViewById(R.id.ivShare);
					SkinManager.getInstance().applyDrawable(ivShare, action.getIconId());
					TextView tvShare = (TextView) layout.findViewById(R.id.tvShare);
					tvShare.setText(action.getTitleId());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// In the top style every custom item goes into topShareLayout and the bottom
					// scroll row is hidden again on each pass, so with two actions both land in
					// the top layout and the bottom row stays gone.
					if (this.isTopStyle) {
						this.bottomScrollView.setVisibility(View.GONE);
						this.topShareLayout.addView(layout, lp);
					} else {
						this.bottomShareLayout.addView(layout, lp);
					}

					// The listener keeps this action, so each item reports its own entry.
					layout.setOnClickListener(new ShareItemClickListener(this, action));
				}
			}
		}
	}

	@Override
	protected int getItemMargin() {
		return 0;
	}

	/**
	 * Receives the chosen custom action after the dialog has been dismissed.
	 */
	public interface CustomActionListener {
		void onCustomActionSelected(BabyShareCustomAction customAction);
	}
}
