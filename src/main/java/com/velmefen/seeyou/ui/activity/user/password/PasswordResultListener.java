/*
 * Callbacks PasswordController uses to report a recovery body, a changed-password token, or a
 * failure.
 */
package com.velmefen.seeyou.ui.activity.user.password;

/** 修改、找回密码结果监听事件 */
public interface PasswordResultListener {
	public abstract void onCompleted();

	public abstract void onFailed();

	/** 通过忘记密码操作生成基本用户数据 */
	public abstract void onPasswordRecovered(String bodyStr);

	/** 通过修改密码操作获取该用户的token */
	public abstract void onTokenReceived(String token);

}
