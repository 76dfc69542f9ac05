package com.oblatia.framework.ui.listener;

/**
 * What a follow, unfollow or block request (the news module's host operations,
 * seeyoubaby/protocol/NewsModuleOperateStubImpl) hands its outcome to. No caller in the tree calls
 * a member of it, so it names none.
 */
public interface FollowCallback {
}
