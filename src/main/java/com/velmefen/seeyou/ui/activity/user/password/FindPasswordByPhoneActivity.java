/*
 * Collects a dial code and phone number, requests an SMS code for password recovery, and opens the
 * code entry screen on success. Two text watchers keep countryFilled and phoneFilled in step with
 * the inputs, and they enable the next button only while both inputs are non-blank. Tapping the
 * country row opens CountryCodeActivity, whose listener rewrites the label and the countryCode
 * field. Tapping next runs sendPhoneCode, which checks network, dial code and phone before
 * starting SendSmsCodeTask with type 1. onCreate must run initUI before setListener, because the
 * listeners attach to the views initUI looks up.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.account.SendSmsCodeTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeData;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

@Deprecated
public class FindPasswordByPhoneActivity extends AccountBaseActivity implements View.OnClickListener {

	TextView countryCodeView;
	EditText phoneInput;
	private Button nextButton;
	private Activity activity;
	private RelativeLayout cardLayout;
	// 是否选择了国家区号
	private boolean countryFilled = false;
	// 是否输入了手机号
	private boolean phoneFilled = false;
	/**
	 * Holds only the digits, such as 86, which Integer.parseInt turns into the area code. The
	 * label instead shows the country name with (+86).
	 */
	String countryCode = "86";

	@Override
	public int getLayoutId() {
		return R.layout.layout_find_user_password;
	}

	/**
	 * 找回密码
	 * 
	 * @param activity
	 */
	public static void enterActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, FindPasswordByPhoneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		titleBarCommon.setTitle("找回密码");
		initUI();
		initLogic();
		setListener();
	}

	public void initUI() {
		final TextView msgView = (TextView) findViewById(R.id.tv_msg);
		cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
		phoneInput = (EditText) findViewById(R.id.ed_phone_code);
		countryCodeView = (TextView) findViewById(R.id.tv_country_code);
		nextButton = (Button) findViewById(R.id.edit_btn_login);
		msgView.setText("请输入您注册或绑定的手机号");
		// Stays disabled until both watchers have seen non-blank text.
		nextButton.setEnabled(false);
	}

	public void initLogic() {
		BindingController.getInstance(activity).toggleKeyboardDelayed();
	}

	public void setListener() {
		cardLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// 手机号监听
		phoneInput.addTextChangedListener(phoneWatcher);
		// 国家监听
		countryCodeView.addTextChangedListener(countryWatcher);
		
		// Set after the country watcher is attached, so countryFilled becomes true at once; the
		// countryCode field already holds the matching 86.
		countryCodeView.setText("中国(+86)");
	}

	SkinManager skinManager = SkinManager.getInstance();

	TextWatcher countryWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Blank or whitespace-only text clears the flag and disables the button whatever the
			// phone holds. Non-blank text enables the button only if the phone is already filled.
			if (s.toString().trim().length() != 0) {
				countryFilled = true;
				if (phoneFilled) {
					nextButton.setEnabled(true);
				}
			} else {
				countryFilled = false;
				nextButton.setEnabled(false);
			}
		}
	};

	TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The same rule in mirror: a non-blank phone enables the button only when a country
			// label is present, and a blank one always disables it.
			if (s.toString().trim().length() != 0) {
				phoneFilled = true;
				if (countryFilled) {
					nextButton.setEnabled(true);
				}
			} else {
				phoneFilled = false;
				nextButton.setEnabled(false);
			}
		}
	};

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_rl_card) {
            // The listener sets both the label and countryCode. The delayed keyboard toggle runs
            // only when no phone number has been typed yet.
            CountryCodeActivity.enterActivity(activity, new CountryCodeData.OnCountrySelectedListener() {
                @Override
                public void onCountrySelected(String countryName, String countryCodeStr) {
                    countryCodeView.setText(countryName + "(+" + countryCodeStr + ")");
                    countryCode = countryCodeStr;
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        BindingController.getInstance(AppContext.getContext()).toggleKeyboardDelayed();
                    }
                }
            });
        } else if (id == R.id.edit_btn_login) {
            // The empty string reaches only the task's execute call; the dial code used for the
            // request comes from the field.
            sendPhoneCode("");
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the listener held by CountryCodeActivity once this screen is destroyed.
		CountryCodeActivity.cancelCountryCodeListener();
	}

	/**
	 * 向服务器请求验证码
	 */
	private void sendPhoneCode(String countryCode) {
		String phone = phoneInput.getText().toString();
		String dialCode = this.countryCode;
		// Checks run in order and stop at the first failure with a toast: network, then dial code,
		// then phone.
		if (!NetworkUtils.isNetworkAvailable(FindPasswordByPhoneActivity.this)) {
			ToastUtils.show(FindPasswordByPhoneActivity.this, "网络连接失败，请检查网络设置");
			return;
		}
		if (StringUtils.isEmpty(dialCode)) {
			ToastUtils.show(FindPasswordByPhoneActivity.this, " 请选择国家区号哦~");
			return;
		}

		if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(FindPasswordByPhoneActivity.this, " 请输入手机号码哦~");
			return;
		}

		final int areaCode = Integer.parseInt(dialCode);
		SendSmsCodeTask codeTask = new SendSmsCodeTask(FindPasswordByPhoneActivity.this);
		codeTask.setParams(1, phone, areaCode);
		codeTask.setCallback(new SmsCallback() {

			@Override
			public void onSuccess(Object result) {
				// The task's result is cast to Integer and passed on as nextTime, together with
				// the phone, the parsed area code and flow type 1.
				int nextTime = (Integer) result;
				RegisterPhoneCodeActivity.enterActivity(activity, phone, nextTime,
						areaCode, 1);
			}

			@Override
			public void onError(String errorMsg) {
				ToastUtils.show(activity, errorMsg);
			}

		});
		codeTask.executeOnCachedPool(new String[] { countryCode });
	}

}
