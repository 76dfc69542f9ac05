/*
 * Runs a tag editor inside a FlexWrapLayout: a row of tag labels followed by one input box. Text
 * submitted from the box becomes a tag. Backspace on an empty box first marks the last tag and
 * then removes it. Once tagCount reaches maxCount the box is taken out, and it comes back when a
 * label's remove action frees a slot. Each add, removal and text change is reported to the
 * TagChangeListener, and addEditText must run before addTag or getTags because both use the box.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.callback.LabelActionListener;
import com.oblatia.seeyoubaby.circle.widgets.label.FlexWrapLayout;
import com.oblatia.seeyoubaby.circle.widgets.label.LabelEditText;
import com.oblatia.seeyoubaby.circle.widgets.label.LabelTextView;
import com.oblatia.seeyoubaby.circle.widgets.label.TagItemLabel;

import java.util.ArrayList;
import java.util.List;

public class TagInputController implements TextWatcher, View.OnKeyListener, TextView.OnEditorActionListener {
    private FlexWrapLayout flowLayout;
    /**
     * This is the number of label views currently in the layout, and it is checked against
     * maxCount.
     */
    private int tagCount = 0;
    private int maxCount = 9 ;
    private LabelEditText editText;
    /**
     * True while the input box is a child of the layout. It keeps the box from being added twice
     * and keeps it last.
     */
    private boolean attached;//add before
    private TagChangeListener listener;
    private Context context;

    public TagInputController(Context context, @NonNull FlexWrapLayout flowLayout) {
        this.flowLayout = flowLayout;
        this.context = context;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The label background is shown only while the box holds text.
        if (s.toString().isEmpty()) {
            editText.setBackground(null);
        } else {
            editText.setBackground(context.getDrawable(R.drawable.bbj_rect_label));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) listener.onInputChanged(s.toString());
        // Typing clears any mark, so a delete after typing starts the two-step removal again.
        deselectAll();
    }

    public void setListener(TagChangeListener listener) {
        this.listener = listener;
    }

    public LabelEditText getEditText() {
        return editText;
    }

    public void addEditText() {

        if (editText == null) {
            editText = new LabelEditText(context);
            editText.setOnEditorActionListener(this);
            editText.addTextChangedListener(this);
            editText.setOnKeyListener(this);
        }
        // addView appends, so the box becomes the last child, which addTag relies on when it
        // inserts labels.
        if (!attached) flowLayout.addView(editText);
        attached = true;

    }

    private void removeEditText() {
        if (attached) flowLayout.removeView(editText);
        attached = false;
    }


    /**
     * This removes only the first label with the same tag_name. It neither notifies the listener
     * nor re-adds the input box.
     */
    public void removeTag(CustomizeTagItem item) {
        for (int childrenIndex = 0; childrenIndex < flowLayout.getChildCount(); ++childrenIndex) {
            View child = flowLayout.getChildAt(childrenIndex);
            if (!(child instanceof LabelTextView)) continue;
            LabelTextView next = (LabelTextView) child;
            if (!next.getItem().tag_name.equals(item.tag_name)) continue;
            flowLayout.removeView(child);
            tagCount--;
            break;
        }
    }

    private void removeTagView(LabelTextView view) {
        flowLayout.removeView(view);
        tagCount--;

        // Freeing a slot below the limit brings the input box back at the end.
        if (tagCount < maxCount) {
            addEditText();
        }
    }

    public void addTag(final CustomizeTagItem item) {
        // Removing a same-name tag first means a duplicate moves to the end instead of being
        // counted twice.
        removeTag(item);//移除相同的标签
        if (tagCount >= maxCount) {
            // A refused tag is reported as not added, so a suggestion clicked at the limit is
            // unchecked again.
            if (listener != null) listener.onTagChanged(item, false);
            return;
        }

        TagItemLabel label = new TagItemLabel(context);
        label.setItem(item);
        label.setListener(new LabelActionListener() {
            @Override
            public void onRemove() {
                removeTagView(label);
                if (listener != null) listener.onTagChanged(label.getItem(), false);
            }

            @Override
            public void onSelect() {

            }
        });
        // Inserted before the input box while it is attached as last child, else appended at the
        // end.
        flowLayout.addView(label, attached ? flowLayout.getChildCount() - 1 : flowLayout.getChildCount());

        tagCount++;
        if (listener != null) {
            listener.onTagChanged(item, true);
        }

        // The box is cleared only when the tag is accepted.
        editText.setText("");

        if (tagCount >= maxCount) {
            // Reaching the limit hides the keyboard, which needs the context to be an Activity,
            // and removes the input box.
            DensityUtil.hideSoftInput((Activity) context);
            removeEditText();
        }
    }

    public void addTags(List<CustomizeTagItem> list) {
        if (list == null) return;
        for (CustomizeTagItem item : list) {
            addTag(item);
        }

    }

    public ArrayList<CustomizeTagItem> getTags() {
        ArrayList<CustomizeTagItem> list = new ArrayList<>();
        for (int childrenIndex = 0; childrenIndex < flowLayout.getChildCount(); ++childrenIndex) {
            View child = flowLayout.getChildAt(childrenIndex);
            if (!(child instanceof LabelTextView)) continue;
            LabelTextView next = (LabelTextView) child;
            list.add(next.getItem());
        }

        // Text still typed in the box is returned as one more tag with only its name set.
        if (!StringUtils.isEmpty(editText.getText().toString())) {
            CustomizeTagItem item = new CustomizeTagItem();
            item.tag_name = editText.getText().toString();
            list.add(item);
        }
        return list;
    }

    public void setMaxCount(int maxCount) {
        // The new limit applies to later adds and removals only; tags already shown are not
        // removed.
        this.maxCount = maxCount;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only ACTION_UP submits; event is null for soft-keyboard actions, which also submit.
        // Always returns true so the box keeps focus.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            if (TextUtils.isEmpty(editText.getText())) return true;
            CustomizeTagItem item = new CustomizeTagItem();
            item.id = 0;
            item.tag_name = editText.getText().toString();
            addTag(item);
            // This also clears the text when addTag refused the tag at the limit and returned
            // before clearing it.
            editText.setText("");
        }
        return true;
    }

    private void removeLastTag() {

        // The scan runs backwards to the last label and stops there. The first press marks it, and
        // a press on a label that is already marked removes it and reports the removal.
        for (int childrenIndex = flowLayout.getChildCount() - 1; childrenIndex >= 0; --childrenIndex) {
            View child = flowLayout.getChildAt(childrenIndex);
            if (!(child instanceof LabelTextView)) continue;
            LabelTextView next = (LabelTextView) child;
            if (next.isMarked()) {
                removeTagView(next);
                if (listener != null) listener.onTagChanged(next.getItem(), false);
            } else {
                next.setMarked(true);
            }
            break;
        }

    }

    private void deselectAll() {
        for (int childrenIndex = 0; childrenIndex < flowLayout.getChildCount(); ++childrenIndex) {
            View child = flowLayout.getChildAt(childrenIndex);
            if (!(child instanceof LabelTextView)) continue;
            LabelTextView next = (LabelTextView) child;
            if (next.isMarked()) next.setMarked(false);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && editText.getText().toString().isEmpty()) {
            removeLastTag();
        }
        // Returning false lets the edit text still handle the key itself.
        return false;
    }

    /**
     * onTagChanged reports each add, refusal or removal, and onInputChanged gets the box text
     * after every change.
     */
    public static interface TagChangeListener {
        /**
         * @param add  true added 或 false removed
         */
        public void onTagChanged(CustomizeTagItem item, boolean add);

        public void onInputChanged(String tag);
    }
}
