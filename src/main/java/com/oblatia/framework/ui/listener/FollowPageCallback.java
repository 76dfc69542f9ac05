package com.oblatia.framework.ui.listener;

/**
 * A listener that the follow-list page can be handed; every caller passes none, so nothing is
 * called on it.
 */
public interface FollowPageCallback {
}
