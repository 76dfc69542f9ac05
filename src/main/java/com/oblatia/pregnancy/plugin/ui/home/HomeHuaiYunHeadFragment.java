/*
 * Shows the header for one pregnancy day. initView reads the argument bundle, finds the views,
 * attaches three click listeners and fills the texts and the round baby image. While the fragment
 * is visible to the user, a Handler loop replays drift and pulse animations on the baby image and
 * its bubble. The loop is stopped on hide and in onStop. The listeners call back through
 * callOpenBaby3DPage, and bindWenAnData can later replace the height, weight and tips text.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.event.PageEvent;
import com.oblatia.pregnancy.data.HomeDataHeadPregnancyWenAnDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseFragment;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentAnimController;
import com.oblatia.seeyoubaby.ui.pregnancy.home.baby.HomeBaby3DActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class HomeHuaiYunHeadFragment extends PregnancyBaseFragment {
	/**
	 * Must be injected before the refresh loop first runs, since refreshRunnable uses it on every
	 * tick.
	 */
	@Inject
	HomeFragmentAnimController mHomeFragmentAnimController;
	private TextView tvCountDown;
	private TextView tvHeight;
	private TextView tvWeight;
	private TextView tvTips;
	private LinearLayout infoLayout;
	private RelativeLayout statusLayout;
	private TextView tvLblHeight;
	private TextView tvLblCountDown;
	private LoaderImageView babyImage;
	private LoaderImageView babyImageBg;
	private String babyHeight;
	private String babyWeight;
	private String babyTips;
	private int position;

	private int defaultImage;
	private String babyImageUrl;

	private Handler refreshHandler = new Handler();
	/**
	 * Delay between animation ticks in milliseconds: 15 * 10 = 150.
	 */
	private final int refreshInterval = 15 * 10;
	/**
	 * Reposts itself at the end of each run, so once started it repeats every 150 ms until
	 * removeCallbacks clears it.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			mHomeFragmentAnimController.drift(babyImage);
			mHomeFragmentAnimController.pulseScale(babyImageBg);
			refreshHandler.postDelayed(refreshRunnable, refreshInterval);
		}
	};

	public void bindAds(List<CRModel> adsList) {

	}

	public HomeHuaiYunHeadFragment() {
	}

	/** Lets the separate click listener classes reach the private page opener. */
	static void callOpenBaby3DPage(HomeHuaiYunHeadFragment fragment, boolean isPlay) {
		fragment.openBaby3DPage(isPlay);
	}

	@Override
	protected int getLayout() {
		return R.layout.ybb_home_huaiyun_header;
	}

	/**
	 * Package-private so the listener classes can read it for tracking. It is set from getActivity
	 * in initView and stays null until then.
	 */
	Context context;

	@Override
	protected void initView(View rootView) {
		// Context and the argument fields come first because loadBabyImage inside updateViews
		// needs both. Views are bound before the listeners and texts that dereference them.
		context = getActivity();
		readArguments();
		super.initView(rootView);
		titleBarCommon.setCustomTitleBar(-1);
		bindViews(rootView);
		bindClickListeners();
		updateViews();
	}

	private void bindViews(View rootView) {
		infoLayout = (LinearLayout) rootView.findViewById(R.id.rlinfo);
		tvCountDown = (TextView) rootView.findViewById(R.id.tv_count_down);
		tvHeight = (TextView) rootView.findViewById(R.id.tv_baby_height);
		tvWeight = (TextView) rootView.findViewById(R.id.tv_baby_weight);
		tvTips = (TextView) rootView.findViewById(R.id.tv_baby_tips);
		tvLblHeight = (TextView) rootView.findViewById(R.id.tv_lbl_baby_height);
		tvLblCountDown = (TextView) rootView.findViewById(R.id.tv_lbl_count_down);

		babyImage = (LoaderImageView) rootView.findViewById(R.id.iv_baby_statu);
		babyImageBg = (LoaderImageView) rootView.findViewById(R.id.iv_baby_statu_bg);
		statusLayout = (RelativeLayout) rootView.findViewById(R.id.rl_baby_status);

	}

	public int getPosition() {
		return position;
	}

	private void readArguments() {
		// Requires an arguments bundle. Key names are case-sensitive (babyheight but babyWeight).
		// A missing string comes back null and a missing int comes back 0.
		Bundle mBundle = getArguments();
		babyHeight = mBundle.getString("babyheight");
		babyWeight = mBundle.getString("babyWeight");
		babyTips = mBundle.getString("babyTips");
		position = mBundle.getInt("position");
		defaultImage = mBundle.getInt("babyDefaultImage");
		babyImageUrl = mBundle.getString("babyImage");
	}

	private void bindClickListeners() {
		infoLayout.setOnClickListener(new HomeHuaiYunHeadFragment$2(this));
		tvTips.setOnClickListener(new HomeHuaiYunHeadFragment$3(this));
		statusLayout.setOnClickListener(new HomeHuaiYunHeadFragment$4(this));
	}

	private void updateViews() {
		loadBabyImage();
		int resid = R.drawable.ybb_home_yunqi_bubble;
		babyImageBg.setBackgroundResource(resid);
		// Counts down from a 280-day term. Position 99 gives day 100, 180 days left and the
		// baby_pre label. Position 285 gives day 286 and -6, which selects baby_not_born and shows
		// 6 through Math.abs.
		int currentDay = position + 1;
		int mCountDown = 280 - currentDay;
		if (mCountDown < 0) {
			tvLblCountDown.setText(R.string.baby_not_born);
		} else {
			tvLblCountDown.setText(R.string.baby_pre);
		}
		// From position 146 on, the height label switches to the baby_height_title_foot string.
		if (position > 145) {
			tvLblHeight.setText(R.string.baby_height_title_foot);
		} else {
			tvLblHeight.setText(R.string.baby_height_title);
		}

		tvCountDown.setText(String.valueOf(Math.abs(mCountDown)));
		tvHeight.setText(String.valueOf(babyHeight));
		tvWeight.setText(String.valueOf(babyWeight));
		com.oblatia.pregnancy.plugin.utils.DisplayUtils.setSizedText(tvTips, "", String.valueOf(babyTips));
	}

	private void loadBabyImage() {
		ImageOptions options = new ImageOptions();
		// Square 75 dp target with a radius equal to its width. defaultImage is used as both the
		// placeholder and the error image.
		int w = DensityUtil.dip2px(context, 75.0f);
		int h = w;
		options.width = w;
		options.height = h;
		options.radius = w;
		int erroImage = defaultImage;
		options.placeholderResId = options.errorResId = erroImage;
		options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
		ImageLoader.getInstance().displayImage(getActivity(), babyImage, babyImageUrl, options, null);
	}

	private void openBaby3DPage(boolean isPlay) {
		// Integer division to whole weeks: position 99 gives 100 / 7 = 14. The page is started
		// with the application context, then the 3D module is recorded as shown.
		int day = ((position + 1) / 7);
		HomeBaby3DActivity.toHomeBaby3DIntent(
				PregnancyHomeApp.getContext(), day, babyTips, position);
		PregnancyHomeStatisticsController.getInstance().showModule(
				PregnancyHomeStatisticsController.HomeModule.HOME_BABY3D);
	}

	/**
	 * Needs initView to have run, since it writes into the views bound there. It overwrites the
	 * texts set from the arguments.
	 */
	public void bindWenAnData(HomeDataHeadPregnancyWenAnDO wenAnDO) {
		tvHeight.setText(wenAnDO.getHeight());
		tvWeight.setText(wenAnDO.getWeight());
		com.oblatia.pregnancy.plugin.utils.DisplayUtils.setSizedText(tvTips, "", wenAnDO.getArticle());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			startRefresh();
			onVisible();
		} else {
			stopRefresh();
			onHidden();
		}
	}

	private void startRefresh() {
		if (refreshHandler != null) {
			// Removing first keeps repeated visible calls from stacking several loops on the same
			// handler.
			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler.postDelayed(refreshRunnable, refreshInterval);
		}
	}

	private void stopRefresh() {
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks(refreshRunnable);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the animation loop once the fragment stops, even without a visibility change.
		stopRefresh();
		onHidden();
	}

	public void onEventMainThread(PageEvent event) {
	}

	private void onVisible() {
	}

	private void onHidden() {
	}
}
