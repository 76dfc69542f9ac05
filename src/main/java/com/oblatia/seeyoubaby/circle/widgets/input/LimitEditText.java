/*
 * EditText whose input method connection keeps committed text out of the box. Each connection from
 * super is wrapped in LimitInputConnection, whose commitText hands the text as a String to the
 * TextCommitListener instead of inserting it. Other connection calls pass through the wrapper to
 * the original connection, so only commits are intercepted.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 拦截输入法提交的文字，交给监听器处理
 */
@SuppressLint("AppCompatCustomView")
public class LimitEditText extends EditText {


    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // mutable is false; every call except commitText goes straight to connection.
        InputConnection wrapper = new LimitInputConnection(connection, false);
        return wrapper;
    }

    class LimitInputConnection extends InputConnectionWrapper implements android.view.inputmethod.InputConnection {

        public LimitInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // 文字不直接写入输入框，只通知监听器
            if (textListener != null) {
                // newCursorPosition is dropped and nothing is written here; whatever lands in the
                // box is up to the listener.
                textListener.onTextCommitted(text.toString());
            }

            // Returns true even with no listener set, so the input method sees the commit as done
            // while the box stays unchanged.
            return true;
        }
    }

    public interface TextCommitListener {
        void onTextCommitted(String text);
    }

    /**
     * Read by the inner connection at commit time, so it can be set before or after a connection
     * exists.
     */
    private TextCommitListener textListener;

    public void setTextListener(TextCommitListener listener) {
        textListener = listener;
    }
}
