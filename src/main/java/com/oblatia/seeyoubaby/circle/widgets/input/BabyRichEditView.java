/*
 * Builds a rich-text editor inside a ScrollView: a vertical column holding a title editor, a body
 * column and a bottom view for viewing limits. The body holds text editors alternating with image
 * or video items, and it is the shared state every public method reads or reshapes. Inserting
 * images splits the focused text editor at the cursor, and deleting an image merges the text
 * editors on both sides. Text watchers cap the combined body text and report lengths to a
 * RichEditListener, while structural changes post RichEditChangedEvent on EventBus. buildContent
 * walks the body in order to serialise it.
 */
package com.oblatia.seeyoubaby.circle.widgets.input;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.RichImageItem;
import com.oblatia.seeyoubaby.circle.bean.RichInputModel;
import com.oblatia.seeyoubaby.circle.bean.VideoRichBean;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 编辑器-》 主视图
 *
 */
public class BabyRichEditView extends RelativeLayout {

    //子类不可直接操作
    private SubTitleEditText titleEdit; // 标题
    private ScrollView scrollView;

    /**
     * Host callback. onContentChanged fires after an image is removed. onContentLengthChanged
     * fires after every body text change, with the summed length of all text editors.
     */
    public interface RichEditListener {
        void onContentChanged();

        void onContentLengthChanged(int textLength);
    }

    /**
     * Vertical column inside scrollView, filled in this order by rebuildViews: title,
     * bodyContainer, bottom view.
     */
    private LinearLayout contentContainer;
    /**
     * Only text editors and image items are added to this column, and most queries below scan it
     * from top to bottom.
     */
    private LinearLayout bodyContainer;
    private View.OnTouchListener touchListener;
    /**
     * The most recently created text editor. It is not necessarily the lowest one, since
     * addContentEditText may insert in the middle.
     */
    private SubContentEditText lastContentEdit;
    public static final int MIN_YEAR = 1950;

    /**
     * Cap on the combined getTextLength of all body text editors, enforced by limitTextLength.
     */
    public static final int MAX_TEXT_LENGTH = 2000;
    private SubBottomView bottomView;
    private RichEditListener listener;
    /**
     * The image item currently highlighted for deletion; setFocusedItem keeps at most one
     * highlighted.
     */
    private SubImageView focusedItem;

    public void setListener(RichEditListener listener) {
        this.listener = listener;
    }

    /**
     * Distance in dp that scrollToEditText leaves above the editor it scrolls to.
     */
    private static final int SCROLL_OFFSET = 100; // edittext光标滚动的高度

    public BabyRichEditView(Context context) {
        super(context);
        initViews();
    }

    public BabyRichEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BabyRichEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        scrollView = new ScrollView(getContext());
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the scroll area hides an open soft keyboard. Returning false lets the
                // ScrollView still handle the scroll itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE && DensityUtil.isSoftInputShowing(getContext())) {
                    // The cast requires this view's context to be an Activity; any other context
                    // throws ClassCastException.
                    DensityUtil.hideSoftKeyboard((Activity) getContext());
                }
                return false;
            }
        });
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        ViewGroup.LayoutParams relatelayoutParmas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(scrollView, relatelayoutParmas);

        contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearlayoutParmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentContainer, linearlayoutParmas);

        // bindBodyTouch and updateHint dereference bodyContainer, so rebuildViews has to create it
        // first.
        rebuildViews();
        bindBodyTouch();
        updateHint();
    }

    // 点击正文区域时聚焦到最后一个文本框，软键盘弹起
    private void bindBodyTouch() {
        bodyContainer.setClickable(true);
        bodyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false on ACTION_DOWN leaves it to the clickable container, so the
                // later events of the gesture still arrive here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }

                // Any later event, such as a move or ACTION_UP, focuses the last text editor with
                // the cursor at its end and is consumed.
                SubContentEditText e = findLastContentEditText();
                if (e != null) {
                    EditText editText = e.getContentEditText();
                    editText.requestFocus();
                    editText.setSelection(editText.getText().length());
                    DensityUtil.showSoftKeyboard((Activity) getContext(), editText);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    // 顺序找到最后一个contentEditText编辑框，并返回该对象
    public SubContentEditText findLastContentEditText() {
        // Scans from the bottom, so images after the last text editor are passed over. Returns
        // null only when the body has no text editor.
        for (int i = bodyContainer.getChildCount() - 1; i >= 0; i--) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubContentEditText) {
                return (SubContentEditText) view;
            }
        }
        return null;
    }

    private void rebuildViews() {
        // Clears everything first, so the title, body and bottom are recreated and the old field
        // references are replaced.
        contentContainer.removeAllViews();
        addTitleView();
        addBodyView();
        addBottomView();
        updateHint();
    }

    private void updateHint() {
        // The hint, which names the last visited baby, is set only when the body is one empty text
        // editor. This method never clears an existing hint.
        if (bodyContainer.getChildCount() == 1) {
            View view = bodyContainer.getChildAt(0);
            if (view instanceof SubContentEditText) {
                SubContentEditText subContentEditText = (SubContentEditText) view;
                if (subContentEditText.getText().isEmpty()) {
                    subContentEditText.getContentEditText().setHint("写下想对" + BabyCirclePrefs.getInstance(getContext()).getLastVisitedBabyName() + "的话...");
                }
            }
        }
    }

    private SubBottomView addBottomView() {
        SubBottomView subBottomView = new SubBottomView(getContext());
        contentContainer.addView(subBottomView);
        this.bottomView = subBottomView;
        return subBottomView;
    }

    private SubTitleEditText addTitleView() {
        SubTitleEditText subTitleEditText = new SubTitleEditText(getContext());
        contentContainer.addView(subTitleEditText);
        this.titleEdit = subTitleEditText;
        return subTitleEditText;
    }


    //标题
    public String getTitle() {
        return titleEdit.getContent();
    }

    public int getBottomNumber() {
        return bottomView.getLookLimitType();
    }

    public String getBottomText() {
        return bottomView.getLookLimitUserIds();
    }

    private void addBodyView() {
        this.bodyContainer = new LinearLayout(getContext());
        bodyContainer.setOrientation(LinearLayout.VERTICAL);
        // The minimum height of 259 dp keeps the touch area that focuses the last text editor at
        // least that tall, even with little text.
        bodyContainer.setMinimumHeight(DensityUtil.dp2px(getContext(), 259));
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = DensityUtil.dp2px(getContext(), 4);
        contentContainer.addView(bodyContainer, linearParams);

        // 需要加一个内容编辑
        addContentEditText("", bodyContainer.getChildCount());

    }

    /**
     * Creates a text editor wired for focus, selection, length limits and image deletion, and
     * inserts it at index. If the view previously at index was a text editor, that editor's text
     * is put in front of the new text and the old editor is removed. Example: index 2 holds 'ab'
     * and text is 'cd', so one editor at 2 ends up reading 'abcd'.
     */
    private SubContentEditText addContentEditText(String text, int index) {
        final SubContentEditText contentEdit;
        contentEdit = new SubContentEditText(getContext());
        // This value is set before the watchers are attached, so it skips the length check. The
        // final text is set again below, once the editor is in the column.
        contentEdit.setText(text);

        contentEdit.getContentEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change resets this editor's two-step delete state.
                contentEdit.setEdited(false);
            }
        });
        contentEdit.getContentEditText().setSelectionListener(new ContentEditText.SelectionListener() {
            @Override
            public void onSelectionChange(int selStart, int selEnd) {
                // 如果在文本内做了选择区域操作，取消已选中的图片
                BabyRichEditView.this.setFocusedItem(null);
                contentEdit.setEdited(false);
            }
        });
        // 输入文字监控
        contentEdit.getContentEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cap is enforced on every change, before the listener receives the new total.
                limitTextLength(contentEdit);
                if (listener != null) {
                    listener.onContentLengthChanged(countTextLength());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final EditText contentText = contentEdit.getContentEditText();
        //监听删除按钮，启动删除图片
        contentText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Backspace with the cursor at the very start of this editor targets the view just
                // above it. Only an image there starts the two-step delete.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && contentText.getSelectionStart() == 0
                        && contentText.getSelectionEnd() == 0) {
                    View previousView = getPreviousView(contentEdit);
                    if (!(previousView instanceof SubImageView)) {
                        return false;
                    }
                    // The first press only highlights the image and arms this editor. A second
                    // press, with the flag set, removes the image.
                    if (!contentEdit.isEdited()) {
                        setFocusedItem((SubImageView) previousView);
                        contentEdit.setEdited(true);
                    } else {
                        contentEdit.setEdited(false);

                        // The text editor above the image is remembered before removal, because
                        // removeImageItem merges this editor into it. Focus then goes to the end
                        // of that editor's original text.
                        View precedingView = getPreviousView(previousView);
                        String textContent = null;
                        if (precedingView instanceof SubContentEditText) {
                            textContent = ((SubContentEditText) precedingView).getText();
                        }
                        removeImageItem((SubImageView) previousView);

                        if (textContent != null) {
                            ((SubContentEditText) precedingView).getContentEditText().requestFocus();
                            // 光标定位在最后
                            ((SubContentEditText) precedingView).getContentEditText().setSelection(textContent.length());
                        }
                    }
                }
                // Returns false in every case, so the key event still reaches the EditText's
                // default handling.
                return false;
            }
        });
        int insertIndex;
        // getChildAt returns null when index is past the end, as when appending, so nothing is
        // merged in that case.
        View replaceView = bodyContainer.getChildAt(index);
        insertIndex = index;
        // Adding at index pushes any old view there to index + 1, which is the view removed just
        // below if it is a text editor.
        bodyContainer.addView(contentEdit, insertIndex);
        String preText = "";
        if (replaceView instanceof SubContentEditText) {
            preText = ((SubContentEditText) replaceView).getText();
            bodyContainer.removeView(replaceView);
        }
        // This setText runs with the watchers attached, so the merged text is checked against the
        // length cap.
        contentEdit.setText(preText + text);
        lastContentEdit = contentEdit;
        return contentEdit;
    }

    /**
     * Sums getTextLength over every body text editor; images add nothing.
     */
    private int countTextLength() {
        int length = 0;
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubContentEditText) {
                length += ((SubContentEditText) view).getTextLength();
            }
        }
        return length;
    }

    // 限制输入内容的长度为2000
    private void limitTextLength(SubContentEditText contentEdit) {

        // Counts the text in all other editors, so the space left for this one is MAX_TEXT_LENGTH
        // minus their total.
        int length = 0;
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view != contentEdit) {
                if (view instanceof SubContentEditText) {
                    length += ((SubContentEditText) view).getTextLength();
                }
            }
        }
        int remainLength = MAX_TEXT_LENGTH - length;
        // Example: the other editors hold 2000 characters, so remainLength is 0 and any text in
        // this editor is cleared.
        if (remainLength <= 0) {
            ToastUtils.show(getContext(), "内容最多2000字哦~");
            if (!"".equals(contentEdit.getText())) {
                contentEdit.setText("");
            }
            return;
        }
        try {
            // Example: the others hold 1990, so remainLength is 10. If this editor reaches 15,
            // SdkUtils.truncateToWidth cuts it to fit 10.
            if (contentEdit.getTextLength() > remainLength) {
                ToastUtils.show(getContext(), "内容最多2000字哦~");
                String content = SdkUtils.truncateToWidth(contentEdit.getText(), remainLength);
                // If the cut leaves a '[' with no ']' after it, the partial bracketed token is
                // dropped as well. Example: 'hi[sm' becomes 'hi'.
                int pos = content.lastIndexOf("[");
                if (pos != -1) {
                    String temp = content.substring(pos, content.length());
                    if (!temp.contains("]")) {
                        content = content.substring(0, pos);
                    }
                }
                // 保留剩下的字数
                contentEdit.setText(content);
                contentEdit.getContentEditText().setSelection(content.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 移除图片，前后文字合并
    private void removeImageItem(SubImageView imageItem) {
        // Text is merged only when text editors sit on both sides of the image: the lower one is
        // appended to the upper one and removed. Example: 'ab', image, 'cd' becomes one editor
        // 'ab\ncd'. If either side is empty, no newline is added.
        int index = bodyContainer.indexOfChild(imageItem);
        SubContentEditText preText = null;
        // 需要移除的textview
        SubContentEditText nextText = null;
        if (index + 1 <= bodyContainer.getChildCount() - 1) {
            View view = bodyContainer.getChildAt(index + 1);
            if (view instanceof SubContentEditText) {
                nextText = (SubContentEditText) view;
            }
        }

        if (nextText != null) {
            int textIndex = index - 1;
            if (textIndex >= 0) {
                View child = bodyContainer.getChildAt(textIndex);
                if (child instanceof SubContentEditText) {
                    preText = (SubContentEditText) child;
                    EditText et = preText.getContentEditText();
                    // cPos stays -1 when neither editor has focus, and focus is then left
                    // unchanged.
                    int cPos = -1;
                    // 如果上下都是文本框有焦点或光标是时保持焦点在前面
                    if (et.isFocused()) {
                        cPos = et.getSelectionStart();
                    } else if (nextText.getContentEditText().isFocused()) {
                        // A cursor taken from the lower editor is offset by the upper editor's
                        // length, measured before the append.
                        cPos = et.getText().length() + nextText.getContentEditText().getSelectionStart();
                    }
                    if (!preText.isTextEmpty() && !nextText.isTextEmpty()) {
                        et.append("\n"); // 最后加换行
                    }
                    et.append(nextText.getText());
                    preText.refreshText();

                    bodyContainer.removeView(nextText);
                    // 聚焦到上一个文本框
                    if (cPos != -1) {
                        et.requestFocus();
                        et.setSelection(cPos);
                    }
                }
            }
        }
        // The image itself is removed in every case, after any merge.
        bodyContainer.removeView(imageItem);

        updateHint();
        if (listener != null) {
            listener.onContentChanged();
        }
        // Both the listener and EventBus subscribers are told only after the column has changed.
        EventBus.getDefault().post(new RichEditChangedEvent());
    }

    // 前一个view
    private View getPreviousView(View view) {
        // Returns null for a null view, for the first child, and for a view not in the body, since
        // indexOfChild then gives -1.
        if (view == null) {
            return null;
        }
        int index = bodyContainer.indexOfChild(view);
        if (index >= 1) {
            View pre = bodyContainer.getChildAt(index - 1);
            return pre;
        }
        return null;
    }

    // 切换选中的图片
    private void setFocusedItem(SubImageView item) {
        // Selecting the item that is already focused does nothing. Otherwise the old highlight is
        // cleared before the new one is set, and null only clears.
        if (focusedItem == item) {
            return;
        }
        if (focusedItem != null) {
            focusedItem.setHighlighted(false);
        }

        focusedItem = item;
        if (item != null) {
            item.setHighlighted(true);
        }
    }

    private SubImageView addImageItem(RichImageItem imageBean, int index) {
        final SubImageView imageItem = new SubImageView(getContext(), imageBean);
        // The item's delete callback goes through removeImageItem, so the surrounding text merges
        // the same way as with backspace.
        imageItem.setDeleteListener(new SubImageView.OnImageDeleteListener() {

            @Override
            public void onDelete() {
                removeImageItem(imageItem);
            }
        });
        bodyContainer.addView(imageItem, index);
        imageItem.loadImage();
        EventBus.getDefault().post(new RichEditChangedEvent());
        return imageItem;
    }

    /**
     * 插入图片
     */
    public void insertImages(List<RichImageItem> imageBeans) {
        // Images go at the cursor only when focus is in an EditText whose parent is a body text
        // editor. Any other focus, or none, appends them at the end.
        View focusedView = findFocus();
        if (focusedView != null && focusedView instanceof EditText) {
            if (focusedView.getParent() instanceof SubContentEditText) {
                splitAndInsertImages((SubContentEditText) focusedView.getParent(), imageBeans);
            } else {
                addImagesAtEnd(imageBeans);
            }
        } else {
            addImagesAtEnd(imageBeans);
        }
    }

    // 移除视频
    public void removeSelectedItem() {
        // Removes only the first video item. Then, 300 ms later, it focuses and scrolls to the
        // last body view if that view is a text editor.
        SubImageView item;
        for (int i = 0; i < this.bodyContainer.getChildCount(); i++) {
            View view = this.bodyContainer.getChildAt(i);
            if (view instanceof SubImageView) {
                item = (SubImageView) view;
                if (item.isVideo()) {
                    removeImageItem(item);
                    break;
                }
            }

        }
        // After the removal the last body child may be an image, in which case no scroll happens.
        View view = this.bodyContainer.getChildAt(this.bodyContainer.getChildCount() - 1);
        if (view instanceof SubContentEditText) {
            scrollToEditText((SubContentEditText) view, 300);
        }
    }

    // 更新视频的路径和裁剪时间
    public void updateSelectedVideo(String videoPath, long cropStartTime, long cropEndTime) {
        // Updates every video item, not just the first.
        SubImageView item;
        for (int i = 0; i < this.bodyContainer.getChildCount(); i++) {
            View view = this.bodyContainer.getChildAt(i);
            if (view instanceof SubImageView) {
                item = (SubImageView) view;
                if (item.isVideo()) {
                    item.updateCrop(videoPath, cropStartTime, cropEndTime);
                }
            }

        }
    }


    private SubImageView addImagesAtEnd(List<RichImageItem> imageItems) {
        int insertPointer = -1;
        SubImageView lastView = null;
        // The scan starts at the child count, where getChildAt returns null, then stops at the
        // last child it finds at index 1 or higher. Since the body only holds text and image
        // views, insertPointer ends up equal to the child count. Example: with 3 children the scan
        // stops at index 2 and yields 3.
        for (int i = bodyContainer.getChildCount(); i > 0; i--) {
            View view = bodyContainer.getChildAt(i);
            // 以文本或图片结尾
            if (view instanceof SubTitleEditText || view instanceof SubImageView || view instanceof SubContentEditText) {
                insertPointer = i + 1;
                break;
            }
        }

        if (insertPointer < 0) {
            insertPointer = bodyContainer.getChildCount();
        }
        // Each pass adds an empty text editor at the same index and then the image in front of it,
        // working backwards through the list. Example: two images give image 1, empty editor,
        // image 2, empty editor, so every image is followed by a text editor.
        for (int i = imageItems.size() - 1; i >= 0; i--) {
            addContentEditText("", insertPointer);
            lastView = addImageItem(imageItems.get(i), insertPointer);
        }
        return lastView;
    }


    // 将文本框分段后加入图片
    private SubImageView splitAndInsertImages(SubContentEditText preText, List<RichImageItem> imageBeans) {
        // Splits the editor at the selection. Text before the selection stays in it, text after
        // goes to a new editor below, and any selected text is dropped. A newline directly at
        // either side of the split is removed. Example: 'abc' with the cursor after 'a' and two
        // images gives 'a', image 1, empty editor, image 2, 'bc'.
        int index = bodyContainer.indexOfChild(preText);
        EditText preEt = preText.getContentEditText();
        int selectEndIndex = preEt.getSelectionEnd();
        int selectIndex = preEt.getSelectionStart();

        String orignText = preEt.getText().toString();

        String headText = preEt.getText().toString().substring(0, selectIndex);


        if (headText.endsWith("\n")) {
            headText = headText.substring(0, selectIndex - 1);
        }

        preEt.setText(headText);

        String footText = orignText.substring(selectEndIndex);
        if (footText.startsWith("\n")) {
            footText = footText.substring(1);
        }
        SubContentEditText nextText = null;
        nextText = addContentEditText(footText, index + 1);
        SubImageView last = null;
        for (int i = imageBeans.size() - 1; i >= 0; i--) {
            last = addImageItem(imageBeans.get(i), index + 1);
            if (i != 0) {
                addContentEditText("", index + 1);
            }
        }
        // 首段
        if (headText.isEmpty()) {
            // When nothing stood before the cursor, the upper editor is dropped, so the first
            // image takes its place.
            bodyContainer.removeView(preText);
        }

        // Focus moves to the end of the text below the images, 300 ms later.
        scrollToEditText(nextText, 300);

        return last;
    }

    // 得到所有图片路径
    public List<String> getImagePaths() {
        // Collects only local still images with a non-empty path, in body order; network images
        // and videos are skipped.
        ArrayList<String> paths = new ArrayList<String>();
        SubImageView item;
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubImageView) {
                item = (SubImageView) view;
                if (!item.isVideo() && !item.isNetworkImage()) {
                    String path = item.getPath();
                    if (path != null && !path.isEmpty()) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Counts every still image, local or network; videos are excluded.
     */
    public int countImages() {
        int count = 0;
        SubImageView item;
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubImageView) {
                item = (SubImageView) view;
                if (!item.isVideo()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns a bean for the first video with a non-empty video path, and null when none
     * qualifies. Crop times are copied only for local videos.
     */
    public VideoRichBean getVideoRichBean() {
        SubImageView item;
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubImageView) {
                item = (SubImageView) view;
                if (item.isVideo()) {
                    String path = item.getVideoPath();
                    if (path != null && !path.isEmpty()) {
                        VideoRichBean bean = new VideoRichBean(item.getPath(), item.getVideoPath(), item.isNetworkImage());
                        if (!item.isNetworkImage()) {
                            bean.setCropStartime(item.getCropStartTime());
                            bean.setCropEndTime(item.getCropEndTime());
                        }
                        return bean;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Any video item counts, even one whose video path is empty.
     */
    public Boolean hasSelectedVideo() {
        SubImageView item;
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubImageView) {
                item = (SubImageView) view;
                if (item.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Any image or video item counts as content. A text editor counts only when it is not empty.
     */
    public Boolean hasContent() {
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubContentEditText) {
                if (!((SubContentEditText) view).isTextEmpty()) {
                    return true;
                }
            } else if (view instanceof SubImageView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Serialises body children in order: text editors as their lines, still images through
     * toImgTag with picResult, and videos through toVideoTag with the title and cover URL.
     */
    public String buildContent(HashMap picResult, String title, String coverUrl) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bodyContainer.getChildCount(); i++) {
            View view = bodyContainer.getChildAt(i);
            if (view instanceof SubContentEditText) {
                builder.append(((SubContentEditText) view).getTextLines());
            } else if (view instanceof SubImageView) {
                SubImageView imageView = (SubImageView) view;
                if (!imageView.isVideo()) {
                    builder.append(imageView.toImgTag(picResult));
                } else if(imageView.isVideo()){
                    builder.append(imageView.toVideoTag(title, coverUrl));
                }
            }
        }
        return builder.toString();
    }


    /**
     * Does nothing for a null editor. Otherwise, after delay ms, it focuses the editor's end,
     * scrolls so the editor sits SCROLL_OFFSET dp below the top edge, and shows the keyboard.
     * Example: an editor whose top is at 1000 px, on a screen where 100 dp is 300 px, is scrolled
     * to 700.
     */
    private void scrollToEditText(final SubContentEditText editText, int delay) {
        if (editText == null) {
            return;
        }
        this.postDelayed(new Runnable() {

            @Override
            public void run() {
                editText.getContentEditText().requestFocus();
                editText.getContentEditText().setSelection(editText.getText().length());
                scrollView.scrollTo(0, editText.getTop() - DensityUtil.dp2px(getContext(), SCROLL_OFFSET));
                DensityUtil.showSoftKeyboard((Activity) BabyRichEditView.this.getContext(), editText.getContentEditText());
            }
        }, delay);
    }

    public void setBottomData(int type, String userIds, String userNames) {
        if (bottomView != null) {
            bottomView.setLimitData(type, userIds, userNames);
        }
    }

    /**
     * Adds text to the last body editor, with a newline separator unless that editor is empty.
     * Example: 'ab' plus 'cd' gives 'ab\ncd'. If the body ends with an image or is empty,
     * getChildAt gives an image or null, and a new editor is added at the end instead.
     */
    private SubContentEditText appendText(String text) {
        int childCount = bodyContainer.getChildCount();
        View lastView = bodyContainer.getChildAt(childCount - 1);
        SubContentEditText lastText;
        if (lastView instanceof SubContentEditText) {
            lastText = (SubContentEditText) lastView;
            if (lastText.isTextEmpty()) {
                lastText.setText(text);
            } else {
                lastText.setText(lastText.getText() + "\n" + text);
            }
        } else {
            lastText = addContentEditText(text, bodyContainer.getChildCount());
        }
        return lastText;
    }

    // 类型：1 图片，2 文字，3 视频
    public void setRichContent(List<RichInputModel> list) {
        // Appends each model in order to the current body; types other than 1, 2 and 3 are
        // ignored.
        for (int i = 0; i < list.size(); i++) {
            RichInputModel bean = list.get(i);
            if (bean.getType() == 1) {
                // Example: a fresh editor holds one empty text editor. An image model first
                // removes it, then addImagesAtEnd adds the image followed by an empty editor,
                // which the next text model fills.
                removeEmptyFirstText();
                List<RichImageItem> items = new ArrayList<>();
                RichImageItem item = new RichImageItem();
                item.isNetWork = true;
                item.isVideo = false;
                item.path = bean.getImgUrl();
                items.add(item);
                addImagesAtEnd(items);
            } else if (bean.getType() == 2) {
                appendText(bean.getText());
            } else if (bean.getType() == 3) {
                removeEmptyFirstText();
                List<RichImageItem> items = new ArrayList<>();
                RichImageItem item = new RichImageItem();
                item.isNetWork = true;
                item.isVideo = true;
                item.path = bean.getImgUrl();
                item.videoPath = bean.getVideoUrl();
                item.cropEndTime = 0;
                item.cropStartTime = 0;
                items.add(item);
                addImagesAtEnd(items);
            }
        }
        // If the body ends with an image or video item, an empty editor is appended after it.
        View lastView = bodyContainer.getChildAt(bodyContainer.getChildCount() - 1);
        if (lastView instanceof SubImageView) {
            appendText("");
        }
        updateHint();
    }

    /**
     * Checks only the first child, and removes it only if it is an empty text editor.
     */
    private void removeEmptyFirstText() {
        if (bodyContainer.getChildCount() > 0) {
            View firstView = bodyContainer.getChildAt(0);
            if (firstView instanceof SubContentEditText) {
                if (((SubContentEditText) firstView).isTextEmpty()) {
                    bodyContainer.removeView(firstView);
                }
            }
        }
    }

    public void setTitle(String title) {
        // Besides setting the text, the title view's record time is updated from it and the view
        // is marked as date-selected.
        titleEdit.setContent(title);
        titleEdit.updateRecordTime(title);
        titleEdit.setDateSelected(true);
    }

    public void clearBottom() {
        bottomView.showDeleteButton();
    }
}
