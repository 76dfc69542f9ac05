/*
 * Backs a ListView of follow notifications. Each row is a LeftScrollerView with a left check view
 * and a swipeable content view that shows the other user's avatar, counts, time, unread mark and
 * follow button. getView binds a row in four steps: base info, follow button, selection state,
 * then swipe and click listeners. The per-row listener classes read back the adapter's activity,
 * listener and selectMode fields. Follow taps reach followUser or removeFromBlacklist, which run
 * requests through TaskRunner, store the returned state in the model and MessageController, clear
 * unread updates and redraw the list.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.DateFormatUtil;
import com.oblatia.app.common.util.ImageLoaderUtil;
import com.oblatia.seeyoubaby.message.util.BadgeHelper;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.listener.ItemActionListener;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class DynamicFollowAdapter extends BaseAdapter {
    protected static final String TAG = "MyRelationAdapter";
    public Activity activity;
    public List<MessageAdapterModel> messages;
    /**
     * Adapter position of the row whose swipe menu last opened, shared by every row's swipe
     * listener so that opening one row can close another; each bind resets it to 0.
     */
    private int openedPosition = 0;
    private LayoutInflater inflater;
    /**
     * When true, swipe touches are swallowed, ItemClickListener ignores taps and updateSelection
     * opens the left views; it is package-private so the listener classes can read it.
     */
    boolean selectMode;
    private boolean delayCloseEnabled;
    /**
     * With minVisiblePosition this forms an inclusive range; only rows inside it animate the left
     * view, and rows outside always jump with 0. Both default to 0, so until they are set only
     * position 0 animates.
     */
    private int maxVisiblePosition;
    private int minVisiblePosition;
    /**
     * May be null; every use in these classes checks it first.
     */
    ItemActionListener listener;
    private ListView listView;
    private int screenWidth;
    /**
     * Used as the width of each row's left check view.
     */
    private int itemIconHeight;
    /**
     * Created only by removeFromBlacklist and closed through dismissProgress.
     */
    private ProgressDialog progressDialog;

    public DynamicFollowAdapter(Activity activity, ListView listView, List<MessageAdapterModel> messages) {
        // The list is kept by reference, so after changing it the caller must call
        // notifyDataSetChanged for the rows to follow.
        this.messages = messages;
        this.activity = activity;
        inflater = ViewFactory.getInstance(activity.getApplicationContext()).getLayoutInflater();
        this.listView = listView;
        screenWidth = DensityUtil.getScreenWidth(activity.getApplicationContext());
        // getDimension returns pixels as a float; the cast truncates it for the left view width.
        itemIconHeight = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // A new row builds the scroller with the check layout on the left and the swipe row as
        // content, sized to the icon height and screen width, then stores its views in a
        // ViewHolder kept as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = new LeftScrollerView(activity.getApplicationContext()) {
                @Override
                public View createLeftView() {
                    return inflater.inflate(R.layout.layout_community_check_item, null, false);
                }

                @Override
                public View createContentView() {
                    return inflater.inflate(R.layout.layout_relation_swipe_list_item, null, false);
                }


                @Override
                public int getLeftWidth() {
                    return itemIconHeight;
                }

                @Override
                public int getContentWidth() {
                    return screenWidth;
                }
            };
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            // A recycled row reuses its holder, including swipeOpened and vipBadge from the row it
            // last showed; the bind steps below reset them.
            holder = (ViewHolder) convertView.getTag();
        }
        // An exception in any step is printed and the row is returned with whatever was bound
        // before it, so one bad model does not break the list.
        try {
            final MessageAdapterModel model = messages.get(position);
            bindBaseInfo(holder, model, position);
            bindFollowState(model, holder, position);
            updateSelection(holder, position, model, view);
            bindSwipeListeners(holder, position, model);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }


    private void bindBaseInfo(final ViewHolder holder, MessageAdapterModel model, int position) {

        // 绑定个人基本信息
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        ImageLoaderUtil.loadImage(activity, holder.avatarView, R.drawable.apk_mine_photo, model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getAvatar());
        // The VIP badge is made on the first VIP bind of this holder and then kept, so later binds
        // only show or hide it.
        if (model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsvip() == 1) {
            if (holder.vipBadge == null) {
                holder.vipBadge = new BadgeImageView(activity.getApplicationContext(), holder.avatarView);
                holder.vipBadge.setPosition(4);
                holder.vipBadge.setImageResource(R.drawable.apk_personal_v);
            }
            holder.vipBadge.show();
        } else {
            if (holder.vipBadge != null && holder.vipBadge.isShown())
                holder.vipBadge.hide();
        }

        holder.nameView.setText(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getScreen_name());
        holder.dynamicNumView.setText(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getDynamicnum() + "");
        holder.fansNumView.setText(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getFansnum() + "");
        // The stored update time string is parsed and shown in relative form.
        String time = DateFormatUtil.formatRelative(DateFormatUtil.parseDate(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUpdate_time()));
        holder.timeView.setText(time);
        // Any unread updates show the red-dot promotion view; followUser and unblockAndFollow set
        // updates to 0, so the dot is gone after the refresh that follows a successful follow.
        if (model.getMessageDO().getUpdates() > 0) {
            holder.showPromotion();
            holder.promotionView.setText("");
            holder.promotionView.setVisibility(View.VISIBLE);
        } else {
            holder.promotionView.setVisibility(View.GONE);
        }

    }

    private void bindFollowState(final MessageAdapterModel model, ViewHolder holder, final int position) {
        // State 1 and state 4 make the button grey and unclickable, states 0 and 2 enable it with
        // FollowClickListener, and state 3 enables it with BlockedFollowClickListener; any other
        // value leaves the button as the recycled row had it.
        switch (model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow()) {
            case 1:
                setFollowButton(holder, true, "已关注对方，互相关注后才可以开始聊天哦！");
                break;
            case 2:
            case 0:
                setFollowButton(holder, false, "互相关注后就可以聊天哦！");
                holder.followButton.setOnClickListener(new FollowClickListener(this, model, position));
                break;
            case 3:
                setFollowButton(holder, false, "互相关注后就可以聊天哦！");
                holder.followButton.setOnClickListener(new BlockedFollowClickListener(this, model, position));
                break;
            case 4:
                setFollowButton(holder, true, "可以开始聊天咯~");
                break;
        }
    }

    /**
     * Switches a row between the select look and the normal look. In select mode the check icon
     * and row tint follow model.isSelect() and the left view is opened. Leaving select mode
     * restores the selector background and closes the left view. swipeOpened makes each open or
     * close happen once per change rather than on every rebind.
     */
    public void updateSelection(ViewHolder holder, int position, MessageAdapterModel model, View convertView) {
        // convertView here is the row returned by getView, which is always a LeftScrollerView.
        LeftScrollerView scrollerView = (LeftScrollerView) convertView;
        if (selectMode) {
            holder.baseLayout.setBackgroundResource(0);
            if (model.isSelect()) {
                SkinManager.getInstance().setSkinImageRes(holder.checkIcon, R.drawable.apk_ic_all_vote_on);
                SkinManager.getInstance().setSkinBackgroundRes(holder.checkIcon, R.drawable.apk_press_red_circular);
                // A selected row is tinted with the skin's red_b at 0.2 alpha.
                holder.rootView.setBackgroundColor(ColorUtils.setAlpha(SkinManager.getInstance().getSkinColor(R.color.red_b), 0.2f));
            } else {
                SkinManager.getInstance().setSkinImageRes(holder.checkIcon, R.drawable.apk_white_hollow_circular);
                holder.checkIcon.setBackgroundResource(0);
                SkinManager.getInstance().setSkinBackgroundRes(holder.rootView, R.drawable.apk_all_white);
            }
            if (scrollerView != null && !holder.swipeOpened) {
                // With min 3 and max 8, position 5 calls showLeft(1000) and position 12 calls
                // showLeft(0).
                if (position <= maxVisiblePosition && position >= minVisiblePosition) {
                    scrollerView.showLeft(1000);
                } else {
                    scrollerView.showLeft(0);
                }
                holder.swipeOpened = true;
            }
        } else {
            SkinManager.getInstance().setSkinBackgroundRes(holder.baseLayout, R.drawable.apk_all_white_selector);
            if (scrollerView != null && holder.swipeOpened) {
                // The animated close applies only when delayCloseEnabled is set and the row is in
                // the visible range; in every other case the left view jumps shut and the tint
                // goes at once.
                if (delayCloseEnabled && position <= maxVisiblePosition && position >= minVisiblePosition) {
                    scrollerView.hideLeft(1000);
                    // The row background is cleared 500 ms later instead of at once, while the
                    // close is under way.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.rootView.setBackgroundResource(0);
                        }
                    }, 500);
                } else {
                    scrollerView.hideLeft(0);
                    holder.rootView.setBackgroundResource(0);
                }
                holder.swipeOpened = false;
            }
        }
    }

    /**
     * Every bind replaces these listeners, so a recycled row never keeps the position of the row
     * it showed before.
     */
    private void bindSwipeListeners(ViewHolder holder, int position, MessageAdapterModel model) {
        // In select mode every touch is consumed so the row cannot be swiped; otherwise the event
        // passes on.
        holder.swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectMode)
                    return true;
                return false;
            }
        });

        holder.swipeView.setOnContentClickListener(new ItemClickListener(this, position));

        holder.swipeView.setOnDeleteClickListener(new ItemDeleteClickListener(this, position));

        holder.checkIcon.setOnClickListener(new CheckClickListener(this, position));
        // 开启新的item左滑监听
        openedPosition = 0;
        holder.swipeView.close();
        holder.swipeView.setOnSwipeChangeListener(new OverWidthSwipeView.OnSwipeChangeListener() {

            @Override
            public void onChanged(boolean open) {
                /** 如果左滑item展开，则将前一个左滑item重置 */
                try {
                    LogUtil.d(TAG, "----->onChanged:" + openedPosition);

                    // The list holds views for the visible rows only; a row scrolled away was closed when its view was bound again.
                    View previousOpendRow = listView.getChildAt(openedPosition - listView.getFirstVisiblePosition());
                    OverWidthSwipeView previousOpendSwipeView = previousOpendRow == null ? null
                            : (OverWidthSwipeView) previousOpendRow.findViewById(R.id.swipeView);
                    // A previous row closes only when a different row opens; with openedPosition 2
                    // and first visible 1, child 1 is checked, and if position 6 opens then row 2
                    // closes and openedPosition becomes 6.
                    if (previousOpendSwipeView != null && previousOpendSwipeView.isOpened() && openedPosition != position && open) {
                        previousOpendSwipeView.close();
                    }
                    if (open) {
                        openedPosition = position;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Second step after a successful blacklist removal. It sends changeFollow with 5 through
     * TaskRunner.execute and closes the progress dialog that removeFromBlacklist showed. On
     * success it stores the parsed follow state in the model and MessageController, clears unread
     * updates and redraws. A failure that carries a message shows it only for code 403.
     */
    private void unblockAndFollow(final MessageAdapterModel model) {
        TaskRunner.execute(activity, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return DynamicFollowController.getInstance().getFollowManager().changeFollow(activity, model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id(), 5);
            }

            @Override
            public void onFinish(Object data) {
                HttpResult result = (HttpResult) data;
                dismissProgress();
                if (result.isSuccess()) {
                    ToastUtils.show(activity, "");
                    // The result text is parsed once for the model and again for
                    // MessageController, and both receive the same state.
                    model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(result.getResult().toString()));
                    MessageController.getInstance().updateFollowState(model, DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(result.getResult().toString()));
                    model.getMessageDO().setUpdates(0);
                    notifyDataSetChanged();
                } else {
                    String msg = result.getErrorMessage();
                    if (StringUtils.isEmpty(msg)) {
                        ToastUtils.show(activity, "");
                    } else {
                        if (result.getCode() == 403) {
                            ToastUtils.show(activity, msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    private void dismissProgress() {
        if (this.progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Redraws every row, so updateSelection opens or closes the left check views to match.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Read only when rows leave select mode, so it must be set before setSelectMode(false) for the
     * animated close.
     */
    public void setDelayCloseEnabled(boolean delayCloseEnabled) {
        this.delayCloseEnabled = delayCloseEnabled;
    }

    /**
     * The bound is inclusive and defaults to 0.
     */
    public void setMaxVisiblePosition(int maxVisiblePosition) {
        this.maxVisiblePosition = maxVisiblePosition;
    }

    public void setMinVisiblePosition(int minVisiblePosition) {
        this.minVisiblePosition = minVisiblePosition;
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Follows the row's user without a progress dialog. changeFollow with 5 runs through
     * TaskRunner.execute. On success the parsed state goes into the model and MessageController,
     * unread updates are cleared, and notifyDataSetChanged lets bindFollowState draw the new
     * button.
     */
    public void followUser(final MessageAdapterModel model) {
        TaskRunner.execute(activity, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return DynamicFollowController.getInstance().getFollowManager().changeFollow(activity, model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id(), 5);
            }

            @Override
            public void onFinish(Object data) {
                HttpResult result = (HttpResult) data;
                if (result.isSuccess()) {
                    ToastUtils.show(activity, "");
                    model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(result.getResult().toString()));
                    MessageController.getInstance().updateFollowState(model, DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(result.getResult().toString()));
                    model.getMessageDO().setUpdates(0);
                    notifyDataSetChanged();
                } else {
                    String msg = result.getErrorMessage();
                    if (StringUtils.isEmpty(msg)) {
                        ToastUtils.show(activity, "");
                    }
                }
            }
        });
    }

    /**
     * isDisabled true makes the button unclickable and grey; false makes it clickable with the red
     * skin. In both cases the line under the name gets the hint text after maskText.
     */
    private void setFollowButton(ViewHolder holder, boolean isDisabled, String maskText) {
        if (!isDisabled) {
            holder.followButton.setClickable(true);
            holder.followButton.setFocusable(true);
            SkinManager.getInstance().setSkinBackgroundRes(holder.followButton, R.drawable.apk_check_redbg_selector);
            SkinManager.getInstance().setSkinTextColorRes(holder.followButton, R.color.apk_topic_ask_avail_color_selector);
            holder.followButton.setText("");
        } else {
            holder.followButton.setClickable(false);
            holder.followButton.setFocusable(false);
            SkinManager.getInstance().setSkinBackgroundRes(holder.followButton, R.drawable.apk_check_graybg_selector);
            SkinManager.getInstance().setSkinTextColorRes(holder.followButton, R.color.item_search_tags_text_color_selector);
            holder.followButton.setText("");
        }
        holder.comeFromView.setText(maskText(maskText));
    }

    private String maskText(String maskText) {
        // With masking on in CommonConfig, the given hint text is replaced.
        if (CommonConfig.isMaskEnabled()) {
            return "";
        }
        return maskText;
    }

    /**
     * Shows a progress dialog, then sends changeFollow with 1 for the user id through
     * TaskRunner.submit. Success hands on to unblockAndFollow, which closes the dialog when it
     * finishes. Failure closes the dialog here and shows the removal-failure string only when the
     * result has no error message.
     */
    void removeFromBlacklist(final Context ctx, final MessageAdapterModel model, final int id) {
        progressDialog = ProgressDialog.show(ctx, "", "");
        TaskRunner.submit(ctx, false, "", new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return DynamicFollowController.getInstance().getFollowManager().changeFollow(ctx, id, 1);
            }

            @Override
            public void onFinish(Object data) {
                HttpResult result = (HttpResult) data;
                if (result.isSuccess()) {
                    unblockAndFollow(model);
                } else {
                    dismissProgress();
                    if (StringUtils.isEmpty(result.getErrorMessage())) {
                        ToastUtils.show(ctx, ctx.getResources().getString(R.string.personal_removebacklist_fail));
                    }
                }
            }
        });
    }


    /**
     * It is an inner class, so showPromotion can use the adapter's activity. swipeOpened records
     * whether updateSelection last opened the left view for this row view.
     */
    class ViewHolder {

        public boolean swipeOpened;
        public View rootView;
        private RelativeLayout baseLayout;
        private OverWidthSwipeView swipeView;
        private RoundedImageView avatarView;
        private TextView nameView;
        private TextView dynamicNumView;
        private TextView fansNumView;
        private TextView followButton;
        private TextView timeView;
        private TextView comeFromView;
        private TextView promotionView;
        private View dividerView;
        private ImageView checkIcon;
        private BadgeImageView vipBadge;


        public void bindViews(View view) {
            // rootView keeps the whole scroller, whose background updateSelection tints for the
            // row.
            rootView = view;
            checkIcon = (ImageView) view.findViewById(R.id.ivCheck);
            baseLayout = (RelativeLayout) view.findViewById(R.id.rlBase);
            comeFromView = (TextView) view.findViewById(R.id.tvComefrom);
            avatarView = (RoundedImageView) view.findViewById(R.id.ivHeadPic);
            nameView = (TextView) view.findViewById(R.id.tvName);
            dynamicNumView = (TextView) view.findViewById(R.id.tvDynamicnum);
            fansNumView = (TextView) view.findViewById(R.id.tvFans);
            followButton = (TextView) view.findViewById(R.id.tvFollow);
            promotionView = (TextView) view.findViewById(R.id.tvPromotion);
            swipeView = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            dividerView = view.findViewById(R.id.divider);
        }

        public void showPromotion() {
            // Gives the promotion view its red-dot badge style through BadgeHelper.
            BadgeHelper.setRedDot(activity.getApplicationContext(), promotionView, 0);
        }
    }
}
