package com.oblatia.ecobase.listener;

import android.content.Context;

/**
 * A search of the copied text that a shop page runs as it shows: the page it shows over, the check of the
 * clipboard, and the letting go of what it shows.
 */
public interface OnClipboradSearchListener {

    void setContext(Context context);

    void checkClipboradSearchKeyword();

    void recycleDialog();
}
