/*
 * Runs account HTTP requests and, once a result is back, dismisses the progress dialog. The
 * constructor takes a snapshot of the user's login state. doInBackground sends its params to
 * request, and onPostExecute sends the result to onResult. Subclasses override request to make
 * their call and onResult to act on the answer, calling super.onResult first.
 */
package com.velmefen.seeyou.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogManager;
import com.oblatia.sdk.common.http.HttpResult;

public class AccountBaseTask extends ExecutorTask {
	/**
	 * Starts as a default SmsCallback, so subclasses can call it even when setCallback is never
	 * used.
	 */
	protected SmsCallback callback = new SmsCallback();//提供给外部使用的
	protected int cacheMode;
	protected int platform;
	protected boolean isRegistered;
	protected boolean showDialog;
	Activity activity;
	Context appContext;

	@Override
	protected Object doInBackground(Object[] params) {
		// Callers hand the task Strings, some through the raw type's Object varargs.
		return request(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((HttpResult) result);
	}

	public AccountBaseTask(Activity activity) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		// Reads the login state once here, so tasks see the state at construction, not at
		// execution.
		initConfig();
	}



	private void initConfig() {
		UserController userController = UserController.getInstance();
		cacheMode = userController.getUserTypeOrLocal(appContext);
		platform = userController.getLoginType(appContext);
		isRegistered = userController.isLoggedIn(appContext);
	}

	public void setShowDialog(boolean mShowDialog) {
		showDialog = mShowDialog;
	}

	public void setCallback(SmsCallback smscallback){
		// A null argument is ignored and the current callback is kept.
		if(smscallback!=null){
			this.callback=smscallback;
		}
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * The base does no work and yields null; subclasses replace it with their own call.
	 */
	protected HttpResult request(String... params){
		return null;
	}

	protected void onResult(HttpResult httpResult) {
		super.onPostExecute(httpResult);
		ProgressDialogManager.dismissProgressDialog(activity);
	}
}
