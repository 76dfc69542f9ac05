/*
 * Binds MessageAdapterModel rows to a list view and carries out what a row tap, swipe action or
 * long press asks for. The models list belongs to the caller and is changed in place by
 * replaceModels and deleteItemAt, so its owner sees each change. selectMode switches three things
 * together: check boxes shown, swiping off, and taps selecting instead of opening. Reads and
 * deletes go through MessageController, and the row changes only in that call's callback.
 */
package com.oblatia.message.ui.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.app.common.util.ImageLoaderUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * The rows of the message lists (the message center, the official accounts): who or what sent
 * the message, its last text and time and the unread count; in edit mode a check box. A swiped
 * row's menu marks it read or deletes it.
 */
public class MessageAdapter extends BaseAdapter implements SwipeMenuListView.MenuCallback {

    /** A tap on a row of a list that handles its own taps (the official accounts). */
    public interface ItemActionListener {
        void onItemAction(MessageAdapterModel model, int action);
    }

    private final Activity activity;
    /**
     * The same list object given to the constructor and returned by getModels, so outside edits
     * show after the next notifyDataSetChanged.
     */
    private List<MessageAdapterModel> models;
    private boolean selectMode;
    private boolean animateEnabled;
    private int maxVisiblePosition;
    private int minVisiblePosition;
    private ResultCallback selectListener;
    private ItemActionListener itemActionListener;

    public MessageAdapter(Activity activity, List<MessageAdapterModel> models) {
        this.activity = activity;
        this.models = models;
    }

    public List<MessageAdapterModel> getModels() {
        return models;
    }

    /**
     * Refills the existing list instead of replacing it, so the shared reference stays valid; null
     * items leave the list empty.
     */
    public void replaceModels(List<MessageAdapterModel> items) {
        models.clear();
        if (items != null) {
            models.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        setSelectMode(editMode);
    }

    public void setMaxVisiblePosition(int maxVisiblePosition) {
        this.maxVisiblePosition = maxVisiblePosition;
    }

    public void setMinVisiblePosition(int minVisiblePosition) {
        this.minVisiblePosition = minVisiblePosition;
    }

    public void setSelectListener(ResultCallback selectListener) {
        this.selectListener = selectListener;
    }

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Swiping is off in edit mode, so a row's menu cannot open while taps toggle selection.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        return !selectMode;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and finds the views once per row view; a recycled view reuses the ViewHolder
        // kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageAdapterModel model = models.get(position);
        // A non-null session id marks a chat row, which shows the chat title and the peer's
        // avatar; other rows show title, or push_title when title is empty, and the publisher
        // avatar.
        boolean chat = model.getSessionId() != null;
        holder.titleView.setText(chat ? model.getChatTitle()
                : StringUtils.isEmpty(model.getTitle()) ? model.getPush_title() : model.getTitle());
        holder.contentView.setText(model.getContent());
        // Time stays blank when updated_date is empty; otherwise it is formatted from getCalendar.
        holder.timeView.setText(StringUtils.isEmpty(model.getUpdated_date()) ? ""
                : DateUtils2.formatTime(model.getCalendar().getTime()));
        int count = model.getCount();
        // A count of zero or less hides the badge; 7 shows as 7 and 120 as 99+.
        holder.countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.countView.setText(count > 99 ? "99+" : String.valueOf(count));
        // A chat row falls back to the publisher avatar when its peer model or the peer's chat
        // model is null.
        String avatar = chat && model.getPeerModel() != null && model.getPeerModel().getChatModel() != null
                ? model.getPeerModel().getChatModel().from_avatar : model.getPushlisherAvatar();
        ImageLoaderUtil.loadImage(activity, holder.avatarView, R.drawable.apk_mine_photo, avatar);
        holder.checkView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The check icon is set even outside edit mode, so the row is already right when the box
        // appears.
        SkinManager.getInstance().applySkin(holder.checkView,
                model.isSelect() ? R.drawable.apk_ic_all_vote_on : R.drawable.apk_white_hollow_circular);
        // Each binding makes a new listener holding this position; with no itemActionListener,
        // getView sets no listener on the row.
        if (itemActionListener != null) {
            convertView.setOnClickListener(new MessageAdapter$4(this, position));
        }
        return convertView;
    }

    /**
     * A tap on a row: in edit mode it selects or unselects the row; else the message opens (the
     * list's own listener, or the screen its message names) and counts as read.
     */
    public void handleClick(View view, int position) {
        // Positions come from listeners and dialogs made earlier, so one that no longer fits the
        // list after a delete is dropped here.
        if (position < 0 || position >= models.size()) {
            return;
        }
        MessageAdapterModel model = models.get(position);
        // In edit mode a tap only flips the selection, redraws and passes the model to
        // selectListener; nothing opens.
        if (selectMode) {
            model.setSelect(!model.isSelect());
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onResult(model);
            }
            return;
        }
        // A list with its own listener gets the model with action 0, and this method then clears
        // no count.
        if (itemActionListener != null) {
            itemActionListener.onItemAction(model, 0);
            return;
        }
        // Otherwise the count is cleared first, then the model goes to
        // MessageController.onMessageItemClick.
        markAsRead(model);
        MessageController.getInstance().onMessageItemClick(activity, model);
    }

    public void markReadAt(int position) {
        if (position >= 0 && position < models.size()) {
            markAsRead(models.get(position));
        }
    }

    /** Clears the row's unread count, here and in the store. */
    public void markAsRead(final MessageAdapterModel model) {
        // A row with no unread messages starts no task and posts no event.
        if (model.getCount() <= 0) {
            return;
        }
        // onExcute clears the model's messages through MessageController; onFinish then zeroes the
        // local count, redraws and posts a PendingMessage with null on the default EventBus. The
        // result is not checked, so the count is zeroed whatever clearMessages returned.
        TaskRunner.execute(activity.getApplicationContext(), "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return MessageController.getInstance().clearMessages(Collections.singletonList(model));
            }

            @Override
            public void onFinish(Object result) {
                model.getMessageDO().setUpdates(0);
                notifyDataSetChanged();
                EventBus.getDefault().post(new PendingMessage(null));
            }
        });
    }

    public void deleteItemAt(int position) {
        if (position < 0 || position >= models.size()) {
            return;
        }
        // The model, not the position, is kept for the callback, so the removal takes this row
        // even if others moved before it returns.
        final MessageAdapterModel model = models.get(position);
        MessageController.getInstance().deleteMessage(model, false, new ResultCallback() {
            @Override
            public void onResult(Object object) {
                models.remove(model);
                notifyDataSetChanged();
            }
        });
    }

    /** Asks before deleting the row (a long press). */
    public void showDeleteDialog(final int position) {
        if (position < 0 || position >= models.size()) {
            return;
        }
        // The dialog text comes from getDeleteTip for this one row.
        ConfirmDialog dialog = new ConfirmDialog(activity, "",
                MessageController.getInstance().getDeleteTip(Collections.singletonList(models.get(position))));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // deleteItemAt checks the position again, because the list can shrink while the
                // dialog is open.
                deleteItemAt(position);
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /**
     * Holds the row's six views, found once at inflation, so getView skips repeated findViewById
     * lookups.
     */
    private static class ViewHolder {
        final ImageView checkView;
        final ImageView avatarView;
        final TextView titleView;
        final TextView contentView;
        final TextView timeView;
        final TextView countView;

        ViewHolder(View view) {
            checkView = (ImageView) view.findViewById(R.id.ivCheck);
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            countView = (TextView) view.findViewById(R.id.tvCount);
        }
    }
}
