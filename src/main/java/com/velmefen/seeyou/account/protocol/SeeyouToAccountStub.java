package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * What the account module asks of the app (the feedback page, which server errors to toast, the
 * decrypting of server data), answered through the protocol bus by "SeeyouToAccount".
 */
@ProtocolShadow("SeeyouToAccount")
public interface SeeyouToAccountStub {

    void toFeedBackWebViewActivity(Context context);

    boolean isShowToast(HttpResult httpResult);

    String decrypt(String str);

    boolean needUploadBaobaojiDBWhenFeedbackRecordIssue();

    void setIdentifyModelValue(int i);

    String getValue();
}
