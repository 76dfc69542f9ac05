/*
 * EcoUser protocol entry. Login state, user ids and tokens are answered by BizHelper, and a login
 * request opens the login screen through ServiceLocator.
 */
package com.oblatia.seeyoubaby.proxy;

import android.content.Context;

import com.oblatia.app.common.model.LoginCallback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.seeyoubaby.launcher.ServiceLocator;

/**
 * 用户管理插件协议文件
 */
@Protocol("EcoUser")
public class EcoUserStub {
	public void handleLogin(Context cxt, boolean showSuccessTips,
							LoginCallback callback) {
		ServiceLocator.getInstance().openLogin();
	}

	public boolean isLogin() {
		return BizHelper.getInstance().isLogin();
	}
	/**
	 * Real and virtual ids and tokens are separate values, and each is fetched from BizHelper on
	 * every call rather than held here.
	 */
	public long getRealUserId() {
		return BizHelper.getInstance().getRealUserId();
	}
	public long getVirtualUserId() {
		return BizHelper.getInstance().getVirtualUserId();
	}
	public String getRealToken() {
		return BizHelper.getInstance().getRealToken();
	}

	public String getVirtualToken() {
		return BizHelper.getInstance().getVirtualToken();
	}

	public String getMeetSignature(){
		return "";
	}
}
