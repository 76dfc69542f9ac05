/*
 * Debug screen that shows diagnostic text in one TextView. onCreate binds the views and calls
 * loadData, which shows a placeholder, builds the text in a task submitted to TaskManager and
 * posts it back with runOnUiThread. buildContent joins four sections: user/session fields, decoded
 * statistic info, the default headers of a built request, and extra info from the IUI protocol.
 * Each section builder catches its own exceptions and returns "" on failure, so one failing source
 * leaves only its own section empty.
 */
package com.oblatia.framework.ui.mock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import org.aspectj.lang.JoinPoint;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.framework.ui.interceptor.V2RequestInterceptor;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.MapUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RocketUserInfoActivity extends VelmefenActivity {

    TextView userInfoView;
    TextView statInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rocket_userinfo);
        userInfoView = (TextView) findViewById(R.id.tvUserInfo);
        statInfoView = (TextView) findViewById(R.id.tvStatInfo);

        // Called after the views are bound, because loadData writes a placeholder into
        // userInfoView right away.
        loadData();
    }

    private String getUserInfoText() {
        try {
            // getUserInfo always returns a JSONObject, possibly partly filled, so the merge below
            // can write into it.
            JSONObject info = getUserInfo(AppContext.getContext());
            Map<String, Object> otherInfoMap = null;
            try {
                // Entries from the IUI map are merged into the JSON; a key that already exists,
                // such as "userid", is replaced by the map's value.
                otherInfoMap = ProtocolInterpreter.getDefault().create(IUI.class).getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (otherInfoMap != null) {
                for (Map.Entry<String, Object> infoEntry : otherInfoMap.entrySet()) {
                    String infoKey = infoEntry.getKey();
                    Object infoValue = infoEntry.getValue();
                    try {
                        // A failing put skips only that entry; the remaining entries are still
                        // merged.
                        info.put(infoKey, infoValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            StringBuilder sb = new StringBuilder();
            if (info != null) {
                Iterator<String> keysIterator  = info.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // Each field becomes one "key = value" line.
                    sb.append(key + " = " + info.get(key) + "\n");
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getDeviceInfoText() {
        try {
            String ch = ChannelUtil.getStatisticInfo(AppContext.getContext());
            if (!TextUtils.isEmpty(ch)) {
                // The statistic string is Base64-decoded with the util package's Base64Util, not
                // the one in interceptor2.
                byte[] bytes = com.oblatia.framework.util.Base64Util.decode(ch);
                try {
                    // new String(bytes) uses the platform default charset; a parse failure drops
                    // to the final return "" below.
                    HashMap<String, String> map = MapUtils.parse(new String(bytes));
                    StringBuffer buffer = new StringBuffer();
                    if (map != null) {
                        // HashMap iteration order is unspecified, so line order may vary between
                        // runs.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            buffer.append(entry.getKey() + " = " + entry.getValue() + "\n");
                        }
                    }
                    return buffer.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getHeaderText() {
        try {
            StringBuilder sb = new StringBuilder();
            V2RequestInterceptor requestInterceptor = new V2RequestInterceptor();
            // The request is only built to read its headers; nothing in this method executes it.
            HttpRequest request = MountainClient.createInstance(HostConfig.getUsersHost(), null).newRequest().method("GET").url((Object) "v2/myenc");
            requestInterceptor.addDefaultHeaders(request, HostConfig.getUsersHost(), true);
            okhttp3.Headers headers = request.buildRequest().headers();
            for (int i = 0; i < headers.size(); i++) {
                String key = headers.name(i) == null ? "" : headers.name(i);
                // okhttp3 Headers.get returns the last value for a name, so repeated names print
                // that value on each of their lines: two "Cookie" headers "a" then "b" print
                // "Cookie:b" twice.
                String value = headers.get(key) == null ? "" : headers.get(key);
                sb.append(key).append(":").append(value).append("\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The woven call's target (RocketUserInfoRunner): the device's statistic info. */
    static final String getChannelStatInfo(RocketUserInfoActivity activity, Context context, JoinPoint joinPoint) {
        return ChannelUtil.getStatisticInfo(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        userInfoView.setText("加载中...");
        // buildContent runs inside the submitted task, and the text goes back through
        // runOnUiThread because views must be updated on the main thread.
        TaskManager.getInstance().submit("fill_data", new Runnable() {
            @Override
            public void run() {

                // Held in a final local so the inner Runnable can capture it.
                final String finalContent = buildContent();
                if (userInfoView != null) {
                    RocketUserInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userInfoView.setText(finalContent);
                        }
                    });
                }
            }
        });
    }

    private String buildContent() {
        // Section headers are always present; a section whose builder failed appears with an empty
        // body.
        return "=========userinfo=========\n"
                + getUserInfoText()
                + "\n=========statinfo=========\n"
                + getDeviceInfoText()
                + "\n=========接口头部=========\n"
                + getHeaderText()
                + "\n=========其他相关信息=========\n"
                + getOtherInfoText()
                + "\n";
    }

    /**
     * 获取userinfo
     */
    public JSONObject getUserInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            BizHelper helper = BizHelper.getInstance();
            // hasLogin below is derived from the real user id and is true only when it is above 0.
            info.put("userid", (int) FrameworkProxy.getInstance().getUserId());
            info.put("hasLogin", FrameworkProxy.getInstance().getRealUserId() > 0);
            String token = FrameworkProxy.getInstance().getToken();
            // Tokens, channel id and tbuid are added only when non-empty, so an absent key means
            // the value was empty.
            if (!StringUtils.isEmpty(token)) {
                info.put("userToken", token);
            }
            String virtualToken = helper.getVirtualToken();
            if (!StringUtils.isEmpty(virtualToken)) {
                info.put("virtualToken", virtualToken);
            }
            info.put("myclient", ChannelUtil.getMyClient(AppContext.getContext()));
            info.put("userMode", FrameworkProxy.getInstance().getMode());
            info.put("babyBirthday", FrameworkProxy.getInstance().getBabyBirthday());
            String channelId = ChannelUtil.getChannelId(context);
            if (!StringUtils.isEmpty(channelId)) {
                info.put("channelID", channelId);
            }

            int appId = helper.getAppId();
            // app_id is left out when it is 0.
            if (appId != 0) {
                info.put("app_id", appId);
            }
            String tbUid = helper.getTbUserId();
            if (!StringUtils.isEmpty(tbUid)) {
                info.put("tbuid", tbUid);
            }
        } catch (Exception e) {
            // An exception stops filling at that point; keys already put remain and the partial
            // object is returned.
            e.printStackTrace();
        }
        return info;
    }

    private String getOtherInfoText() {
        Map<String, Object> otherInfoMap = null;
        try {
            otherInfoMap = ProtocolInterpreter.getDefault().create(IUI.class).getOtherInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        if (otherInfoMap != null) {
            for (Map.Entry<String, Object> infoEntry : otherInfoMap.entrySet()) {
                String k = infoEntry.getKey();
                Object v = infoEntry.getValue();
                // Unlike the other sections, key and value go on separate lines; a null map yields
                // "".
                sb.append(k + "\n" + v + "\n");
            }
        }
        return sb.toString();
    }
}
