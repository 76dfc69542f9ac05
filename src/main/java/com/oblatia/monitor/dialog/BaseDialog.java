package com.oblatia.monitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.oblatia.monitor.R;

/**
 * Base of the monitor's dialogs: a frame that holds the content view a subclass creates; the
 * content's save button (R.id.save), when it has one, is kept in {@link #saveButton}.
 */
public abstract class BaseDialog extends Dialog {

    protected View saveButton;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(getContext());
        View content = createContentView(frame);
        frame.addView(content);
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        saveButton = content.findViewById(R.id.save);
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract View createContentView(FrameLayout parent);
}
