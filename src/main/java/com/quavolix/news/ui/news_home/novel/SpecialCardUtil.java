/*
 * Static helpers for topic-card statistics and for building a topic-list redirect URL. Click and
 * exposure reports each put redirect_url, floor, action and entrance into a map for
 * StatisticsUtils.trackInformation. Clicks send these values as integers, while exposures send
 * them as strings.
 */
package com.quavolix.news.ui.news_home.novel;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.news.ui.news_home.model.SpecialHomeModel;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;

import java.util.HashMap;
import java.util.List;

public class SpecialCardUtil {
    public static final int ACTION_VIEW=1;
    public static final int ACTION_CLICK=2;
    public static final int ENTRANCE_FEED=1;
    public static final int ENTRANCE_TOPIC=2;
    public static final int ENTRANCE_BANNER=3;
    public static final int ENTRANCE_LIST=4;

    private static final int REDIRECT_TYPE_TOPIC = 71; //专题

    public static void reportClick(Context context,String redirectUrl,int floor,int action,int entrance){
        HashMap<String, Object> params = new HashMap<>();
        params.put("redirect_url",redirectUrl);
        params.put("floor",floor);
        params.put("action",action);
        params.put("entrance",entrance);
        StatisticsUtils.trackInformation(context,params);
    }
    /**
     * Reads the base64 "params" query value of baseUrl as JSON. It sets topic_id to the model ids
     * joined with commas, each id followed by one comma: ids 5 and 9 give "5,9,", and a null or
     * empty list gives "". It also sets redirect-type to the topic type. Only the scheme, the path
     * and the edited JSON are passed to UriBuilder.
     */
    public static String buildTopicRedirectUrl(String baseUrl, List<SpecialHomeModel> specialHomeModels){
        String url = "";
        Uri uri = Uri.parse(baseUrl);
        String param = UriParams.base64Decode(uri.getQueryParameter("params"));
        JSONObject jsonObject = JSONObject.parseObject(param);
        StringBuilder topicIds = new StringBuilder();
        if(specialHomeModels != null && !specialHomeModels.isEmpty()){
            for (SpecialHomeModel model : specialHomeModels){
                topicIds.append(model.id).append(",");
            }
        }
        jsonObject.put("topic_id", topicIds.toString());
        jsonObject.put("redirect-type", REDIRECT_TYPE_TOPIC);
        url = UriBuilder.buildUri(uri.getScheme(), uri.getPath(), jsonObject);
        return url;
    }

    public static void reportExposures(Context context,List<SpecialHomeModel> specialHomeModels){
        if(specialHomeModels == null || specialHomeModels.isEmpty()){
            return;
        }
        // Floors are 1-based: the first model is reported as floor 1.
        for (int i = 0;i<specialHomeModels.size();i++){
            reportExposure(specialHomeModels.get(i),i + 1);
        }
    }

    /**
     * Always reported as a feed view, using the application context.
     */
    public static void reportExposure(SpecialHomeModel topic, int floor){
        HashMap<String,Object> params = new HashMap<>();
        params.put("redirect_url", topic.redirect_url);
        params.put("floor", floor +"");
        params.put("entrance", ENTRANCE_FEED +"");
        params.put("action", ACTION_VIEW + "");
        StatisticsUtils.trackInformation(AppContext.getContext(), params);
    }
}
