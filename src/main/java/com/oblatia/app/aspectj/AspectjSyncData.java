/*
 * Holds one stack record, with its type, stack text, formatted creation time and background flag,
 * and turns it into a JSON object for the batch upload.
 */
package com.oblatia.app.aspectj;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AspectjSyncData {
    public int type;
    public String stack_info;
    public String create_time;

    public boolean isAppAtBg() {
        return isAppAtBg;
    }

    public void setAppAtBg(boolean appAtBg) {
        isAppAtBg = appAtBg;
    }

    public boolean isAppAtBg=false;
    public AspectjSyncData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStack_info() {
        return stack_info;
    }

    public void setStack_info(String stack_info) {
        this.stack_info = stack_info;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Takes epoch milliseconds but stores text formatted as yyyy-MM-dd HH:mm:ss in the default
     * time zone, so milliseconds are dropped and getCreate_time returns that string.
     */
    public void setCreate_time(long create_time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = (Calendar) Calendar.getInstance().clone();
        cal.setTimeInMillis(create_time);
        this.create_time = df.format(cal.getTime());
    }

    public JSONObject getJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            // Concatenating with "" turns a null value into the text "null" rather than leaving
            // the field out.
            obj.put("stack_info", ""+stack_info);
            obj.put("create_time", ""+create_time);


            obj.put("isAppAtBg", isAppAtBg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
