/*
 * Turns a RecyclerView into a rich-text editor whose adapter list mixes TextItem2 text blocks,
 * TextItem entries grouped by groupId (the code's own comments call them pictures), and AddPicItem
 * footers that close a group. initWithOrientation must run first: it creates the layout manager,
 * the adapter, the touch listeners, the spacing decoration and the ItemTouchHelper, and many
 * public methods use adapter without a null check. The insert and replace methods either edit
 * adapter.getItems() in place and notify the adapter, or build a new list and pass it to setItems.
 * groupCounter gives each insertItems call a new group id, and setItems recomputes it. lastRawY,
 * moved and touchSlop are shared with InputFocusTouchListener.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RichTextHelper {

    /**
     * Package-visible so InputFocusTouchListener can reach the focused EditText; null until
     * initWithOrientation runs.
     */
    RichTextAdapter adapter;

    private RichTextLinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    /**
     * Next group id used by insertItems; setItems raises it to one past the largest footer
     * groupId.
     */
    private int groupCounter = 0;

    /**
     * Pixel values computed once in initWithOrientation; pictures and footers get bottomSpacing
     * below them, and sideSpacing is split across each row's columns.
     */
    private int bottomSpacing = 0;
    private int sideSpacing = 0;

    private ItemTouchHelper touchHelper;

    private StateListener lockListener;
    private RichTextListenerAdapter listener;

    /**
     * Raw Y of the previous touch event, written only by InputFocusTouchListener.
     */
    float lastRawY = 0f;

    /**
     * Scaled touch slop in pixels; a move step of at least this size marks the gesture as moved.
     */
    int touchSlop;

    /**
     * True once the current gesture has moved; InputFocusTouchListener resets it on up or cancel.
     */
    boolean moved = false;

    /**
     * 是否允许长按拖拽图片
     */
    private boolean dragEnabled = false;

    /**
     * 设置是否允许长按拖拽图片
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }


    /**
     * 初始化*
     */
    public void init(RecyclerView recyclerView, String item2Hint) {
        // The spacing decoration treats span index 3 as the last column, which lines up with this
        // default of 4 spans.
        initWithOrientation(recyclerView, 4, item2Hint);
    }

    /**
     * 初始化
     */
    public void initWithOrientation(RecyclerView recyclerView, final int spanCount, String item2Hint) {
        this.recyclerView = recyclerView;
        bottomSpacing = DensityUtil.dip2px(recyclerView.getContext(), 15f);
        sideSpacing = DensityUtil.dip2px(recyclerView.getContext(), 2.3333333f);
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();

        // 初始化
        List<Object> items = new ArrayList<>();
        items.clear();
        TextItem2 item2 = new TextItem2();
        item2.text = "";
        item2.hint = item2Hint;
        item2.position = 0;
        items.add(item2);

        layoutManager = new RichTextLinearLayoutManager(recyclerView.getContext(), spanCount);
        this.recyclerView.setLayoutManager(layoutManager);

        adapter = new RichTextAdapter(recyclerView.getContext(), items);
        // 适配器回调监听
        adapter.setRichTextListener(new RichTextAdapter.RichTextListener() {
            @Override
            public void onFirstTextInput() {
                if (listener != null) {
                    listener.onFirstTextInput();
                }
            }

            @Override
            public void onAddPicClicked(int position, int groupId, AddPicItem item, int left, int top, int width, int height) {
                if (listener != null) {
                    listener.onAddPicClicked(position, groupId, item, left, top, width, height);
                }
            }

            @Override
            public void onPictureClicked(View view, boolean addItem, int position, int top, int width, int height, int left, int right, int loadingState) {
                if (listener != null) {
                    if (addItem) {
                        // 点击添加图片
                        listener.onAddItemClicked(view);
                    } else {
                        // 点击已插入图片
                        listener.onPictureClicked(view, width, position, top, left, right, loadingState);
                    }
                }
            }

            @Override
            public void onPictureItemClicked(int position, List<TextItem> items, TextItem item, int top, int width, int height, int left, int right) {
                if (listener != null) {
                    listener.onPictureItemClicked(position, items, item, top, width, height, left, right);
                }
                // With exactly one entry in items, at most one blank TextItem2 is removed: the one
                // at position if its trimmed text is empty, otherwise the one just before it. A
                // position of 0 or past the end stops early, which also keeps position - 1 valid.
                // Example: [TextItem2 "hi", TextItem2 "  ", ...] with position 1 removes index 1.
                // With any other size, the entry at position is removed.
                if (items.size() == 1) {
                    if (position <= 0 || position >= adapter.getItems().size()) {
                        return;
                    }
                    // 删除空白 text
                    Object object = adapter.getItems().get(position);
                    if (object instanceof TextItem2) {
                        TextItem2 text = (TextItem2) object;
                        if (text.text.trim().equals("")) {
                            adapter.getItems().remove(position);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }

                    // 删除前置 text
                    object = adapter.getItems().get(position - 1);
                    if (object instanceof TextItem2) {
                        TextItem2 text = (TextItem2) object;
                        if (text.text.trim().equals("")) {
                            adapter.getItems().remove(position - 1);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    adapter.getItems().remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFocusChanged(View v, boolean focused) {
                if (listener != null) {
                    listener.onFocusChanged(v, focused);
                }
            }

            @Override
            public void onTextLimitReached() {
                if (listener != null) {
                    listener.onTextLimitReached();
                }
            }
        });
        this.recyclerView.setAdapter(adapter);

        // 触摸点击事件监听
        this.recyclerView.addOnItemTouchListener(new RichTextTouchListener(this.recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (!dragEnabled) return;
                // Rows locked by replaceTemporaryItems(itemLock) or insertItems(noAdd) carry flag
                // 1 and are skipped here.
                if (vh.getAdapterPosition() < adapter.getItems().size()) {
                    Object object = adapter.getItems().get(vh.getAdapterPosition());
                    if (object instanceof TextItem) {
                        TextItem textItem = (TextItem) object;
                        if (textItem.flag == 0L) {
                            touchHelper.b(vh);
                        }
                    }
                }
            }
        });

        //间距 decoration
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Views being removed report -1, and rows past the list get no offsets either.
                int p = parent.getChildAdapterPosition(view);

                if (p >= adapter.getItems().size() || p == -1) {
                    return;
                }

                // Span index within the row. The first column puts all 2s of side space on its
                // right and index 3 puts it all on its left, so every picture cell loses 2s and
                // the outer edges stay flush. With s = 7px the left/right pairs are 0/14, 7/7, 7/7
                // and 14/0.
                int position = layoutManager.getSpanLookup().getSpanIndex(p, spanCount);
                if (adapter.getItems().get(p) instanceof TextItem2) {
                    // 文本项不加间距
                } else {
                    if (position == 0) {
                        outRect.left = 0;
                        outRect.right = sideSpacing * 2;
                    } else if (position == 3) {
                        outRect.left = sideSpacing * 2;
                        outRect.right = 0;
                    } else {
                        outRect.right = sideSpacing;
                        outRect.left = sideSpacing;
                    }
                    outRect.bottom = bottomSpacing;
                }
            }
        });

        // Move 移动帮助类.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 网格布局支持上下左右的移动, 否则只支持上下.
                return recyclerView.getLayoutManager() instanceof GridLayoutManager ? b(15, 0) : b(3, 0);
            }

            @Override
            public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 不同Type之间不能移动
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

                List<Object> items = adapter.getItems();

                // Rejects positions past the list; the instanceof test below also rejects
                // TextItem2 rows and footers as source or target.
                if(fromPosition >= items.size() || toPosition >= items.size()) return false;

                if (items.get(fromPosition) instanceof TextItem && items.get(toPosition) instanceof TextItem) {
                    TextItem t1 = (TextItem) items.get(fromPosition), t2 = (TextItem) items.get(toPosition);
                    if (t1.groupId == t2.groupId) {
                        // 移动 item
                        if (fromPosition < toPosition) {
                            //逐个交换相邻的 item
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(items, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(items, i, i - 1);
                            }
                        }

                        // 查找移动 item 关联的 item 范围
                        int[] moveItems = adapter.getPictureGroupRange(fromPosition, t1.groupId, null);
                        int[] targetMoveItems = adapter.getPictureGroupRange(toPosition, t2.groupId, null);

                        // 交换分组内的图片位置
                        if (null != listener) {
                            listener.onPictureMoved(moveItems[2], targetMoveItems[2], moveItems[4]);
                        }

                        // 通知更新
                        adapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void a(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public void b(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.b(viewHolder, actionState);
                if (actionState == 0) {
                    if (null != listener) {
                        undimItems();
                        listener.onDragEnd(); // 放下图片
                    }
                    layoutManager.setScrollEnabled(true);
                } else if (actionState == 2) {
                    if (null != listener) {
                        dimItems();
                        listener.onDragStart(); // 拖动图片
                    }
                    layoutManager.setScrollEnabled(false);
                }
            }
        });

        // 绑定控件的点击事件
        this.recyclerView.setOnTouchListener(new InputFocusTouchListener(this));
        touchHelper.attachToRecyclerView(this.recyclerView);
		
    }

    /**
     * 拖动图片时淡化文字并隐藏添加项
     */
    private void dimItems() {
        // Only child views attached right now are changed, picked by their tag: "text" rows get a
        // light grey input and "add" rows hide their image.
        if (null != recyclerView) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (null != view && null != view.getTag()) {
                    switch (view.getTag().toString()) {
                        case "text":
                            EditText editText = (EditText) view.findViewById(R.id.et_input);
                            editText.setTextColor(Color.parseColor("#D8D8D8"));
                            break;
                        case "add":
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
                            imageView.setVisibility(View.INVISIBLE);
                            break;
                    }
                }

            }
        }
    }

    /**
     * 放下图片时恢复文字颜色并显示添加项
     */
    private void undimItems() {
        // Mirrors dimItems over the same tags, restoring the colour from R.color.black_a and
        // showing the add images again.
        if (null != recyclerView) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (null != view && null != view.getTag()) {
                    switch (view.getTag().toString()) {
                        case "text":
                            EditText editText = (EditText) view.findViewById(R.id.et_input);
                            editText.setTextColor(recyclerView.getResources().getColor(R.color.black_a));
                            break;
                        case "add":
                            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
                            imageView.setVisibility(View.VISIBLE);
                            break;
                    }
                }

            }
        }
    }

    /**
     * 插入元素前*
     */
    public void insertGroupBefore(List<TextItem> list, int groupId) {
        //插入不能为空
        if (list == null || list.size() == 0) {
            return;
        }
        //添加项的索引即为要插入的位置
        List<Object> items = adapter.getItems();
        // If no matching footer exists, position stays -1, so nothing is
        // inserted.
        int position = -1;
        //寻找 groupId 等于参数 groupId 的添加项,获得其索引,然后在其位置处做插入操作
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof AddPicItem) {
                AddPicItem picItem = (AddPicItem) item;
                if (picItem.groupId == groupId) {
                    position = i;
                }
            }
        }

        // Inserts directly before the footer. For
        // example, with the footer at 5, the list goes in at 5.
        if (position >= 0) {
            int j = list.size();
            for (int i = 0; i < j; i++) {
                // The caller's TextItems are changed in place and then added to the list
                // themselves.
                list.get(i).groupId = groupId;
            }
            items.addAll(position, list);
            int sizeTemp = list.size();
            adapter.notifyItemRangeInserted(position, sizeTemp);
        }
    }

    /**
     * 用新的项替换分组 groupId 中的图片项*
     */
    public void replaceGroup(List<TextItem> list, int groupId) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Copies the list without any TextItem of the group. beginning records the index of the
        // group's first TextItem and ending the index of its first footer, both in the original
        // list. Since everything before beginning is kept, beginning is also where the removed run
        // started in the filtered list. Example for group 1: [X, P1, Q1, F1] filters to [X, F1]
        // with beginning 1, so the new items land between X and F1.
        List<Object> items = new ArrayList<>();
        int ending = -1;
        int beginning = -1,length = adapter.getItems().size();
        for (int i = 0; i < length; i++) {
            Object object = adapter.getItems().get(i);
            boolean keep = true;
            if (object instanceof TextItem) {
                TextItem textItem = (TextItem) object;
                if (textItem.groupId == groupId) {
                    if (beginning == -1) {
                        keep = false;
                        beginning = i;
                    } else {
                        keep = false;
                    }
                }
            } else if (object instanceof AddPicItem) {
                AddPicItem addPicItem = (AddPicItem) object;
                if (addPicItem.groupId == groupId) {
                    if (ending == -1) {
                        ending = i;
                    }
                }
            }
            if (keep) {
                items.add(adapter.getItems().get(i));
            }
        }
        //执行插入操作
        if (beginning == -1) {
            // If the group had no pictures, the insert goes at the footer index of the
            // original list. This index is used directly in the filtered list.
            if (ending == -1) {
                return;
            }
            beginning = ending;
        }
        int j = list.size();
        for (int i = 0; i < j; i++) {
            list.get(i).groupId = groupId;
        }

        items.addAll(beginning, list);
        // The whole list is replaced through setItems instead of range notifications.
        adapter.setItems(items);
    }


    /**
     * 批量替换分组 0 中的临时项*
     */
    public void replaceTemporaryItems(List<TextItem> list, boolean addReady, boolean itemLock) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // The lock listener is told before the list changes.
        if (lockListener != null) {
            lockListener.onStateChanged(true);
        }
        int position = -1;

        // After each removal i steps back so the scan rechecks the element that slid into the
        // freed slot; every TextItem and footer in group 0 goes.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object object = adapter.getItems().get(i);
            if (object instanceof TextItem) {
                TextItem textItem = (TextItem) object;
                if (textItem.groupId == 0) {
                    adapter.getItems().remove(object);
                    --i;
                }
            } else if (object instanceof AddPicItem) {
                AddPicItem addPicItem = (AddPicItem) object;
                if (addPicItem.groupId == 0) {
                    adapter.getItems().remove(object);
                    --i;
                } else {
                    position = addPicItem.groupId;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Insertion index is 0, or 1 when addReady, so the copies go at the front of the list or
        // right after its first entry.
        position = 0;

        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only the text is copied, into new TextItems in group 0; itemLock gives them flag 1,
            // which blocks long-press drag and makes hasLockedItems true.
            TextItem textItem = new TextItem();
            textItem.text = list.get(i).text;
            textItem.groupId = 0;
            textItem.flag = itemLock ? 1 : 0;
            items.add(textItem);
        }
        // Example: three texts with addReady land at 1..3, otherwise at 0..2.
        adapter.getItems().addAll(addReady ? position + 1 : position, items);
        adapter.notifyItemRangeInserted(addReady ? position + 1 : position, list.size());
        // Both branches post a smooth scroll 50 ms later, to lastItemIndex with addReady or one
        // before it otherwise, clamped to 0.
        if (addReady) {
            int p = adapter.lastItemIndex();
            if (p <= -1) {
                p = 0;
            }
            final int x = p;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != recyclerView) {
                        recyclerView.smoothScrollToPosition(x);
                    }
                }
            }, 50);
        } else {
            int p = adapter.lastItemIndex() - 1;
            if (p <= -1) {
                p = 0;
            }
            final int x = p;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != recyclerView) {
                        recyclerView.smoothScrollToPosition(x);
                    }
                }
            }, 50);
        }
    }


    /**
     * 添加项目*
     */
    public void addItems(List<TextItem> items) {
        // Inserts with an AddPicItem footer and unlocked items.
        insertItems(items, false);
    }

    /**
     * 获取控件所在位置*
     */
    public int getViewPosition(View view) {
        // Falls back to 0 before initialization, like getDefaultIndex.
        if (null != adapter) {
            return adapter.getViewPosition(view);
        }
        return 0;
    }

    /**
     * 重置*
     */
    public void reset() {
        if (null != adapter) {
            adapter.reset();
        }
    }

    /**
     * 适配器是否包含该控件*
     */
    public boolean containsView(View view) {
        if (null != adapter) {
            return adapter.containsView(view);
        }
        return false;
    }

    /**
     * 获取默认索引*
     */
    public int getDefaultIndex() {
        if (null != adapter) {
            return adapter.getDefaultIndex();
        }
        return 0;
    }

    /**
     * 获取当前焦点项的索引, 无焦点时取默认索引*
     */
    public int getCurrentIndex() {
        // Uses the focused row only when an EditText holds focus and the position is not -1;
        // otherwise returns the default index.
        int focusedPosition = adapter.getFocusedPosition();
        if (adapter.getFocusedEditText() != null && focusedPosition != -1) {
            return adapter.getIndexAt(focusedPosition);
        }
        return getDefaultIndex();
    }

    /**
     * 滚动到底部*
     */
    public void scrollToBottom() {
        if (null != this.recyclerView && null != this.adapter) {
            int itemCount = this.adapter.getItemCount();
            // The check keeps scrollToPosition from getting -1 when the adapter is empty.
            if (itemCount >= 1) {
                this.recyclerView.scrollToPosition(itemCount - 1);
            }
        }
    }

    /**
     * 延迟滚动到底部*
     */
    public void scrollToBottomDelayed(long delay) {
        if (null != this.recyclerView) {
            this.recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null checks inside scrollToBottom run at execution time, not when the
                    // task is posted.
                    RichTextHelper.this.scrollToBottom();
                }
            }, delay);
        }
    }


    /**
     * 插入项*
     */
    public void insertItems(List<TextItem> items, boolean noAdd) {
        if (items == null || items.isEmpty()) {
            return;
        }
        //是否锁定
        if (lockListener != null) {
            lockListener.onStateChanged(true);
        }
        int focusedPosition = adapter.getFocusedPosition();
        // A focus of -1 or at the end falls back to the last row. With 4 rows and focus -1,
        // focusedPosition becomes 3 and index 4.
        if (focusedPosition >= adapter.getItems().size() - 1 || focusedPosition == -1) {
            focusedPosition = adapter.getItems().size() - 1;
        }
        int index = focusedPosition + 1;

        // 添加位置是在当前光标所在位置 index, 不是在 items 最后
        if (!(adapter.getItems().get(focusedPosition) instanceof TextItem2)) {
            for (int i = focusedPosition; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i) instanceof TextItem2) {
                    adapter.setFocusedPosition(i); // 选中其后的 TextItem2
                    index = i + 1;
                    break;
                }
            }
        }

        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i).text;

            TextItem textItem = new TextItem();
            textItem.text = text;
            textItem.groupId = groupCounter;
            textItem.flag = noAdd ? 1 : 0;

            // One notice per row, made right after its insert, so each index already counts the
            // earlier rows.
            adapter.getItems().add(index + i, textItem);
            adapter.notifyItemInserted(index + i);
        }

        // 锁定没有添加加号
        if (!noAdd) {
            AddPicItem addPicItem = new AddPicItem();
            addPicItem.position = index + items.size();
            addPicItem.groupId = groupCounter;

            adapter.getItems().add(index + items.size(), addPicItem);
            adapter.notifyItemInserted(index + items.size());
        }

        // Incremented even with noAdd, so a locked group without a footer still uses up an id.
        groupCounter++;

        // 新的 TextItem2 放在图片(及加号)之后
        index = index + items.size() + (noAdd ? 0 : 1);
        TextItem2 item = new TextItem2();
        item.text = "";
        item.hint = "点击此处可输入内容";
        item.position = index;

        adapter.getItems().add(index, item);
        adapter.notifyItemInserted(index);
    }

    /**
     * 获取组计数器*
     */
    public int getGroupCounter() {
        return groupCounter;
    }

    /**
     * 获取添加项目*对象集合
     */
    public List<Object> getItems() {
        return adapter == null ? new ArrayList<Object>() : adapter.getItems();
    }

    /**
     * 设置项目
     */
    public void setItems(List<Object> items) {
        if (null != adapter) {
            adapter.setItems(items);

            // 取添加项中最大的 groupId
            int tempGroupCounter = -1;
            for (Object o : items) {
                if (o instanceof AddPicItem) {
                    AddPicItem addPicItem = (AddPicItem) o;
                    if (addPicItem.groupId >= tempGroupCounter) {
                        tempGroupCounter = addPicItem.groupId;
                    }
                }
            }

            if (tempGroupCounter != -1) {
                groupCounter = tempGroupCounter + 1;
            }
        }
    }


    /**
     * 获取当前编辑文本*
     */
    public EditText getCurrentEditText() {
        return adapter.getFocusedEditText();
    }

    /**
     * 获取文本输入
     */
    public EditText findTextInput() {
        // Returns the first attached child tagged "text" in child order, which need not be the
        // focused one; null when none is attached.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View v = recyclerView.getChildAt(i);
            if (null != v && null != v.getTag()) {
                if (v.getTag().toString().equals("text")) {
                    EditText editText = (EditText) v.findViewById(R.id.et_input);
                    return editText;
                }
            }
        }
        return null;
    }

    /**
     * 编辑
     */
    public boolean isEditing() {
        return adapter.hasContent();
    }

    /**
     * 获取游标位置
     */
    public int getCursorPosition() {
        // Returns adapter.getTextLength(), not a selection offset.
        return adapter.getTextLength();
    }

    /**
     * 设置游标位置
     */
    public void setCursorPosition(int positon) {
        // Stores the value with setMaxTextLength; getOffset reads it back.
        adapter.setMaxTextLength(positon);
    }

    /**
     * 是否包含添加图片项*
     */
    public boolean hasGroupFooter() {
        for (Object item : getItems()) {
            if (item instanceof AddPicItem) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有固定项
     */
    public boolean hasLockedItems() {
        // True when any TextItem has a nonzero flag, as set by insertItems(noAdd) or
        // replaceTemporaryItems(itemLock).
        for (Object item : getItems()) {
            if (item instanceof TextItem) {
                if (((TextItem) item).flag != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取偏移*
     */
    public int getOffset() {
        return adapter.getMaxTextLength();
    }

    /**
     * 设置锁定侦听器*
     */
    public void setLockListener(StateListener lockListener) {
        this.lockListener = lockListener;
        // init does not forward lockListener, so if this is called before initWithOrientation the
        // new adapter never receives it.
        if (null != adapter) {
            adapter.setContentChangeListener(lockListener);
        }
    }

    /**
     * 设置监听
     */
    public void setListener(RichTextListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * 获取项目数量*
     */
    public int getItemCount() {
        // Returns -1 before initialization, whereas getItems returns an empty list.
        return null != adapter ? adapter.getItemCount() : -1;
    }

    /**
     * 获取编辑文本*
     */
    public List<String> getEditableTexts() {
        // Collects the text of every unlocked TextItem in list order, across all groups.
        int length = getItems().size();
        List<String> editableTexts = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            Object object = getItems().get(i);
            if (object instanceof TextItem) {
                if (((TextItem) object).flag == 0) {
                    editableTexts.add(((TextItem) object).text);
                }
            }
        }
        return editableTexts;
    }

    /**
     * 分组中提取文字*
     */
    public List<String> getTextsInGroup(int groupId) {
        // Before initialization or on an empty list this returns null rather than an empty list.
        int length = getItems().size();
        if (length > 0) {
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                Object object = getItems().get(i);
                if (object instanceof TextItem) {
                    if (((TextItem) object).groupId == groupId) {
                        texts.add(((TextItem) object).text);
                    }
                } else if (object instanceof AddPicItem) {
                    if (((AddPicItem) object).groupId == groupId) {
                        // Scanning stops at the group's footer, so TextItems of the same group
                        // after it are left out.
                        break;
                    }
                }
            }
            return texts;
        }
        return null;
    }

    /**
     * 构建文本*
     */
    public static List<Object> buildItems(String item2Text, String item2Hint, List<String> texts, int groupId) {
        // Builds [TextItem2, texts..., AddPicItem] all in groupId, in the shape setItems expects;
        // null or empty texts give just the text block and the footer.
        List<Object> items = new ArrayList<>();
        TextItem2 item2 = new TextItem2();
        item2.text = item2Text;
        item2.hint = item2Hint;
        items.add(item2);
        int length = texts == null ? 0 : texts.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                TextItem textItem = new TextItem();
                textItem.groupId = groupId;
                textItem.flag = 0;
                textItem.text = texts.get(i);
                items.add(textItem);
            }
        }
        AddPicItem addPicItem = new AddPicItem();
        addPicItem.groupId = groupId;
        items.add(addPicItem);
        return items;
    }

    /**
     * 状态侦听器*
     */
    public interface StateListener {
        /**
         * Called with true by insertItems and replaceTemporaryItems before they change the list;
         * the adapter gets the same listener as its content change listener.
         */
        void onStateChanged(boolean lock);
    }
}
