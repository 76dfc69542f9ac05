package com.oblatia.ecobase.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.oblatia.ecobase.listener.OnKeyEventListener;
import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * Base activity of the shop pages: its content is the layout of getLayoutId() under the app's
 * title bar, which is white with a back button unless a page says otherwise. The key events go
 * first to the listener of the shop page it hosts.
 */
public abstract class EcoBaseActivity extends VelmefenActivity {

    private OnKeyEventListener onKeyEventListener;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public boolean hasBackBtn() {
        return true;
    }

    public boolean isWhiteTitleBar() {
        return true;
    }

    public void setOnKeyEventListener(OnKeyEventListener listener) {
        onKeyEventListener = listener;
    }

    public void destoryKeyEventListener() {
        onKeyEventListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyEventListener != null && onKeyEventListener.onKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
