/*
 * Loads one page of expectant-package topics in either direction from a cursor. The page is
 * published as a TopicListEvent that carries the same previous flag, so subscribers can tell which
 * direction the page came from.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ExpectantExpackageTopicDO;
import com.oblatia.pregnancy.event.TopicListEvent;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageTopicManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageTopicController extends PregnancyToolBaseController {
	@Inject
	ExpectantPackageTopicManager topicManager;
    @Inject
    public ExpectantPackageTopicController() {
    }

	public void loadTopics(final boolean previous, final String cursor) {
		String requestId = "get-expectant-package-topics";
		submitNetworkTask(requestId, new HttpTaskBase() {
			@Override
			public void run() {
				// previous selects the "prev" or "next" direction string, and cursor is passed
				// through unchanged.
				HttpResult httpResult = topicManager.requestTopics(getHttpHelper(),previous?"prev":"next",cursor);
				List<ExpectantExpackageTopicDO> topics = null;
				if(httpResult!=null&&httpResult.isSuccess()) {
					if (httpResult.getResult() != null) {
						// The result is turned back into text and parsed again; topics are read
						// from data.topics and stay null when the request fails, the result is
						// null or the array is absent.
						JSONObject httpObject = JSON.parseObject(httpResult.getResult().toString());
						if (httpObject != null && httpObject.containsKey("data")) {
							JSONArray array = httpObject.getJSONObject("data").getJSONArray("topics");
							if(array!=null) topics = JSON.parseArray(array.toJSONString(), ExpectantExpackageTopicDO.class);
						}
					}
				}
				de.greenrobot.event.EventBus.getDefault().post(new TopicListEvent(topics,previous));
			}
		});
	}

	/**
	 * Returns the manager's topic count directly, without a request.
	 */
	public int getRequester() {
		return topicManager.getTopicCount();
	}
}
