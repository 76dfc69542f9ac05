/*
 * Re-login screen that hosts one fragment in frameContainer, chosen by replaceFragment from the
 * static LAST_USER_TYPE and LAST_USER_PHONE values. qq, sina and wechat types go to
 * ReLoginThirdFragment, email to ReLoginEmailFragment, and any other type, including the empty
 * default, to the phone path. That path picks the one-key fragment only when SsoManager reports
 * one-key login ready, a_2.e is true and the last four characters of a_2.f match the end of
 * LAST_USER_PHONE. Activity results are forwarded to SocialService.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cmic.sso.b.a_2;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.oblatia.framework.share.SocialService;
import com.oblatia.period.base.activity.PeriodBaseFragment;

/**
 * 重新登录
 * 
 */
public class ReLoginActivity extends AccountBaseActivity {

	/**
	 * Static and empty by default; replaceFragment reads these when the activity is created.
	 */
	public static String LAST_USER_PHONE = "";
	public static String LAST_USER_TYPE = "";
	public static String LAST_USER_IMG = "";
	private static final String TAG = "ReLoginActivity";


	@Override
	public int getLayoutId() {
		return R.layout.layout_login;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarCommon.setTitle("");
		titleBarCommon.getTitleBarView().setVisibility(View.GONE);
		// Initialized before replaceFragment, which asks SsoManager.isOneKeyLoginReady.
		SsoManager.getInstance().initSdk();
		replaceFragment();
		getParentView().setBackgroundDrawable(null);
	}

	private void replaceFragment() {
		PeriodBaseFragment fragment = null;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		String type = LAST_USER_TYPE;
		if ((type.equals("qq") || type
				.equals("sina") || type
				.equals("wechat"))) {
			fragment = new ReLoginThirdFragment();
		} else if (type.equals("email")) {
			fragment = new ReLoginEmailFragment();
		} else {
			boolean canOneKey = false;
			try {
				// Example: a_2.f ending in "0123" parses to 123, % 10000 leaves 123, and
				// LAST_USER_PHONE ending in "123" sets canOneKey.
				int lastPhone = new Integer(a_2.f.substring(
						a_2.f.length() - 4, a_2.f.length()));
				int lastPhoneNum = lastPhone % 10000;
				if (LAST_USER_PHONE.endsWith(lastPhoneNum + "")) {
					canOneKey = true;
				}
			} catch (Exception e) {
				// A null a_2.f, fewer than four characters, or non-digit endings throw here,
				// leaving canOneKey false so the phone fragment is used.
				e.printStackTrace();
			}
			 // All three conditions must hold; otherwise ReLoginPhoneFragment is shown.
			 if(SsoManager.isOneKeyLoginReady(this) && a_2.e && canOneKey){
				 fragment = new ReLoginOnekeyFragment();
			 }else{
				 fragment = new ReLoginPhoneFragment();
			 }
		}
		transaction.replace(R.id.frameContainer, fragment);
		// Allowing state loss keeps the commit from throwing if the activity state has already
		// been saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so SocialService can complete third-party logins started from the hosted
		// fragment.
		SocialService
				.getInstance().onActivityResult(requestCode, resultCode, data);
	}

}
