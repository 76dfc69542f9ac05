/*
 * Loads one page of purchasable goods for a type and delivers it by posting a PackageBuyListEvent
 * on the default EventBus. The request runs through submitNetworkTask, and the JSON body is read
 * as data.item_data, parsed into ExpectantPackageBuyDO objects, plus the data.has_more flag.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ExpectantPackageBuyDO;
import com.oblatia.pregnancy.event.PackageBuyListEvent;
import com.oblatia.pregnancy.plugin.manager.ExpectantPackageBuyManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageBuyController extends PregnancyToolBaseController {
    @Inject
    ExpectantPackageBuyManager buyManager;

    @Inject
    public ExpectantPackageBuyController() {
    }
    public void loadBuyGoods(final int type) {
        submitNetworkTask("get-expectant-package-goods", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = buyManager.requestBuyGoods(getHttpHelper(),type);
                List<ExpectantPackageBuyDO> arrayList = null;
                JSONObject jsonObject = null;
                // A failure, null body, or missing data or item_data leaves the list null and
                // has_more false, and the event is still posted.
                if (result != null && result.isSuccess() && result.getResult() != null) {
                    jsonObject = JSON.parseObject(result.getResult().toString());
                }
                boolean isHasMore = false;
                if (jsonObject != null && jsonObject.containsKey("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        // getBooleanValue treats a missing has_more as false.
                        isHasMore = data.getBooleanValue("has_more");
                        JSONArray item_data = data.getJSONArray("item_data");
                        if (item_data != null) {
                           arrayList =  JSON.parseArray(item_data.toJSONString(), ExpectantPackageBuyDO.class);
                        }
                    }
                }
                // The second argument is true only when type is 1, false for any other type.
                EventBus.getDefault().post(new PackageBuyListEvent(arrayList,type == 1, isHasMore));
            }
        });
    }
}
