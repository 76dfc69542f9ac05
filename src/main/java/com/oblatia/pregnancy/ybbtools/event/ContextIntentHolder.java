/*
 * Event payload pairing a Context with an Intent.
 */
package com.oblatia.pregnancy.ybbtools.event;

import android.content.Context;
import android.content.Intent;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: context with an intent
 */
public class ContextIntentHolder {
    public Context context;
    public Intent intent;
    public ContextIntentHolder(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Returns an empty string when no intent is held; otherwise whatever Intent.getAction gives,
     * which is null for an intent without an action.
     */
    public String getAction()
    {
        String action = "";
        if(intent != null){
            action = intent.getAction();
        }
        return action;
    }
}
