/*
 * Base class for the plugin's managers: it supplies two HTTP parameter providers, one for JSON
 * requests and one for form requests, plus the injected Lazy BaseDAO that subclasses use for local
 * storage. Each provider's helper object is created on first use and cached in a field, but a new
 * HttpParamsProvider is built from its params on every call. The current role mode and user id
 * come from a PregnancyTool2SeeyouStub created through ProtocolInterpreter on each call, and
 * getStringByMode turns role modes 0 to 3 into subtitle strings.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.plugin.app.ParamsSigner;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2SeeyouStub;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpParamsProvider;

import dagger.Lazy;

import javax.inject.Inject;

public class ToolBaseManager extends VelmefenManager {

	/**
	 * Created on the first getHttpBizProtocol call and reused afterwards.
	 */
	protected BizProtocolFactory httpProtocolHelper;
	/**
	 * Created on the first getFormHttpBizProtocol call and reused afterwards.
	 */
	protected ParamsSigner formhttpProtocolHelper;
	@Inject protected Lazy<BaseDAO> baseDAO;

	@Inject
	public ToolBaseManager() {
	}

	/**
	 * json 类型的HTTP接口
	 */
	@Override
	public HttpParamsProvider getHttpBizProtocol() {
		if (this.httpProtocolHelper == null) {
			httpProtocolHelper = new BizProtocolFactory(PregnancyToolApp.getContext());
		}
		// Returns a fresh provider each time, built from the cached helper's current params.
		return BizProtocolFactory.createProtocol(PregnancyToolApp.getContext(), httpProtocolHelper.getParams());
	}

	/**
	 * 表单 类型的HTTP接口
	 */
	public HttpParamsProvider getFormHttpBizProtocol() {
		if (this.formhttpProtocolHelper == null) {
			formhttpProtocolHelper = new ParamsSigner(PregnancyToolApp.getContext());
		}
		return ParamsSigner.createProtocol(PregnancyToolApp.getContext(), formhttpProtocolHelper.getParams());
	}

	public String getStringByMode(Context context) {
		// Reads the role mode again on each call, so the text follows the current mode.
		int ableMode = getRoleMode();
		return getStringByMode(context, ableMode);
	}

	public String getStringByMode(Context context, int mode) {
		String str = "";
		// Modes 0 to 3 each pick a subtitle resource, e.g. mode 2 gives
		// mode_prepare_pregnancy_sub_title; any other value such as 4 or -1 gives an empty string.
		switch (mode) {
		case 0:
			str = context.getResources().getString(R.string.mode_normal_sub_title);
			break;
		case 1:
			str = context.getResources().getString(R.string.mode_prepare_babyout_sub_title);
			break;
		case 2:
			str = context.getResources().getString(R.string.mode_prepare_pregnancy_sub_title);
			break;
		case 3:
			str = context.getResources().getString(R.string.mode_mother_sub_title);
			break;
		default:
			return "";
		}
		return str;
	}
	
	public int getRoleMode() {
		// Builds a stub through ProtocolInterpreter on every call and asks it for the role mode.
		return ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).getRoleMode();
	}
    
    public long getUserId() {
    	return ProtocolInterpreter.getDefault().create(PregnancyTool2SeeyouStub.class).getUserId();
	}

}
