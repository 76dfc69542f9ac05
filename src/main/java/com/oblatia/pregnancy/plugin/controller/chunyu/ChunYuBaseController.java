/*
 * Logs the user in to ChunYu on a background network task and posts the parsed profile, or null,
 * on EventBus; it also trims an EditText to a character limit. Login goes through the lazily
 * resolved manager, so that manager is first built when a login task runs, not at injection.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.chunyu.ChunYuResultDO;
import com.oblatia.pregnancy.event.chunyu.ChunYuResultEvent;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuMainManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Controller for the ChunYu login flow and shared input helpers; subclasses inherit the injected
 * manager and the network-task plumbing from PregnancyToolBaseController.
 */
public class ChunYuBaseController extends PregnancyToolBaseController {

    @Inject
    Lazy<ChunYuMainManager> chunYuMainManager;

    @Inject
    public ChunYuBaseController() {
    }

    public void login(final String comeFrom) {
        submitNetworkTask("loginChunYu", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = chunYuMainManager.get().login(getHttpHelper(), "" + getUserId());
                ChunYuResultDO me = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    String result = httpResult.getResult().toString();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSON.parseObject(result);
                        int code = json.getInteger("code");
                        String data = json.getString("data");
                        // A zero code whose data is "[]" or "false" means there is no record, so
                        // me stays null; only other data is parsed into ChunYuResultDO.
                        if (code == 0 && !"[]".equals(data) && !"false".equals(data)) {
                            me = JSON.parseObject(data, ChunYuResultDO.class);
                        } else {
                            me = null;
                        }
                    }
                }
                // Every path that finishes without an exception posts this event, including HTTP
                // failure and an empty body, so listeners matching on comeFrom must accept a null
                // result.
                EventBus.getDefault().post(new ChunYuResultEvent(comeFrom, me));
            }
        });

    }

    /**
     * 截断输入框文字到最大长度，超长时返回 true
     */
    public boolean trimTextToLength(EditText v, int maxLen) {
        if (maxLen < 1) {
            new Exception("maxLen is error:maxLen=" + maxLen);
        }
        // _num counts the characters copied plus the one that crossed the limit, so it goes above
        // maxLen only when the text was too long.
        int _num = 0;
        boolean isOverlong = false;
        String strOrigin = v.getText().toString();
        if (!TextUtils.isEmpty(strOrigin)) {
            // Text at or under maxLen is left untouched and _num stays 0, so the method returns
            // false.
            if (strOrigin.length() > maxLen) {
                StringBuilder sb = new StringBuilder();
                // Example: "abcdef" with maxLen 4 appends a through d, counts e as 5 and stops,
                // leaving "abcd" and returning true.
                for (int i = 0, len = strOrigin.length(); i < len; i++) {
                    String c = String.valueOf(strOrigin.charAt(i));
                    _num++;
                    if (_num > maxLen) {
                        break;
                    }
                    sb.append(c);
                }
                String newText = sb.toString();
                // The Editable is fetched again after setText, because the text object has been
                // replaced.
                if (!TextUtils.isEmpty(newText)) {
                    v.setText(newText);
                    Editable text = v.getText();
                    //设置光标在最后
                    Selection.setSelection(text, text.length());
                }
            }
        }
        if (_num > maxLen) {
            isOverlong = true;
        }
        return isOverlong;
    }
}
