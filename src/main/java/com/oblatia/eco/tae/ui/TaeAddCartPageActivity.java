/*
 * Shows a Taobao add-to-cart page inside a screen-wide, dialog-style activity. getCartPagerIntent
 * starts the activity and also returns its intent, carrying a NotificationDo that onCreate reads
 * back. onCreate then shows a loading view and opens the page through AlibcTrade into its own
 * WebView, using an EcoTaeBaseWebViewClient that reports page changes and errors back here. A cart
 * result shows the stored notification and closes the activity, and any failure closes it too. A
 * tap on the loading view retries the load, and a tap on the top area closes the page.
 */
package com.oblatia.eco.tae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.alibcprotocol.param.AlibcShowParams;
import com.alibaba.alibcprotocol.param.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.manager.AliTaeHelper;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.eco.tae.manager.EcoTaeBaseWebViewClient;
import com.oblatia.ecobase.model.NotificationDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.utils.NotificationUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.Logger;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 淘宝加车页
 */
public class TaeAddCartPageActivity extends Activity implements EcoTaeBaseWebViewClient.onWebViewClientListener {

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int i = v.getId();
			if (i == R.id.loading_webview) {
				// 加载中时不重试
				if (loadingView.getStatus() != 111101) {
					retryLoading();
				}
			} else if (i == R.id.top_dialog_view) {
				finish();
			}
		}
	};
	private LoadingView loadingView;
	private NotificationDo notificationDo;
	/**
	 * Key under which the notification travels in the intent extras, written by getCartPagerIntent
	 * and read by readNotification.
	 */
	private static final String EXTRA_NOTIFICATION = "notification";
	private EcoTaeBaseWebViewClient webViewClient;
	private WebView webView;

	public static Intent getCartPagerIntent(Context context, NotificationDo notification) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_NOTIFICATION, notification);
		return startCartActivity(context, bundle);
	}

	private static Intent startCartActivity(Context context, Bundle bundle) {
		Intent intent = new Intent(context, TaeAddCartPageActivity.class);
		// CLEAR_TOP reuses an instance already in the task and closes the activities above it;
		// NEW_TASK lets a non-activity context start this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_cart);
		applyDialogWidth();
		readNotification(getIntent());
		webView = (WebView) findViewById(R.id.cart_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		loadingView = (LoadingView) findViewById(R.id.loading_webview);
		loadingView.setVisibility(View.VISIBLE);
		// This is the same status the click listener checks, so taps on the loading view do not
		// retry while this first load runs.
		loadingView.setStatus(111101);
		webView.setVisibility(View.INVISIBLE);
		bindClickListeners();
		loadCartPage();
	}

	private void loadCartPage() {
		if (!TextUtils.isEmpty("" + notificationDo.itemId)) {
			openAddCartPage(this, "" + notificationDo.itemId);
		}
	}

	private void applyDialogWidth() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = DeviceUtils.getScreenWidth(getApplicationContext());
		getWindow().setAttributes(params);
	}

	private void bindClickListeners() {
		loadingView.setOnClickListener(onClickListener);
		findViewById(R.id.top_dialog_view).setOnClickListener(onClickListener);
	}

	private void retryLoading() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			// 有网络时才允许加载
			loadingView.setStatus(111101);
			loadCartPage();
		} else {
			// 无网络
			ViewUtils.setVisible(loadingView, true);
			// onPageChange sets the same status when the network is gone.
			loadingView.setStatus(30300001);
		}
	}

	private void openAddCartPage(Activity context, String itemId) {
		AlibcShowParams showParams = AliTaeHelper.getAlibcShowParams(OpenType.Auto);
		AlibcAddCartPage addCartPage = new AlibcAddCartPage(itemId);
		// The client is created once and reused on retries, while the listener is set on every
		// call so callbacks keep reaching this activity.
		if (webViewClient == null) {
			webViewClient = new EcoTaeBaseWebViewClient(context);
		}
		webViewClient.setWebViewClientListener(this);
		AlibcTrade.openByBizCode(context, addCartPage, webView, webViewClient, null,
				"shop", showParams, null, null, new AlibcTradeCallback() {

					@Override
					public void onTradeSuccess(AlibcTradeResult result) {
						// Only a cart result shows the notification and closes the page; other
						// successful result types leave it open.
						if (result.resultType.equals(AlibcResultType.TYPECART)) {
							//加车成功之后关闭加车页
							NotificationUtils.showNotificationFromDo(TaeAddCartPageActivity.this, notificationDo);
							finish();
						}
					}

					@Override
					public void onFailure(int i, String s) {
						finish();
					}

				});
	}

	private void readNotification(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			try {
				// A missing or mistyped extra leaves notificationDo null, and a cast failure is
				// logged rather than thrown.
				notificationDo = (NotificationDo) extras.getSerializable(EXTRA_NOTIFICATION);
			} catch (Exception e) {
				Logger.logException(getClass().getSimpleName(), e);
			}
		}
	}

	@Override
	public void shouldInterceptRequest(String url, String params) {

	}

	@Override
	public void onPageChange(String par1) {
		// Runs on each page change: without a network the loading view replaces the page;
		// otherwise the page is shown and, on a URL carrying the cart action, a style tag is
		// injected.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			loadingView.setStatus(30300001);
			ViewUtils.setVisible(loadingView, true);
			ViewUtils.setVisible(webView, false);
		} else {
			ViewUtils.setVisible(loadingView, false);
			ViewUtils.setVisible(webView, true);
			if (par1.contains("action_tae=cart")) {
				String js = "javascript:%s";
				// The injected style removes the padding and rounded corners from the SKU confirm
				// button, makes it full width and gives it a pink background.
				String jsShow = "!(function(){var head=document.getElementsByTagName(\"head\")[0];var style=document.createElement(\"style\");style.innerHTML=\".sku .sku-actions { padding: 0; } .sku .has-action .confirm { display: block; width: 100%; border-radius: 0; background: #ff5793; }\";head.appendChild(style)})();";
				webView.loadUrl(String.format(js, jsShow));
			}
		}
	}

	@Override
	public boolean onUrlLoading(String par1) {
		return false;
	}

	@Override
	public void onError(int par1) {
		// Unlike onPageChange, this leaves the loading status unchanged and only switches which
		// view is visible.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			ViewUtils.setVisible(loadingView, true);
			ViewUtils.setVisible(webView, false);
		} else {
			ViewUtils.setVisible(loadingView, false);
			ViewUtils.setVisible(webView, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes activity results to the Taobao login so login flows started from this page can
		// finish.
		AliTaeManager.get().onActivityResult(requestCode, resultCode, data);
	}
}
