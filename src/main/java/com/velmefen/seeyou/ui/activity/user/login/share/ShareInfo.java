/*
 * Mutable holder pairing a ShareType with enabled and auto-login flags, an optional Token and an
 * untyped payload. The constructor sets all five fields, and each setter replaces one without
 * checks.
 */
package com.velmefen.seeyou.ui.activity.user.login.share;

import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.share.ShareType;

/**
 * 分享方式开关配置信息
 */
public class ShareInfo {
	private ShareType shareType;
	private boolean enabled; // 是否可用
	private boolean autoLogin; // 是否自动登录
	private Token token; // token信息
	/**
	 * Typed as Object, so readers must cast it.
	 */
	private Object payload; // 附加参数

	/**
	 * The two booleans come first, enabled then autoLogin, in a different order from the fields.
	 */
	public ShareInfo(boolean enabled, boolean autoLogin, ShareType shareType,Token token,
			Object payload) {
		this.enabled = enabled;
		this.autoLogin = autoLogin;
		this.token = token;
		this.payload = payload;
		this.shareType = shareType;
	}

	public ShareType getShareType() {
		return shareType;
	}

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
