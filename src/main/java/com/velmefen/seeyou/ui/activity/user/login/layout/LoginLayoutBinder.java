/*
 * Tightens the login screens' spacing on screens whose width-to-height ratio is above 0.5555556.
 * The constructor measures the screen once into tallScreen, and each adjust method does nothing
 * unless it is true. When it is true, each method sets fixed dp top padding or top/bottom margins
 * on views found under rootView. Views that are absent, or whose LayoutParams carry no margins,
 * are skipped without error.
 */
package com.velmefen.seeyou.ui.activity.user.login.layout;

import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;

/**
 * 布局绑定工具类，按屏幕宽高比调整登录页布局的边距
 */
public class LoginLayoutBinder {

	private final boolean tallScreen; // 宽高比大于0.5555556时为true
	private final View rootView;

	public LoginLayoutBinder(View rootView) {
		this.rootView = rootView;
		int width = DensityUtil.getScreenWidth(AppContext.getContext());
		int height = DensityUtil.getScreenHeight(AppContext.getContext());
		// 1080x1920 gives 0.5625 and sets tallScreen; 1080x2160 gives 0.5 and leaves it false.
		float ratio = width * 1f / height;
		/**
		 * 16:9的比例为 9 / 16 = 0.5625
		 * 18:9的比例为 9 / 18 = 0.5
		 */
		tallScreen = ratio > 0.5555556f;
	}

	public void adjustSmsLayout() {
		if (tallScreen) {
			// The values are dp, converted with DensityUtil.dip2px inside the helpers.
			setTopPadding(R.id.ll_top_layout_login_test_c_a_sms, 10);
			setTopMargin(R.id.ll_bottom_layout_login_by_sms_a_sms, 10);
			setTopMargin(R.id.ll_btn_layout_login_by_sms_a_sms, 6);
			setTopMargin(R.id.protocol_view, 12);
		}
	}

	public void adjustAccountLayout() {
		if (tallScreen) {
			setTopPadding(R.id.rl_login_account, 10);
			setBottomMargin(R.id.title, 20);
			setTopPadding(R.id.ll_login_account_oversea, 10);
			setTopMargin(R.id.ll_login_account_btn, 20);
			setTopMargin(R.id.protocol_view, 12);

		}
	}

	public void adjustOnekeyLayout() {
		if (tallScreen) {
			setTopPadding(R.id.ll_root_layout_login_test_d_a_onekey, 10);
			setTopMargin(R.id.protocol_view, 12);
		}
	}

	public void adjustEmailLayout() {
		if (tallScreen) {
			setTopPadding(R.id.rl_top_login_test_c_account_for_email, 10);
			setBottomMargin(R.id.title, 10);
			setTopMargin(R.id.ll_top_btn_login_test_c_account_for_email, 20);
			setTopMargin(R.id.protocol_view, 12);
		}
	}

	/**
	 * Only the first two ids are used, getting 10 and 12 dp top margins; extra ids are ignored,
	 * and null or no ids does nothing.
	 */
	public void adjustViewMargins(int... viewIds) {
        if (!tallScreen) {
			return;
		}
		if (viewIds == null || viewIds.length <= 0) {
            return;
        }
		// 依次设置前两个控件的上边距
		setTopMargin(viewIds[0], 10);
		if (viewIds.length > 1) {
			setTopMargin(viewIds[1], 12);
		}
	}

	private void setTopPadding(int resId, int padding) {
		if (rootView == null) {
			return;
		}
		View view = rootView.findViewById(resId);
		if (view == null) {
			return;
		}

		// Left, right and bottom padding are kept; only the top is replaced.
		int left = view.getPaddingLeft();
		int top = DensityUtil.dip2px(AppContext.getContext(), padding);
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		view.setPadding(left, top, right, bottom);
	}

	private void setTopMargin(int resId, int margin) {
		if (rootView == null) {
			return;
		}
		View view = rootView.findViewById(resId);
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
		// Only the field is changed. It takes effect the next time the view is laid out, since no
		// layout is requested here.
		mlp.topMargin = DensityUtil.dip2px(AppContext.getContext(), margin);
	}

	private void setBottomMargin(int resId, int margin) {
		if (rootView == null) {
			return;
		}
		View view = rootView.findViewById(resId);
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
		// Uses the same lookup and checks as setTopMargin, but for the bottom margin.
		mlp.bottomMargin = DensityUtil.dip2px(AppContext.getContext(), margin);
	}
}
