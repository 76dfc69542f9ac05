/*
 * Drives a RecyclerView editor that mixes text rows, picture tiles and add-picture tiles from one
 * shared list of TextItem, ImageItem and DividerItem objects, followed by one optional trailing
 * row that holds every view added through the header methods. Binding wires each text row's
 * EditText to a single shared TextWatcher, which writes typed text back into the TextItem at
 * mFocusedPosition, reports content changes and trims text past mMaxTextLength. Focus and touch
 * listeners keep mFocusedPosition and mFocusedEditText current, so the position must be updated
 * before the watcher fires. Picture and add-picture clicks go to OnGraphicMixingListener with
 * group ranges computed by getPictureRange.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.common.R;
import com.oblatia.seeyoubaby.common.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混编适配器
 */
public class RichTextRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * View type codes chosen in getItemViewType and inflated in createItemView; the footer code is
     * public so outside code can compare against it.
     */
    private static final int VIEW_TYPE_TEXT = 1;
    private static final int VIEW_TYPE_PICTURE = 2;
    private static final int VIEW_TYPE_ADD_PIC = 3;
    public static final int VIEW_TYPE_FOOTER = 819;
    private Context mContext;
    /**
     * Last EditText that gained focus; it stays null until a text row is focused, and the cursor
     * helpers return empty strings until then.
     */
    private EditText mFocusedEditText = null;
    private List<Object> mItems = new ArrayList<>(); //所有数据
    /**
     * Adapter position of the text row being edited; the shared TextWatcher writes into this
     * index, and bindItem requests focus for the row whose position matches it, so the first row
     * gets focus by default.
     */
    private int mFocusedPosition = 0;//默认焦点在第一个
    private InputMethodManager mInputMethodManager = null; //输入法工具类
    private int mItemWidth = 160; //图片展示Item大小
    private int mItemHeight = 160;
    private float mRatio = (float) 0.5;
    private int mImageSize;
    private int mSpacing;
    /**
     * Compared with getTextLength, which sums trimmed lengths across all text rows, so the limit
     * applies to the whole document and not to each box.
     */
    private int mMaxTextLength = 5000; // 最大文本长度
    /**
     * Set the first time any text row becomes non-empty and never cleared afterwards, so
     * onFirstInput fires at most once per adapter.
     */
    private boolean mEmptyNotified = false; // 首次输入回调标识
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // bindItem reads holder.getAdapterPosition() itself instead of using the passed index.
        bindItem((BaseViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemView(viewGroup, i);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((BaseViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((BaseViewHolder) holder);
    }

    OnGraphicMixingListener mListener;
    private RichTextHelper.OnContentChangedListener mContentChangedListener;

    public void setListener(OnGraphicMixingListener listener) {
        mListener = listener;
    }

    public void setContentChangedListener(RichTextHelper.OnContentChangedListener listener) {
        this.mContentChangedListener = listener;
    }

    /**
     * The list is kept by reference and getItems returns that same list, so outside edits change
     * the adapter's data and need their own notify call.
     */
    public RichTextRecyclerAdapter(Context context, List<Object> items) {
        mContext = context;
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mItems = items;
        // Quarter of the screen width minus 51 pixels; a 1080 px screen gives (1080 - 51) / 4 =
        // 257 with integer division.
        mImageSize = (DisplayUtils.getScreenWidth(context) - 30 - 21) / 4;
        mSpacing = DisplayUtils.dipToPx(context, 17.0F);
    }


    public void setItems(List<Object> items) {
        // A null list becomes an empty one, so later code can call size() without a null check;
        // the whole list is then redrawn.
        mItems = items == null ? new ArrayList<Object>() : items;
        notifyDataSetChanged();
    }
    public List<Object> getItems() {
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one position can reach the else branch, index mItems.size(), because getItemCount
        // adds at most one row for the header layout.
        if (position < mItems.size()) {
            Object item = mItems.get(position);
            if (item instanceof TextItem) {
                return VIEW_TYPE_TEXT;
            } else if (item instanceof ImageItem) {
                return VIEW_TYPE_PICTURE;
            } else if (item instanceof DividerItem) {
                return VIEW_TYPE_ADD_PIC;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }


    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TEXT) {
            //加载文本布局
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_view_richtext_mixing_text, parent, false);
            return new BaseViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_PICTURE) {
            //加载图片布局
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_view_richtext_mixing_picture, parent, false);
            return new BaseViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_ADD_PIC) {
            //加载添加图片布局
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbj_view_richtext_mixing_add_pic, parent, false);
            return new BaseViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // A footer row exists only when getHeaderCount is 1, which means mHeaderLayout is
            // non-null here.
            return new BaseViewHolder(mHeaderLayout);
        }
        return null;
    }

    public void bindItem(final BaseViewHolder holder, int position) {
        // The current adapter position is used instead of the bind argument, and the click
        // handlers below read it again when clicked, so they follow rows that have moved.
        int type = getItemViewType(holder.getAdapterPosition());
        if (type == VIEW_TYPE_TEXT) {
            // Text rows are excluded from recycling, so each EditText keeps its own listeners and
            // text state.
            holder.setIsRecyclable(false);
            // recycleHolder uses this tag to find text rows whose watcher must be removed.
            holder.itemView.setTag("text");
            final EditText editText = holder.getView(R.id.et_input);
            TextItem textItem = (TextItem) mItems.get(holder.getAdapterPosition());
            editText.setHint(textItem.hint);
            editText.setText(textItem.text);
            // Stores the row position on the EditText; getFocusedPosition later reads this tag
            // rather than mFocusedPosition.
            editText.setTag(R.id.richtext_mixing_photo, holder.getAdapterPosition());
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mListener != null) {
                        mListener.onEditFocusChanged(v, hasFocus);
                    }
                    if (hasFocus && v instanceof EditText) {
                        // Focus gain records both the position and the EditText, so the shared
                        // watcher and the cursor helpers refer to this row.
                        mFocusedPosition = holder.getAdapterPosition();
                        mFocusedEditText = ((EditText) v);
                        mFocusedEditText.setTag(R.id.richtext_mixing_photo, mFocusedPosition);
                    }
                }
            });
            // Puts focus back on the remembered row after a rebind and moves the cursor to the end
            // of its text.
            if (mFocusedPosition == holder.getAdapterPosition()) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //当手指松开时
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mFocusedPosition = holder.getAdapterPosition();
                    }
                    // Returning false lets the EditText still handle the touch (cursor placement,
                    // keyboard); only the position is recorded.
                    return false;
                }
            });
            // The same watcher instance serves every text row, so it cannot tell rows apart and
            // relies on mFocusedPosition.
            editText.addTextChangedListener(mTextWatcher);
        } else {
            final ImageView iconView = (ImageView) holder.getView(R.id.iv_picture);
            if (type == VIEW_TYPE_PICTURE) {
                final ImageItem imageItem = (ImageItem) mItems.get(holder.getAdapterPosition());
                GlideUtil.loadUrlWithPlaceholder(mContext, iconView, imageItem.url);

                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // A picture with a non-zero id is reported on its own (single = true)
                            // with zero ranges; other pictures get their group range from
                            // getPictureRange.
                            if (imageItem.id != 0) {
                                mListener.onPictureSelected(v, true, 0, 1, 0, holder.getAdapterPosition(), imageItem.type, 0,  0);
                            } else {
                                int[] positionRecord = getPictureRange(holder.getAdapterPosition(), imageItem.type, imageItem.url);
                                mListener.onPictureSelected(v, false, positionRecord[0], positionRecord[1], positionRecord[2], holder.getAdapterPosition(), imageItem.type, positionRecord[3],  positionRecord[4]);
                            }
                        }
                    }
                });
            } else if (type == VIEW_TYPE_ADD_PIC) {
                holder.itemView.setTag("add");
                final DividerItem addPicItem = (DividerItem) mItems.get(holder.getAdapterPosition());
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mClickEnabled is cleared while the callback runs and set again
                        // afterwards, so a click that re-enters during the callback is ignored.
                        if (mListener != null && mClickEnabled) {
                            mClickEnabled = false;
                            // Range is computed for the row just before the add tile, which is
                            // usually the last picture of the same group when the tile follows it.
                            int[] positionRecord = getPictureRange(holder.getAdapterPosition() - 1, addPicItem.type, null);
                            mListener.onAddPicClicked(holder.getAdapterPosition(), addPicItem.type, addPicItem, positionRecord[0], positionRecord[1], positionRecord[3], positionRecord[4]);
                            mClickEnabled = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // 文本和底部布局占满整行
                    if (type != VIEW_TYPE_FOOTER && type != VIEW_TYPE_TEXT) {
                        return 1;
                    }
                    return gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    public int getAddPicCount() {
        int count = 0;
        // Counts DividerItem entries, which are the add-picture tiles.
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof DividerItem) {
                count++;
            }
        }
        return count;
    }

    public int getLastIndex() {
        // Returns -1 for an empty list.
        return getItems().size() - 1;
    }

    /**
     * Counts add tiles up to and including actualIndex; for [Text, Divider, Image, Divider], index
     * 3 gives 2 and index 0 gives 0, and an index past the end gives the total.
     */
    public int getAddPicIndex(int actualIndex) {
        int index = 0;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i) instanceof DividerItem) {
                index++;
            }
            if(i == actualIndex){
                return index;
            }
        }
        return index;
    }

    /**
     * Returns {start, end, globalPosition, length, nearIndex} for pictures of the given type. For
     * [Text, Image(1), Image(2), Image(2), Divider], position 3 and type 2 give {1, 2, 1, 2, 0}:
     * the first type-2 picture is picture 1 overall, there are two of them, and the one at row 3
     * is the second in its group.
     */
    public int[] getPictureRange(int position, int type, String url) {
        int start = 0;
        int length = 0;
        int globalPosition = 0;
        int groupPhotoCount = 0;
        int pictureCount = 0;
        int nearIndex = 0;
        boolean nearIndexSet = true;
        boolean startSet = false;
        for (int i = 0; i < getItems().size(); i++) {
            Object o = getItems().get(i);
            if (o instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) o;
                if (imageItem.type == type) {
                    if (!startSet) {
                        start = pictureCount;
                        startSet = true;
                    }
                    // groupPhotoCount always equals i, so this matches the row at the requested
                    // adapter position.
                    if (position == groupPhotoCount) {
                        globalPosition = length;
                        nearIndexSet = false;
                    }
                    length++;
                }
                pictureCount++;
            }
            if (o instanceof DividerItem) {
                // Add tiles are counted only until the requested picture is found; if it never is,
                // every add tile is counted.
                if (nearIndexSet) {
                    nearIndex++;
                }
            }
            groupPhotoCount++;
        }
        return new int[]{
                start,
                length > 0 ? start + length - 1 : 0,
                globalPosition,
                length,
                nearIndex
        };
    }

    /**
     * Trimmed lengths are summed, so leading and trailing spaces in a box do not count toward the
     * limit.
     */
    public int getTextLength(){
        int count = 0;
        for (Object o: getItems()){
            if (o instanceof TextItem){
                TextItem textItem = (TextItem) o;
                if (textItem.text != null){
                    count += textItem.text.trim().length();
                }
            }
        }
        return count;
    }

    /**
     * Any picture makes it return true at once; otherwise it needs at least one non-space
     * character in some text row.
     */
    public boolean hasContent(){
        int count = 0;
        for (Object o: getItems()){
            if (o instanceof TextItem){
                TextItem textItem = (TextItem) o;
                if (textItem.text != null){
                    count += textItem.text.trim().length();
                }
            }else if (o instanceof ImageItem){
                return true;
            }
        }
        return count > 0 ? true : false;
    }

    private void requestEditFocus(View view) {
        // Posting runs the focus request after the current message on the view's queue, and needs
        // mFocusedEditText to be non-null by then.
        view.post(new Runnable() {
            @Override
            public void run() {
                mFocusedEditText.requestFocus();
            }
        });
    }

    /**
     * 获取某一组的图片
     */
    public List<ImageItem> getPicturesInGroup(int type) {
        // Pictures of the type are returned in list order, wherever they sit in the list.
        List<ImageItem> imagesInGroup = new ArrayList<>();
        for (Object o : getItems()) {
            if (o instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) o;
                if (imageItem.type == type) {
                    imagesInGroup.add(imageItem);
                }
            }
        }
        return imagesInGroup;
    }


    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typed text is stored into the item at mFocusedPosition, so the focus or touch
            // listener must have updated it before the edit.
            if (mFocusedPosition != -1 && getItems().get(mFocusedPosition) instanceof TextItem) {
                TextItem textItem = (TextItem) getItems().get(mFocusedPosition);
                textItem.text = s.toString();
                getItems().set(mFocusedPosition, textItem);
            }
            String text = s.toString();
            if (mContentChangedListener != null) {
                // Reports after every edit whether the document still has text or pictures.
                mContentChangedListener.onContentChanged(hasContent());
            }
            // 判断文本长度，过长要截断
            int length = getTextLength();
            if (length > mMaxTextLength) {
                int surplus = length - mMaxTextLength;
                // With a limit of 5000, other rows totalling 4990 and this row at 15, the surplus
                // of 5 is cut from the end of this row; if the surplus is longer than this row's
                // text, nothing is cut.
                if (surplus <= text.length()) {
                    if (mListener != null) {
                        mListener.onMaxLengthReached();

                    }
                    // 截断多余文本
                    s.delete(text.length() - surplus, text.length());
                }

            }
            // Only the first non-empty edit triggers onFirstInput, gated by mEmptyNotified.
            if (!StringUtils.isEmpty(s.toString()) && !mEmptyNotified) {
                mEmptyNotified = true;
                if (mListener != null) {
                    mListener.onFirstInput();
                }
            }
        }
    };

    /**
     * Callbacks raised by the adapter. onPictureSelected receives, in order, the view, the single
     * flag, group start, group end, index in group, adapter position, type, group size and add
     * tiles before the picture. onAddPicClicked receives the tile position, type, tile, group
     * start, group end, group size and the add-tile count.
     */
    public interface OnGraphicMixingListener {
        /**
         * 点击添加图片
         */
        void onAddPicClicked(int index, int type, DividerItem addPictureItem, int pictureStart, int pictureEnd, int pictureCount, int pictureInCount);

        /**
         * 点击图片时回调
         */
        void onPictureSelected(View view, boolean single, int pictureGroup, int picture, int index, int positionStart, int pictureInCount, int pictureInStart, int pictureInEnd);


        /**
         * 当图片被选中
         */
        void onPictureGroupSelected(int index, List<ImageItem> pictureItems, ImageItem item, int pictureCount, int picture, int pictureInCount, int pictureInStart, int pictureInEnd);

        /**
         * 编辑框内容大于最大值时回调
         */
        void onMaxLengthReached();
        /**
         * 首次输入文字
         */
        void onFirstInput();
        /**
         * 输入框焦点变化
         */
        void onEditFocusChanged(View v, boolean hasFocus);

    }

    public void recycleHolder(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Only views tagged "text" in bindItem have the shared watcher attached, so only those
        // detach it.
        if (holder.itemView.getTag() != null) {
            if (holder.itemView.getTag().toString().equals("text")) {
                EditText editText = (EditText) holder.getView(R.id.et_input);
                editText.removeTextChangedListener(mTextWatcher);
            }
        }
    }

    public void detachHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void attachHolder(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**************************************/
    /******** header  *****************/
    protected LinearLayout mHeaderLayout;

    /**
     * Re-entry guard for add-tile clicks, toggled around the onAddPicClicked callback.
     */
    boolean mClickEnabled = true;


    @Override
    public int getItemCount() {
        // The views added through the header methods share one LinearLayout, shown as a single row
        // after all items.
        return mItems.size() + getHeaderCount();
    }

    /**
     * if addHeaderView will be return 1, if not will be return 0
     */
    public int getHeaderCount() {
        // The row counts only while the layout has at least one child, so an emptied layout hides
        // it.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Add header view to the end
     *
     * @param header header view
     * @return the index of headView
     */
    public int addHeader(View header) {
        return addHeaderWithOrientation(header, -1, LinearLayout.VERTICAL);
    }

    /**
     * Add header view
     *
     * @param header view
     * @param index  view postion
     * @return the index of headView
     */
    public int addHeaderAt(View header, int index) {
        return addHeaderWithOrientation(header, index, LinearLayout.VERTICAL);
    }

    /**
     * Add header view with layout orientation
     *
     * @param header header view
     * @param index  view postion
     * @param orientation header orientation
     * @return the index of headView
     */
    public int addHeaderWithOrientation(View header, int index, int orientation) {

        // The layout is created on the first add; the orientation argument matters only on that
        // call and is ignored later.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        final int childCount = mHeaderLayout.getChildCount();
        // A negative or too-large index appends the view at the end.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderLayout.addView(header, index);
        // The trailing row appears only when its first child is added, at position mItems.size(),
        // so only that add is announced.
        if (mHeaderLayout.getChildCount() == 1) {
            int position = mItems.size();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    /**
     * replace current header view
     *
     * @param header new header view
     * @return the index of headView
     */
    public int replaceHeader(View header) {
        return replaceHeaderWithOrientation(header, 0, LinearLayout.VERTICAL);
    }

    /**
     * replace current header view
     *
     * @param header new header view
     * @return the index of headView
     */
    public int replaceHeaderAt(View header, int index) {
        return replaceHeaderWithOrientation(header, index, LinearLayout.VERTICAL);
    }

    /**
     * replace current header view with orientation
     *
     * @param header new header view
     * @param index  header view position
     * @return the index of headView
     */
    public int replaceHeaderWithOrientation(View header, int index, int orientation) {
        // Swapping a child in place keeps the row count, so no adapter notification is sent.
        if (mHeaderLayout != null && mHeaderLayout.getChildCount() > index) {
            mHeaderLayout.removeViewAt(index);
            mHeaderLayout.addView(header, index);
            return index;
        }
        // When no child is at that index the view is added instead; an index past the end appends
        // it.
        return addHeaderWithOrientation(header, index, orientation);
    }

    /**
     * Remove header view from HeaderLayout.
     *
     * @param header header view
     */
    public void removeHeader(View header) {
        if (getHeaderCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        // Removing the last child hides the trailing row, which sat at position mItems.size().
        if (mHeaderLayout.getChildCount() == 0) {
            int position = mItems.size();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Remove all header views
     */
    public void clearHeaders() {
        if (getHeaderCount() == 0) {
            return;
        }
        mHeaderLayout.removeAllViews();
        // Removal is announced only when the row existed, because an empty or missing layout
        // returns early above.
        int position = mItems.size();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public boolean hasHeader(View headView) {
        if (getHeaderCount() == 0) {
            return false;
        }
        // indexOfChild gives -1 when the view is not a child of the layout.
        int index = mHeaderLayout.indexOfChild(headView);
        return index != -1;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public EditText getFocusedEditText() {
        return mFocusedEditText;
    }

    /**
     * Text is split at the selection start of the focused box; both helpers return an empty string
     * when no box has had focus.
     */
    public String getTextBeforeCursor() {
        String text = "";
        if (mFocusedEditText != null) {
            text = mFocusedEditText.getText().toString();
            if (mFocusedEditText != null && text != null) {
                int cursor = mFocusedEditText.getSelectionStart(); // 当前光标位置
                return text.substring(0, cursor);
            }
        }
        return "";
    }

    public String getTextAfterCursor() {
        String text = "";
        if (mFocusedEditText != null) {
            text = mFocusedEditText.getText().toString();
            if (mFocusedEditText != null && text != null) {
                int cursor = mFocusedEditText.getSelectionStart(); // 当前光标位置
                return text.substring(cursor, text.length());
            }
        }
        return "";
    }

    public int getFocusedPosition() {
        // Reads the position tag stored at bind or focus time, and returns -1 when no box is
        // focused or the tag is missing.
        if (mFocusedEditText != null && mFocusedEditText.getTag(R.id.richtext_mixing_photo) != null) {
            return (int) mFocusedEditText.getTag(R.id.richtext_mixing_photo);
        }
        return -1;
    }

    /**
     * Changes only the tag read by getFocusedPosition; mFocusedPosition, used by the watcher and
     * bindItem, stays as it was.
     */
    public void setFocusedPosition(int position) {
        if (mFocusedEditText != null) {
            mFocusedEditText.setTag(R.id.richtext_mixing_photo, position);
        }
    }

    /**
     * Takes effect on the next edit, when the watcher compares against it.
     */
    public void setMaxTextLength(int maxTextLength) {
        mMaxTextLength = maxTextLength;
    }

    public int getMaxTextLength() {
        return mMaxTextLength;
    }
}
