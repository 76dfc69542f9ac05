/*
 * Routes a phone-binding request to one-key or SMS binding. The static enterActivity overloads
 * check SsoManager readiness and the SDK flag e, then open BindingByOnekeyActivity,
 * BindingByMsgActivity or this chooser screen. The callback lives in a static field shared with
 * BindingPhoneCloseListener. When this screen is created, it checks readiness again, forwards to
 * one of the two binding screens and finishes itself. Its click handler, and a LoginEvent of type
 * 10, also finish it; the event first reports success to the callback.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindingPhoneActivity extends AccountBaseActivity implements View.OnClickListener {

	private static JoinPoint.StaticPart onClickStaticPart = null;

	/**
	 * Annotated as the protocol extra named type. readIntent copies a nonzero value into
	 * config.from, so 0 keeps the config's own from.
	 */
	@ActivityProtocolExtra("type")
	private int protocolType;

	/**
	 * Built by readIntent from the config extra, or as a fresh default. It is separate from
	 * BindingByOnekeyActivity's static copy.
	 */
	private BindUiConfig config;

	private RelativeLayout msgLayout;
	private RelativeLayout onekeyLayout;
	/**
	 * Shared with BindingPhoneCloseListener, which reports an error to it on close. In this class
	 * only buildIntent assigns it, and both of buildIntent's callers pass null.
	 */
	static SmsCallback callback;

	static {
		initStaticParts();
	}

	private static void initStaticParts() {
		Factory factory = new Factory("BindingPhoneActivity.java", BindingPhoneActivity.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity",
						"android.view.View", "", "", "void"), 82);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.layout_bindingphone_select;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SsoManager.getInstance().initSdk();
		// Not ready: close and open SMS binding. Ready: close and open one-key binding. Either
		// way, this screen finishes here.
		if (!SsoManager.isOneKeyLoginReady(this)) {
			finish();
			BindingByMsgActivity.enterActivity(this,config);
			return;
		}
		finish();
		BindingByOnekeyActivity.enterActivity(this,config,callback);

		// These still run after the forward above, because finish only schedules the close.
		setupTitleBar();
		readIntent();
		initViews();
	}

	private void setupTitleBar() {
		titleBarCommon.setTitle("");
		titleBarCommon.setLeftButtonListener(new BindingPhoneCloseListener(this));
	}

	private void initViews() {
		msgLayout = (RelativeLayout)  findViewById(R.id.relLayout_login_by_msg);
		onekeyLayout = (RelativeLayout)  findViewById(R.id.relLayout_login_by_onekey);
		msgLayout.setOnClickListener(this);
		onekeyLayout.setOnClickListener(this);
	}

	/**
	 * Static click logic reached through BindingPhoneClosure. The SMS row uses the overload
	 * without a callback when none is stored. The one-key row logs an event and starts the SSO
	 * bind. The screen finishes after any click, including one on an unknown view id.
	 */
	static final void handleClick(BindingPhoneActivity activity, View v, JoinPoint joinPoint) {
		int i = v.getId();
		if (i == R.id.relLayout_login_by_msg) {
			if (callback == null){
				BindingByMsgActivity.enterActivity(activity, activity.config);
			}else {
				BindingByMsgActivity.enterActivity(activity, activity.config, callback);
			}

		} else if (i == R.id.relLayout_login_by_onekey) {
			EventTracker.onEvent(activity, "");
			SsoManager.getInstance().oneKeyBindAccount(activity, callback);
		}
		activity.finish();
	}

	// The click is handed to the aspect's around advice, which runs handleClick
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new BindingPhoneClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Takes config from the Intent extra, or a default BindUiConfig when the extra is missing;
	 * with a null Intent, config stays null. A nonzero protocolType overrides from; for example,
	 * type 6 sets from to FROM_PROTOCOL.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			config = (BindUiConfig) intent.getSerializableExtra("config");
			if (config == null) {
				config = new BindUiConfig();
			}
			if (protocolType!=0) {
				config.from = protocolType;
			}
		}
	}

	/**
	 * When one-key is ready and the SDK flag e is set, goes straight to one-key binding. When
	 * ready without the flag, opens this screen. When not ready, opens SMS binding. This overload
	 * hands one-key binding whatever callback is already stored in the static field.
	 */
	public static void enterActivity(Context context,
	                                 BindUiConfig config
	) {
		if (SsoManager.isOneKeyLoginReady(context)) {
			if (com.cmic.sso.b.a_2.e) {
				BindingByOnekeyActivity.enterActivity(context,config,callback);
			}else {
				Intent intent = buildIntent(context, config, null);
				context.startActivity(intent);
			}
		} else {
			BindingByMsgActivity.enterActivity(context, config);
		}

	}

	/**
	 * Same routing, but the given callback goes to one-key and SMS binding. When this screen
	 * itself is opened, buildIntent stores null instead of that callback.
	 */
	public static void enterActivity(Context context,
	                                 BindUiConfig config,
	                                 SmsCallback callback
	) {
		if (SsoManager.isOneKeyLoginReady(context)) {
			if (com.cmic.sso.b.a_2.e) {
				BindingByOnekeyActivity.enterActivity(context,config,callback);
			}else {
				Intent intent = buildIntent(context, config, null);
				context.startActivity(intent);
			}
		} else {
			BindingByMsgActivity.enterActivity(context, config, callback);
		}
	}

	private static Intent buildIntent(Context context, BindUiConfig config, SmsCallback smsCallback) {
		Intent intent = new Intent();
		intent.setClass(context , BindingPhoneActivity.class);
		intent.putExtra("config", config);
		callback = smsCallback;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return  intent;
	}

	/**
	 * Acts only on type 10: reports success to the stored callback if set, then closes.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.type == 10) {
			if (callback != null){
				callback.onSuccess("");
			}
			finish();
		}
	}

	/**
	 * Unchecked rethrow, so checked Throwables from the advice leave onClick without wrapping.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
