/*
 * Click listener for the share view and the collect text of a NewsDetailCollectHelper, routed
 * through WovenClick.run and CollectClickClosure to handleClick.
 */
package com.quavolix.news.ui.helper;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CollectClickListener implements android.view.View.OnClickListener{
    final NewsDetailCollectHelper owner;

    CollectClickListener(final NewsDetailCollectHelper owner) {
        this.owner = owner;
    }

    static final void handleClick(final CollectClickListener clickListener,
                                  final android.view.View view, final JoinPoint jp) {
        // A click on the collect text is replayed as a click on the collect button, so it passes
        // through the button's interceptor instead of going straight to the callback.
        if (view == clickListener.owner.collectText) {
            clickListener.owner.collectButton.performClick();
            return;
        }

        if (clickListener.owner.listener != null) {
            clickListener.owner.listener
                    .onCollectClick(view, new NewsDetailCollectHelper.CollectState());
        }
    }


    @Override
    public void onClick(final android.view.View view) {
        WovenClick.run(this, view, CollectClickClosure::new);
    }

}
