/*
 * Vertical, centered LinearLayout that inflates a layout holding a ContentEditText and gives
 * access to its text. A TextWatcher posts a new RichEditChangedEvent on the default EventBus after
 * every text change, including changes made by setText and refreshText. The edited flag is only
 * stored and returned here, and typing does not set it.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.seeyoubaby.circle.R;

import de.greenrobot.event.EventBus;

/**
 * 主布局的编辑框
 */
public class SubContentEditText extends LinearLayout {

    private ContentEditText contentEditText;
    /**
     * Starts false and changes only through setEdited.
     */
    private boolean edited;

    public SubContentEditText(Context context) {
        super(context);
        initView();
    }

    public SubContentEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubContentEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.bbj_rich_edit_sub_content_text, this);
        // The cast requires the inflated layout's et_content view to be a ContentEditText, or
        // construction throws ClassCastException.
        contentEditText = (ContentEditText) findViewById(R.id.et_content);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so a burst of typing posts one event per change and
                // programmatic updates notify subscribers too.
                EventBus.getDefault().post(new RichEditChangedEvent());
            }
        });
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public ContentEditText getContentEditText() {
        return contentEditText;
    }

    public String getText() {
        // Returns a plain String of the current text; any spans are dropped.
        return contentEditText.getText().toString();
    }

    public void setText(String content) {
        contentEditText.setText(content);
    }

    public String getTextLines() {
        StringBuilder result = new StringBuilder();
        String content = contentEditText.getText().toString();
        // String.split drops trailing empty entries, so a\nb\n\n gives two elements, and empty
        // content gives one empty element.
        String[] line = content.split("\n");
        for (int i = 0; i < line.length; i++) {
            result.append("");
            result.append(line[i]);
            result.append("");
        }
        return result.toString();
    }

    /**
     * 文本是否为空
     */
    public boolean isTextEmpty() {
        // TextUtils.isEmpty is true for null or zero length; whitespace-only text counts as not
        // empty.
        return TextUtils.isEmpty(contentEditText.getText());
    }

    /**
     * 用当前内容重新设置文本
     */
    public void refreshText() {
        // Setting the Editable back on the view runs the TextWatcher, so this posts one
        // RichEditChangedEvent even though the content is the same.
        contentEditText.setText(contentEditText.getText());
    }

    /**
     * 文本长度
     */
    public int getTextLength() {
        // Counts with MiscUtils.getDisplayLength on the plain string rather than String.length, so
        // any limit built on this follows that helper's counting.
        return MiscUtils.getDisplayLength(contentEditText.getText().toString());
    }
}
