/*
 * Holds no state and does nothing; the constructor ignores its Context.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;

public class YouzijieHelper {

    public YouzijieHelper(Context context) {
    }
}
