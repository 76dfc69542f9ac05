/*
 * Fetches topic lists as a network task and posts the parsed result, tagged with the category id,
 * through EventBus. The day count sent with the request depends on the user's role. Listeners
 * receive a TopicHolder on every path, with null data when the request or parsing failed.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.PregnancyTopicDataBean;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.ybbtools.event.TopicHolder;
import com.oblatia.pregnancy.ybbtools.manager.PregnancyTopicManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import javax.inject.Inject;

public class PregnancyTopicController extends PregnancyToolBaseController {

    @Inject
    PregnancyTopicManager topicManager;

    @Inject
    public PregnancyTopicController() {
    }

    /**
     * 获取话题数据，结果通过事件发送
     *
     * @param topicCid 话题分类id
     * @param offset 分页参数
     */
    public void fetchTopics(final int topicCid, final int has_banner, final int offset) {
        submitNetworkTask("get_pregnancy_topics", new HttpTaskBase() {
            @Override
            public void run() {
                // Role 1 sends the pregnancy day count, role 3 sends days since the birthday plus
                // one, and any other role sends 0.
                int roleType = getRoleMode();
                int pregnancyDays = 0;
                if (roleType == 1) {
                    pregnancyDays = getPregnancyDays();
                } else if (roleType == 3) {
                    //宝宝出生天数
                    Calendar cal = Calendar.getInstance();
                    pregnancyDays = DateUtils2.getDaysBetween(getBirthdayCalendar(), cal);
                    pregnancyDays = pregnancyDays + 1;
                    // After the +1, zero is reached only when getDaysBetween returned -1, and it
                    // is then raised to 1; for example, -1 becomes 0, then 1.
                    if (pregnancyDays == 0) {
                        pregnancyDays = pregnancyDays + 1;
                    }
                }

                HttpResult<ResultV2DO> result = topicManager.getTopics(getHttpHelper(), roleType, pregnancyDays, topicCid, has_banner, offset);
                PregnancyTopicDataBean dataBean = null;
                // Parsing happens only for a successful response with a non-null result and a
                // non-empty data string. A parse exception is logged and leaves dataBean null.
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    String json = result.getResult().getData();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            dataBean = JSON.parseObject(json, PregnancyTopicDataBean.class);
                        } catch (Exception e) {
                            LogUtil.logException("解析错误", e);
                        }
                    }
                }
                // Posted on every path, including failure with a null bean, so listeners must
                // handle missing data for the given category.
                EventBus.getDefault().post(new TopicHolder(dataBean, topicCid));
            }
        });
    }
}
