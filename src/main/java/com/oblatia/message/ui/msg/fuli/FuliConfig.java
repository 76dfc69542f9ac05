/*
 * Page configuration holder with no fields; its constructor accepts a context but neither stores
 * nor uses it.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;

public class FuliConfig {

    public FuliConfig(Context context) {
        super();
    }

}
