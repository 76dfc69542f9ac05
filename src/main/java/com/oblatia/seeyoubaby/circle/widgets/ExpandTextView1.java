package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * A tap on an ExpandTextView's "全文"/"收起" switch. The click passes through AspectJFixAspect and
 * then reaches handleClick, which flips the text between folded and whole.
 */
class ExpandTextView1 implements View.OnClickListener {

    final ExpandTextView textView;

    ExpandTextView1(ExpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, ExpandTextView1Closure::new);
    }

    static final void handleClick(ExpandTextView1 listener, View view, JoinPoint joinPoint) {
        ExpandTextView textView = listener.textView;
        textView.setExpand(!textView.isExpand);
        if (textView.expandStatusListener != null) {
            textView.expandStatusListener.onExpandStateChanged(textView.isExpand);
        }
    }
}
