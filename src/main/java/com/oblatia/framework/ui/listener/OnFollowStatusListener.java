package com.oblatia.framework.ui.listener;

/**
 * Told the new follow status (0 not followed, 1 followed, 2 both follow each other) each time a
 * follow button's status is set.
 */
public interface OnFollowStatusListener {
    void onFollowStatusChanged(int status);
}
