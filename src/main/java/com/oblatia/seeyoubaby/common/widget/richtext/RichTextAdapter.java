/*
 * Backs a RecyclerView editor that mixes editable text rows, picture rows and add-picture buttons
 * from one shared list of plain objects, followed by an optional extra row built from a
 * LinearLayout of caller-supplied views. The item's class picks the row type: TextItem2 gives an
 * EditText, TextItem gives a picture loaded from its text as a URL, AddPicItem gives a button, and
 * any position past the list gives the extra row. A single shared TextWatcher writes edits back
 * into the list at focusedPosition, which the focus and touch listeners keep current. After each
 * edit it enforces the total length limit and notifies the listeners. Picture and add-picture
 * clicks are reported with group ranges computed by scanning the whole list. In a
 * GridLayoutManager, text rows and the extra row span the full width, while pictures fill one cell
 * each.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.helper.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a rich text editor mixing text and pictures, with an optional trailing layout.
 */
public class RichTextAdapter extends RecyclerView.Adapter {
    /**
     * View type for the extra row placed after the last list item; it is public so callers can
     * recognise that row.
     */
    public static final int FOOTER_TYPE = 819;
    private static final int TYPE_TEXT = 1; // Text type
    private static final int TYPE_PICTURE = 2; // Picture type
    private static final int TYPE_ADD_PIC = 3; //Add pic type

    /**
     * Holds the caller-added views. It is created lazily by addHeaderView and shown as the final
     * row, after all items, only while it has at least one child.
     */
    protected LinearLayout headerLayout;
    private Context context;
    /**
     * Receives focus, click, length-limit and first-input events; every call site checks it for
     * null, so it may stay unset.
     */
    RichTextListener listener;


    /**
     * Last EditText to gain focus; the cursor helpers and getFocusedPosition read it, and it stays
     * null until some text row gains focus.
     */
    private EditText focusedEditText = null;
    private RichTextHelper.StateListener contentListener;
    private List<Object> items = new ArrayList<>();
    /**
     * Adapter position of the text row the shared watcher writes into and that bindItem refocuses.
     * Starting at 0 means a text row at the top gets focus when first bound; -1 turns off
     * write-back.
     */
    private int focusedPosition = 0;
    private InputMethodManager inputMethodManager = null;
    private int pictureWidth = 160;
    private int pictureHeight = 160;
    private int itemSize;
    private int itemSpacing;
    private float imageRatio = 0.5f;
    private int maxTextLength = 5000;
    /**
     * Set once the first non-empty edit is seen, so onFirstTextInput fires only a single time per
     * adapter.
     */
    private boolean limitNotified = false;
    boolean clickEnabled = true;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachItem((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachItem((BaseViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseItem((BaseViewHolder) holder);
    }

    public RichTextAdapter(Context context, List<Object> items) {
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The caller's list is kept by reference, so later changes to it must be followed by a
        // notify call.
        this.items = items;
        // A quarter of the screen width after a fixed pixel deduction, using integer division: a
        // 1080-pixel screen gives (1080 - 51) / 4 = 257.
        itemSize = (DensityUtil.getScreenWidth(context) - 30 - 21) / 4;
        itemSpacing = DensityUtil.dip2px(context, 17.0F);

    }

    public void setItems(List<Object> items) {
        // A null list becomes an empty one, so the size and get calls elsewhere never see null.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size belong to the extra row; getItemCount adds that
        // position only when the layout has children.
        if (position < items.size()) {
            Object item = items.get(position);
            if (item instanceof TextItem2) {
                return TYPE_TEXT;
            } else if (item instanceof TextItem) {
                return TYPE_PICTURE;
            } else if (item instanceof AddPicItem) {
                return TYPE_ADD_PIC;
            }
            return super.getItemViewType(position);
        } else {
            return FOOTER_TYPE;
        }

    }


    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_view_richtext_mixing_text, parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == TYPE_PICTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_view_richtext_mixing_picture, parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == TYPE_ADD_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_view_richtext_mixing_add_pic, parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == FOOTER_TYPE){
                // Every extra-row holder wraps the same headerLayout instance.
                return new BaseViewHolder(headerLayout);
            }
        return null;
    }

    public void bindItem(final BaseViewHolder helper, int position) {
        // The type and the item are read from the holder's current adapter position, not from the
        // position argument.
        int type = getItemViewType(helper.getAdapterPosition());
        if (type == TYPE_TEXT) {
            // Text rows are kept out of the recycle pool, so each one keeps its own EditText and
            // listeners.
            helper.setIsRecyclable(false);
            // This tag marks text rows for releaseItem.
            helper.itemView.setTag("text");
            final EditText editText = helper.getView(R.id.et_input);
            final TextItem2 item = (TextItem2) items.get(helper.getAdapterPosition());
            editText.setHint(item.hint);
            // The watcher is detached before setText and re-attached at the end, so loading stored
            // text doesn't write back into the list, trigger the length check or count as first
            // input.
            editText.removeTextChangedListener(textWatcher);
            editText.setText(item.text);
            // The position tag backs getFocusedPosition and is refreshed on focus, since rows can
            // move after binding.
            editText.setTag(R.id.richtext_mixing_photo, helper.getAdapterPosition());
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (listener != null) {
                        listener.onFocusChanged(v, hasFocus);
                    }
                    // On gaining focus, the row becomes the write-back target of the shared
                    // watcher and the field used by the cursor helpers.
                    if (hasFocus && v instanceof EditText) {
                        focusedPosition = helper.getAdapterPosition();
                        focusedEditText = (EditText) v;
                        focusedEditText.setTag(R.id.richtext_mixing_photo, focusedPosition);

                    }

                }
            });
            // Restores focus to the row that had it, with the cursor at the end of its text.
            if (focusedPosition == helper.getAdapterPosition()) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }


            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap records the position on release, even without a focus change;
                    // returning false lets the EditText still handle the touch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        focusedPosition = helper.getAdapterPosition();
                    }
                    return false;
                }
            });

            editText.addTextChangedListener(textWatcher);

        } else { // Picture and add-picture items
            // Picture and add-picture layouts both provide iv_picture, which gets the click
            // listener.
            final ImageView imageView = helper.getView(R.id.iv_picture);

            if (type == TYPE_PICTURE) {
                final TextItem item = (TextItem) items.get(helper.getAdapterPosition());
                // For picture rows, the item's text holds the image URL.
                GlideUtil.loadUrlWithDefaultColor(context, imageView, item.text);

                imageView.setOnClickListener(new PictureClickListener(helper, item));
            } else if (type == TYPE_ADD_PIC) {
                helper.itemView.setTag("add");
                AddPicItem addPicItem = (AddPicItem) items.get(helper.getAdapterPosition());
                imageView.setOnClickListener(new AddPicClickListener(helper, addPicItem));
            }
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets span rules; with any other manager every row keeps its
        // default layout.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    int viewType = getItemViewType(position);
                    // Text rows and the extra row span all columns, while pictures and the add
                    // button take one cell each, for example four per line when the span count is
                    // 4.
                    if (viewType == FOOTER_TYPE || viewType == TYPE_TEXT) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Reports a picture tap with its group range; it keeps the holder so the position is read at
     * click time, not bind time.
     */
    private class PictureClickListener implements View.OnClickListener {
        final BaseViewHolder holder;
        final TextItem textItem;

        PictureClickListener(BaseViewHolder holder, TextItem textItem) {
            this.holder = holder;
            this.textItem = textItem;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A non-zero flag reports isFail as true with the fixed values 0, 1, 0 and zero
                // counts, skipping the list scan.
                if (textItem.flag != 0) {
                    listener.onPictureClicked(v, true, 0, 1, 0, holder.getAdapterPosition(), textItem.groupId, 0, 0);
                } else {
                    int[] indexes = getPictureGroupRange(holder.getAdapterPosition(), textItem.groupId, textItem.text);
                    // The group size and the count of add-picture items before this picture go in
                    // the last two arguments.
                    listener.onPictureClicked(v, false, indexes[0], indexes[1], indexes[2], holder.getAdapterPosition(), textItem.groupId, indexes[3], indexes[4]);
                }
            }

        }
    }

    private class AddPicClickListener implements View.OnClickListener {
        final BaseViewHolder holder;
        final AddPicItem addPicItem;

        public AddPicClickListener(BaseViewHolder holder, AddPicItem addPicItem) {
            this.holder = holder;
            this.addPicItem = addPicItem;
        }

        @Override
        public void onClick(View v) {
            // clickEnabled is cleared while the callback runs, so a click raised from inside it is
            // ignored, then restored once the callback returns.
            if (listener != null && clickEnabled) {
                clickEnabled = false;
                // The scan starts at the item just before the add button, so a picture there from
                // the same group anchors the range; the URL argument isn't used by the scan. The
                // callback gets the group size as subCount and the preceding add-picture count as
                // indexInGroup, not the position in the group.
                int[] indexes = getPictureGroupRange(holder.getAdapterPosition() - 1, addPicItem.groupId, null);
                listener.onAddPicClicked(holder.getAdapterPosition(), addPicItem.groupId, addPicItem, indexes[0], indexes[1], indexes[3], indexes[4]);
                clickEnabled = true;
            }
        }
    }

    /**
     * Walks the item list only, so the extra row is never part of the count.
     */
    public int countAddPicItems() {
        int count = 0;
        for (int i = 0; i < getItems().size(); i++) {
            Object item = getItems().get(i);
            if (item instanceof AddPicItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * Index of the last list item, excluding the extra row; -1 for an empty list.
     */
    public int lastItemIndex() {
        return getItems().size() - 1;
    }

    /**
     * Counts the add-picture items up to and including position i.
     */
    public int getAddPicCountUpTo(int i) {
        // Example: for [AddPicItem, TextItem2, AddPicItem], i = 1 returns 1 and i = 2 returns 2;
        // an i outside the list returns the total count.
        int count = 0;
        for (int m = 0; m < getItems().size(); m++) {
            Object item = getItems().get(m);
            if (item instanceof AddPicItem) {
                count++;
            }
            if (m == i) {
                return count;
            }
        }
        return count;
    }

    /**
     * Find group range of a specific picture
     *
     * @param groupId
     * @return start index, end index, index in group, group size and add-picture items before position i
     */
    public int[] getPictureGroupRange(int i, int groupId, String url) {
        // Indexes count TextItem entries only, so start and end are picture ordinals, not adapter
        // positions. For [TextItem2, pic g1, pic g1, AddPicItem, TextItem2, pic g2, AddPicItem]
        // with i = 5 and groupId 2: two earlier pictures give firstIndex 2, the match sets
        // indexInGroup 0, size ends at 1 and one add button comes first, so the result is {2, 2,
        // 0, 1, 1}.
        int size = 0;
        int preAddPic = 0;
        // flag stays 1 until position i matches a group member, so add-picture items are counted
        // only before that point. If i never matches, every one is counted and indexInGroup stays
        // 0.
        int flag = 1;
        int indexInGroup = 0;
        int firstIndex = 0;
        int firstFlag = 0;
        int index = 0;
        for (int m = 0; m < getItems().size(); m++) {
            Object item = getItems().get(m);

            if (item instanceof TextItem) {
                if (((TextItem) item).groupId == groupId) {
                    // Only the first member sets firstIndex, so endIndex equals the last member's
                    // ordinal only when the group's pictures are adjacent among pictures.
                    if (firstFlag == 0) {
                        firstIndex = index;
                        firstFlag = 1;
                    }
                    if (i == m) {
                        indexInGroup = size;
                        flag = 0;

                    }
                    size++;
                }
                index++;
            }
            if (item instanceof AddPicItem) {
                if (flag != 0) {
                    preAddPic++;
                }
            }
        }
        int startIndex = firstIndex;
        // An empty group returns 0 for both start and end.
        int endIndex = size > 0 ? (firstIndex + size - 1) : 0;
        return new int[]{startIndex, endIndex, indexInGroup, size, preAddPic};//startIndex,endIndex,indexInGroup,size,preAddPic
    }


    /**
     * Sums the trimmed lengths of text rows only, so surrounding spaces and pictures don't count
     * and null text adds nothing.
     */
    public int getTextLength() {
        int length = 0;
        for (Object item : getItems()) {
            if (item instanceof TextItem2) {
                TextItem2 text = (TextItem2) item;
                if (text.text != null) {
                    length += text.text.trim().length();
                }
            }
        }
        return length;
    }

    /**
     * Any picture item makes this true at once; otherwise it needs some non-blank text.
     */
    public boolean hasContent() {
        int length = 0;
        for (Object item : getItems()) {
            if (item instanceof TextItem2) {
                TextItem2 text = (TextItem2) item;
                if (text.text != null) {
                    length += text.text.trim().length();
                }
            } else if (item instanceof TextItem) {
                return true;
            }

        }
        return length > 0 ? true : false;
    }

    /**
     * One watcher instance serves all text rows and can't tell which field fired, so it relies on
     * focusedPosition being the edited row.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The item at focusedPosition is updated in place only if it is a text item.
            if (focusedPosition != -1 && getItems().get(focusedPosition) instanceof TextItem2) {
                TextItem2 item = (TextItem2) getItems().get(focusedPosition);
                item.text = s.toString();
                getItems().set(focusedPosition, item);
            }

            String str = s.toString();
            if (contentListener != null) {
                contentListener.onStateChanged(hasContent());
            }

            // The limit is checked against the total trimmed length of all rows, but the surplus
            // is cut from the end of the field being edited. With a limit of 5000, a total of 5003
            // and a 10-character field, max is 3 and the last 3 characters go, leaving 7. If the
            // surplus exceeds this field's length, nothing is cut or reported.
            int length = getTextLength();
            if (length > maxTextLength) {
                int max = length - maxTextLength;
                if (max <= str.length()) {
                    if (listener != null) {
                        listener.onTextLimitReached();
                    }
                    // Editing s here calls afterTextChanged again with the shorter text, which
                    // then writes that text back to the item.
                    s.delete(str.length() - max, str.length());
                }
            }
            // Fires on the first edit that leaves a field non-empty, and never again.
            if (!StringUtils.isEmpty(s.toString()) && !limitNotified) {
                limitNotified = true;
                if (listener != null) {
                    listener.onFirstTextInput();
                }
            }

        }
    };


    /**
     * Posts to the given view's message queue, but focuses whatever focusedEditText refers to when
     * the runnable runs.
     */
    private void focusLater(final View editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                focusedEditText.requestFocus();
            }
        });
    }





    /**
     * According to the picture ID to find out all the pictures of the collection, including itself
     *
     * @return picture group
     */
    public List<TextItem> getPicturesByGroup(int groupId) {

        // Members come back in list order; an unmatched groupId yields an empty list.
        List<TextItem> items = new ArrayList<>();
        for (Object item : getItems()) {
            if (item instanceof TextItem) {
                if (((TextItem) item).groupId == groupId) {
                    items.add(((TextItem) item));
                }
            }
        }

        return items;
    }

    public void setContentChangeListener(RichTextListener listener) {
        this.listener = listener;
    }



    /**
     * The state listener receives hasContent after each text edit.
     */
    public void setStateListener(RichTextHelper.StateListener listener) {
        this.contentListener = listener;
    }


    public interface RichTextListener {
        /**
         * Add picture button click listener
         * 
         * @param position
         *            adapter position of the add-picture item
         * @param groupId
         *            picture group
         * @param subCount
         *            picture count of the group
         */
        void onAddPicClicked(int position, int groupId, AddPicItem addPicItem, int startIndex, int endIndex, int subCount, int indexInGroup);

        /**
         * isFail is true for a picture whose flag is non-zero, which sends fixed indexes and zero
         * counts. Otherwise it sends the range start, end, position in group, then the group size
         * and the preceding add-picture count.
         */
        void onPictureClicked(View view, boolean isFail, int startIndex, int endIndex, int indexInGroup, int position, int groupId, int subCount, int indexInGroup1);

        void onFocusChanged(View v, boolean hasFocus);

        void onTextLimitReached();

        void onFirstTextInput();

        void onPictureItemClicked(int position, List<TextItem> textItems, TextItem textItem, int startIndex, int endIndex, int subCount, int indexInGroup, int indexInGroup1);


    }


    /**
     * Removes the text watcher from recycled text items.
     */

    public void releaseItem(BaseViewHolder holder) {
        // Only rows tagged "text" by bindItem have an EditText; removing the shared watcher keeps
        // a reused view from writing into the list.
        super.onViewRecycled(holder);
        if (holder.itemView.getTag() != null && holder.itemView.getTag().toString().equals("text")) {
            EditText editText = holder.getView(R.id.et_input);
            editText.removeTextChangedListener(textWatcher);
        }
    }

    public void detachItem(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void attachItem(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        // One row is added for the extra layout only while it has children.
        int count = items.size() + hasHeaderView();
        return count;
    }

    public int hasHeaderView() {
        // Returns 0 or 1 rather than a boolean so it can be added straight to the item count.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int addHeaderView(View header, int index, int orientation) {
        // The orientation only matters when the layout is first created; later calls ignore it.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                headerLayout.setOrientation(LinearLayout.VERTICAL);
                headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        int childCount = headerLayout.getChildCount();
        // An out-of-range index, including the default -1, appends the view.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        headerLayout.addView(header, index);
        // The row appears only with the first child, so only then is an insertion at position
        // items.size() reported; later children change the existing row.
        if (headerLayout.getChildCount() == 1) {
            int position = items.size();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int replaceHeaderView(View header) {
        return replaceHeaderView(header, 0);
    }

    public int replaceHeaderView(View header, int index) {
        return replaceHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int replaceHeaderView(View header, int index, int orientation) {
        // An index that isn't an existing child falls through to an add, which appends. Otherwise
        // the view is swapped in place and the row count is unchanged, so nothing is notified.
        if (headerLayout == null || headerLayout.getChildCount() <= index) {
            return addHeaderView(header, index, orientation);
        } else {
            headerLayout.removeViewAt(index);
            headerLayout.addView(header, index);
        }
        return index;
    }

    public void removeHeaderView(View header) {
        if (hasHeaderView() == 0) {
            return;
        }
        headerLayout.removeView(header);
        // The row disappears, and is reported removed, only when its last child goes.
        if (headerLayout.getChildCount() == 0) {
            int position = items.size();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeHeaderViews() {
        if (hasHeaderView() == 0) {
            return;
        }
        headerLayout.removeAllViews();
        int position = items.size();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public boolean containsHeaderView(View view) {
        if (hasHeaderView() == 0) {
            return false;
        }
          return headerLayout.indexOfChild(view) != -1;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public EditText getFocusedEditText() {
        return focusedEditText;
    }

    /**
     * Text up to the selection start of the last focused field; empty when no field has gained
     * focus yet.
     */
    public String getTextBeforeCursor() {
        if (focusedEditText != null) {
            String text = focusedEditText.getText().toString();
            if (focusedEditText != null && text != null) {
                return text.substring(0, focusedEditText.getSelectionStart());
            }
        }
        return "";
    }

    public String getTextAfterCursor() {
        if (focusedEditText != null) {
            String text = focusedEditText.getText().toString();
            if (focusedEditText != null && text != null) {
                return text.substring(focusedEditText.getSelectionStart(), text.length());
            }
        }
        return "";
    }

    public int getFocusedPosition() {
        // Reads the position tag on the focused field, not the focusedPosition field; -1 when
        // nothing has focused or the tag is unset.
        if (focusedEditText != null && focusedEditText.getTag(R.id.richtext_mixing_photo) != null) {
            return (int) focusedEditText.getTag(R.id.richtext_mixing_photo);
        }
        return -1;
    }

    /**
     * Updates only the tag read by getFocusedPosition; the watcher's focusedPosition is unchanged.
     */
    public void setFocusedPosition(int focusedPosition) {
        if (focusedEditText != null) {
            focusedEditText.setTag(R.id.richtext_mixing_photo, focusedPosition);
        }
    }

    /**
     * @param maxTextLength The length of text allowed to input in the RichText.
     */
    public void setMaxTextLength(int maxTextLength) {
        // Checked only on the next text edit, so text already over a lowered limit is cut only
        // then.
        this.maxTextLength = maxTextLength;
    }

    public int getMaxTextLength() {
        return maxTextLength;
    }
}
