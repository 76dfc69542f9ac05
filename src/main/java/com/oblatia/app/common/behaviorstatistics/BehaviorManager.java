/*
 * Links behavior records to local storage and to the server. The save, load and delete calls pass
 * straight to a BehaviorStore. uploadBehaviors turns a list of BehaviorDO into a JSON array and
 * posts it to the URL and method given by BehaviorAPI.UPLOAD_BEHAVIOR. getHttpBizProtocol builds
 * the request protocol from an HttpProtocolProvider created in the constructor with the same
 * context.
 */
package com.oblatia.app.common.behaviorstatistics;

import android.content.Context;

import com.oblatia.app.common.protocol.HttpProtocolProvider;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpRequestConfig;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户行为管理类
 */
public class BehaviorManager extends FrameworkManager {
	
    private Context context;
	private BehaviorStore behaviorStore;
	protected HttpProtocolProvider httpProtocolProvider;
	
	public BehaviorManager(Context context) {
		super();
		this.context = context;
		httpProtocolProvider = new HttpProtocolProvider(context);
		behaviorStore = new BehaviorStore();
	}
	
	@Override
	public HttpBizProtocol getHttpBizProtocol() {
		// A new protocol object is built on every call from the provider's current parameters.
		return HttpProtocolProvider.createHttpBizProtocol(context, httpProtocolProvider.getProtocolParams());
	}

	/**
	 * 储存用户行为信息
	 */
	public boolean saveBehavior(BehaviorDO behaviorDO) {
		boolean isSuccess = behaviorStore.save(behaviorDO);
		return isSuccess;
	}

	/**
	 * 删除用户行为信息
	 */
	public boolean deleteBehavior(BehaviorDO behaviorDO) {
		boolean isSuccess = behaviorStore.delete(behaviorDO);
		return isSuccess;
	}

	/**
	 * 读取用户行为信息
	 */
	public List<BehaviorDO> loadBehaviors(long limit) {
		List<BehaviorDO> behaviorDOs = behaviorStore.load(limit);
		return behaviorDOs;
	}

	/**
	 * 储存用户行为信息
	 */
	public boolean saveBehaviors(List<BehaviorDO> behaviorDOs) {
		boolean isSuccess = behaviorStore.saveAll(behaviorDOs);
		return isSuccess;
	}

	/**
	 * 删除用户行为信息
	 */
	public boolean deleteBehaviors(long sysId) {
		boolean isSuccess = behaviorStore.deleteBySysId(sysId);
		return isSuccess;
	}

	/**
	 * 上传用户使用信息
	 * 
	 * @param config
	 * @param behaviorDOs
	 * @return
	 */
	public HttpResult uploadBehaviors(HttpRequestConfig config, List<BehaviorDO> behaviorDOs) {
		// Starts as a fresh result; if any step below throws, the exception is printed and this
		// unchanged result is returned instead of a response.
		HttpResult result = new HttpResult();
		try {
			JSONArray jsonArray = new JSONArray();
			for (BehaviorDO behaviorDO : behaviorDOs) {
				JSONObject json = new JSONObject();
				json.put("uid", behaviorDO.getUid());
				json.put("mode", behaviorDO.getMode());
				json.put("startpage", behaviorDO.getStartPage());
				json.put("starttime", behaviorDO.getStartTime());
				json.put("endpage", behaviorDO.getEndPage());
				json.put("endtime", behaviorDO.getEndTime());

                json.put("pagecount",behaviorDO.getPageCount());
                // Sent as a JSON array of strings built from mKeyPageStr, so "3,7" is sent as
                // ["3","7"].
                json.put("keypage", behaviorDO.getKeyPageStrArray());
				jsonArray.put(json);
			}
            // 没有数据时不发请求
            if(jsonArray.length()==0){
               Logger.log("Behavior","json array len is 0,no need to request!!!");
                // Reported as a success even though nothing is sent.
                result.setSuccess(true);
                return result;
            }

			JsonRequestParams param = new JsonRequestParams(jsonArray.toString(), null);
			// The URL and method come from the enum, whose first access resolves the test or
			// production host.
			result = requestWithoutParse(config, BehaviorAPI.UPLOAD_BEHAVIOR.getUrl(), BehaviorAPI.UPLOAD_BEHAVIOR.getMethod(), param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
