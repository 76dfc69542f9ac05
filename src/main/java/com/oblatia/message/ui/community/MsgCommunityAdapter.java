package com.oblatia.message.ui.community;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.bean.PendingMessage;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowController;
import com.oblatia.seeyoubaby.message.util.BadgeHelper;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * List adapter for community message rows; each row is a swipe view whose left panel holds the
 * selection check shown in edit mode.
 */
public class MsgCommunityAdapter extends BaseAdapter {
    private static final String TAG = "MsgCommunityAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<MessageAdapterModel> models;
    private boolean editMode;
    private OnSelectListener listener;
    private OverWidthSwipeView openSwipeView;
    private int screenWidth;
    private int iconHeight;
    private boolean animateOnBind;
    private int animRangeStart;
    private int animRangeEnd;

    /**
     * Static bridge so the click listener in another class can reach the private toggleSelect.
     */
    static void toggleSelectFor(MsgCommunityAdapter adapter, MessageAdapterModel model) {
        adapter.toggleSelect(model);
    }

    public MsgCommunityAdapter(Context context) {
        this.context = context;
        this.models = new ArrayList<>();
        inflater = SkinManager2.getInstance(context.getApplicationContext()).getLayoutInflater();
        screenWidth = DensityUtil.getScreenWidth(context.getApplicationContext());
        iconHeight = (int) context.getApplicationContext().getResources()
                                  .getDimension(R.dimen.list_icon_height_50);
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not affect the
     * rows.
     */
    public void setData(List<MessageAdapterModel> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    public MessageAdapterModel getModel(int position) {
        int count = getCount();
        // Out-of-range or empty gives null instead of throwing, so callers must check for null.
        if (count > 0 && position < count && position >= 0) {
            return models.get(position);
        }
        return null;
    }

    /**
     * Returns the live backing list; changes made through it skip notifyDataSetChanged.
     */
    public List<MessageAdapterModel> getModels() {
        return models;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setAnimateOnBind(boolean animateOnBind) {
        this.animateOnBind = animateOnBind;
    }

    public void setAnimRangeEnd(int animRangeEnd) {
        this.animRangeEnd = animRangeEnd;
    }

    public void setAnimRangeStart(int animRangeStart) {
        this.animRangeStart = animRangeStart;
    }

    /**
     * Acts as a toggle: if every row is already selected it clears all, otherwise it selects all
     * and shows the checked icon. Does nothing on an empty list.
     */
    public void toggleSelectAll(ImageView view) {
        if (models.size() > 0) {
            if (isAllSelected()) {
                MessageController.getInstance().selectAll(models, false);
                SkinManager
                        .getInstance().setImageDrawable(view, R.drawable.apk_white_hollow_circular);
                view.setBackgroundResource(0);
            } else {
                MessageController.getInstance().selectAll(models, true);
                SkinManager
                        .getInstance().setImageDrawable(view, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setDrawable((View) view, R.drawable.apk_press_red_circular);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isAllSelected() {
        return DynamicFollowController.getInstance().isAllSelected(models);
    }

    /**
     * 关闭缩进
     *
     * @return 是否有打开的缩进
     */
    public boolean closeSwipeView() {
        boolean closed = false;
        if (null != openSwipeView) {
            closed = openSwipeView.isOpened();
            openSwipeView.close();
            openSwipeView = null;
        }
        return closed;
    }

    public List<MessageAdapterModel> getSelectedModels() {
        List<MessageAdapterModel> selected = new ArrayList<>();
        for (MessageAdapterModel model : models) {
            if (model.isSelect()) {
                selected.add(model);
            }
        }
        return selected;
    }

    public void removeModel(int position) {
        MessageAdapterModel model = getModel(position);
        if (null != model) {
            models.remove(model);
            notifyDataSetChanged();
        }
    }

    public void removeModels(List<MessageAdapterModel> list) {
        if (null == list) {
            return;
        }
        models.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * Bounds check keeps stale positions from list headers or a cleared list from throwing. In
     * edit mode a tap toggles selection; otherwise it marks the row read and opens the publisher
     * detail.
     */
    public void onItemClick(int position) {
        if (models.size() > 0 && position >= 0 && position < models.size()) {
            MessageAdapterModel model = models.get(position);
            if (editMode) {
                toggleSelect(model);
            } else {
                markAsRead(model);
                MsgCommunityDetailActivity.enterActivity(context,
                         model.getPublisherId(),
                        model.getPubulisherScreenName());

            }
        }
    }


    /**
     * The model is captured when the dialog opens, so the delete still targets that row even if
     * positions shift before the callback. An invalid position throws and is swallowed by the
     * catch, so no dialog appears.
     */
    public void showDeleteDialog(Activity activity, int position) {
        try {
            final MessageAdapterModel model = models.get(position);
            List<DialogItem> items = new ArrayList<>();
            DialogItem delete = new DialogItem();
            delete.text = "删除该消息";
            items.add(delete);
            ListPickerDialog dialog = new ListPickerDialog(activity, items);
            dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int index, String text) {
                            switch (index) {
                                case 0:
                                    // Deletion from this menu is ignored while in edit mode.
                                    if (!editMode) {
                                        MessageController.getInstance().deleteMessage(model, true, new ResultCallback() {
                                            @Override
                                            public void onResult(Object obj) {
                                                // The callback result is unboxed directly, so it
                                                // must be a non-null Boolean.
                                                if ((boolean) obj) {
                                                    ToastUtils.show(context, "删除成功");
                                                    models.remove(model);
                                                    notifyDataSetChanged();
                                                } else {
                                                    ToastUtils.show(context, "删除失败");
                                                }
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * getItem and getItemId do not identify rows; use getModel(position) for the data.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // Rows are built only once per recycled view. The left panel is as wide as the 50dp
            // icon dimension and the content spans the full screen width, so the left panel sits
            // off screen until it is shown.
            convertView = new LeftScrollerView(context) {
                @Override
                public View createLeftView() {
                    return inflater.inflate(R.layout.item_message_left, null, false);
                }

                @Override
                public View createContentView() {
                    return inflater.inflate(R.layout.layout_msg_community_content_item, null, false);
                }

                @Override
                public int getLeftWidth() {
                    return iconHeight;
                }

                @Override
                public int getContentWidth() {
                    return screenWidth;
                }
            };
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        final MessageAdapterModel model = models.get(position);

        // 更新消息数

        bindUnreadBadge(holder, model);

        bindAvatar(holder, model);

        bindTitle(holder, model);

        bindContent(holder, model);

        bindTime(holder, model);

        // Selection state must be applied after the row content, because it replaces the row
        // background set here.
        updateSelectionState(convertView, holder, model, position);

        bindClickListener(holder, model, position);

        return convertView;
    }



    /**
     * 显示未读标记
     */
    private void bindUnreadBadge(AdapterViewHolder holder, MessageAdapterModel model) {
        // Resets the dot styling on every bind, since the view is recycled; visibility then
        // follows the unread count.
        BadgeHelper.setRedDot(context.getApplicationContext(), holder.badgeView, 0);
        if (model.getMessageDO().getUpdates() > 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            // Uses INVISIBLE rather than GONE so the row layout does not shift when the badge
            // hides.
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示头像
     */
    private void bindAvatar(AdapterViewHolder holder, MessageAdapterModel model) {
        ImageOptions options = new ImageOptions();
        // The fields are assigned as they stand: the drawable id goes in width and the 50dp pixel
        // size goes in the error and placeholder slots.
        options.width = R.drawable.apk_mine_photo;
        options.height = 0;
        options.radius = 0;
        options.borderWidth = 0;
        options.progressive = true;
        options.errorResId = DensityUtil.dip2px(context, 50.0F);
        options.placeholderResId = DensityUtil.dip2px(context, 50.0F);
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), holder.avatarView,
                 model.getPushlisherAvatar(), options,
                null);
    }


    /**
     * 显示主题
     */
    private void bindTitle(AdapterViewHolder holder, MessageAdapterModel model) {
        holder.titleView
                .setText(model.getPubulisherScreenName());
    }

    /**
     * 显示内容
     */
    private void bindContent(AdapterViewHolder holder, MessageAdapterModel model) {
        holder.contentView
                .setUrlText(model.getContent());
    }

    /**
     * 显示时间
     */
    private void bindTime(AdapterViewHolder holder, MessageAdapterModel model) {
        String date = DateFormatUtil.formatRelative(DateFormatUtil.parseDate(model.getUpdated_date()));
        holder.timeView.setText(date);
    }


    /**
     * holder.selected records whether the left check panel is currently shown on this recycled
     * view, so the panel is slid only when edit mode changes, not on every bind.
     */
    public void updateSelectionState(View converView, AdapterViewHolder holder, MessageAdapterModel model, int position) {
        LeftScrollerView scrollerView = (LeftScrollerView) converView;
        if (editMode) {
            holder.contentLayout.setBackgroundResource(0);
            if (model.isSelect()) {
                SkinManager
                        .getInstance().setImageDrawable(holder.checkView, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setDrawable((View) holder.checkView, R.drawable.apk_press_red_circular);
                holder.itemView.setBackgroundColor(ColorUtils.applyAlpha(SkinManager.getInstance().getColor(R.color.red_b), 0.2F));
            } else {
                SkinManager
                        .getInstance().setImageDrawable(holder.checkView, R.drawable.apk_white_hollow_circular);
                holder.checkView.setBackgroundResource(0);
                SkinManager
                        .getInstance().setDrawable(holder.itemView, R.drawable.apk_all_white);
            }
            if (scrollerView != null && !holder.selected) {
                // Only rows inside [animRangeStart, animRangeEnd] slide over 1000 ms; rows outside
                // the range snap open at once.
                if (position <= animRangeEnd && position >= animRangeStart) {
                    scrollerView.showLeft(1000);
                } else {
                    scrollerView.showLeft(0);
                }
                holder.selected = true;
            }
        } else {
            SkinManager
                    .getInstance().setDrawable(holder.contentLayout, R.drawable.apk_all_white_selector);
            if (scrollerView != null && holder.selected) {
                if (animateOnBind && position <= animRangeEnd && position >= animRangeStart) {
                    scrollerView.hideLeft(1000);
                    // Clears the highlight 500 ms into the 1000 ms hide so it does not vanish
                    // before the slide is under way. The new Handler binds to the calling thread's
                    // looper, which is the UI thread during getView.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.itemView.setBackgroundResource(0);
                        }
                    }, 500);
                } else {
                    scrollerView.hideLeft(0);
                    holder.itemView.setBackgroundResource(0);
                }
                holder.selected = false;
            }
        }
    }

    private void markAsRead(final MessageAdapterModel model) {
        try {
            // Rows with no unread updates skip the background work entirely.
            if (model.getMessageDO().getUpdates() == 0) {
                return;
            }
            TaskRunner.execute(context.getApplicationContext(), "", new TaskRunner.TaskCallback() {

                @Override
                public void onFinish(Object result) {
                    // Only on a successful mark does it sync the push status and post a
                    // PendingMessage event; the result must be a non-null Boolean.
                    if ((boolean) result) {
                        MessageController.getInstance().syncPushStatus(model);
                        EventBus.getDefault()
                                .post(new PendingMessage(model));
                    }
                }

                @Override
                public Object onExcute() {
                    return MessageController.getInstance().markPublisherRead(model);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListener(AdapterViewHolder holder, final MessageAdapterModel model, int position) {
        // Only the check icon gets a listener; a tap elsewhere on the row goes through
        // onItemClick.
        holder.checkView.setOnClickListener(new SelectClickListener(this, model));
    }

    /**
     * The listener gets the new state of this one row, not the whole selection.
     */
    private void toggleSelect(MessageAdapterModel model) {
        model.setSelect(!model.isSelect());
        if (null != listener) {
            listener.onSelectChanged(model.isSelect());
        }
        notifyDataSetChanged();
    }

    class AdapterViewHolder {
        boolean selected;
        View itemView;
        RelativeLayout contentLayout;
        LoaderImageView avatarView;
        TextView titleView;
        CustomUrlTextView contentView;
        TextView timeView;
        TextView badgeView;
        ImageView checkView;

        private AdapterViewHolder() {
        }

        void bindViews(View view) {
            itemView = view;
            contentLayout = (RelativeLayout) view.findViewById(R.id.rlContent);
            checkView = (ImageView) view.findViewById(R.id.ivCheck);
            avatarView = (LoaderImageView) view.findViewById(R.id.head_iv);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            contentView = (CustomUrlTextView) view.findViewById(R.id.content_tv);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            badgeView = (TextView) view.findViewById(R.id.tvPromotion);
        }
    }

    interface OnSelectListener {
        void onSelectChanged(boolean selected);
    }
}
