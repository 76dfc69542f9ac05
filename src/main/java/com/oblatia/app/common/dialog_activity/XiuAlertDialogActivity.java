/*
 * Shows a confirm dialog from any Context by launching a dedicated activity in a new task; that
 * activity hosts a ConfirmDialog and finishes once the user answers. The static show methods first
 * drop the request when IgnoredDialogManager reports the top activity as ignored. Otherwise they
 * store the listener in a static field and pass the texts as intent extras. onCreate reads the
 * extras and builds the dialog, whose button handlers forward to the stored listener and then
 * finish. showCount and shownCount let onDestroy clear the listener only when no later request has
 * replaced it.
 */
package com.oblatia.app.common.dialog_activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.LogUtil;

/**
 * 弹出对话框
 * 
 */
public class XiuAlertDialogActivity extends VelmefenActivity {
	private static final String TAG = "XiuAlertDialog";
	private ConfirmDialog dialog;

	private static final String TITLE_KEY = "title_key";
	private static final String CONTENT_KEY = "content_key";
	private static final String CANCEL_KEY = "cancle_key";
	private static final String OK_KEY = "ok_key";
	private static final String ONE_BUTTON_KEY = "one_button";
	private static final String ONE_BUTTON_TEXT_KEY = "one_button_text";
	private static final String ONE_BUTTON_TEXT_COLOR_KEY = "one_button_textcolor";

	private String title;
	private String content;
	private String cancelText;
	private String okText;
	private boolean oneButton;  //是否只显示一个按钮
	private String oneButtonText;
	private int oneButtonTextColor;

	/**
	 * Static, so only the latest request's listener is kept; a dialog still open from an earlier
	 * request reports to the newer listener.
	 */
	private static ConfirmDialog.ConfirmDialogListener callback;
	/**
	 * Incremented by every show call that is not ignored, and never reset.
	 */
	private static int showCount;
	private int shownCount;

	public static void showDialog(final Context context, String title, String content, ConfirmDialog.ConfirmDialogListener listener) {
		// Null button texts make createAndShowDialog skip the label setters, so the ConfirmDialog
		// keeps its own default labels.
		showDialog(context, title, content, null, null, listener);
	}

	public static void showOneButtonDialog(final Context context, String title, String content, String oneButtonText, int oneButtonTextColor, ConfirmDialog.ConfirmDialogListener listener) {
		if (IgnoredDialogManager.getInstance().isCurrentActivityIgnored()) {
			LogUtil.log(TAG, "ignore this dialog, title=" + title);
			return;
		}
		callback = listener;
		showCount++;
		Intent intent = new Intent(context, XiuAlertDialogActivity.class);
		intent.putExtra(TITLE_KEY, title);
		intent.putExtra(CONTENT_KEY, content);
		// Only the one-button path sets this flag; showDialog leaves it absent, and loadExtras
		// reads it as false.
		intent.putExtra(ONE_BUTTON_KEY, true);
		intent.putExtra(ONE_BUTTON_TEXT_KEY,oneButtonText);
		intent.putExtra(ONE_BUTTON_TEXT_COLOR_KEY,oneButtonTextColor);
		// Required because the context may not be an activity, and starting an activity from a
		// non-activity context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showDialog(final Context context, String title, String content, String okText, String cancelText, ConfirmDialog.ConfirmDialogListener listener) {
		if (IgnoredDialogManager.getInstance().isCurrentActivityIgnored()) {
			LogUtil.log(TAG, "ignore this dialog, title=" + title);
			return;
		}
		callback = listener;
		showCount++;
		Intent intent = new Intent(context, XiuAlertDialogActivity.class);
		intent.putExtra(TITLE_KEY, title);
		intent.putExtra(CONTENT_KEY, content);
		intent.putExtra(OK_KEY, okText);
		intent.putExtra(CANCEL_KEY, cancelText);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			this.overridePendingTransition(R.anim.activity_animation_none,
					R.anim.activity_animation_none);
		}
		titleBarCommon.setLayoutResource(-1);
		// Snapshot of the counter for this instance. Example: the first dialog is created with
		// shownCount 1, then a second show call raises showCount to 2; when the first one is
		// destroyed, 1 is not equal to 2, so the second listener is kept.
		shownCount = showCount;
		loadExtras();
		createAndShowDialog();
	}

	private void loadExtras() {
		title = getIntent().getStringExtra(TITLE_KEY);
		content = getIntent().getStringExtra(CONTENT_KEY);
		cancelText = getIntent().getStringExtra(CANCEL_KEY);
		okText = getIntent().getStringExtra(OK_KEY);
		oneButton = getIntent().getBooleanExtra(ONE_BUTTON_KEY,false);
		oneButtonText = getIntent().getStringExtra(ONE_BUTTON_TEXT_KEY);
		// MIN_VALUE stands for no color. A caller that passes MIN_VALUE as its color also gets the
		// dialog's default color.
		oneButtonTextColor = getIntent().getIntExtra(ONE_BUTTON_TEXT_COLOR_KEY, Integer.MIN_VALUE);
	}

	private void createAndShowDialog() {
		dialog = null;
		dialog = new ConfirmDialog(XiuAlertDialogActivity.this, title, content);
		// Touching outside cannot dismiss the dialog, so the activity is left only through a
		// button or back.
		dialog.setCanceledOnTouchOutside(false);
		if (!TextUtils.isEmpty(cancelText)) {
			dialog.setButtonCancleText(cancelText);
		}
		if (!TextUtils.isEmpty(okText)) {
			dialog.setButtonOkText(okText);
		}
		// The single-button layout is used only when a non-empty button text came with it;
		// otherwise the dialog keeps both buttons.
		if(oneButton){
			if(!TextUtils.isEmpty(oneButtonText)){
				dialog.setButtonOkText(oneButtonText);
				if(oneButtonTextColor != Integer.MIN_VALUE){
					dialog.setButtonOKTextColor(oneButtonTextColor);
				}
				dialog.showOneButton();
			}
		}
		dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onOk() {
				if (callback != null) {
					callback.onOk();
				}
				finish();
			}

			@Override
			public void onCancle() {
				if (callback != null) {
					callback.onCancle();
				}
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Ignores the passed animations, so every transition of this activity, including the one
		// requested in onCreate, runs with no animation.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back finishes the activity and reports cancel to the listener, just like the cancel
		// button.
		if(callback != null){
			callback.onCancle();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static listener lets go of it, unless a newer showDialog call has already
		// set its own listener.
		if (shownCount == showCount) {
			callback = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onActivityResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onActivityPause(this);
	}
}
