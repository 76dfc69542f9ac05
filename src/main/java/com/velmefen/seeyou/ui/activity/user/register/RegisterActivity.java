/*
 * Shows an email registration form, checks email, password and nickname when the finish button is
 * tapped or Enter is pressed in the password field, then runs a RegisterEmailTask on a cached pool
 * whose success closes the screen. A ThirdPartyLoginController is built in onCreate, reset and
 * dismissed on every resume and unregistered in onDestroy, so it must exist before the first
 * onResume. Activity results are passed on to SocialService, and a successful login event also
 * closes the screen.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.account.RegisterEmailTask;
import com.velmefen.seeyou.ui.activity.user.account.SmsCallback;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.helper.ToastUtils;

@Deprecated
public class RegisterActivity extends AccountBaseActivity implements
		OnClickListener {
	private int loginType;
	private int entrySource;
	private ProgressDialog progressDialog;
	private ThirdPartyLoginController registerController;
	
	private static final String TAG = "RegisterActivity";
	EditText emailEt;
	EditText passwordEt;
	EditText nicknameEt;
	boolean finishRequested;
	private Token token = null;

	@Override
	public void onBackPressed() {
		// Sets the same flag the title bar back button sets before finishing, so both ways out
		// leave the activity in the same state.
		finishRequested = true;
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens, even though a text field may take
		// focus.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                     | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  		
		initViews();
		loginType = UserController.getInstance().getUserTypeOrLocal(this);
		entrySource = UserController.getInstance().getLoginType(this);
		// Must be created here, because onResume and onDestroy call this controller without a null
		// check.
		registerController = new ThirdPartyLoginController(this);
		registerController.bindViews(3);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_register;
	}

	private void initViews() {
		titleBarCommon.setTitle(R.string.registration);
		titleBarCommon.setLeftButtonListener(new RegisterBackClickListener(this));
		emailEt = (EditText) findViewById(R.id.login_et_email);
		passwordEt = (EditText) findViewById(R.id.login_et_password);
		nicknameEt = (EditText) findViewById(R.id.login_et_nickname);
		findViewById(R.id.login_btn_finish).setOnClickListener(this);
		// Only ACTION_DOWN is handled, so one Enter press moves focus once rather than again on
		// key up; returning true consumes the key so no newline is typed.
		emailEt.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					emailEt.clearFocus();
					passwordEt.requestFocus();
					return true;
				}
				return false;
			}
		});
		passwordEt.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter in the password field submits at once, the same as tapping the finish
					// button.
					submitRegister();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_btn_finish) {
			submitRegister();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerController.resetAndDismiss();
	}

	/**
	 * 提交注册
	 */
	private void submitRegister() {
		String email = emailEt.getText().toString();
		String password = passwordEt.getText().toString(); 
		String nickName = nicknameEt.getText().toString();
		// validateInputs returns true on failure after showing its own toast, so nothing more is
		// done here.
		if (validateInputs(email, password,nickName)) {
			return;
		}
		RegisterEmailTask rtask = new RegisterEmailTask(this);
		rtask.setCallback(new SmsCallback() {
			@Override
			public void onSuccess(Object result) {
				// Only success is handled here; the screen stays open otherwise, so the user can
				// correct the input and retry.
				RegisterActivity.this.finish();
			}
		});
		// The task receives the email first and the password second.
		rtask.executeOnCachedPool(new String[]{email, password});
		
	}

	/**
	 * 注册时的验证
	 * 
	 * @return 验证不通过则返回true
	 * */
	private boolean validateInputs(String email, String password,String nickName) { 
		// Checks run email, then password, then nickname, and return at the first failure, so only
		// one toast appears; an empty email with a three-character password shows only the email
		// message.
		if (email == null || email.equals("")) {
			ToastUtils.show(this, "请输入邮箱~");
			return true;
		} else if (!StringUtil.isEmail(email)) {
			ToastUtils.show(this, "邮箱格式错误~");
			return true;
		}
		if (password == null || password.equals("")) {
			ToastUtils.show(this, "请输入密码~");
			return true;
		} else if (password.length() < 6 || password.length() > 16) {
			ToastUtils.show(this, "密码位数为6-16位哟~");
			return true;
		} 
		// The nickname limit counts bytes from StringUtil.getByteLength, not characters, so fewer
		// than 16 multi-byte characters can already exceed it. An empty nickname passes.
		if (StringUtil.getByteLength(nickName) > 16) {
			ToastUtils.showRes(this, R.string.nickname_limit);
			return true;
		}
		return false;
	}
 
	public static void enterActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and drops the controller's event registration so it no longer
		// receives events for this finished screen.
		registerController.unregisterEvent();
	}
	
	/**
	 * A completed login (the app's GenericEventData) closes this screen; exceptions are printed rather
	 * than thrown back to the event dispatcher.
	 */
	public void onEventMainThread(GenericEventData event){
		try {
			if(event != null && event.isSuccess()){
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The base class sees the result first, then SocialService gets every result unfiltered by
	    // request code.
	    SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
