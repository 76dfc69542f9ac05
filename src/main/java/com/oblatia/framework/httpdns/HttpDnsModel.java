/*
 * One cache entry, parsed from a JSON object and stored through Java serialization.
 */
package com.oblatia.framework.httpdns;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * http dns 缓存实体类
 */
public class HttpDnsModel implements Serializable {

    /**
     * JSON 字段: "proto", "domain", "ip"
     */

    public String mProto;
    public String mDomain;
    public String mIp;

    public String getProto() {
        return mProto;
    }

    public void setProto(String proto) {
        this.mProto = proto;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp (String ip) {
        this.mIp = ip;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    public HttpDnsModel() {

    }

    /**
     * optString yields "" rather than throwing for an absent key, so {"domain":"a.com"} still
     * becomes an entry with empty ip and proto.
     */
    public HttpDnsModel(JSONObject jsonObject) {
        setIp(jsonObject.optString("ip"));
        setDomain(jsonObject.optString("domain"));
        setProto(jsonObject.optString("proto"));

    }

}
