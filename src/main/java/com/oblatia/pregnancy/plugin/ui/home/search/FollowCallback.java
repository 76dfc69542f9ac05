/*
 * Flips the joined flag on the tapped forum once the join operation reports success;
 * FollowClickListener passes it to operateForum.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import com.oblatia.framework.summer.Callback;
import com.oblatia.pregnancy.data.ForumDO;

class FollowCallback implements Callback {

    final FollowClickListener listener;

    FollowCallback(FollowClickListener listener) {
        super();
        this.listener = listener;
    }

    public Object call(Object args[]) {
        int resultCode = ((Integer) args[0]).intValue();
        // args[1] is read as the success flag, and on false the forum keeps its current state.
        if (((Boolean) args[1]).booleanValue()) {
            ForumDO forumdo = listener.forum;
            boolean flag;
            if (!listener.forum.is_joined)
                flag = true;
            else
                flag = false;
            forumdo.is_joined = flag;
        }
        return null;
    }
}
