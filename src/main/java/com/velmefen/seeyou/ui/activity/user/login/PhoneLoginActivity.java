/*
 * Phone-and-password login with a selectable country code. Three TextWatchers keep countryFilled,
 * phoneFilled and passwordFilled in step with the fields, and the login button is enabled only
 * once all three are non-blank. Submitting validates input, then either logs in directly when
 * suspicious is true or first runs VerifyAuthTask, whose result can send the user to a security
 * check instead. A LoginEvent of type 19 records the current country label and phone as the
 * suspicious pair and logs in; checkSuspiciousStatus, run after phone edits and country selection,
 * keeps suspicious true only while the fields still match that pair.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.model.AccountEntry;
import com.velmefen.seeyou.account.util.LoginAbTestReporter;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.user.account.PhoneLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.account.VerifyAuthTask;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.velmefen.seeyou.ui.event.LoginEvent;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.lifecycle.ActivityWatcherHub;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * 手机+密码登录
 * 
 */
public class PhoneLoginActivity extends AccountBaseActivity implements View.OnClickListener {
	private TextView titleText;
	private ImageView backImage;
	private TextView rightText;
	private TextView settingDot;
	private RelativeLayout editCard;
	TextView countryCodeText;
	EditText phoneEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Activity hostActivity;
	private VerifyAuthTask verifyTask;
	private long lastClickTime;
	/**
	 * Minimum gap in milliseconds between accepted login taps, used by isRapidClick.
	 */
	private final int clickIntervalMs = 1000;
	private AccountEntry accountEntry;
	private boolean countryFilled = false;
	private boolean phoneFilled = false;
	private boolean passwordFilled = false;

	// 是否其他地区/可疑状态
	private boolean suspicious;
	// 上次需要验证的 city code
	private String suspiciousCountryCode;
	// 上次需要验证的 手机号
	private String suspiciousPhone;
	/**
	 * Bare dialing code sent to the server, "86" until a country is picked; it is separate from
	 * countryCodeText, whose text is the display label.
	 */
	String countryCode = "86";

	/**
	 * lastClickTime is updated even when the tap is rejected, so each tap restarts the window:
	 * taps at 0 ms and 600 ms reject the second, and a third at 1500 ms passes because it is only
	 * 900 ms after 600.
	 */
	private boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		boolean isFastDoubleClick = currentTime - lastClickTime < clickIntervalMs;
		lastClickTime = currentTime;
		return isFastDoubleClick;
	}

	public static void enterActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PhoneLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Blank after trimming clears countryFilled and disables the button at once; non-blank enables
	 * it only if the other two flags are already set.
	 */
	TextWatcher countryWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().trim().length() == 0) {
				countryFilled = false;
				loginButton.setEnabled(false);
			} else {
				countryFilled = true;
				if (phoneFilled && passwordFilled) {
					loginButton.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Same enable rule as countryWatcher, applied to the password field.
	 */
	TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().trim().length() == 0) {
				passwordFilled = false;
				loginButton.setEnabled(false);
			} else {
				passwordFilled = true;
				if (phoneFilled && countryFilled) {
					loginButton.setEnabled(true);
				}
			}
		}
	};

	/**
	 * Besides the enable rule, every phone edit re-runs checkSuspiciousStatus, so changing the
	 * number drops the suspicious state.
	 */
	TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			SkinManager.getInstance();
			if (s.toString().trim().length() == 0) {
				phoneFilled = false;
				loginButton.setEnabled(false);
			} else {
				phoneFilled = true;
				if (countryFilled && passwordFilled) {
					loginButton.setEnabled(true);
				}
			}
			checkSuspiciousStatus();
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.layout_phone_login;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so anonymous listeners, such as the country picker callback, can pass this activity
		// as a context.
		hostActivity = this;
		titleBarCommon.setCustomTitleBar(R.layout.layout_login_head);
		initViews();
		initTitle();
		setLisenter();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.ivLeft);
		titleText = (TextView) findViewById(R.id.tvTitle);
		rightText = (TextView) findViewById(R.id.tvRight);
		settingDot = (TextView) findViewById(R.id.tvSettingDot);
		editCard = (RelativeLayout) findViewById(R.id.edit_rl_card);
		countryCodeText = (TextView) findViewById(R.id.tv_country_code);
		phoneEdit = (EditText) findViewById(R.id.ed_phone_code);
		passwordEdit = (EditText) findViewById(R.id.ed_phone_password);
		loginButton = (Button) findViewById(R.id.edit_btn_login);
		loginButton.setEnabled(false);
	}

	private void initTitle() {
		titleText.setText("海外手机登录");
		rightText.setText(getResources().getText(R.string.feedback_sub));
		boolean hasNewReply = FeedBackController.getInstance(
				getApplicationContext()).hasNewReply(this);
		if (hasNewReply) {
			settingDot.setVisibility(View.VISIBLE);
		} else {
			settingDot.setVisibility(View.GONE);
		}
		// Focus and the soft keyboard are requested 250 ms later instead of immediately.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				phoneEdit.requestFocus();
				DensityUtil.showSoftKeyboard(PhoneLoginActivity.this, phoneEdit);
			}
		}, 250);
	}

	public void setLisenter() {
		backImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		editCard.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(phoneWatcher);
		// The watchers are attached before the default label is set, so setting "中国(+86)" fires
		// countryWatcher and marks the country as filled; with the order reversed, countryFilled
		// would stay false and the button could never enable.
		countryCodeText.addTextChangedListener(countryWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		countryCodeText.setText("中国(+86)");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.edit_rl_card) {

			// The callback updates both the visible label and the bare countryCode, opens the
			// keyboard after a delay when no phone is typed yet, and re-checks the suspicious pair
			// because the label has changed.
			CountryCodeActivity.enterActivity(hostActivity,
					new CountryCodeData.OnCountrySelectedListener() {

						@Override
						public void onCountrySelected(String name, String code) {
							countryCodeText.setText(name + "(+" + code + ")");
							countryCode = code;
							String phoneNum = phoneEdit.getText().toString();
							if (StringUtils.isNull(phoneNum)) {
								BindingController.getInstance(AppContext.getContext()).toggleKeyboardDelayed();
							}
							checkSuspiciousStatus();
						}
					});

		} else if (id == R.id.edit_btn_login) {
			// Rapid taps are dropped before anything is reported or submitted.
			if (isRapidClick()) {
				return;
			}
			// Reported on every accepted tap, even when validateInput then rejects the input.
			LoginAbTestReporter.reportCheckLogin(4);
			submitLogin();

		} else if (id == R.id.ivLeft) {
			finish();

		} else if (id == R.id.tvRight) {
			MiscUtils.startActivityInNewTask(hostActivity,
					FeedBackActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener held by CountryCodeActivity, whose callback references this
		// activity's views.
		CountryCodeActivity.cancelCountryCodeListener();
	}

	// 提交登录信息
	private void submitLogin() {
		String phoneNum = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String countryCode = this.countryCode;
		// validateInput returns true when something is missing, so true here means stop.
		if (validateInput(phoneNum, password, countryCode)) {
			return;
		}

		// A suspicious pair that still matches the input means the earlier type-19 event already
		// handled verification, so VerifyAuthTask is skipped.
		if (suspicious) {
			// 已经验证过，直接登录
			loginWithPhone(phoneNum, password, countryCode);
			return;
		}

		verifyAuthThenLogin(phoneNum, password, countryCode);
	}

	/**
	 * 判断用户此时填写的 countryCode 和 phone 是否 与 用户上次可疑登录的时候填写的一样
	 */
	final void checkSuspiciousStatus() {
		// Compares the display label of countryCodeText, such as "中国(+86)", not the bare
		// countryCode field, because suspiciousCountryCode is saved from that same label.
		String nowInputCountryCode = countryCodeText.getText().toString();
		String nowInputPhone = phoneEdit.getText().toString();
		// Any empty value, including no saved pair yet, resets suspicious to false and returns
		// early.
		if (StringUtils.isEmpty(nowInputCountryCode)
				|| StringUtils.isEmpty(nowInputPhone)
				|| StringUtils.isEmpty(suspiciousCountryCode)
				|| StringUtils.isEmpty(suspiciousPhone)) {
			// 有参数是空字符串
			suspicious = false;
			LogUtil.debug("VelmefenActivity",
					"logD checkSuspiciousStatus params null nowInputCountryCode="
							+ nowInputCountryCode + ",nowInputPhone="
							+ nowInputPhone + ",susSaveStateCountryCode="
							+ suspiciousCountryCode + ",susSaveStatePhone="
							+ suspiciousPhone);
			return;
		}
		if (!nowInputCountryCode.equals(suspiciousCountryCode)
				|| !nowInputPhone.equals(suspiciousPhone)) {
			// 此时填写的数据、与 保存值 不一致，非可疑状态，不验证
			suspicious = false;
		}

		if (nowInputCountryCode.equals(suspiciousCountryCode)
				&& nowInputPhone.equals(suspiciousPhone)) {
			// 此时填写的数据、与 保存值 一致，可疑状态
			if (nowInputCountryCode.equals(suspiciousCountryCode)
					&& nowInputPhone.equals(suspiciousPhone)) {
				// 命中异地登录，设置true
				suspicious = true;
			}
		}
		LogUtil.debug("VelmefenActivity",
				"logD checkSuspiciousStatus nowInputCountryCode="
						+ nowInputCountryCode + ",nowInputPhone="
						+ nowInputPhone + ",susSaveStateCountryCode="
						+ suspiciousCountryCode + ",susSaveStatePhone="
						+ suspiciousPhone);

	}

	private void verifyAuthThenLogin(final String phoneNum,
			final String password, final String countryCode) {
		// A new verification starts only if none exists or the last one finished; a tap while one
		// is running is ignored.
		if (verifyTask == null || verifyTask.getStatus() == AsyncTask.Status.FINISHED) {
			verifyTask = new VerifyAuthTask(this);
			verifyTask.setCallback(new SmsCallback() {

				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					// Any other result type is ignored, leaving the user on this screen without
					// logging in.
					if (!(data instanceof AccountEntry)) {
						return;
					}
					// The entry is kept in a field so loginWithPhone can later send its avatarUrl.
					accountEntry = (AccountEntry) data;
					// Type 1 with a non-empty nickname opens that value through UiInterpreter
					// after a toast; any other result logs in straight away.
					if (accountEntry.type == 1
							&& !StringUtils.isEmpty(accountEntry.nickname)) {
						ToastUtils.show(AppContext.getContext(), "请进行安全验证");
						UiInterpreter.getInstance().open(accountEntry.nickname);
					} else {
						loginWithPhone(phoneNum, password, countryCode);
					}
				}

				@Override
				public void onError(String msg) {
					super.onError(msg);
				}
			});
			verifyTask.executeOnCachedPool(new String[]{phoneNum, "3", countryCode});
		}
	}

	private void loginWithPhone(String phoneNum, String password,
			String countryCode) {
		getApplicationContext();
		PhoneLoginTask task = new PhoneLoginTask(this);
		task.setShowDialog(false);
		task.setCallback(new SmsCallback() {
			@Override
			public void onSuccess(Object data) {
				finish();
			}
		});
		// The fourth argument is accountEntry.avatarUrl when a verification result was stored,
		// otherwise an empty string; this activity finishes only when the task reports success.
		task.executeOnCachedPool(new String[]{phoneNum, password, countryCode, accountEntry != null ? accountEntry.avatarUrl : ""});
	}

	public void onEventMainThread(LoginEvent event) {
		// Closes a WebViewActivity left on top, saves the current label and phone as the
		// suspicious pair, then logs in with the current fields.
		if (event.type == 19) {
			Activity topActivity = ActivityWatcherHub.getInstance()
					.getSessionWatcher().getTopActivity();
			if (topActivity instanceof WebViewActivity
					&& !topActivity.isFinishing()) {
				topActivity.finish();
			}
			// 保存可疑状态数据
			suspicious = true;
			suspiciousCountryCode = countryCodeText.getText().toString();
			String nowPhoneStr = phoneEdit.getText().toString();
			suspiciousPhone = nowPhoneStr;
			loginWithPhone(phoneEdit.getText().toString(), passwordEdit
					.getText().toString(), countryCode);
		}
	}

	/**
	 * Checks country, phone, then password, and shows a toast only for the first one missing.
	 */
	private boolean validateInput(String phoneNum, String password,
			String countryCode) {
		String errorMsg = null;
		if (StringUtils.isNull(countryCode)) {
			errorMsg = " 请选择国家区号哦~";
		} else if (StringUtils.isNull(phoneNum)) {
			errorMsg = " 请输入手机号码哦~";

		} else if (StringUtils.isNull(password)) {
			errorMsg = "请输入密码~";
		}

		if (!StringUtils.isNull(errorMsg)) {
			ToastUtils.show(this, errorMsg);
			return true;
		}
		return false;
	}

	@Override
	public HashMap<String, Object> buildGaExtra() {
		HashMap<String, Object> data = super.buildGaExtra();
		// Adds login_value "3" to the map built by the base class.
		data.put("login_value", "3");
		return data;
	}

}
