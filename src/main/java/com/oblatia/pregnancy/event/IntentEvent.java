/*
 * Pairs an Android Context with an Intent, both kept as public fields.
 */
package com.oblatia.pregnancy.event;

import android.content.Context;
import android.content.Intent;

public class IntentEvent {
    public Intent intent = null;
    public Context context = null;

    public IntentEvent(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Returns an empty string when no intent is held; otherwise it returns the intent's action,
     * which may itself be null.
     */
    public String getAction() {
        return this.intent != null ? this.intent.getAction() : "";
    }
}
