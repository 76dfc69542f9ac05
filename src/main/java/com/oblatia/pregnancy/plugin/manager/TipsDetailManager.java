/*
 * Keeps tip details in the local database through the inherited baseDAO, and sends add, delete and
 * collect-status requests for a tip to the server through requestWithoutParse. The database
 * methods need baseDAO injected first; Lazy.get creates the DAO on first use. Each network method
 * catches HttpException, ParseException and IOException, prints the stack trace and returns null,
 * so callers must treat a null HttpResult as a failed request. Add and delete send a JSON text
 * body, while the collect query sends form-style parameters.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TipsDetailManager extends ToolBaseManager {
	@Inject
	public TipsDetailManager() {
		
	}

	public boolean hasTipsDetail(long id) {
		// Looks for a row whose id column equals the given id; any matching row counts as present,
		// so duplicates still give true.
		TipsDetailDO tipsDetailDO = baseDAO.get().queryEntity(TipsDetailDO.class,SqlSelector.create(TipsDetailDO.class).where("id", "=", id));
		if (tipsDetailDO != null) {
			return true;
		}
		return false;
	}
	
	public void saveTipsDetail(TipsDetailDO tipsDetailDO) {
		// Inserts without checking hasTipsDetail, so callers decide whether a row with that id
		// already exists.
		baseDAO.get().insert(tipsDetailDO);
	}
	
	public HttpResult addTipsToServer(HttpHelper httpHelper,long id){
		HttpResult httpResult = null;
		try {
			JSONObject json = new JSONObject();
			// The body holds a single id under the key tip_ids, e.g. id 42 gives {"tip_ids":42}.
			json.put("tip_ids", id);
			// No headers are passed here, while deleteTipsFromServer passes an empty map.
			httpResult = requestWithoutParse(httpHelper, PregnancyToolAPI.GET_ADD_TIPS_TO_SERVER.getUrl(),
					PregnancyToolAPI.GET_ADD_TIPS_TO_SERVER.getMethod(), new TextBodyParams(json.toString(), null));
		} catch (HttpException e) {
			e.printStackTrace();
		}catch (ParseException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when any of the caught exceptions is thrown.
		return httpResult;
	}
	
	public HttpResult deleteTipsFromServer(HttpHelper httpHelper,long id){
		HttpResult httpResult = null;
		try {
			// Left empty, so only the JSON body differs from a request with no headers.
			Map<String, String> headers = new HashMap<String, String>();
			JSONObject json = new JSONObject();
			json.put("tip_ids", id);
			httpResult = requestWithoutParse(httpHelper, PregnancyToolAPI.GET_DELETE_TIPS_TO_SERVER.getUrl(),
					PregnancyToolAPI.GET_DELETE_TIPS_TO_SERVER.getMethod(), new TextBodyParams(json.toString(), headers));
		} catch (HttpException e) {
			e.printStackTrace();
		}catch (ParseException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return httpResult;
	}
	
	/**
	 * 根据专题id，查询该专题是否被收藏过
	 */
	public HttpResult queryTopicsCollect(HttpHelper httpHelper,long id) {
		Map<String, String> params = new HashMap<String, String>();
		// The id travels as a string parameter under tips_id, e.g. 42 becomes "42".
		params.put("tips_id",id + "");
		try {
			HttpResult response = requestWithoutParse(httpHelper, PregnancyToolAPI.GET_TOPICS_COLLECT_FROM_SERVER.getUrl(),
					PregnancyToolAPI.GET_TOPICS_COLLECT_FROM_SERVER.getMethod(), new HttpParams(params));
			return response;
		} catch (HttpException e) {
			e.printStackTrace();
		}catch (ParseException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught exceptions.
		return null;
	}

	
}
