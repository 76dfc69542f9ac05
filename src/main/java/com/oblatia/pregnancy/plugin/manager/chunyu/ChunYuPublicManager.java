/*
 * Sends two ChunYu requests through the inherited requestWithinParseJson helper. checkAsk posts a
 * serialized ChunYuCheckAskDO with the current environment name in the query string and parses the
 * reply as ChunYuCheckAskResultDO. getHospitalTypes sends no parameters and parses the reply as
 * ChunYuHospitalTypeDO. Both print any HTTP, parse or I/O exception and return null instead, so a
 * null result means the request or its parsing failed.
 */
package com.oblatia.pregnancy.plugin.manager.chunyu;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskResultDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.ChunYuEnvironment;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import javax.inject.Inject;

public class ChunYuPublicManager extends ToolBaseManager{

    @Inject
    public ChunYuPublicManager() {
    }


    /**
     * 评估提问
     */
    public HttpResult checkAsk(HttpHelper httpHelper, ChunYuCheckAskDO checkAskDO){
        HttpResult result = null;
        try {
            // The query starts with "?" here, so a query string already in the CHUNYU_CHECK_ASK
            // URL would produce two of them. With environment name "test", the request goes to
            // that URL plus "?env=test".
            result = requestWithinParseJson(httpHelper, StringUtils.concat(PregnancyToolAPI.CHUNYU_CHECK_ASK.getUrl(),"?env=", ChunYuEnvironment.getEnvironmentName()),
                    PregnancyToolAPI.CHUNYU_CHECK_ASK.getMethod(),
                    new TextBodyParams(JSON.toJSONString(checkAskDO),null),ChunYuCheckAskResultDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 医院列表
     */
    public HttpResult getHospitalTypes(HttpHelper httpHelper){
        HttpResult result = null;
        try {
            // No parameters, paging or filter are sent, so every call requests the same resource.
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.CHUNYU_HOSPITAL_TYPE_LIST.getUrl(), PregnancyToolAPI.CHUNYU_HOSPITAL_TYPE_LIST.getMethod(),
                    new HttpParams(null),ChunYuHospitalTypeDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
