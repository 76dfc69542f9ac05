/*
 * Second step of registering or binding a phone number. The screen reads the phone, country code,
 * resend countdown and mode from its launching Intent, ticks a countdown on the resend button, and
 * enables submit only once code, password and confirmation are all non-blank. Both button clicks
 * go through an AspectJ around advice that calls back into handleClick, which either submits or
 * requests a new SMS code and restarts the countdown. submit validates the input, then for mode 2
 * starts a signed registration task and otherwise a password change that closes the screen on
 * success.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.account.ChangePasswordTask;
import com.velmefen.seeyou.ui.activity.user.account.RegisterPhoneTask;
import com.velmefen.seeyou.ui.activity.user.account.SendSmsCodeTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册或者绑定 手机号的第二步，输入密码和短信验证码。
 */
public class RegisterPhoneCodeActivity extends AccountBaseActivity implements View.OnClickListener {

	/**
	 * Built once in the static initializer; onClick needs it to create a JoinPoint for each click.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;

	static {
		initJoinPoints();
	}

	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 验证码
	 */
	private String smsCode;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 国家号
	 */
	private int nationCode;
	/**
	 * 手机号显示
	 */
	private TextView phoneShowText;

	private EditText codeEdit;

	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private TextView phoneText;
	/**
	 * 提交按钮
	 */
	private Button okButton;

	private Context context;

	private Activity activity;

	/**
	 * Drives the resend countdown; handleTimer makes a new one on each call.
	 */
	private Timer timer;

	/**
	 * These three flags record whether each input holds non-blank trimmed text; the watchers keep
	 * okButton disabled whenever any of them is false.
	 */
	private boolean codeFilled = false;

	private boolean passwordFilled = false;

	private boolean confirmFilled = false;
	/**
	 * Mode from the "type" extra, default 2; in submit, 2 registers a new account and any other
	 * value changes the password.
	 */
	private int type = 2;
	/**
	 * 重新获取验证码
	 */
	private Button resendButton;

	private static void initJoinPoints() {
		Factory factory = new Factory("RegisterPhoneCodeActivity.java", RegisterPhoneCodeActivity.class);
		// The signature strings describe public void onClick(View) of this class, so the aspect
		// sees this exact method.
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity",
						"android.view.View", "", "", "void"), 200);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_binding_phone_code;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		this.context = getApplicationContext();
		// readIntent must run before initViews, which reads phone, nationCode and type.
		readIntent();
		initViews();
		bindListeners();
	}

	private void readIntent() {
		Intent i = getIntent();
		phone = i.getStringExtra("phone");
		// Missing extras fall back to 0; a sendTime of 0 makes the first tick re-enable the resend
		// button at once.
		nationCode = i.getIntExtra("nation_code", 0);
		int sendTime = i.getIntExtra("time", 0);
		type = i.getIntExtra("type", 2);
		if (type == 2) {
            titleBarCommon.setTitle("");
        } else if (type == 1) {
            titleBarCommon.setTitle("");
        } else if (type == 3) {
            titleBarCommon.setTitle("");
        }
		// The countdown starts before the views exist; this is fine because each tick touches
		// views only through runOnUiThread, and those runnables cannot run until onCreate returns
		// on the main thread.
		handleTimer(sendTime);
	}

	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.ed_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.ed_password_two);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		codeEdit = (EditText) findViewById(R.id.ed_phone_code);
		okButton = (Button) findViewById(R.id.btn_ok);
		// Starts disabled; only the text watchers enable it.
		okButton.setEnabled(false);
		resendButton = (Button) findViewById(R.id.btn_afresh);
		phoneShowText = (TextView) findViewById(R.id.tv_phone_show);
		TextView registerTitleTxt = (TextView) findViewById(R.id.tv_phone_title);
		phoneShowText.setText(phone);
		if (type == 2) {
            okButton.setText("");
            registerTitleTxt.setText("");
        } else if (type == 1) {
            okButton.setText("");
            registerTitleTxt.setText("");
        } else if (type == 3) {
            okButton.setText("");
        }
		// For nation code 86 and phone 5551234 this shows "+86  5551234".
		phoneText.setText("+" + nationCode + "  " + phone);
		BindingController.getInstance(activity).toggleKeyboardDelayed();
	}

	/**
	 * Ticks once a second starting now; with sendTime 3 the button shows 2, 1, 0, and the fourth
	 * tick re-enables it.
	 */
	public void handleTimer(int sendTime) {
		timer = new Timer();
		CountdownTask task = new CountdownTask(sendTime);
		timer.schedule(task, 0, 1000);
	}

	private void bindListeners() {
		codeEdit.addTextChangedListener(codeWatcher);
		passwordEdit.addTextChangedListener(passwordWatcher);
		confirmPasswordEdit.addTextChangedListener(confirmWatcher);
		okButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);
	}

	/**
	 * Static and called by RegisterPhoneCodeActivityClickRunner when the aspect proceeds, so it
	 * reaches state through the activity argument.
	 */
	static final void handleClick(RegisterPhoneCodeActivity activity, View v, JoinPoint joinPoint) {
		int viewId = v.getId();

		if (viewId == R.id.btn_ok) {
			// Submits only while the watchers consider all three inputs filled.
			if (activity.okButton.isEnabled()) {
				EventTracker.onEvent(activity.getApplicationContext(), "");
				activity.submit();
			}
		} else if (viewId == R.id.btn_afresh) {
			// Asks for a new code with the same mode, phone and nation code; the callback result
			// must be an Integer, used as the new countdown length in seconds.
			SendSmsCodeTask sendSmsCodeTask = new SendSmsCodeTask(activity);
			sendSmsCodeTask.setParams(activity.type, activity.phone, activity.nationCode);
			sendSmsCodeTask.setCallback(new SmsCallback() {
				@Override
				public void onSuccess(Object result) {
					int sendTime = (Integer) result;
					activity.handleTimer(sendTime);
				}
			});
			sendSmsCodeTask.executeOnCachedPool("");

		}
	}

	// 点击事件交由切面处理，切面再回调 handleClick
	@Override
	public void onClick(View v) {
		try {
			// Packs this, the view and the join point into a closure whose run calls handleClick,
			// then lets the aspect decide whether to proceed.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new RegisterPhoneCodeActivityClickRunner(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows any Throwable unchanged, checked ones included, even though onClick
			// declares none.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * 注册请求
	 */
	private RegisterPhoneTask registerRequest;

	/**
	 * 提交验证码
	 */
	private void submit() {
		// The raw text is read untrimmed, so the blank check below catches spaces that the
		// watchers' trim ignored.
		smsCode = codeEdit.getText().toString();
		password = passwordEdit.getText().toString();
		String confirm = confirmPasswordEdit.getText().toString();
		// Checks run in order and stop at the first failure with a toast, except the
		// validatePassword check, which returns without one here.
		if (StringUtils.isEmpty(smsCode)) {
			ToastUtils.show(activity, "请输入手机接收到的验证码");
			return;
		}
		if (!StringUtil.isDigitsOnly(smsCode)) {
			ToastUtils.show(activity, "");
			return;
		}
		if (StringUtils.isEmpty(password)) {
			ToastUtils.show(activity, "");
			return;
		}
		if (StringUtils.isEmpty(confirm)) {
			ToastUtils.show(activity, "");
			return;
		}
		if (!com.oblatia.pregnancy.plugin.utils.StringUtils.validatePassword(activity, password, true) || !com.oblatia.pregnancy.plugin.utils.StringUtils.validatePassword(activity, confirm, true)) {
			return;
		}
		if (StringUtils.containsBlank(password) || StringUtils.containsBlank(confirm)) {
			ToastUtils.show(activity, "密码中不能含有空格或回车哦~");
			return;
		}
		if (!password.equals(confirm)) {
			ToastUtils.show(activity, "两次输入的密码不一样，请重新输入");
			return;
		}
		if (type == 2) {
			// Signing uses the current time in whole seconds, e.g. 1700000123456 ms becomes
			// 1700000123.
			long curTime = System.currentTimeMillis() / 1000;
			String query = UserController.getInstance().buildSignedQuery(getApplicationContext(), curTime);
			registerRequest = new RegisterPhoneTask(this);
			registerRequest.setRegisterParams(query, phone, smsCode, password, nationCode);
			registerRequest.executeOnCachedPool(new String[0]);
		} else {
			changePassword();
		}

	}

	/**
	 * Uses the smsCode and password fields that submit has just validated and set, so it relies on
	 * being called after submit.
	 */
	public void changePassword() {
		ChangePasswordTask task_change = new ChangePasswordTask(this);
		task_change.setParams(phone, smsCode, password, nationCode);
		task_change.setCallback(new SmsCallback() {
			@Override
			public void onSuccess(Object result) {
				RegisterPhoneCodeActivity.this.finish();
			}
		});
		task_change.executeOnCachedPool();
	}

	// 进入填写验证码页面
	public static void enterActivity(Activity activity, String phone, int sendTime, int nationCode, int type) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterPhoneCodeActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("time", sendTime);
		intent.putExtra("nation_code", nationCode);
		intent.putExtra("type", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Runs on the Timer's background thread: it changes time there and updates views only through
	 * runOnUiThread.
	 */
	class CountdownTask extends TimerTask {
		private int time;

		public CountdownTask(int time) {
			this.time = time;
		}

		@Override
		public void run() {
			if (time <= 0) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resendButton.setEnabled(true);
						resendButton.setText(getResources().getString(R.string.txt_get_sms));
					}
				});
				// Cancelling inside run stops all further ticks.
				timer.cancel();
			} else {
				time--;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resendButton.setEnabled(false);
						resendButton.setText(getResources().getString(R.string.txt_send_sms_again, time));
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no more updates are posted after the activity is destroyed.
		timer.cancel();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; only the dialog's onOk closes the screen.
		final ConfirmDialog dialog = new ConfirmDialog(activity, "", "验证码短信可能略有延迟，确定返回并重新开始？");
		dialog.setButtonOkText("");
		dialog.setButtonCancleText("");
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onOk() {
				dialog.dismiss();
				finish();
			}

			@Override
			public void onCancle() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Sets okButton from all three flags each time: enabled only when the trimmed code is
	 * non-blank and both password flags are true.
	 */
	TextWatcher codeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String returnCode = s.toString().trim();// 短信验证码
			if (returnCode.length() != 0) {
				codeFilled = true;
				if (passwordFilled && confirmFilled) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			} else {
				codeFilled = false;
				okButton.setEnabled(false);
			}
		}
	};

	/**
	 * Unlike codeWatcher, a non-blank password with other inputs missing leaves okButton as is; it
	 * is already disabled then because a flag is false.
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
			String password = s.toString().trim();// 密码
			if (password.length() != 0) {
				passwordFilled = true;
				if (codeFilled && confirmFilled) {
					okButton.setEnabled(true);
				}
			} else {
				passwordFilled = false;
				okButton.setEnabled(false);
			}
		}
	};

	/**
	 * Same pattern as passwordWatcher, for the confirmation field.
	 */
	TextWatcher confirmWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String confirm = s.toString().trim();// 确认
			if (confirm.length() != 0) {
				confirmFilled = true;
				if (codeFilled && passwordFilled) {
					okButton.setEnabled(true);
				}
			} else {
				confirmFilled = false;
				okButton.setEnabled(false);
			}
		}
	};
}
