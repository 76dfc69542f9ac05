/*
 * Base for controllers that gives subclasses the application context, captured as each instance is
 * built, and the current user id with a local-user fallback.
 */
package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import com.oblatia.framework.app.AppContext;

public class BaseController2 {
	
	protected Context appContext = AppContext.getContext();
	
	public BaseController2() {

	}
	

	/**
	 * @return 登录用户ID，未登录时为本地用户ID
	 */
	public int getUserType() {
		return UserController.getInstance().getUserTypeOrLocal(appContext);
	}
}
