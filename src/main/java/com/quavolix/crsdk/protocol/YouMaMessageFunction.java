package com.quavolix.crsdk.protocol;

import android.text.TextUtils;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.Protocol;

/**
 * The ad SDK's "ICRMessageFunction" protocol: a tapped youma (promotion) message of the message
 * list opens its link through the app's router.
 */
@Protocol("ICRMessageFunction")
public class YouMaMessageFunction {

    public void clickYoumaMessageItem(String url) {
        if (!TextUtils.isEmpty(url)) {
            UiInterpreter.getInstance().open(url);
        }
    }
}
