package com.oblatia.framework.ui.pay;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An order handed to PayManager and the result it answers with. An Alipay order carries its signed
 * order string (order_info, or html for the web form); a WeChat order the prepay fields the server
 * signed. The answer sets out_trade_no (0 = paid, else the error code) and pay_result (the
 * channel's message).
 */
public class SubmitOrderModel implements Serializable {
    public String order_info;
    public String html;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;
    public int out_trade_no;
    public String pay_result;

    public SubmitOrderModel() {
    }

    /** A WeChat order from the server's JSON (appid, partnerid, prepayid, noncestr, timestamp, package, sign). */
    public SubmitOrderModel(JSONObject json) {
        if (json == null) {
            return;
        }
        appid = json.optString("appid");
        partnerid = json.optString("partnerid");
        prepayid = json.optString("prepayid");
        noncestr = json.optString("noncestr");
        timestamp = json.optString("timestamp");
        packageValue = json.optString("package");
        sign = json.optString("sign");
        order_info = json.toString();
    }
}
