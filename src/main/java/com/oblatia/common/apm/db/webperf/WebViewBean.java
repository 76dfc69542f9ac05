package com.oblatia.common.apm.db.webperf;

import androidx.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

@Entity
@Proguard
public class WebViewBean extends BaseBean {

     /**
     * 网页url
     */
    public String url = "";
    /**
     * 开始时间
     */
    public long startTime = 0;
    /**
     * 结束时间
     */
    public long endTime = 0;
    /**
     * 网页请求时间（开始请求 - 数据获取完成）
     */
    public long totalMills = 0;

    /**
     * 首包时间
     */
    public long firstPkg = 0;

    /**
     * DNS时间
     */
    public long dns = 0;

    /**
     * TCP时间
     */
    public long tcp = 0;

    /**
     * SSL时间
     */
    public long ssl = 0;

    /**
     * http请求code
     */
    public int httpCode = 0;

    /**
     * 错误code
     */
    public int errorCode = 0;

    /**
     * contentType
     */
    public String contentType = "";

    /**
     * 白屏时间
     */
    public long blankTime = 0;

    /**
     * 网络类型
     */
    public int netType = 0;

    /**
     * 资源耗时
     */
    public String resource = "";

    /**
     * 重定向时间
     */
    public long redirect = 0;

    /**
     * dom解析时间
     */
    public long dom = 0;

    /**
     * 从navigationStart到load事件开始的耗时
     */
    public long resourceTime = 0;

    @Override
    protected void clearData() {

    }

    @Override
    public Object[] getData() {
        // The order of values here is the upload layout: url, startTime, totalMills, firstPkg,
        // dns, tcp, ssl, blankTime, netType, resource array, redirect, dom, resourceTime;
        // consumers read by position, so reordering shifts every later field.
        List<Object> list = new ArrayList<>();
        clearData();
        list.add(url);
        list.add(startTime);
        list.add(totalMills);
        list.add(firstPkg);
        list.add(dns);
        list.add(tcp);
        list.add(ssl);
        list.add(blankTime);
        list.add(netType);
        try {
            // resource holds the JSON array text built by the page script; if it fails to parse,
            // an empty array takes its slot so every later value keeps its position.
            list.add(new org.json.JSONArray(resource));
        } catch (JSONException e) {
            e.printStackTrace();
            list.add(new org.json.JSONArray());
        }
        list.add(redirect);
        list.add(dom);
        list.add(resourceTime);
        Object[] data = new Object[list.size()];
        list.toArray(data);
        return data;
    }

    @Override
    public String toString() {
        // Only durations and url are printed; startTime, firstPkg and netType are left out of the
        // log line.
        return String.format("网页请求时间：%sms, 白屏时间：%sms, DNS: %s, TCP: %s; SSL: %s, redirect: %s, dom: %s, resourceTime: %s, url: %s", totalMills, blankTime, dns, tcp, ssl, redirect, dom, resourceTime, url);
    }


}
