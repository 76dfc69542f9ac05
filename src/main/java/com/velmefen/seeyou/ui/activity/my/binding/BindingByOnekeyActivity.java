/*
 * Offers one-tap binding of the phone number read from an SDK field, with SMS binding as the
 * fallback. enterActivity stores the config and callback in static fields and also puts the config
 * in the Intent. onCreate hands over to BindingByMsgActivity when that number is empty; otherwise
 * it shows the avatar and the number. Clicks go through the click aspect into handleClick, which
 * either opens SMS binding or starts the SSO one-key bind with the stored callback. A LoginEvent
 * of type 10 reports success and closes the screen.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoManager;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.controller.UserSessionHelper;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BindingByOnekeyActivity extends AccountBaseActivity implements View.OnClickListener {

	private static JoinPoint.StaticPart onClickStaticPart = null;
	private RoundedImageView avatarView;
	private TextView phoneView;
	private Button loginButton;
	private TextView protocolView;
	private TextView moreView;
	/**
	 * Static copy set by buildIntent. onCreate and handleClick read config from here, not from the
	 * Intent, so the latest enterActivity call wins.
	 */
	private static BindUiConfig config;
	/**
	 * Stays null when the two-argument enterActivity was used, because that overload clears any
	 * earlier callback. It is passed to oneKeyBindAccount as is.
	 */
	private static SmsCallback callback;

	static {
		initStaticParts();
	}

	private static void initStaticParts() {
		Factory factory = new Factory("BindingByOnekeyActivity.java", BindingByOnekeyActivity.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.binding.BindingByOnekeyActivity",
						"android.view.View", "", "", "void"), 60);
	}

	public static void enterActivity(Context context, BindUiConfig config
	) {
		Intent intent = buildIntent(context, config, null);
		context.startActivity(intent);
	}

	public static void enterActivity(Context context, BindUiConfig config,
	                                 SmsCallback callback) {
		Intent intent = buildIntent(context, config, callback);
		context.startActivity(intent);
	}

	private static Intent buildIntent(Context context, BindUiConfig config, SmsCallback smsCallback) {
		Intent intent = new Intent();
		intent.setClass(context, BindingByOnekeyActivity.class);
		intent.putExtra("config", config);
		callback = smsCallback;
		BindingByOnekeyActivity.config = config;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Static click logic reached through BindingByOnekeyClickClosure. The more link opens SMS
	 * binding with the stored config, and the login button starts the SSO one-key bind. This
	 * screen stays open in both cases.
	 */
	static final void handleClick(BindingByOnekeyActivity activity, View v, JoinPoint joinPoint) {
		int i = v.getId();
		if (i == R.id.more) {
			BindingByMsgActivity.enterActivity(activity, config);

		} else if (i == R.id.login_btn) {
			SsoManager.getInstance().oneKeyBindAccount(activity, callback);

		}
	}

	// The click is handed to the aspect's around advice, which runs handleClick
	@Override
	public void onClick(View v) {
		try {
			// The JoinPoint and state array hold this activity, the view and the join point, in
			// the order BindingByOnekeyClickClosure.run unpacks them.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new BindingByOnekeyClickClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_bindingphone_onekey;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// With an empty phone value the screen closes and SMS binding opens. finish only schedules
		// the close, so initViews below still runs.
		if (TextUtils.isEmpty(com.cmic.sso.b.a_2.f)) {
			finish();
			BindingByMsgActivity.enterActivity(this, config);
		}
		initViews();
	}

	private void initViews() {
		avatarView = (RoundedImageView) findViewById(R.id.iv_my_avatar);
		phoneView = (TextView) findViewById(R.id.phone);
		loginButton = (Button) findViewById(R.id.login_btn);
		moreView = (TextView) findViewById(R.id.more);
		loginButton.setOnClickListener(this);
		moreView.setOnClickListener(this);
		// Shows the user's photo, with apk_mine_photo as the placeholder drawable.
		UserSessionHelper.getInstance().showMyPhoto(this, avatarView, R.drawable.apk_mine_photo, null);
		phoneView.setText(com.cmic.sso.b.a_2.f);
		// A non-empty network operator string replaces the protocol line's text and adds the
		// land_icon_tianyi icon on its left. The bounds are set to the drawable's minimum size
		// because setCompoundDrawables draws with the bounds as given.
		if (!TextUtils.equals("", NetworkUtils.getNetworkOperator(this))) {
			protocolView = (TextView) findViewById(R.id.protocol_txt);
			protocolView.setText("天翼认证为您提供本机一键登录服务");
			Drawable drawable = getResources().getDrawable(R.drawable.land_icon_tianyi);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			protocolView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Acts only on type 10: success goes to the stored callback if one was given, then the screen
	 * closes.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.type == 10) {
			if (callback != null) {
				callback.onSuccess("");
			}
			finish();
		}
	}

	/**
	 * Unchecked rethrow used by onClick, so checked Throwables from the advice propagate
	 * unchanged.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
