/*
 * Binds one baby-circle record to a list item. bindRecord fills the timeline, tags, dates, baby
 * age, save state, text content, likes and comments, and wires listeners that capture this holder,
 * the item position and the record. Subclasses react to the item type in setViewType and add their
 * own binding in bindTypedRecord, which bindRecord calls near its end. Before binding, setters
 * supply the presenter, metadata, user id, list create time and baby id, and the listeners read
 * these shared fields when they fire. currentRecord keeps the last bound record for the holder's
 * own clicks on the privacy icon, retry and cancel; those clicks pass through an AspectJ
 * around-advice, and handleClick then picks a branch.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.baseservice.Callback;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.adapter.RecordTagAdapter;
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter;
import com.oblatia.seeyoubaby.circle.activity.RecordFriendActivity;
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata;
import com.oblatia.seeyoubaby.circle.bean.ActionItem;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeLikes;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.BigEventTagItem;
import com.oblatia.seeyoubaby.circle.bean.CommentConfig;
import com.oblatia.seeyoubaby.circle.bean.OnlineEditorTransferObject;
import com.oblatia.seeyoubaby.circle.bean.RecordTagItem;
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingFragment;
import com.oblatia.seeyoubaby.circle.info.CircleUtils;
import com.oblatia.seeyoubaby.circle.info.UrlUtils;
import com.oblatia.seeyoubaby.circle.widgets.ActionMenu;
import com.oblatia.seeyoubaby.circle.widgets.CommentListView;
import com.oblatia.seeyoubaby.circle.widgets.ExpandTextView;
import com.oblatia.seeyoubaby.circle.widgets.PraiseListView;
import com.oblatia.seeyoubaby.common.constants.BabyConstants;
import com.oblatia.seeyoubaby.common.helper.BabyCalendarUtil;
import com.oblatia.seeyoubaby.common.helper.DateUtils2;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.common.helper.StatusBarUtils;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
import com.oblatia.seeyoubaby.common.widget.ListDialogHelper;
import com.oblatia.seeyoubaby.common.widget.likewechat.ImageWatcherHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Circle item view holder contains all the child view which can be updating singly as long as needed.
 */
public abstract class BabyCircleViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * Item type codes. The constructor stores the type it is given in viewType and passes it on to
     * the abstract setViewType.
     */
    public static final int VIEW_TYPE_PRIMARY = 1;
    public static final int VIEW_TYPE_SECONDARY = 2;
    public static final int VIEW_TYPE_TERTIARY = 3;
    /**
     * payload 用来更新局部控件
     */
    public static final String PAYLOAD_FAVOR_CHANGED = "payload_favor_changed";
    public static final String PAYLOAD_COMMENT_CHANGED = "payload_comment_changed";
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Baby id copied into each bound record. It is also sent with follower, comment deletion, tag
     * search, big-event and online-edit requests.
     */
    protected int circleBabyId;
    public View digLayout;
    public ExpandTextView contentText;
    public TextView publishTimeText;
    public ImageView snsButton;
    public PraiseListView praiseListView;
    public TextView praiseFastText;
    public LinearLayout commentPraiseContainer;
    public CommentListView commentListView;
    /**
     * 快速评论
     */
    protected TextView fastInputText;
    public TextView userNameText;
    public TextView retryText;
    public TextView cancelText;
    public TextView babyAgeText;
    /**
     * 记录时间
     */
    public TextView recordTimeText;
    /**
     * Page metadata, which may be null. Each read in this file checks for null or goes through
     * isMetadataValid, except where it is passed along as an intent extra.
     */
    RecordMetadata metadata;
    protected String sourcePage;
    public int viewType;
    protected ActionMenu actionMenu;
    /**
     * Compared with record, comment and like user ids. The result decides icon visibility,
     * deleting one's own comments, the quick input and the like state.
     */
    protected long currentUserId;
    /**
     * List create time as text. It is parsed with the date-time format and passed as the second
     * date to both the elapsed-time formatter and the record-date formatter.
     */
    protected String createTime;
    protected CircleHomePresenter presenter;
    protected Context context;
    protected View topDividerView;
    /**
     * 上方留出空白
     */
    protected View topSpacingView;
    /**
     * 圆点、竖线
     */
    protected View timelineLayout;
    private ImageView lineRoundImage;
    private ImageView privateIcon;
    private RecordTagAdapter tagAdapter;
    private RecyclerView tagRecyclerView;
    private List<RecordTagItem> tagItems;
    protected ImageWatcherHelper imageWatcherHelper;
    /**
     * Whether the last bind showed the quick comment field. The comment editors send this value as
     * hasfastInput.
     */
    boolean fastInputVisible;
    /**
     * Last record passed to bindRecord. It is null until the first bind; updatePrivateIcon and the
     * privacy-icon branch check for that.
     */
    private BabyCircleHomeRecord currentRecord;
    private String sourceTitle;
    private View praiseListContainer;
    public View commentListContainer;
    static {
        initStaticParts();
    }
    /**
     * Source label sent with statistics events. A null or empty title gives the search-results
     * label.
     */
    String getSourceName() {
        if (TextUtils.isEmpty(sourceTitle)) {
            return "搜索结果页";
        }
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public void setPresenter(CircleHomePresenter presenter) {
        this.presenter = presenter;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setActionMenu(ActionMenu actionMenu) {
        this.actionMenu = actionMenu;
    }

    public void setImageWatcherHelper(ImageWatcherHelper mImageWatcherHelper) {
        this.imageWatcherHelper = mImageWatcherHelper;
    }

    public void setCircleBabyId(int circleBabyId) {
        this.circleBabyId = circleBabyId;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setMetadata(RecordMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Valid metadata is that of a page showing the today timeline; a null metadata counts as
     * invalid, so callers need no separate null check.
     */
    private boolean isMetadataValid() {
        return metadata != null && metadata.isTodayTimelineEnabled();
    }

    /**
     * Asks the user to confirm discarding a record that is not yet saved. Only confirm runs the
     * callback, and it passes null; cancel does nothing.
     */
    private void showDiscardDialog(Callback<Void> callback) {
        BabyDialog dialog = new BabyDialog.BabyDialogBuilder(context)
                .setContent("记录还未保存成功，确定放弃吗？")
                .setCancelText("取消")
                .setOkText("确定")
                .setListener(new BabyDialog.BabyDialogListener() {
                    @Override
                    public void onConfirm() {
                        callback.onCall(null);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .build();
        // Back presses and taps outside the dialog cannot dismiss it, so the user must press one
        // of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fills the static join point for this class's onClick. It runs once, from the static
     * initializer.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("BabyCircleViewHolder.java", BabyCircleViewHolder.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder", "android.view.View", "v", "", "void"), 168);
    }

    /**
     * Dispatches a holder click by view identity. The privacy icon opens RecordFriendActivity with
     * the baby and record ids, but only for a bound record whose isSomeLookLimit is true. Retry
     * restarts the saving task keyed by the record's generate time. Cancel shows the discard
     * dialog, and its confirm button leads to saveRecordAgain. Any other view does nothing.
     */
    static final void handleClick(BabyCircleViewHolder babyCircleViewHolder, View view, JoinPoint joinPoint) {
        if (view == babyCircleViewHolder.privateIcon && babyCircleViewHolder.currentRecord != null && babyCircleViewHolder.currentRecord.isSomeLookLimit()) {
            RecordFriendActivity.start(view.getContext(), babyCircleViewHolder.circleBabyId, babyCircleViewHolder.currentRecord.record_id);
        } else if (view == babyCircleViewHolder.retryText) {
            // 重试
            RecordSavingFragment.Companion.retryTask(babyCircleViewHolder.currentRecord.getGenerateTime());
        } else if (view == babyCircleViewHolder.cancelText) {
            // 删除与取消
            babyCircleViewHolder.showDiscardDialog(v -> babyCircleViewHolder.saveRecordAgain(v));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The advice receives a closure built from this holder, the view and the join point.
            // Any throwable it raises is rethrown unchanged.
            AspectJFixAspect.getInstance().aroundOnClick(new ViewClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Cancels the saving task keyed by the current record's generate time. context must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    private void saveRecordAgain(Void v) {
        RecordSavingFragment.Companion.cancelTask(currentRecord.getGenerateTime(), (FragmentActivity) context);
    }

    /**
     * Stores the context and the type, then finds the child views. setViewType runs before any
     * view is looked up, so the view fields are still null inside it. Only the privacy icon, retry
     * and cancel get this holder as their click listener here; bindRecord wires the other
     * listeners on each bind.
     */
    public BabyCircleViewHolder(Context context, View itemView, int itemType) {
        super(itemView);
        this.context = context;
        viewType = itemType;
        setViewType(itemType);
        digLayout = itemView.findViewById(R.id.lin_dig);
        // 设置圆点、竖线
        lineRoundImage = itemView.findViewById(R.id.v_circle_line_round);

        // 内容文字
        contentText = itemView.findViewById(R.id.contentTv);
        publishTimeText = itemView.findViewById(R.id.tvPublishTime);

        snsButton = itemView.findViewById(R.id.snsBtn);
        privateIcon = itemView.findViewById(R.id.privateIcon);
        privateIcon.setOnClickListener(this);

        // 赞区域
        praiseListView = itemView.findViewById(R.id.praiseListView);
        praiseFastText = itemView.findViewById(R.id.praiseFast);
        commentPraiseContainer = itemView.findViewById(R.id.ll_comment_praise_container);
        commentListView = itemView.findViewById(R.id.commentList);
        fastInputText = itemView.findViewById(R.id.et_fast_input);

        userNameText = itemView.findViewById(R.id.timeUser);
        retryText = itemView.findViewById(R.id.retry);
        retryText.setOnClickListener(this);
        cancelText = itemView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        recordTimeText = itemView.findViewById(R.id.tv_circle_record_time);
        babyAgeText = itemView.findViewById(R.id.tv_circle_baby_yearsold);

        topDividerView = itemView.findViewById(R.id.v_circle_item_top_divider);
        topSpacingView = itemView.findViewById(R.id.v_circle_item_top_spacing);
        timelineLayout = itemView.findViewById(R.id.ll_circle_item_timeline);
        tagRecyclerView = itemView.findViewById(R.id.rv_tags);

        praiseListContainer = itemView.findViewById(R.id.ll_praiselist_container);
        commentListContainer = itemView.findViewById(R.id.ll_commentlist_container);
    }

    /**
     * Quick comment is offered only to a viewer who does not own the record and has not commented
     * on it yet. One comment with a matching user id is enough to return false. A non-owner on a
     * record with an empty comment list gets true.
     */
    private boolean canAddComment() {
        if (currentRecord.is_owner) {
            return false;
        }
        for (BabyCircleHomeComments bc : currentRecord.comments) {
            if (bc.user_id == currentUserId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Positions the quick-like text after the last line of the like list. The work is posted so
     * that the list has been laid out and has a Layout. If there is no layout or no parent yet,
     * the margins are left as they are.
     */
    private void adjustPraiseFastPosition() {
        praiseListView.post(new Runnable() {
            @Override
            public void run() {
                Layout praiseListViewLayout = praiseListView.getLayout();
                ViewGroup praiseListViewParent = (ViewGroup) praiseListView.getParent();
                if (praiseListViewLayout == null || praiseListViewParent == null) {
                    return;
                }
                // Space left on the last line is the parent's width minus that line's width. For
                // example, a 720px parent and a 650px last line leave 70px. At density 1 that is
                // under 126dp, so the text moves to a new line.
                float paddingRight = praiseListViewParent.getWidth() - praiseListViewLayout.getLineWidth(praiseListView.getLineCount() - 1);
                if (paddingRight < DensityUtil.dip2px(context, 126.0f)) {
                    // 换行
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseFastText.getLayoutParams();
                    // The top margin puts the text below the whole like list, plus 4dp.
                    layoutParams.setMargins(0, praiseListViewLayout.getHeight() + DensityUtil.dip2px(context, 4.0f), DensityUtil.dip2px(context, 8.0f), DensityUtil.dip2px(context, 5.5f));
                    praiseFastText.setLayoutParams(layoutParams);
                } else {
                    // 最后一行剩余位置足够
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseFastText.getLayoutParams();
                    // With enough room on the last line, the text is raised 21dp from the list's
                    // bottom so it sits beside that line. A list with several lines also adds the
                    // same 4dp used in the wrap case.
                    if (praiseListView.getLineCount() == 1) {
                        layoutParams.setMargins(0, praiseListViewLayout.getHeight() - DensityUtil.dip2px(context, 21.0f), DensityUtil.dip2px(context, 8.0f), DensityUtil.dip2px(context, 5.5f));
                    } else {
                        layoutParams.setMargins(0, praiseListViewLayout.getHeight() + DensityUtil.dip2px(context, 4.0f) - DensityUtil.dip2px(context, 21.0f), DensityUtil.dip2px(context, 8.0f), DensityUtil.dip2px(context, 5.5f));
                    }
                    praiseFastText.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Look limit 2 shows the lock icon and 3 shows the people icon. Any other value hides the icon
     * and returns. For 2 and 3, the icon is visible only when the record is not saving and the
     * viewer is its author.
     */
    private void updatePrivateIcon() {
        if (currentRecord == null) {
            return;
        }
        switch (currentRecord.look_limit) {
            case 2:
                // 私密
                privateIcon.setImageResource(R.drawable.bbj_baby_icon_lock_private);
                break;
            case 3:
                // 部分人可见
                privateIcon.setImageResource(R.drawable.bbj_baby_icon_people_default);
                break;
            default:
                // 无图标
                privateIcon.setVisibility(View.GONE);
                return;
        }
        privateIcon.setVisibility(currentRecord.isSaving() ? View.GONE : currentUserId == currentRecord.user_id ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the per-record views and listeners on every call, so a recycled holder keeps nothing
     * shown for its previous record. It also writes back into the record: it sets circle_baby_id
     * and babyAgeStr and clears showLineRoundChanged. currentRecord must be set first, because
     * updatePrivateIcon and the final quick-like check both read it.
     */
    public void bindRecord(final int circlePosition, BabyCircleHomeRecord record) {
        currentRecord = record;
        record.circle_baby_id = circleBabyId;
        // The top divider shows only on the first item, and there only when the record is today's
        // or the page has no valid today timeline. For example, position 0 with null metadata is
        // visible, and position 3 is always invisible.
        int topDividerVisibility = (circlePosition == 0) && (record.isToday() || !isMetadataValid()) ? View.VISIBLE : View.INVISIBLE;
        topDividerView.setVisibility(topDividerVisibility);
        topSpacingView.setVisibility(View.VISIBLE);

        updatePrivateIcon();

        if (record.isShowLineRound()) {
            lineRoundImage.setImageResource(R.drawable.bbj_baby_dot_time_default);
            timelineLayout.setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.VISIBLE);
            babyAgeText.setVisibility(View.VISIBLE);
        } else {
            timelineLayout.setVisibility(View.GONE);
            recordTimeText.setVisibility(View.GONE);
            babyAgeText.setVisibility(View.GONE);
        }
        // Cleared once the timeline views are updated, whichever way they were set.
        record.showLineRoundChanged = false;

        // A new horizontal layout manager, tag list and adapter are built on every bind, so the
        // tag row never keeps a previous record's tags.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecyclerView.setLayoutManager(layoutManager);
        buildTagItems(record);
        tagAdapter = new RecordTagAdapter(tagItems);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener(new TagItemClickListener(this, record));

        final String content = record.getContent();
        List<BabyCircleHomeLikes> likes = record.getLikes();
        List<BabyCircleHomeComments> comments = record.getComments();

        // Each section counts as visible only when CircleUtils.sizeOf reports a nonzero size for
        // its list.
        boolean likesVisible = CircleUtils.sizeOf(likes) != 0;
        boolean commentsVisible = CircleUtils.sizeOf(comments) != 0;

        // A date is parsed only when its text is not empty; otherwise it stays null and the
        // formatters below receive null.
        Date createTimeToDate = StringUtils.isNotEmpty(record.getCreate_at()) ? DateUtils2.parseDate(record.getCreate_at(), BabyConstants.createDateTimeFormat()) : null;
        Date recordDate = StringUtils.isNotEmpty(record.getRecord_date()) ? DateUtils2.parseDate(record.getRecord_date(), BabyConstants.createDayFormat()) : null;

        Date expectBirthday = metadata != null && StringUtils.isNotEmpty(metadata.getBabyBirthday()) ? DateUtils2.parseDate(metadata.getBabyBirthday(), BabyConstants.createDayFormat()) : null;
        Date listCreateTime = StringUtils.isNotEmpty(createTime) ? DateUtils2.parseDate(createTime, BabyConstants.createDateTimeFormat()) : null;
        // With no metadata, the empty text makes createDate null rather than parsing "". The age
        // of an unborn baby counts back from this date, the due date.
        String createDateText = metadata == null ? "" : metadata.getDue();
        // Parsed with the day format, like the record date and the birthday.
        Date createDate = StringUtils.isNotEmpty(createDateText) ? DateUtils2.parseDate(createDateText, BabyConstants.createDayFormat()) : null;

        publishTimeText.setVisibility(record.isSaving() ? View.INVISIBLE : View.VISIBLE);
        // When the elapsed-time text comes back empty, the "just now" label is shown.
        String pregnantText = BabyCalendarUtil.formatElapsed(createTimeToDate, listCreateTime);
        publishTimeText.setText(TextUtils.isEmpty(pregnantText) ? "刚刚" : pregnantText);
        // A null metadata is passed as true, the same value isBirth gives. The age text is stored
        // on the record and shown in the view.
        record.babyAgeStr = BabyCalendarUtil.formatBirthdayOrPregnancy(metadata == null || metadata.isBirth(), recordDate, createDate, expectBirthday);
        babyAgeText.setText(record.babyAgeStr);

        recordTimeText.setText(BabyCalendarUtil.formatDate(recordDate, listCreateTime));

        // 保存中或保存失败等的记录
        if (record.isSaving()) {
            // A record that is saving shows its save state in place of the user name. A failed
            // upload shows the failure text with retry and cancel buttons. Otherwise it shows
            // "waiting" when offline and "saving" when online. Records that are not saving show
            // the name, or an unknown label when the name is empty, and hide both buttons.
            if (record.isUploadError()) {
                userNameText.setText("保存失败");
                retryText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
            } else {
                if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                    userNameText.setText("等待保存");
                } else {
                    userNameText.setText("正在保存中");
                }
                retryText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
            }
        }
        else if (StringUtils.isEmpty(record.getUser_name())) {
            userNameText.setText("未知");
            retryText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        } else {
            userNameText.setText(record.getUser_name());
            retryText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        }

        // Content is collapsed and turned into link text only when it exists. Empty content only
        // hides the view, and its previous text is left in place.
        if (!TextUtils.isEmpty(content)) {
            contentText.setExpand(false);
            contentText.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void onExpandStateChanged(boolean isExpanded) {
                    // 无需处理
                }
            });
            contentText.setContentText(UrlUtils.buildLinkText(content));
        }
        contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // With neither likes nor comments, the whole like and comment area and the quick input are
        // hidden. fastInputVisible is reset so the comment editors do not report a hidden field.
        if (!likesVisible && !commentsVisible) {
            fastInputVisible = false;
            fastInputText.setVisibility(View.GONE);
            commentPraiseContainer.setVisibility(View.GONE);
        } else {
            if (likesVisible) {
                praiseListView.setClickListener(new PraiseListView.OnPraiseClickListener() {
                    @Override
                    public void onPraiseClick(int position) {
                        // likes is the list captured at this bind, so the tapped position indexes
                        // the same list that setLikes shows.
                        long userId = likes.get(position).getUser_id();
                        Map<String, String> parent = new HashMap<>();
                        parent.put("baby_id", String.valueOf(circleBabyId));
                        parent.put("user_id", String.valueOf(userId));
                        UiInterpreter.getInstance().open("oblatia", "/baby/follower_detail", parent);
                    }
                });
                praiseListView.setLikes(likes);
                praiseListContainer.setVisibility(View.VISIBLE);
            } else {
                praiseListContainer.setVisibility(View.GONE);
            }
            if (commentsVisible) {
                commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Tapping your own comment offers deletion. Tapping someone else's opens a
                        // reply editor anchored at the tapped row, but only when a presenter is
                        // set.
                        final BabyCircleHomeComments selectedComment = comments.get(position);
                        if (currentUserId == selectedComment.getUser_id()) {// 用户删除自己的评论
                            final ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add("删除这条评论");
                            // context must be an Activity for this cast to succeed.
                            ListDialogHelper.showItemListDialog((Activity) context, null, arrayList, new ListDialogHelper.ItemClickListener() {
                                @Override
                                public void onClick(int index) {
                                    if (index == 0) {
                                        // The menu has a single entry, so only index 0 deletes.
                                        presenter.deleteComment(circlePosition, selectedComment.home_comment_id, record.getRecord_id(), circleBabyId);
                                    }
                                }
                            });
                        } else {
                            if (presenter != null) {
                                StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_hf");
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = circlePosition;
                                config.commentPosition = position;
                                config.commentType = CommentConfig.Type.REPLY;
                                config.record_id = record.getRecord_id();
                                config.user_id = selectedComment.getUser_id();
                                config.reply_to = selectedComment.getUser_id();
                                config.reply_id = selectedComment.getHome_comment_id();
                                config.reply_to_name = selectedComment.getUser_name();
                                int y = StatusBarUtils.getViewScreenY(view);
                                int height = view.getHeight();
                                config.setAnchorY(y);
                                config.setAnchorHeight(height);
                                presenter.openCommentEditor(config);
                            }
                        }
                    }
                });
                commentListView.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int position) {
                        // Long-press management is offered only when the record's can_edit is set.
                        // The menu has one entry, which leads to editRecordIfAllowed.
                        if (!record.can_edit) {
                            return;
                        }
                        final ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add("管理评论");
                        showCommentMenu(record, arrayList);
                    }
                });
                commentListView.setOnUserClickListener(new CommentListView.OnUserClickListener() {
                    @Override
                    public void onUserClick(int position) {
                        Map<String, String> parent = new HashMap<>();
                        parent.put("baby_id", String.valueOf(circleBabyId));
                        parent.put("user_id", String.valueOf(position));
                        UiInterpreter.getInstance().open("oblatia", "/baby/follower_detail", parent);
                    }
                });

                // The quick-comment listener is set whenever comments exist, even when
                // canAddComment hides the field.
                fastInputText.setOnClickListener(new AddCommentClickListener(this, circlePosition, record));
                commentListView.setDatas(comments);
                commentListContainer.setVisibility(View.VISIBLE);
                if (canAddComment()) {
                    fastInputVisible = true;
                    fastInputText.setVisibility(View.VISIBLE);
                } else {
                    fastInputVisible = false;
                    fastInputText.setVisibility(View.GONE);
                }
                // Without a like list above it, the comment list gets an 8dp top margin; with one,
                // it gets none. Both cases keep 12dp on the left and 10dp on the right.
                if (!likesVisible) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentListContainer.getLayoutParams();
                    if(layoutParams != null) {
                        layoutParams.setMargins(DensityUtil.dip2px(context, 12.0f), DensityUtil.dip2px(context, 8.0f), DensityUtil.dip2px(context, 10.0f), 0);
                        commentListContainer.setLayoutParams(layoutParams);
                    }
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentListContainer.getLayoutParams();
                    if(layoutParams != null) {
                        layoutParams.setMargins(DensityUtil.dip2px(context, 12.0f), 0, DensityUtil.dip2px(context, 10.0f), 0);
                        commentListContainer.setLayoutParams(layoutParams);
                    }
                }
            } else {
                commentListContainer.setVisibility(View.GONE);
            }
            commentPraiseContainer.setVisibility(View.VISIBLE);
        }

        // A long press on the whole item shows the same management menu. It returns false for
        // records that cannot be edited, so the press is not consumed.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!record.can_edit) {
                    return false;
                }
                final ArrayList<String> menuList = new ArrayList<>();
                menuList.add("管理评论");
                showCommentMenu(record, menuList);
                return true;
            }
        });

        // The divider between likes and comments shows only when both exist.
        digLayout.setVisibility(likesVisible && commentsVisible ? View.VISIBLE : View.GONE);
        snsButton.setOnClickListener(new ActionClickListener(this, circlePosition, record));
        // Subclass binding runs after the shared views and listeners above are set, and before the
        // quick-like listener and its visibility are set.
        bindTypedRecord(circlePosition, record);
        praiseFastText.setOnClickListener(new PraiseFastClickListener(this, circlePosition, record));

        // Quick like shows only to a viewer who neither owns nor has liked the record, and only
        // while the record has no comments. Its position is then adjusted after layout.
        if (!currentRecord.is_owner && !record.isLiked(currentUserId) && record.comments.size() == 0) {
            praiseFastText.setVisibility(View.VISIBLE);
            adjustPraiseFastPosition();
        } else {
            praiseFastText.setVisibility(View.GONE);
        }
    }


    /**
     * Called from the constructor with the item type, before any child view has been looked up.
     */
    public abstract void setViewType(int viewType);

    /**
     * Called at the end of the shared part of bindRecord, with the same position and record.
     */
    protected abstract void bindTypedRecord(int circlePosition, BabyCircleHomeRecord record);

    /**
     * Called when the action button of the record is clicked.
     */
    protected abstract void bindRecordView(View snsBtn, BabyCircleHomeRecord record);

    /**
     * Shows the management list. Its callback goes to editRecordIfAllowed, which checks isCan_edit
     * again when the entry is tapped.
     */
    private void showCommentMenu(final BabyCircleHomeRecord record, List<String> menuList) {
        ListDialogHelper.showItemListDialog((Activity) context,
                null,
                menuList,
                (index) -> editRecordIfAllowed(record, index));
    }

    /**
     * Only index 0 does anything. A record that can be edited opens its editor; otherwise a
     * no-permission toast shows.
     */
    private static void editRecordIfAllowed(BabyCircleHomeRecord record,
                                            int index) {
        if (index == 0) {
            if (record.isCan_edit()) {
                CircleUtils.openEditorByRecord(record);
            } else {
                ToastUtils.show(AppContext.getContext(), "您没有权限编辑");
            }
        }
    }

    /**
     * Tags are added in a fixed order: the big-event tag when the record is marked, then the
     * location when it has a position name, then the record's custom tags. With none of these, the
     * list is empty.
     */
    private void buildTagItems(BabyCircleHomeRecord record) {
        tagItems = new ArrayList<>();
        if (record.isMark()) {
            tagItems.add(new BigEventTagItem());
        }
        if (null != record.geo && null != record.geo.pos_name) {
            tagItems.add(record.geo);
        }
        if (null != record.tags) {
            tagItems.addAll(record.tags);
        }
    }

    // Rethrows a checked throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Handles a choice from the shared action menu for one record and position.
     * ActionClickListener installs a new one on each tap of the action button.
     */
    class ActionItemListener implements ActionMenu.ActionMenuListener {
        private int circlePosition;
        private String title;
        private BabyCircleHomeRecord record;

        public ActionItemListener(int circlePosition, BabyCircleHomeRecord record, String title) {
            this.title = title;
            this.circlePosition = circlePosition;
            this.record = record;
        }

        /**
         * Time of the last accepted like tap, kept per listener instance.
         */
        private long lastClickTime = 0;

        @Override
        public void onActionSelected(ActionItem actionItem, int actionPosition) {
            // A record that is still saving accepts no action; a toast asks the user to try again
            // later.
            if (record.isSaving()) {
                ToastUtils.showRes(AppContext.getContext(), R.string.bbj_record_saving_try_later);
                return;
            }
            // Position 2 edits, 1 comments, and 0 likes or removes a like. Any other position does
            // nothing.
            switch (actionPosition) {
                case 2:
                    if (record.isCan_edit()) {
                        // Copies the record's editable fields into a transfer object and opens the
                        // online editor route with it under the "online_object" key.
                        final OnlineEditorTransferObject oto = new OnlineEditorTransferObject();
                        oto.baby_id = circleBabyId;
                        oto.record_id = record.getRecord_id();
                        oto.record_date = record.getRecord_date();
                        oto.content = record.getContent();
                        oto.mark = record.isMark();
                        oto.look_limit = record.getLook_limit();
                        oto.pictures = record.getRecord_detail();
                        oto.type = record.type;
                        oto.comment_limit = record.comment_limit;
                        oto.tags = record.tags;
                        oto.geo = record.geo;
                        Map<String, Object> params = new HashMap<>();
                        params.put("online_object", oto);
                        UiInterpreter.getInstance().open("oblatia", "/circle/online/editor", params);
                    } else {
                        ToastUtils.show(AppContext.getContext(), "您没有权限编辑");
                    }
                    break;
                case 1://评论
                    if (presenter != null) {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        config.hasfastInput = fastInputVisible;
                        config.record_id = record.getRecord_id();
                        // The editor anchors to the like and comment area when it is shown,
                        // otherwise to the user name. The height adds 4dp, and subtracts 48dp when
                        // the quick input is visible. For example, a 100px area at density 1 gives
                        // 104px, or 56px with quick input showing.
                        View anchorView = commentPraiseContainer.getVisibility() == View.VISIBLE ? commentPraiseContainer : userNameText;
                        int y = StatusBarUtils.getViewScreenY(anchorView);
                        int height = DensityUtil.dip2px(anchorView.getContext(), 4.0f) + anchorView.getHeight();
                        if (fastInputText.getVisibility() == View.VISIBLE) {
                            height -= DensityUtil.dip2px(anchorView.getContext(), 48.0f);
                        }
                        config.setAnchorY(y);
                        config.setAnchorHeight(height);
                        presenter.openCommentEditor(config);
                    }

                    break;
                case 0://赞
                {
                    // Taps within 700ms of the last accepted tap are ignored. For example, taps at
                    // 1000ms and 1500ms leave only the first.
                    if (System.currentTimeMillis() - lastClickTime < 700) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if (presenter != null) {
                        // When the selected item's isLike is set, the tap removes the like;
                        // otherwise it adds one.
                        if (actionItem.isLike) {
                            presenter.removeLike(circlePosition, record.getRecord_id());
                            // After an unlike, the quick-like text comes back for a non-owner when
                            // the record has no comments and its like list does not have exactly
                            // one entry.
                            if (!currentRecord.is_owner && record.comments.size() == 0 && record.getLikes().size() != 1) {
                                praiseFastText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The like is listed under the viewer's relation to the baby.
                            String fromSource = metadata == null ? "" : metadata.getRelationName();
                            // The like is sent with the viewer's relation name from the metadata,
                            // or with an empty string when there is no metadata.
                            presenter.addLike(circlePosition, record.getRecord_id(), fromSource);
                        }
                    }
                }

                break;
                default:
                    break;
            }
        }
    }

}
