/*
 * A single-method callback that receives a View and an int named offest.
 */
package com.oblatia.pregnancy.music;

import android.view.View;

public interface ItemPositionListener {
    void onItemPositioned(View view, int offest);
}
