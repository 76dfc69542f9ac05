/*
 * Static helpers for news feed items: they decide whether an item is text-only, measure text
 * lines, turn image URLs into MultiImageView items, put a label in front of titles and nicknames,
 * resize item views, run the share dialog and apply vote results to a VoteView. No state is kept
 * in the class. Some helpers change the TalkModel they are given: buildMultiImageItems rewrites
 * news_type, and handleVoteResult writes the vote result into talkModel.vote, so later reads of
 * that model see the new values. buildLabel depends on getLabelResId, handleVoteResult shows its
 * count through setCountText, and the share dialog's success listener updates share counts through
 * NewsHomeController.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.model.VoteResultModel;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.subject.SubjectShareDialog;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.view.news_home.CenteredImageSpan;
import com.quavolix.news.view.news_home.IconTextSpanBuilder;
import com.quavolix.news.view.news_home.SpanHelper;
import com.quavolix.news.view.news_home.SpanUtils;
import com.quavolix.news.view.subject.MultiImageView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些公用方法的工具方法集合
 */

public class ItemLayoutHelper {

    /**
     * FALLBACK_TEXT is the toast text when a vote fails and the count suffix after a vote;
     * DEFAULT_TEXT replaces an empty vote tip or an empty nickname.
     */
    public static final String FALLBACK_TEXT = "";
    public static final String DEFAULT_TEXT = "";

    /**
     * True only when none of six markers is present: show_style 1, recomm_type 30, image or video
     * news type, attr_type 4 or 3. For example, a model with attr_type 3 is not text-only even if
     * every other field matches.
     */
    public static boolean isTextOnly(TalkModel model) {
        return model.show_style != 1
                && model.recomm_type != 30
                && model.news_type != NewsType.NEWS_IMAGE.getNewsType()
                && model.news_type != NewsType.NEWS_VIDEO.getNewsType()
                && model.attr_type != 4
                && model.attr_type != 3;
    }

    /**
     * Lays the text out with the view's own paint at desiredWidth, with line spacing multiplier
     * 1.0, no extra spacing and no font padding, then reads the line count. If building the layout
     * throws, the trace is printed and 0 is returned, so a result of 0 can mean a failure as well
     * as empty text.
     */
    public static int countLines(TextView targetView, CharSequence text, int desiredWidth) {
        int lineCount = 0;
        try {
            StaticLayout staticLayout = new StaticLayout(text, targetView.getPaint(),
                    desiredWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            lineCount = staticLayout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineCount;
    }

    /**
     * Rewrites talkModel.news_type in place before building the items. H5 activity items become
     * image items, and so do recomm_type 19 items with show_style 1 on phones. The group flag is
     * computed after this rewrite, so it is true for recomm_type 6 or for the weitoutiao news
     * type.
     */
    public static List<MultiImageView.ImageItem> buildMultiImageItems(List<String> imageUrlList, TalkModel talkModel) {
        if (talkModel.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
            talkModel.news_type = NewsType.NEWS_IMAGE.getNewsType();
        }
        if (talkModel.recomm_type == 19 && !DeviceUtil.isTablet(AppContext.getContext()) && talkModel.show_style == 1) {
            talkModel.news_type = NewsType.NEWS_IMAGE.getNewsType();
        }
        return buildMultiImageItems(imageUrlList, talkModel,
                talkModel.recomm_type == 6 || talkModel.news_type == NewsType.NEWS_TYPE_WEITOUTIAO.getNewsType());
    }

    /**
     * Same as the four-argument form with the extra index turned off.
     */
    public static List<MultiImageView.ImageItem> buildMultiImageItems(
            List<String> imageUrlList, TalkModel talkModel, boolean isSubject) {
        return buildMultiImageItems(imageUrlList, talkModel, isSubject, false);
    }

    /**
     * Makes one item per URL, in list order. Every item copies the same model fields: image count,
     * video_time as the title, news_type and view_times as the extra index. An empty list gives an
     * empty result.
     */
    public static List<MultiImageView.ImageItem> buildMultiImageItems(
            List<String> imageUrlList, TalkModel talkModel, boolean isSubject, boolean enableExtra) {
        List<MultiImageView.ImageItem> imageItems = new ArrayList<>();
        for (String imageUrl : imageUrlList) {
            MultiImageView.ImageItem imageItem = new MultiImageView.ImageItem();
            imageItem.imageUrl = imageUrl;
            imageItem.imageCount = talkModel.imgs_count;
            imageItem.title = talkModel.video_time;
            imageItem.isGroup = isSubject;
            imageItem.newsType = talkModel.news_type;
            imageItem.extraIndex = talkModel.view_times;
            imageItem.extraEnabled = enableExtra;
            imageItems.add(imageItem);
        }
        return imageItems;
    }

    /**
     * Tablets get the plain title. On phones the title gets the label chosen by getLabelResId; a
     * negative id means no label, and the plain title is returned.
     */
    public static CharSequence buildLabel(Context context, TalkModel model) {
        if (DeviceUtil.isTablet(context)) {
            return model.title;
        }

        // These red-on-white colours and the width of 28 apply to every label except the
        // short-video one, which switches to other colours and a width of 43.
        int bgColor = R.color.red_bt;
        int textColor = R.color.white_a;
        int defaultWidth = 28;

        int labelResId = getLabelResId(model);
        if (labelResId < 0) {
            return model.title;
        }

        if (labelResId == R.string.news_label_short_video) {
            bgColor = R.color.black_e;
            textColor = R.color.black_at;
            defaultWidth = 43;
        }

        String labelText = context.getString(labelResId);

        // The label has a trailing space of 5, text size 11, height 17, and the chosen width and
        // colours. SpanHelper then puts the label span in front of the title.
        IconTextSpanBuilder builder = new IconTextSpanBuilder(context, bgColor, labelText)
                .setTrailingSpace(5).setTextSize(11, false)
                .setTextColor(textColor).setHeight(17)
                .setWidth(defaultWidth);

        return SpanHelper.applyLeadingSpan(builder, model.title);
    }

    /**
     * With a null context the raw title is returned. Otherwise the title is styled with a centred
     * "original" image span widened by extraWordCount.
     */
    public static CharSequence buildOriginalLabel(Context context, String title, int extraWordCount) {
        if (context == null) {
            return title;
        }
        return SpanUtils.createStyledText(title, context,
                new CenteredImageSpan(context, R.drawable.community_label_original).
                        setExtraWidth(extraWordCount));
    }

    /**
     * The cast requires the view's layout params to be RelativeLayout.LayoutParams, or a
     * ClassCastException is thrown. The params are changed in place and a layout is requested.
     * With width 300 and avgHeight 200, viewType 1 gives 300x300 and any other type gives 300x200.
     */
    public static RelativeLayout.LayoutParams resizeView(View view, int viewType, int width, int avgHeight) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (viewType == 1) {
            lp.height = width;
            lp.width = width;
        } else {
            lp.height = avgHeight;
            lp.width = width;
        }
        view.requestLayout();
        return lp;
    }

    /**
     * Does nothing when the model has no share_body. Otherwise the share body's fields are copied
     * into final locals, because both the listener and the chooser below capture them. The share
     * info carries the title, content, app name as the source, and the URL.
     */
    public static void shareTalk(final TalkModel model, final Activity activity) {
        final NewsDetailShareBodyModel share_body = model.share_body;
        if (share_body == null) return;
        final String imageUrl = model != null && share_body != null && share_body.src != null ? share_body.src : "";
        final String content = share_body.content;
        final String shareUrl = share_body.share_url;
        final int id = share_body.id;
        final String title = share_body.title;
        final int news_type = share_body.news_type;
        final String screen_name = share_body.screen_name;
        final int forum_id = share_body.forum_id;
        final int chapter_id = share_body.chapter_id;
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setFrom(AppContext.getContext().getResources().getString(R.string.app_name));
        shareInfo.setUrl(shareUrl);
        ShareImage shareImage = new ShareImage();
        // If the share body has no image source, a fixed default image URL is used.
        shareImage.setImageUrl(StringUtils.isEmpty(imageUrl) ? "http://sc.seeyouyima.com/my.png" : imageUrl);
        shareInfo.setShareMediaInfo(shareImage);

        ShareListener listener = new ShareListener() {
            @Override
            public void onStart(ShareType shareType) {

            }

            // Share counts are only updated here. For recomm_type 32 the share body's id is sent.
            // For community_type 2 the share body's id is sent, or model.id when that id is 0.
            // Other models send no count.
            @Override
            public void onSuccess(ShareType shareType) {
                //分享话题，直接回传
                if (model.recomm_type == 32) {
                    countShareEvent(shareType, "");
                    countShareEvent(shareType, "");
                    NewsHomeController.getInstance().updateShareCount(id, shareType.getShareType());
                } else {
                    if (model.community_type == 2) {
                        //知识转发事件
                        NewsHomeController.getInstance().updateShareCount(id != 0 ? id : model.id, shareType.getShareType());
                    }
                }
            }

            @Override
            public void onFailed(ShareType shareType, int errorCode, String message) {

            }

            @Override
            public void onEditViewDisappear(ShareType shareType) {

            }
        };

        // The talk share target is turned off for community_type 2. The flag is static, so it is
        // set before the dialog is built.
        SubjectShareDialog.setShareTalkEnabled(model.community_type != 2);
        SubjectShareDialog shareDialog = new SubjectShareDialog(activity, shareInfo,
                new ShareChooser() {
                    @Override
                    public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                        switch (shareType) {
                            case SHARE_TALK:
                                if (!NewsActionHelper.getInstance().isLoggedIn(activity.getApplicationContext())) {
                                    break;
                                }
                                // Maps the model to a topic type. recomm_type 32 or community_type
                                // 2 gives 32. Otherwise focuse_type is used, with 21 and 18 mapped
                                // to 13 and 17 mapped to 2. For example, focuse_type 17 becomes 2
                                // and takes the topic jump; focuse_type 21 becomes 13 and takes
                                // the ToolsTipModel path.
                                int topicType = 0;
                                if (model.recomm_type == 32 || model.community_type == 2) {
                                    topicType = 32;
                                } else {
                                    topicType = model.focuse_type;
                                    switch (model.focuse_type) {
                                        case 21:
                                            topicType = 13;
                                            break;
                                        case 18:
                                            topicType = 13;
                                            break;
                                        case 17:
                                            topicType = 2;
                                            break;
                                    }
                                }
                                // Nothing happens unless canShare passes as well as the login
                                // check.
                                if (NewsActionHelper.getInstance().canShare(activity.getApplicationContext())) {
                                    if (topicType == 2) {
                                        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2ShareMyTalkActivityWithTopic(id, forum_id, screen_name, title, content, imageUrl, topicType);
                                    } else {
                                        ToolsTipModel toolsTipModel = new ToolsTipModel();
                                        // Topic type 20 is reached only when focuse_type is 20
                                        // itself. Then the share body's id is the book id and
                                        // chapter_id becomes the item id.
                                        if (topicType == 20) {
                                           /*课程内容型*/
                                            toolsTipModel.bookId = id;
                                            toolsTipModel.id = chapter_id;
                                        } else {
                                            toolsTipModel.id = id;
                                        }
                                        toolsTipModel.news_type = news_type;
                                        toolsTipModel.title = title;
                                        toolsTipModel.summary = content;
                                        toolsTipModel.image = imageUrl;
                                        toolsTipModel.url = shareUrl;
                                        toolsTipModel.publisher = screen_name;

                                        // When a knowledge item's share body has id 0, model.id is
                                        // used instead. A news_type of 0 is then replaced by
                                        // Integer.MAX_VALUE. Example: share id 0, model id 55,
                                        // news_type 0 gives id 55 and news_type Integer.MAX_VALUE.
                                        if (topicType == 32 && toolsTipModel.id == 0 && model.community_type == 2) {
                                            toolsTipModel.id = model.id;
                                            if (toolsTipModel.news_type == 0) {
                                                toolsTipModel.news_type = Integer.MAX_VALUE;
                                            }
                                        }
                                        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).jump2ShareMyTalkActivity(null, toolsTipModel, topicType);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        return baseShareInfo;
                    }
                }, listener);
        shareDialog.show();
    }

    /**
     * Maps the share platform to an event label and records it with the given source. Share types
     * other than the six listed give a null label.
     */
    private static void countShareEvent(ShareType shareType, String source) {
        String event;
        switch (shareType) {
            case SINA:
                event = "";
                break;
            case QQ_FRIENDS:
                event = "";
                break;
            case QQ_ZONE:
                event = "";
                break;
            case WX_FRIENDS:
                event = "";
                break;
            case WX_CIRCLES:
                event = "";
                break;
            case SHARE_TALK:
                event = "";
                break;
            default:
                event = null;
                break;
        }
        EventLogger.getInstance().recordEvent(AppContext.getContext(), source, EventLogger.CODE_EVENT_WITH_LABEL, event);
    }

    /**
     * A positive count is formatted by StringUtil.formatTenThousand, the suffix is added and the
     * view is shown. A count of zero or less hides the view with GONE, so it takes no space.
     */
    public static void setCountText(@NonNull TextView textView, int count, String suffix) {
        if (count > 0) {
            textView.setText(StringUtil.formatTenThousand(count) + suffix);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds image loading options with animation off and the given error and placeholder
     * resources.
     */
    public static ImageOptions buildImageOptions(Activity activity, int errorResId, int placeHolderResId) {
        ImageOptions options = new ImageOptions();
        options.animated = false;
        options.width = R.color.black_f;
        // The tag is the activity's hash code, or the application's hash code when activity is
        // null.
        options.tag = activity != null ? activity.hashCode() : AppContext.getApplication().hashCode();
        options.errorResId = errorResId;
        options.placeholderResId = placeHolderResId;
        //平板图片要做成圆角
        if (DeviceUtil.isTablet(activity)) {
            options.fadeDuration = activity.getResources().getInteger(R.integer.image_radius);
        }
        return options;
    }

    /**
     * Checks run in a fixed order and the first match wins: recomm_type 18 (activity); recomm_type
     * 7, or 12 with attr_type 4 (special topic); the short-video news type; image news on a
     * tablet. For example, a recomm_type 18 short video gets the activity label. -1 means no
     * label, and buildLabel returns the plain title for it.
     */
    public static int getLabelResId(TalkModel model) {
        if (model.recomm_type == 18) {
            return R.string.news_label_activity;
        } else if (model.recomm_type == 7
                || (model.recomm_type == 12
                && model.attr_type == 4)) {
            return R.string.news_label_special_topic;
        } else if (model.news_type == NewsType.NEWS_TYPE_SHORT_VIDEO.getNewsType()) {
            return R.string.news_label_short_video;
        } else if (DeviceUtil.isTablet(AppContext.getContext()) && model.news_type == NewsType.NEWS_IMAGE.getNewsType()) {
            //平板上的图集新闻
            return R.string.news_label_images;
        }
        return -1;
    }

    /**
     * Null for a null model. Items with focuse_type 1 show their title; all others show words.
     */
    public static String getDisplayText(TalkModel model) {
        if (model == null) {
            return null;
        }
        return model.focuse_type == 1
                ? model.title : model.words;
    }

    /**
     * Returns null when the model or its publisher is missing. When user_type is 1 and needUnion
     * is set, a rounded badge span is added to the nickname, or to DEFAULT_TEXT if the nickname is
     * empty. The badge has a 9dp corner radius converted to pixels, a leading space of 8, height
     * 17 and width 46. Otherwise the raw screen_name is returned, which may be null.
     */
    public static CharSequence buildNickname(Context context, TalkModel model, boolean needUnion) {
        if (model != null && model.publisher != null) {
            String nickname = model.publisher.screen_name;
            if (model.user_type == 1 && needUnion) {
                IconTextSpanBuilder builder = new IconTextSpanBuilder(context, R.color.red_f, "").
                        setTrailingSpace(0).setLeadingSpace(8)
                        .setTextSize(14, false).setTextColor(R.color.red_a).setHeight(17).setWidth(46)
                        .setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, FrameworkApplication.getApplication().getResources().getDisplayMetrics()));
                return SpanUtils.appendStyledText(true, TextUtils.isEmpty(nickname) ? DEFAULT_TEXT : nickname, FrameworkApplication.getApplication(),
                        new CharacterStyle[]{builder.getSpan()});
            }
            return nickname;
        }
        return null;
    }

    /**
     * Acts only when ResultCode equals the model's id and voteTopicId equals the model's vote id.
     * A result broadcast to many items therefore changes only the matching VoteView.
     */
    public static void handleVoteResult(int ResultCode, final int voteTopicId, final List<Integer> options, final Object result, TalkModel talkModel, VoteView voteView, TextView textView) {
        //只服务于当前VoteView
        if (ResultCode == talkModel.id) {
            if (talkModel.vote != null && voteTopicId == talkModel.vote.id) {
                try {
                    // The result is serialised to JSON and parsed back, which turns any object
                    // Gson can serialise into a VoteResultModel.
                    VoteResultModel voteResultModel = new Gson().fromJson(new Gson().toJson(result), VoteResultModel.class);
                    String info = FALLBACK_TEXT;
                    Application application = AppContext.getApplication();
                    if (voteResultModel != null) {
                        info = StringUtils.isEmpty(voteResultModel.tip) ? DEFAULT_TEXT : voteResultModel.tip;
                        // Only a result with at least one item changes the view and the model.
                        // Progress comes from the first item's rate, and the model's items, vote
                        // count and voted flag are replaced before the count text is refreshed.
                        if (voteResultModel.items != null && voteResultModel.items.size() > 0) {
                            voteView.setProgress(voteResultModel.items.get(0).rate);
                            voteView.setVoted(true);
                            talkModel.vote.is_voted = true;
                            talkModel.vote.items = voteResultModel.items;
                            talkModel.vote.vote_times = voteResultModel.vote_times;
                            setCountText(textView, talkModel.vote.vote_times, FALLBACK_TEXT);
                        }
                    }
                    // The tip toast is shown even when the result had no items. Any exception
                    // above shows the fallback toast instead.
                    ToastUtils.show(application, info);
                } catch (Exception e) {
                    ToastUtils.show(AppContext.getApplication(), FALLBACK_TEXT);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All arguments are ignored; only the fallback toast is shown.
     */
    public static void handleVoteError(int ResultCode, final int voteTopicId, final List<Integer> options, final Throwable throwable) {
        ToastUtils.show(AppContext.getApplication(), FALLBACK_TEXT);
    }

    /**
     * 当前类型的投票可直接执行
     */
    public static boolean submitVote(VoteView voteView, int topicId, int optionId, int optionIndex) {
        // When logged in, the view gets the topic, the option and a one-element list holding
        // optionIndex, and false is returned. When not logged in, the view is left unchanged and
        // true is returned.
        if (NewsActionHelper.getInstance().isLoggedIn(AppContext.getApplication())) {
            voteView.setTopicId(topicId);
            voteView.setOptionId(optionId);
            ArrayList<Integer> options = new ArrayList<>();
            options.add(optionIndex);
            voteView.setOptionIds(options);
            return false;
        }
        return true;
    }

}
