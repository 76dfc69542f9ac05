/*
 * Lets a user look up which login method a nickname is bound to and then sign in that way. Typing
 * enables search; a search click goes through AspectJFixAspect's around advice back into
 * handleClick, which starts SearchTask off the main thread. Its result goes to showSearchResult,
 * which shows a third-party icon row or the email/phone form and starts a countdown on
 * countdownHandler that keeps search locked until zero. The icon click starts third-party login
 * through qqLoginController, and the finish button or Enter in the password box runs submitLogin.
 * The static join point parts must exist before any advised call, so the static initializer builds
 * them.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.account.ExecutorTask;
import com.velmefen.seeyou.ui.activity.user.account.PhoneLoginTask;
import com.velmefen.seeyou.ui.activity.user.account.VerifyCodeLoginTask;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.AccountBaseActivity;
import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.ThirdPartyLoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 昵称找回主页面
 *
 */
public class RetrieveByNicknameActivity extends AccountBaseActivity implements TextWatcher, View.OnClickListener {
	private LinearLayout qqLayout;
	private LinearLayout phoneLayout;
	private EditText nicknameEdit;
	private EditText emailEdit;
	private ImageView qqIcon;
	private EditText passwordEdit;
	private TextView registerView;
	ProgressDialog loadingDialog;
	private Button searchButton;
	private TextView hintView;
	private ProgressDialog progressDialog;
	Token token = null;
	private CharSequence currentText;
	/**
	 * Last lookup result; null means no match or a failed request, and the icon click does nothing
	 * while it is null.
	 */
	private NicknameResult searchResult;
	private ThirdPartyLoginController qqLoginController;
	/**
	 * Seconds left before another search; each tick decrements first, so the default 61 shows 60
	 * on the first tick.
	 */
	private int countdown = 61;
	/**
	 * Message code used for every countdown tick, both the first and the delayed ones.
	 */
	private int tickMessage = 1;
	/**
	 * Drives the countdown once per second by re-sending the same message to itself with a 1000 ms
	 * delay; the chain stops only when countdown hits zero or onDestroy clears the queue.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Example: countdown 3 shows 2, then 1, and the third tick reaches 0, re-enables input
			// and resets to 61 for the next search.
			if ((--countdown) == 0) {
				enableSearchInput();
				searchButton.setText(R.string.search);
				countdown = 61;
			} else {
				searchButton.setText(countdown + getResources().getString(R.string.wait_sec) + "后可再查询");
				this.sendEmptyMessageDelayed(tickMessage, 1000);
			}
		};
	};
	private int widthValue;
	private int heightValue;
	private boolean finished;
	private boolean loggingIn;

	public static void enterActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, RetrieveByNicknameActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume including the first, so initViews must already have created the
		// controller during onCreate.
		qqLoginController.resetAndDismiss();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every activity result to the SocialService singleton that initViews prepared for
		// this activity.
		SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so the handler stops updating views of a destroyed
		// activity, then stops the controller's event registration.
		countdownHandler.removeCallbacksAndMessages(null);
		qqLoginController.unregisterEvent();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarCommon.setTitle(R.string.retrieve_account_nickname);
		// Must run before onResume, which calls into the qqLoginController created here.
		initViews();
	}

	/**
	 * Looks up the nickname in the background and hands a NicknameResult, or null on a failed
	 * request, empty body or parse error, to showSearchResult.
	 */
	class SearchTask extends ExecutorTask<Void, Void, Object> {
		String nickname;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Read on the main thread before the background step so doInBackground never touches
			// views; surrounding spaces are trimmed.
			nickname = nicknameEdit.getText().toString().trim();
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Void... params) {
			NicknameResult result = null;
			try {
				// Any missing or non-success response leaves result null, which shows the
				// not-found hint.
				HttpResult httpResult = AccountManager.getInstance().requestUnbind(context, nickname);
				if (httpResult != null && httpResult.isSuccess()) {
					String str = httpResult.getResult().toString();
					if (!StringUtils.isEmpty(str)) {
						JSONObject json = new JSONObject(str);
						result = new NicknameResult(json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			// The dialog is dismissed only while the activity is not finishing; the result is
			// applied either way.
			if (!isFinishing()) {
				progressDialog.dismiss();
			}
			hideKeyboard(RetrieveByNicknameActivity.this, nicknameEdit);
			// The cast holds because doInBackground returns only a NicknameResult or null.
			searchResult = (NicknameResult) object;
			showSearchResult();
		}
	};

	@Override
	public void onClick(View v) {
		try {
			// 点击处理经切面转发
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
			AspectJFixAspect fixAspect = AspectJFixAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			fixAspect.aroundOnClick(new NicknameClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Checked throwables from the advice are rethrown unchanged, since onClick cannot
			// declare them.
			throw rethrowUnchecked(throwable);
		}
	};

	/**
	 * Reached only through the closure. Dispatches on view id: search needs a network, then the
	 * third-party icon, finish button and register link; other ids are ignored.
	 */
	static final void handleClick(RetrieveByNicknameActivity activity, View v, JoinPoint methodInvocation) {
		int id = v.getId();
		if (id == R.id.btn_search) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtils.showToast(activity, "咦？网络不给力，再试试看吧~");
			} else {
				// Starts the lookup on the cached pool; onPreExecute reads the nickname and shows
				// the progress dialog.
				activity.new SearchTask().executeOnCachedPool(new Void[0]);
			}
		} else if (id == R.id.login_iv_qq) {
			// The icon does nothing until a search has returned a result.
			if (activity.searchResult != null) {
				// 2为新浪微博，1为QQ，3为邮箱，4为手机号码,5为微信
				ShareType shareType = ShareType.QQ_ZONE;
				if (activity.searchResult.platform == 1) {
					shareType = ShareType.QQ_ZONE;
				} else if (activity.searchResult.platform == 2) {
					shareType = ShareType.QQ_ZONE;
				} else if (activity.searchResult.platform == 5) {
					shareType = ShareType.WX_FRIENDS;
				}
				activity.qqLoginController.startShare(shareType);
			}
		} else if (id == R.id.login_btn_finish) {
			activity.submitLogin();
		} else if (id == R.id.login_tv_register) {
			activity.openPhoneLogin();
		}
	}
	private void openPhoneLogin() {
		PhoneLoginActivity.enterActivity(this);
	}
	/**
	 * An email goes to VerifyCodeLoginTask with the password, a phone number to phoneLoginTask,
	 * anything else stops with a toast. Both paths need a 6 to 16 character password: 5 characters
	 * is rejected, 16 accepted, 17 rejected.
	 */
	private void submitLogin() {
		String email = emailEdit.getText().toString();
		String name = "";
		if (email == null || email.equals("")) {
			ToastUtils.showToast(this, "请输入邮箱~");
			return;
		} else if (StringUtil.isPhoneNumber(email)) {
			if (StringUtils.isEmpty(email)) {
				ToastUtils.showToast(this, " 请输入手机号码哦~");
				return;
			} else {
				// Only the phone branch reaches the password check below; the email branch returns
				// after starting its own task.
				name = email;
			}
		} else if (StringUtil.isEmail(email)) {
			String password = passwordEdit.getText().toString();
			if (password == null || password.equals("")) {
				ToastUtils.showToast(this, "请输入密码~");
				return;
			}else if(password.length()<6||password.length()>16){
				ToastUtils.showToast(this, "密码位数为6-16位哟~");
				return ;
			}
			new VerifyCodeLoginTask(this).executeOnCachedPool(new String[] { email, password });
			return ;
		} else {
			ToastUtils.showToast(this, "邮箱格式错误~");
			return;
		}

		String password = passwordEdit.getText().toString();
		if (password == null || password.equals("")) {
			ToastUtils.showToast(this, "请输入密码~");
			return;
		}else if(password.length()<6||password.length()>16){
			ToastUtils.showToast(this, "密码位数为6-16位哟~");
			return ;
		}
		phoneLoginTask(name, password);
	}
	/**
	 * Runs PhoneLoginTask with its loading dialog enabled.
	 */
	public void phoneLoginTask(String loginname, String password) {
		PhoneLoginTask task = new PhoneLoginTask(this);
		task.setShowDialog(true);
		task.executeOnCachedPool(new String[] { loginname, password, "" });
	}
	/**
	 * Prepares SocialService through AspectjUtil's handleSDKInit advice, then binds views and
	 * listeners; search starts disabled until text is typed. progressDialog and qqLoginController
	 * are created last, and SearchTask and onResume depend on both.
	 */
	private void initViews() {
		try {
			// SocialService.prepare() 经切面调用
			SocialService socialService = SocialService.getInstance();
			JoinPoint joinPoint = Factory.makeJP(prepareJoinPoint, this, socialService, this);
			AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
			Object[] args = {this, socialService, this, joinPoint};
			// Proceeding runs PrepareSocialClosure, which calls prepare(this) on the service.
			SocialService preparedService = (SocialService) aspectjUtil.handleSDKInit(new PrepareSocialClosure(args).linkClosureAndJoinPoint(4112));

			widthValue = UserController.getInstance().getUserTypeOrLocal(this);
			heightValue = UserController.getInstance().getLoginType(this);
			nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
			nicknameEdit.addTextChangedListener(RetrieveByNicknameActivity.this);

			searchButton = (Button) findViewById(R.id.btn_search);
			searchButton.setOnClickListener(this);
			searchButton.setEnabled(false);

			hintView = (TextView) findViewById(R.id.tvHine);
			qqLayout = (LinearLayout) findViewById(R.id.llQQ);
			qqIcon = (ImageView) findViewById(R.id.login_iv_qq);
			qqIcon.setOnClickListener(this);
			phoneLayout = (LinearLayout) findViewById(R.id.llPhone);
			emailEdit = (EditText) findViewById(R.id.login_et_email);
			passwordEdit = (EditText) findViewById(R.id.login_et_password);
			((Button) findViewById(R.id.login_btn_finish)).setOnClickListener(this);
			registerView = (TextView) findViewById(R.id.login_tv_register);
			registerView.setOnClickListener(this);
			emailEdit.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Enter on key-down moves focus to the password; other keys, and Enter's
					// key-up, fall through to default handling.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
						emailEdit.clearFocus();
						passwordEdit.requestFocus();
						return true;
					}
					return false;
				}
			});
			passwordEdit.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Enter in the password box submits just like the finish button.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
						submitLogin();
						return true;
					}
					return false;
				}
			});

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍等...");
			qqLoginController = new ThirdPartyLoginController(this);
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	/**
	 * For a result, shows how the account logs in, with the icon row for platforms 1, 2 and 5 or
	 * the email/phone form for 3 and 4, then locks search and starts the countdown. For null,
	 * shows a not-found hint, hides both rows and re-enables search.
	 */
	private void showSearchResult() {
		if (searchResult != null) {
			int loginWay = searchResult.platform;

			// 显示结果
			if (loginWay != -1) {
				hintView.setVisibility(View.VISIBLE);
				String accountString = searchResult.username;
				String method = "";
				if (loginWay == 1) {
					// QQ登陆
					qqLayout.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.GONE);
					method = "第三方QQ帐号";
					qqIcon.setImageResource(R.drawable.land_icon_qq);
				} else if (loginWay == 2) {
					// 微博登陆
					method = "第三方新浪微博";
					qqLayout.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.GONE);
					qqIcon.setImageResource(R.drawable.land_icon_weibo);
				} else if (loginWay == 3) {
					// 邮箱登陆
					method = "邮箱";
					qqLayout.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.VISIBLE);
				} else if (loginWay == 4) {
					// 手机号登陆
					method = "手机号码";
					qqLayout.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.VISIBLE);
				} else if (loginWay == 5) {
					method = "第三方微信";
					if (!StringUtils.isEmpty(accountString)) {
						hintView.setText("该帐号通过第三方微信“" + accountString + "”登录");
					} else {
						hintView.setText("该帐号通过第三方微信登录");
					}
					qqLayout.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.GONE);
					qqIcon.setImageResource(R.drawable.land_icon_wewixin);
				}
				// Example: platform 3 with username abc reads 该帐号通过邮箱abc登录; for a platform outside
				// 1 to 5 the method part stays empty.
				String message = "该帐号通过" + method + accountString + "登录";
				hintView.setText(message);
			} else {
				hintView.setVisibility(View.GONE);
			}
			disableSearchInput();

			// 更新计时器时间
			if (searchResult.time > 0) {
				countdown = searchResult.time;
			}

			// The first tick is immediate; handleMessage schedules each later one.
			countdownHandler.sendEmptyMessage(tickMessage);
		} else {
			enableSearchInput();
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("该昵称没有找到相关的登陆帐号");
			qqLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Stores the text as it was before the edit; afterTextChanged reads this rather than its
		// own argument.
		currentText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String searchText = String.valueOf(currentText);
		if (searchText != null && searchText.length() > 0) {
			searchButton.setEnabled(true);
		} else {
			searchButton.setEnabled(false);
		}
	}

	/**
	 * Makes the nickname box focusable and focused again and re-enables search; used when the
	 * countdown ends or a search finds nothing.
	 */
	private void enableSearchInput() {
		nicknameEdit.setFocusable(true);
		nicknameEdit.setFocusableInTouchMode(true);
		nicknameEdit.requestFocus();
		searchButton.setEnabled(true);
	}

	/**
	 * Locks the nickname box and search button while a result is shown and the countdown runs.
	 */
	private void disableSearchInput() {
		nicknameEdit.setFocusable(false);
		nicknameEdit.setFocusableInTouchMode(false);
		searchButton.setEnabled(false);
	}

	/**
	 * Gets the InputMethodManager through AspectjUtil's location advice, which proceeds into
	 * SystemServiceClosure and getSystemServiceAdvised, then hides the keyboard for the view's
	 * window.
	 */
	private void hideKeyboard(Context context, View view) {
		try {
			// getSystemService() 经切面调用
			JoinPoint joinPoint = Factory.makeJP(systemServiceJoinPoint, this, context, Context.INPUT_METHOD_SERVICE);
			AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
			Object[] args = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
			InputMethodManager imm = (InputMethodManager) aspectjUtil.location(new SystemServiceClosure(args).linkClosureAndJoinPoint(4112));
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.reaccount_nickname;
	}

	/**
	 * Rethrows any throwable without wrapping: the cast to T is erased and unchecked, so a checked
	 * exception escapes undeclared. The RuntimeException return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * Static descriptions of the three advised sites, built once by initJoinPoints and reused by
	 * makeJP on each call.
	 */
	private static JoinPoint.StaticPart prepareJoinPoint;
	private static JoinPoint.StaticPart clickJoinPoint;
	private static JoinPoint.StaticPart systemServiceJoinPoint;
	/**
	 * Proceed target of PrepareSocialClosure: the real prepare call.
	 */
	static final SocialService prepareSocialService(RetrieveByNicknameActivity object, SocialService socialService, Activity activity, JoinPoint methodInvocation) {
		return socialService.prepare(activity);
	}

	/**
	 * Proceed target of SystemServiceClosure: the real getSystemService call.
	 */
	static final Object getSystemServiceAdvised(RetrieveByNicknameActivity object, Context context, String name, JoinPoint methodInvocation) {
		return context.getSystemService(name);
	}

	/**
	 * Each signature gives the site kind, declaring type, parameter type and name, and return type
	 * for one advised call or execution.
	 */
	private static void initJoinPoints() {
		// JoinPoint 工厂
		Factory factory = new Factory("RetrieveByNicknameActivity.java", RetrieveByNicknameActivity.class);

		prepareJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 94);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveByNicknameActivity", "android.view.View", "view", "", "void"), 255);
		systemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 368);
	}

	static {
		// Runs at class load, so the parts exist before any instance reaches onClick, initViews or
		// hideKeyboard.
		initJoinPoints();
	}
}
