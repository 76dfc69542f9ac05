/*
 * Talks to the server about one can-eat item: its detail, its favourite status and toggling that
 * status. Each method posts a small form through the inherited requestWithoutParse. The HTTP,
 * parse and I/O exceptions are printed and swallowed, so failures show up as null or false and are
 * not thrown to the caller.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CanEatDetailManager extends ToolBaseManager {
    @Inject
    public CanEatDetailManager() {
    }

    // 可吃详情
    public HttpResult getCanEatDetail(HttpHelper httper, String id){
        // Returns the unparsed response so the caller decides how to read it; null means the
        // request threw.
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("id", id);
        try {
            HttpResult result = requestWithoutParse(httper, PregnancyToolAPI.CAN_EAT_DETAIL.getUrl(), PregnancyToolAPI.CAN_EAT_DETAIL.getMethod(), new HttpParams(postMap));
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param status true收藏，false取消
     */
    public boolean setFavorite(HttpHelper httper,String tobooId,boolean status) {
        boolean isSuccess=false;
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("toboo_id", tobooId);
        // Sends status as 1 to add a favourite and as 0 to remove it.
        postMap.put("status", String.valueOf(status?1:0));
        try {
            HttpResult result = requestWithoutParse(httper, PregnancyToolAPI.CAN_EAT_FAVORITE.getUrl(), PregnancyToolAPI.CAN_EAT_FAVORITE.getMethod(), new HttpParams(postMap));
            // Success needs both a successful HttpResult and a JSON body whose code is 0.
            // fastjson's getIntValue reads a missing code as 0, so such a body also counts as
            // success.
            if (result!=null&&result.isSuccess()){
                JSONObject obj = JSON.parseObject(result.getResult().toString());
                if (obj!=null){
                    isSuccess = obj.getIntValue("code") == 0;
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 是否收藏
     * @param toboo_id 收藏对象ID
     */
    public boolean isFavorite(HttpHelper httper, String toboo_id){
        boolean isFavorite = false;
        Map<String, String> postMap = new HashMap<String, String>();
        postMap.put("toboo_id", String.valueOf(toboo_id));
        try {
            HttpResult result = requestWithoutParse(httper,  PregnancyToolAPI.CAN_EAT_FAVORITE_STATUS.getUrl(),  PregnancyToolAPI.CAN_EAT_FAVORITE_STATUS.getMethod(), new HttpParams(postMap));
            if (result!=null&&result.isSuccess()){
                JSONObject obj = JSON.parseObject(result.getResult().toString());
                 if (obj!=null){
                    // Reads data.hasCollection, and only the value 1 means favourited. A missing
                    // data object, a missing field or any caught exception leaves the result
                    // false.
                    JSONObject data = (JSONObject) obj.get("data");
                    if (data!=null){
                        int status = data.getIntValue("hasCollection");
                        isFavorite = status==1;
                    }
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isFavorite;
    }
}
