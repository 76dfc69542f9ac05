/*
 * Click listener for the author avatar: onClick hands itself, the view and an AvatarClickClosure
 * factory to WovenClick.run, and handleClick, reached through that closure, opens the owner's
 * follow list.
 */
package com.quavolix.news.ui.helper;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class AvatarClickListener implements
        android.view.View.OnClickListener {
    final NewsDetailAuthorHelper owner;

    AvatarClickListener(final NewsDetailAuthorHelper owner) {
        this.owner = owner;
    }

    static final void handleClick(final AvatarClickListener clickListener,
                                  final android.view.View view, final JoinPoint jp) {
        clickListener.owner.openFollowList();
    }

    @Override
    public void onClick(final android.view.View view) {
        WovenClick.run(this, view, AvatarClickClosure::new);
    }

}
