/*
 * Limits an EditText to maxLength as measured by Helper.countWords. onTextChanged is the only
 * callback that acts. When the whole field is over the limit, it optionally shows a toast and
 * truncates with StringCheckUtils.truncateText. It then drops an unclosed trailing "[" fragment,
 * writes the text back and puts the cursor at the end. Finally, it forwards the change to the
 * optional listener.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.ui.utils.ToastUtils;

public class CommunityCutOffTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLength;
    private boolean showLimitToast;
    private OnTextChangeListener listener;

    /**
     * Shows the limit toast and uses no listener.
     */
    public CommunityCutOffTextWatcher(EditText editText, int maxLength) {
        this(editText, maxLength, true, null);
    }

    public CommunityCutOffTextWatcher(EditText editText, int maxLength, boolean showLimitToast, OnTextChangeListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.showLimitToast = showLimitToast;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String content = editText.getText().toString();
            // Counts the field's current full text, not only the inserted characters.
            if (Helper.countWords(content) > maxLength) {
                if (showLimitToast) {
                    ToastUtils.showToast(AppContextHolder.getAppContext(), "最多" + maxLength + "个字哦~");
                }
                String resultStr = StringCheckUtils.truncateText(content, maxLength);
                // 截断后末尾若留下不完整的"[...]"，一并去掉
                int index = resultStr.lastIndexOf("[");
                // For example, if truncation gives "hi[smi", index is 2 and "[smi" has no "]", so
                // the text becomes "hi"; "hi[ok]" is kept as it is.
                if (index != -1) {
                    String lastStr = resultStr.substring(index, resultStr.length());
                    if (!lastStr.contains("]")) {
                        resultStr = resultStr.substring(0, index);
                    }
                }
                // setText fires this watcher again on the now shorter text, which passes the
                // check, so the listener is also called once from that nested call.
                editText.setText(resultStr);
                // setText moves the cursor, so it is put back at the end of the truncated text.
                editText.setSelection(resultStr.length());
            }
            if (listener != null) {
                listener.onTextChange(s, start, before, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnTextChangeListener {
        void onTextChange(CharSequence s, int start, int before, int count);
    }
}
