package com.oblatia.message.ui.msg;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/** A row's tap, woven: it runs through MessageClickAdvice4 under the click aspect to the adapter's handleClick. */
class MessageAdapter$4 implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    MessageAdapter$4(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        WovenClick.run(this, v, MessageClickAdvice4::new);
    }

    static final void invokeClick(MessageAdapter$4 listener, View v, JoinPoint joinPoint) {
        listener.adapter.handleClick(v, listener.position);
    }
}
