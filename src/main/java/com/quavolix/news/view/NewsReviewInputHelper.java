/*
 * Drives a CommonInputBar for writing news comments and replies. Before posting through
 * NewsActionHelper it checks login, a reply ban, blank input and the network, and while text is
 * typed it trims anything past a length limit. setTarget or setReplyTarget fixes the ids that each
 * send uses, and applyReplyModels clears the draft when the reply target changes. The replying
 * flag picks which argument set postReview receives. ReplyListener owners are told when a reply
 * starts and when the input panel is dismissed.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsReviewModel;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.callback.CommonCallBack;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 资讯评论发送助手
 */
public class NewsReviewInputHelper {

    /**
     * Display-length limit for a top-level comment, applied while replyToId is 0.
     */
    private static final int LONG_LIMIT = 1000;
    /**
     * Display-length limit for a reply, applied while replyToId is non-zero.
     */
    private static final int SHORT_LIMIT = 300;
    /**
     * targetId and contentId are package-visible so ReplyClickListener can read them when it
     * resets the reply target. Both are sent with every post.
     */
    int targetId;
    long contentId;
    private CommonInputBar inputBar;
    private ReplyListener listener;
    /**
     * Id of the parent comment being answered, or 0 for a top-level comment. It also selects which
     * length limit the watcher applies.
     */
    private int replyToId;
    /**
     * Id of the specific sub-reply being answered, or 0 when the reply goes to the parent itself.
     */
    private int replyToSubId;
    private Activity activity;
    private int sourceType;
    /**
     * When true, sends pass replyMode, 3 and true to postReview; otherwise they pass 0, 0 and
     * false.
     */
    private boolean replying = false;
    private int replyMode;

    /**
     * The bar's context must be an Activity or this cast throws ClassCastException. setupInputBar
     * runs last because it uses both fields.
     */
    public NewsReviewInputHelper(CommonInputBar inputBar) {
        activity = (Activity) inputBar.getContext();

        this.inputBar = inputBar;
        setupInputBar();
    }

    public void setReplying(boolean replying) {
        this.replying = replying;
    }

    public boolean isReplying() {
        return replying;
    }

    /**
     * 设置关联id
     *
     * @param targetId  目标id
     * @param contentId 内容id
     */
    public void setTarget(int targetId, long contentId) {
        this.targetId = targetId;
        this.contentId = contentId;
    }

    /**
     * Keeps the current target and content ids but drops parent and reply. That resets replyToId
     * and replyToSubId to 0 and restores the default hint.
     */
    public void clearReplyTarget() {
        setReplyTarget(targetId, null, null, contentId);
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    private void setupInputBar() {
        inputBar.setWriteCommentText(activity.getString(R.string.write_news_review));
        inputBar.setDraftText(activity.getString(R.string.news_review_hint));

        inputBar.setSendListener(new CommonInputBar.SendListener() {
            @Override
            public void onTextSend(final Editable text) {

                // Each guard returns before anything is cleared, so the draft survives a failed
                // login, ban or network check.
                if (!NewsActionHelper.getInstance().checkLogin(activity))
                    //请先登录
                    return;

                if (NewsActionHelper.getInstance().isReplyForbidden(activity))
                    //您已被禁止回复消息
                    return;

                if (isReplying()) {
                    EventTracker.trackEvent(AppContext.getContext(), "");
                }
                final String content = text.toString();

                // Trimmed, so whitespace-only text is rejected here even though the watcher
                // enables the send button for any non-empty text.
                if (StringUtils.isEmpty(content.trim())) {
                    //不能发送空白内容
                    ToastUtils.showToast(activity, "");
                    return;
                }
                //检查网络
                if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    ToastUtils.showToastRes(activity, R.string.network_broken);
                    return;
                }
                // Called after a post. The text clear and the panel dismissal go through
                // runOnUiThread, so they happen on the UI thread whichever thread invokes the
                // callback.
                CommonCallBack callback = new CommonCallBack() {
                    @Override
                    public void call(Object object) {
                        if (sourceType == 32) {
                            EventLogger.getInstance().recordEvent(AppContext.getContext(), "", EventLogger.CODE_EVENT, null);
                            EventLogger.getInstance().recordEvent(AppContext.getContext(), "", EventLogger.CODE_EVENT, null);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                text.clear();
                                if (inputBar.getInputPanel() != null)
                                    inputBar.dismissInputPanel();
                            }
                        });
                    }
                };
                // The ids and content are the same in both branches; only the last three arguments
                // differ.
                if (replying) {
                    NewsActionHelper.getInstance().postReview(activity, targetId, replyToId, replyToSubId,
                            content, contentId, callback, replyMode, 3, true);
                } else {
                    NewsActionHelper.getInstance().postReview(activity, targetId, replyToId, replyToSubId,
                            content, contentId, callback, 0, 0, false);
                }
            }
        });
        inputBar.addInputWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // The limit is compared with the display length from MiscUtils, not with
                // String.length.
                int textCount = MiscUtils.getDisplayLength(content);
                int limit;
                if (replyToId == 0) {
                    // 主评论长度限制1000
                    limit = LONG_LIMIT;
                } else {
                    // 回复长度限制300
                    limit = SHORT_LIMIT;
                }
                // Send is enabled for any non-empty text, including text over the limit, which is
                // trimmed just below.
                if (!StringUtils.isEmpty(content) || textCount > limit) {
                    inputBar.setSendEnabled(true);
                } else {
                    inputBar.setSendEnabled(false);
                }

                // Example: a reply (replyToId non-zero) with display length 305 exceeds 300. A
                // toast names the limit, the text is cut to 300, and the cursor is placed at its
                // end.
                if (textCount > limit) {
                    //超过限制字数
                    String info = activity.getString(R.string.news_review_limit, limit);
                    ToastUtils.showToast(activity.getApplicationContext(), info);
                    content = StringUtil.cutToLength(content, limit);
                    int index = content.lastIndexOf("");
                    if (index != -1) {
                        String lastSubstring = content.substring(index, content.length());
                        if (!lastSubstring.contains(""))
                            content = content.substring(0, index);
                    }
                    inputBar.setInputText(content);
                    inputBar.setInputSelection(content.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputBar.setEmojiVisibilityListener(new EmojiLayout.VisibilityListener() {
            @Override
            public void onShow() {
                EventTracker.trackEvent(activity, "");
            }

            @Override
            public void onHide() {

            }
        });
        // Tapping the write-comment area resets the reply target to a top-level comment through
        // ReplyClickListener.
        inputBar.setWriteCommentListener(new ReplyClickListener(this));
        // The dismiss callback is hooked only if the input panel already exists at this point.
        registerDismissListener();
    }

    /**
     * 设置回复对象
     *
     * @param target    目标id
     * @param parent    回复的父级评论
     * @param reply     回复对象
     * @param contentId 内容id
     */
    public void setReplyTarget(int target, NewsReviewModel parent, NewsReviewModel reply, long contentId) {
        EventTracker.trackEvent(activity, "");
        // The ids are stored first, so the next send posts against this target.
        this.contentId = contentId;
        this.targetId = target;
        // Updates replyToId and replyToSubId, clearing the draft if they change. It returns the
        // name to show, preferring the reply's publisher over the parent's.
        String replyToName = applyReplyModels(parent, reply);

        // Example: a parent whose publisher is named X and a null reply gives the reply_to hint
        // filled with X. With both null, the default news_review_hint stays.
        String hint = activity.getString(R.string.news_review_hint);
        if (!TextUtils.isEmpty(replyToName)) {
            hint = activity.getString(R.string.reply_to, replyToName);
        }
        inputBar.setInputHint(hint);

        // onReplyStart fires on every call, even when the target is unchanged.
        if (listener != null) {
            listener.onReplyStart();
        }
    }

    /**
     * Returns the screen name of the person being replied to, or null when both models are null.
     * Each non-null model must have a publisher.
     */
    private String applyReplyModels(NewsReviewModel parent, NewsReviewModel reply) {
        int id = 0;
        int syId = 0;
        String replyToName = null;

        if (parent != null) {
            id = parent.id;
            replyToName = parent.publisher.screen_name;
        }

        if (reply != null) {
            syId = reply.id;
            replyToName = reply.publisher.screen_name;
        }

        // Example: moving from replyToId 5, sub 0 to replyToId 5, sub 9 clears the typed text.
        // Choosing the same pair again keeps it.
        if (replyToId != id || replyToSubId != syId) {
            //目标改变，清除回复内容
            inputBar.getInputEdit().getText().clear();
        }

        replyToId = id;
        replyToSubId = syId;
        return replyToName;
    }

    /**
     * Public so it can be called again once the input panel exists. It does nothing while
     * getInputPanel returns null.
     */
    public void registerDismissListener() {
        if (inputBar.getInputPanel() != null) {
            inputBar.getInputPanel().setDismissCallback(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onDismissed();
                    }
                }
            });
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setReplyMode(int replyMode) {
        this.replyMode = replyMode;
    }

    /**
     * Drops the listener, so later reply-start and dismiss events reach no one.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Callbacks for the owner: onReplyStart after each setReplyTarget, and onDismissed when the
     * input panel's dismiss callback fires.
     */
    public interface ReplyListener {
        void onReplyStart();

        void onDismissed();
    }
}
