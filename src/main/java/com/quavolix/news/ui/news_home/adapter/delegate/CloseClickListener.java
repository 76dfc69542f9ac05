/*
 * Forwards a tap on a feed row's close icon to the owning FollowNormalDelegate. onClick hands the
 * click to WovenClick with a ClickAdvice3b factory. handleClose performs the action: it passes the
 * holder's closeImageView rather than the tapped view, along with the row's model and the adapter
 * position captured at bind time.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.view.View;

import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.seeyoubaby.ui.WovenClick;
import org.aspectj.lang.JoinPoint;

class CloseClickListener implements View.OnClickListener {
    final FollowNormalDelegate delegate;
    final FollowNormalDelegate.FollowNormalViewHolder holder;
    final TalkModel model;
    final int position;

    CloseClickListener(FollowNormalDelegate delegate, FollowNormalDelegate.FollowNormalViewHolder holder, TalkModel model, int position) {
        this.delegate = delegate;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }



    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ClickAdvice3b::new);
    }

    static final void  handleClose(CloseClickListener listener, View view, JoinPoint joinPoint){
        listener.delegate.onChildClick(listener.holder.closeImageView, listener.model, listener.position);
    }


}
