/*
 * Keeps B-scan reference items in a local table keyed by item_key, fetches the list for a
 * gestation week from the server, and turns a user's measured value into a display string.
 * fetchList parses the response as a JSON array of BScanDO, and saveAll inserts those items.
 * updateDetails later rewrites only the descriptive columns of the matching rows.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BScanManager extends ToolBaseManager {
    @Inject
    public BScanManager() {

    }

    public List<BScanDO> getAll() {
        return baseDAO.get().queryAll(BScanDO.class);
    }

    public BScanDO getByItemKey(String item_key) {
        return baseDAO.get().queryEntity(BScanDO.class, SqlSelector.from(BScanDO.class).where("item_key", "=", item_key));
    }

    public void saveAll(List<BScanDO> list) {
        // Null or empty input is a no-op, so insertAll is never called with nothing to insert.
        if (list == null || list.size() == 0) {
            return;
        }
        baseDAO.get().insertAll(list);
    }

    public HttpResult fetchList(HttpHelper helper, int gestationWeek) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("gestation_info", String.valueOf(gestationWeek));
        try {
            // The week is sent in text form as the gestation_info parameter.
            HttpResult result = requestWithinParseJsonArray(helper, PregnancyToolAPI.B_SCAN_LIST.getUrl(), PregnancyToolAPI.B_SCAN_LIST.getMethod(), new HttpParams(param), BScanDO.class);
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // HTTP, parse and I/O failures are printed and all give null, so callers cannot tell them
        // apart.
        return null;
    }

    public void updateDetails(List<BScanDO> list) {
        for (BScanDO bean : list) {
            // The image list is stored as fastjson text in imageListJson. Only the named columns
            // of the row whose item_key matches are updated.
            bean.setImageListJson(JSON.toJSONString(bean.getImage()));
            baseDAO.get().update(bean, SqlWhere.of("item_key", "=", bean.getItem_key()), "description", "imageListJson", "bigger_brief", "bigger_detail", "smaller_brief", "smaller_detail");
        }
    }

    public void updateValue(BScanDO bean) {
        baseDAO.get().update(bean, "value");
    }

    public String describeValue(BScanDO bscanDO) {
        if (bscanDO == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // The result always starts with the unit; a label in parentheses follows unless the item
        // is crl.
        builder.append(bscanDO.getUnit());

        // crl不需要判定和描述
        if ("crl".equals(bscanDO.getItem_key())) {
            return builder.toString();
        }

        float value = StringUtil.toFloat(bscanDO.getUser_value());
        // A reference such as "10-20" is a range: a value of 25 gives the unit plus "(偏大)" and 15
        // gives "(正常)". A reference without a dash is one exact value, so any value not equal to
        // it is marked as smaller or larger.
        if (bscanDO.getReference_value().contains("-")) {
            String[] numbers = bscanDO.getReference_value().split("-");

            // Float.valueOf throws NumberFormatException if either end of the range is not a
            // number.
            float minValue = Float.valueOf(numbers[0]);
            float maxValue = Float.valueOf(numbers[1]);
            if (value < minValue) {
                builder.append("(偏小)");
            } else if (value > maxValue) {
                builder.append("(偏大)");
            } else {
                builder.append("(正常)");
            }
        } else {
            float baseValue = Float.valueOf(bscanDO.getReference_value());
            if (value < baseValue) {
                builder.append("(偏小)");
            } else if (value > baseValue) {
                builder.append("(偏大)");
            } else {
                builder.append("(正常)");
            }
        }

        return builder.toString();
    }
}
