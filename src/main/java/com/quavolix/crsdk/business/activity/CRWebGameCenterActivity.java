/*
 * Shows a CRWebGameCenterFragment in a container and passes package install broadcasts on to it.
 * onCreate reads intent extras for title bar, full screen, swipe-back and orientation, adds the
 * fragment with the "Bundle" extra as its arguments, and registers a package receiver built around
 * the handler. The handler passes message payloads with what 0 to the fragment. onDestroy posts a
 * WebViewEvent, nulls the static object, unregisters the receiver and drops pending messages. Back
 * presses go to the fragment.
 */
package com.quavolix.crsdk.business.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.broadcast.WebGameAppInstallReceiver;
import com.quavolix.crsdk.business.fragment.CRWebGameCenterFragment;
import com.quavolix.crsdk.util.ApkUtil;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 游戏中心
 */
public class CRWebGameCenterActivity extends VelmefenActivity {
	/**
	 * Static, so it outlives any one activity; it is given to the fragment in onCreate and set to
	 * null in onDestroy.
	 */
	private static Object object;
	private CRWebGameCenterFragment adWebGameFragment;
	public boolean isRegisterReceiver = false;
	private WebGameAppInstallReceiver receiver = null;

	/**
	 * A message with what 0 must carry a String in obj, because the cast passes it to
	 * sendInstallMsg; it is dropped if the fragment is null. Returning true marks every message as
	 * handled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0){
				if(adWebGameFragment != null){
					adWebGameFragment.sendInstallMsg((String)msg.obj);
				}
			}
			return true;
		}
	});

	/**
	 * The flag stops a second registration, and an existing receiver instance is reused.
	 */
	private void registerReceiver(){
		if(isRegisterReceiver){
			return;
		}
		if(receiver == null) {
			receiver = new WebGameAppInstallReceiver(handler);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: data URI, and a filter without this scheme would
		// match none of them.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
		isRegisterReceiver = true;
	}

	/**
	 * Returns early when not registered, so a repeated call does not unregister twice.
	 */
	private void unregisterPowerReceiver(){
		if(!isRegisterReceiver){
			return;
		}
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		isRegisterReceiver = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean isShowStyleBar = true;
		// is_show_title_bar defaults to true. When it is false, the no-title feature is requested
		// before super.onCreate, because Android rejects window features requested after content
		// is added.
		if (getIntent() != null && getIntent().getExtras() != null) { // 非需要沉浸状态栏样式
			isShowStyleBar = getIntent().getExtras().getBoolean("is_show_title_bar", true);
		}
		if (!isShowStyleBar) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		// 设置透明
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(getLayoutId());
		SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
		if (swipeBackLayout != null) {
			// Swipe-back stays off unless the intent sets scrollEnabled to true.
			swipeBackLayout.setEnableGesture(getIntent().getBooleanExtra("scrollEnabled",
					false));
		}

		if (!isShowStyleBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.titleBarCommon.setVisibility(View.GONE);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// generateWebViewFragment also assigns the field. The commit is asynchronous on the main
		// thread, so setObject runs before the fragment attaches.
		adWebGameFragment = generateWebViewFragment();
		fragmentTransaction.add(R.id.container, adWebGameFragment);
		fragmentTransaction.commitAllowingStateLoss();
		adWebGameFragment.setObject(object);
		getParentView().setBackgroundColor(
				getResources().getColor(com.oblatia.framework.ui.R.color.black_f));
		if (WebViewController.getInstance().getWebViewListener() != null) {
			WebViewController.getInstance().getWebViewListener()
					.onCreate(this, savedInstanceState);
		}
		// Orientation defaults to 0 when the extra is absent.
		ApkUtil.setScreenOrientation(this,getIntent().getIntExtra("orientation", 0));

		registerReceiver();
		Intent intent = getIntent();
		// The intent is marked with a CRWebGameCenterActivity extra set to true and stored back,
		// so later getIntent() calls see the mark.
		intent.putExtra("CRWebGameCenterActivity",true);
		setIntent(intent);
	}



	protected int getLayoutId(){
		return R.layout.cr_activity_web_game;
	}

	@Override
	public HashMap<String, Object> buildGaExtra() {
		HashMap<String, Object> map = super.buildGaExtra();
		// The url stays "" only when there is no intent; getStringExtra gives null when the extra
		// is missing, so the map may hold a null url.
		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
		}
		map.put("mHideNavBarBottomLine", 1);
		map.put("url", url);
		return map;
	}

	protected CRWebGameCenterFragment generateWebViewFragment() {
		adWebGameFragment = new CRWebGameCenterFragment();
		// Arguments come from the "Bundle" extra and are null when that extra is absent.
		adWebGameFragment.setArguments(getIntent().getBundleExtra("Bundle"));

		return adWebGameFragment;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so whether the activity closes on back is left to
		// the fragment.
		if (adWebGameFragment != null) {
			adWebGameFragment.onClickBack();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(new WebViewEvent(11));
		object = null;
		unregisterPowerReceiver();
		// Pending what-0 messages are removed so no install message reaches the fragment after
		// destroy.
		handler.removeMessages(0);
		handler.removeCallbacks(null);
	}
 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 处理不设置状态栏颜色的情况
	 */
	private void handleNoSetStatusBar() {
		try {
			// Reads the same is_show_title_bar extra as onCreate, with the same default of true,
			// and sets mNoSetStatusColor only when it is false.
			if (getIntent().getBooleanExtra("is_show_title_bar", true) == false) {
				mNoSetStatusColor = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
