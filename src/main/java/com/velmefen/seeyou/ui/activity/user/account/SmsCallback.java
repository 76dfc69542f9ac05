/*
 * Base callback with empty handlers, so subclasses override only the outcomes they need.
 */
package com.velmefen.seeyou.ui.activity.user.account;

public class SmsCallback {

	public void onSuccess(Object data) {

	}

	public void onError(String msg) {

	}
}
