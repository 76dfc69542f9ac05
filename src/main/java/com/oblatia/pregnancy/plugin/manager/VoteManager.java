/*
 * Fetches vote topics from the server, posts the chosen option back, and keeps small pieces of
 * vote state on the device. fetchVote and uploadVote both return null instead of throwing when the
 * request fails, so callers must check for null. The token is stored through PregnancyToolsPrefs,
 * while savePreference and getPreference go through PregnancyFileCache under the caller's key.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.VoteDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.utils.PregnancyFileCache;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class VoteManager extends ToolBaseManager {
    @Inject
    public VoteManager() {
    }


    /**
     * 取得议题
     * */
    public HttpResult fetchVote(HttpHelper httpHelper,int mode,int day_of_gestation,int day_of_babybirth,String phase_days){

        Map<String, String> params = new HashMap<>();
        params.put("mode", mode + "");
        // mode selects which day field is sent: 1 sends day_of_gestation, 3 sends
        // day_of_babybirth, and 2 splits phase_days. Any other mode sends only mode.
        if(mode == 1) {
            params.put("day_of_gestation", day_of_gestation + "");
        }else if(mode == 3) {
            params.put("day_of_babybirth", day_of_babybirth + "");
        }else if(mode == 2) {
            try {
                // Reads phase_days as "phase,day", so "2,15" sends phase 2 and day_of_phase 15.
                // With no comma, phase alone is sent; a null string sends neither. Either way the
                // exception is printed and the request still goes out.
                String[] split = phase_days.split(",");
                params.put("phase", split[0]);
                params.put("day_of_phase", split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpResult httpResult = null;

        try {
            // Parses the response body into VoteDO before returning it.
            httpResult = requestWithinParseJson(httpHelper,PregnancyToolAPI.VOTE.getUrl(),PregnancyToolAPI.VOTE.getMethod(),new HttpParams(params),
                    VoteDO.class);
        }catch (HttpException e){
            e.printStackTrace();
        }catch (ParseException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     *  上传议题结果
     * */
    public HttpResult uploadVote(HttpHelper httpHelper,int ev_id,int evo_id){
        // Both ids are sent as JSON string values, so ev_id 5 goes out as "5", not as a number.
        JSONObject data = new JSONObject();
        data.put("ev_id",ev_id+"");
        data.put("evo_id",evo_id+"");
        HttpResult httpResult = null;
        try {
            httpResult = requestWithoutParse(
                    httpHelper,
                    PregnancyToolAPI.VOTE_UPLOAD.getUrl(),
                    PregnancyToolAPI.VOTE_UPLOAD.getMethod(),
                    new TextBodyParams(data.toJSONString(), null)
            );
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 保存今日参数
     *
     * */
    public void saveToken(String token){
        // Stores the value under PregnancyToolsPrefs' today-param entry; getToken reads back that
        // same entry.
        PregnancyToolsPrefs.getInstance().setTodayParam(token);
    }

    public String getToken(){
        return PregnancyToolsPrefs.getInstance().getTodayParam();
    }

    /**
     * 将设置存到缓存
     * */
    public void savePreference(String key,String value){
        // Stored in PregnancyFileCache under the given key; getPreference reads it back by that
        // key.
        PregnancyFileCache.getInstance().put(key,value);
    }

    public String getPreference(String key){
        return PregnancyFileCache.getInstance().get(key);
    }
}
