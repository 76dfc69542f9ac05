package com.oblatia.pregnancy.ybbhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.proxy.YbbPregnancyHome2PregnancyStub;

/**
 * The home list's floating message entry: it shows while the list is scrolled away from its top
 * (the page's own head is then out of sight), with the unread count the app reports, and a tap
 * opens the app's messages.
 */
public class FloatMsgView extends TextView {

    public FloatMsgView(Context context) {
        super(context);
        init();
    }

    public FloatMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(View.GONE);
        setText(R.string.ybb_float_msg);
        setOnClickListener(new FloatMsgViewClickListener(this));
    }

    /** The list left its top: the entry shows, with the unread count asked anew. */
    public void onLeaveTop() {
        setVisibility(View.VISIBLE);
        ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).getMsgCount(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The app answers {unread count, whether to show it}.
                final Object[] answer = result instanceof Object[] ? (Object[]) result : null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        showCount(answer);
                    }
                });
            }
        });
    }

    /** The list is back at its top: the entry hides. */
    public void onBackToTop() {
        setVisibility(View.GONE);
    }

    private void showCount(Object[] answer) {
        int count = answer != null && answer.length > 1 && answer[0] instanceof Integer
                && Boolean.TRUE.equals(answer[1]) ? (Integer) answer[0] : 0;
        String text = getContext().getString(R.string.ybb_float_msg);
        setText(count > 0 ? text + " " + count : text);
    }

    /** Opens the app's messages. */
    void openMessages() {
        ProtocolInterpreter.getDefault().create(YbbPregnancyHome2PregnancyStub.class).jumpToMsgActivity(getContext());
    }
}
