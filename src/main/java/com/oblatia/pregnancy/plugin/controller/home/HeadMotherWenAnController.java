/*
 * Fills a header data object for the home page from several top-level JSON keys, instead of
 * appending to the shared lists. process takes the object to fill, the tag and a flag, and leaves
 * the result in the public wenAnData field. That field is null when the tag is not 3 and parenting
 * mode is off. When the flag is set, the parenting photo URL is also passed to a stub obtained
 * through the protocol interpreter.
 */
package com.oblatia.pregnancy.plugin.controller.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeDataHeadMotherWenAnDO;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.HomeMotherHeadBabyDataDO;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;

import java.util.List;

import org.json.JSONObject;

public class HeadMotherWenAnController extends BaseHomeController {

    public static HeadMotherWenAnController create(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        return new HeadMotherWenAnController(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    private HeadMotherWenAnController(HomeDataRequestParam requestParam, JSONObject jsonData, List<List<? extends IHomeData>> dataLists, List<IHomeData> dataItems, String name, int row, int titleFlag) {
        super(requestParam, jsonData, dataLists, dataItems, name, row, titleFlag);
    }

    /**
     * Result of the last process call; callers read it after calling process.
     */
    public HomeDataHeadMotherWenAnDO wenAnData;
    @Override
    public void process(Object... params) {
        try {
            // Expects at least three arguments: the object to fill (a new one is made when it is
            // null), an Integer tag and a Boolean; with fewer, wenAnData keeps its previous value.
            if (params != null && params.length >= 3) {
                wenAnData = params[0] == null ? new HomeDataHeadMotherWenAnDO() : (HomeDataHeadMotherWenAnDO) params[0];
                int morningTag = (Integer) params[1];
                boolean hasData = (Boolean) params[2];
                if (morningTag == 3 || CommonConfig.isParentingMode()) {
                    // Each key is copied only when present, so fields of a passed-in object that
                    // no key covers keep their old values.
                    if (jsonData.has("bcw")) {
                        String bcwStr = jsonData.optString("bcw");
                        if (!TextUtils.isEmpty(bcwStr)) {
                            // bcw is read as text and parsed again; a value that is not a JSON
                            // object throws, and the catch below ends processing.
                            JSONObject bcwObj = new JSONObject(bcwStr);
                            wenAnData.setWord(bcwObj.optString("word"));
                            wenAnData.setFc(bcwObj.optString("fc"));
                            wenAnData.setSc(bcwObj.optString("sc"));
                            wenAnData.setIcon(bcwObj.optString("icon"));
                            wenAnData.setHeight(bcwObj.optString("height"));
                            wenAnData.setWeight(bcwObj.optString("weight"));
                        }
                    }
                    if (jsonData.has("parenting_photo")) {
                        String parentingPhoto = jsonData.optString("parenting_photo");
                        wenAnData.setParenting_photo(parentingPhoto);
                        if (hasData) {
                            PregnancyHome2SeeyouStub ts = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class);
                            ts.setBabyImageUrl(parentingPhoto);
                        }
                    }
                    if (jsonData.has("parenting_word")) {
                        wenAnData.setParenting_word(jsonData.optString("parenting_word"));
                    }
                    if (jsonData.has("pbs")) {
                        HomeMotherHeadBabyDataDO homeMotherHeadBabyDataDO = JSON.parseObject(jsonData.optString("pbs"), HomeMotherHeadBabyDataDO.class);
                        wenAnData.setHomeMotherHeadBabyDataDO(homeMotherHeadBabyDataDO);
                    }
                    if (jsonData.has("pbp")) {
                        // getJSONObject and getString throw when pbp or its article has the wrong
                        // type; the catch then leaves wenAnData holding only the fields set up to
                        // that point.
                        JSONObject jsonObject = jsonData.getJSONObject("pbp");
                        if (jsonObject.has("baby_phase_article")) {
                            wenAnData.setBaby_phase_article(jsonObject.getString("baby_phase_article"));
                        }
                    }
                } else {
                    wenAnData = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
