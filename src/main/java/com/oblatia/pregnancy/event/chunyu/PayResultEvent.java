package com.oblatia.pregnancy.event.chunyu;

import com.oblatia.pregnancy.plugin.ui.tools.chunyu.PayResultWrapper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The outcome of paying the online doctor service: the Alipay result, the WeChat answer, or the
 * error that stopped the payment (only one is set). The plugin's controller/chunyu/ChunYuPayController
 * posts it, ui/tools/chunyu/ChunYuPayActivity and ChunYuPublicActivity read it.
 */
public class PayResultEvent {
    public Exception error;
    public PayResultWrapper aliPayResult;
    public BaseResp weChatResp;

    public PayResultEvent(PayResultWrapper aliPayResult) {
        this.aliPayResult = aliPayResult;
    }

    public PayResultEvent(Exception error) {
        this.error = error;
    }

    public PayResultEvent(BaseResp weChatResp) {
        this.weChatResp = weChatResp;
    }
}
