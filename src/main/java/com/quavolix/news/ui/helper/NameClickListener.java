/*
 * Click listener for the author name: onClick passes itself, the view and a NameClickClosure
 * factory to WovenClick.run, and handleClick, reached through that closure, opens the owner's
 * follow list just as the avatar click does.
 */
package com.quavolix.news.ui.helper;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NameClickListener implements
        android.view.View.OnClickListener {

    final NewsDetailAuthorHelper owner;

    NameClickListener(final NewsDetailAuthorHelper owner) {
        this.owner = owner;
    }

    static final void handleClick(final NameClickListener clickListener,
                                  final android.view.View view, final JoinPoint jp) {
        clickListener.owner.openFollowList();
    }

    @Override
    public void onClick(final android.view.View view) {
        WovenClick.run(this, view, NameClickClosure::new);
    }
}
