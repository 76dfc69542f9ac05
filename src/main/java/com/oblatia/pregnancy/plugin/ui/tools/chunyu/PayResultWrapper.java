package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.text.TextUtils;

/**
 * The result text that an Alipay payment hands back ("resultStatus={9000};memo={...};result={...}"),
 * read into its parts: the status code ("9000" is paid) and the message, also as the order's PayResult.
 * ChunYuPayController wraps the payment's answer in it, ChunYuPayActivity and
 * ChunYuPublicActivity read it from the PayResultEvent.
 */
public class PayResultWrapper {
    private String resultStatus;
    private String memo;

    public PayResultWrapper(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        return part.startsWith(prefix) && part.endsWith("}") ? part.substring(prefix.length(), part.length() - 1) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The answer as the order's result: its status code and message. */
    public PayResult getPayResult() {
        PayResult payResult = new PayResult();
        try {
            payResult.setStatus(Integer.parseInt(resultStatus));
        } catch (NumberFormatException e) {
            payResult.setStatus(0);
        }
        payResult.setMessage(memo);
        return payResult;
    }
}
