/*
 * Shows a detail card for one message type: icon, name, subtitle and introduction. enterActivity
 * starts it with a type and an optional title. onCreate reads both, sets up the views and title
 * bar, then loadYouziInfo fetches the data in the background through YoumaManager. onLoadResult
 * parses the JSON reply and fills the views, or falls back to showStatus for an empty, failed or
 * network-down state.
 */
package com.oblatia.message.ui.msg.youma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.model.PeriodConstants;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YoumaDetailActivity extends PeriodBaseActivity implements
				YoumaDetailView {

	private LoadingView loadingView;
	private LinearLayout contentLayout;
	private LoaderImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView introduceView;
	private TextView contentView;

	// 详情类型
	private int type;
	/***-
	 * title:标题
	 */
	private String title;
	/***-
	 * 头像的大小
	 */
	private int imageSize;

	/****
	 * 进入详情页
	 *
	 * @param context
	 * @param type
	 *            查看详情类型
	 * @param title
	 *            标题
	 */
	public static void enterActivity(Context context, int type, String title) {
		Intent intent = new Intent();
		intent.setClass(context, YoumaDetailActivity.class);
		// NEW_TASK is needed because callers may pass an application context rather than an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_youma_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackEvent(getApplicationContext(), "");
		readIntent();
		initViews();
		// readIntent must run before initViews, because updateTitleBar reads type and title.
		loadData();
	}

	private void readIntent() {
		// A missing type defaults to 0, which may match none of the branches in updateTitleBar.
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
	}

	/***-
	 * 初始化view
	 *
	 */
	private void initViews() {
		// The icon is requested at 64 dp converted to pixels, for both width and height.
		imageSize = DensityUtil.dip2px(getApplicationContext(), 64.0f);
		contentLayout = (LinearLayout) findViewById(R.id.ll_youzi);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		iconView = (LoaderImageView) findViewById(R.id.iv_youzi_icon);
		titleView = (TextView) findViewById(R.id.tv_youzi_title);
		subtitleView = (TextView) findViewById(R.id.tv_youzi_two_title);
		introduceView = (TextView) findViewById(R.id.tv_youzi_introduce);
		contentView = (TextView) findViewById(R.id.tv_youzi_content);

		updateTitleBar();
	}

	private void loadData() {
		loadYouziInfo();
	}

	/****
	 * 根据类型或者传递进来的title，更新标题栏
	 */
	private void updateTitleBar() {
		// A title passed in takes precedence; otherwise the title is chosen by type, and an
		// unknown type leaves the title bar as it was.
		if (!StringUtils.isEmpty(title)) {// 传递进来的参数不为空
			titleBarCommon.setTitle(title);
		} else {
			if (type == PeriodConstants.TYPE_YOUMA) {
				titleBarCommon.setTitle("");
			} else if (type == PeriodConstants.TYPE_QUAVOLIX) {
				titleBarCommon
						.setTitle("");
			} else if (type == PeriodConstants.TYPE_YOUZI) {
				titleBarCommon
						.setTitle("");
			} else if (type == PeriodConstants.TYPE_SERVICE ||
					type == PeriodConstants.TYPE_NEWS ||
					type == PeriodConstants.TYPE_ACTIVITY ||
					type == PeriodConstants.TYPE_SHOP ||
					type == PeriodConstants.TYPE_TOOL ||
					type == PeriodConstants.TYPE_COMMUNITY) {
				titleBarCommon
						.setTitle("");
			}
		}
	}

	/****-
	 * 加载远程数据
	 *
	 */
	public void loadYouziInfo() {
		// The content stays hidden behind the loading status until a result arrives.
		contentLayout.setVisibility(View.INVISIBLE);
		loadingView.setStatus(this, 111101);
		TaskRunner.submit(this, false, "",
				new TaskRunner.TaskCallback() {

					@Override
					public Object onExcute() {
						// Runs off the main thread; onFinish then hands the HttpResult, or null,
						// to onLoadResult.
						return YoumaController
								.getInstance()
								.getManager()
								.requestYoumaInfo(getApplicationContext(), type);
					}

					@Override
					public void onFinish(Object result) {
						onLoadResult(result);
					}
				});
	}

	/**-
	 * 加载远程数据完成
	 * @param resultObj
	 */
	public void onLoadResult(Object resultObj) {
		try {
			// A null result, a failed result, an empty body and any thrown exception all end in
			// showStatus(false).
			if (resultObj != null) {
				HttpResult result = (HttpResult) resultObj;
				if (result.isSuccess()) {
					String resultStr = result.getResult().toString();
					if (!StringUtils.isEmpty(resultStr)) {
						try {
							//解析远程数据
							JSONObject jsonObject = new JSONObject(resultStr);
							String introduction = jsonObject.optString("introduction");
							// optString returns an empty string for a missing key, so an absent
							// field shows as blank text rather than failing.
							contentView.setText(introduction);//简介

							String screen_name = jsonObject.optString("screen_name");
							titleView.setText(screen_name);//标题

							String title = jsonObject.optString("title");
							subtitleView.setText(title);//二级标题

							//设置头像
							int integer = R.drawable.apk_news_remindmum;
							// The placeholder icon depends on the type, and loading errors show no
							// image.
							if (type == PeriodConstants.TYPE_QUAVOLIX) {
								integer = R.drawable.apk_news_remindmeetyou;
							}
							ImageOptions options = new ImageOptions();
							options.placeholderResId = integer;
							options.errorResId = 0;
							options.radius = 0;
							options.borderWidth = 0;
							options.progressive = true;
							options.width = imageSize;
							options.height = imageSize;
							ImageLoader.getInstance().displayImage(getApplicationContext(), iconView, jsonObject.optString("icon_url"), options, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached even after a JSONException, so the layout shows with whatever
						// fields were set before the parse failed.
						contentLayout.setVisibility(View.VISIBLE);
						loadingView.hide();
						return;
					}
					showStatus(false);
					return;
				}
				// Inside the failure branch isSuccess() is false, so this always shows the error
				// or empty status.
				showStatus(result.isSuccess());
				return;
			}
			showStatus(false);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the try block threw.
		showStatus(false);
	}

	private void showStatus(boolean isSuccess) {
		if (!isSuccess) {
			// A failure shows the network-unavailable status when offline, otherwise the
			// empty-content message.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				loadingView.setStatus(this, 30300001);
			} else {
				loadingView.setContent(20200001, "暂时没有内容哦~");
			}
		} else {
			loadingView.hide();
		}
	}
}
