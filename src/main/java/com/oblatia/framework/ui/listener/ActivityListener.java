package com.oblatia.framework.ui.listener;

/**
 * Told by a screen that another one opened for a result (nickname, city, hospital) when it
 * finishes with its choice or is destroyed.
 */
public interface ActivityListener {
    void onActivityFinish();

    void onActivityDestroy();
}
