/*
 * Keeps direct references to the child views of one subject list row, so binding code can reach
 * them without repeated lookups. The constructor fixes whether praise is shown. bindViews must
 * then be called once with the inflated row, and it fills each field by resource id. The fields up
 * to iconView belong to the second layout style, and the rest belong to the news and topic
 * layouts. A layout lacking an id leaves that field null. The praise button and comment count are
 * not looked up by id; they are taken from the praise/comment container, which builds them in
 * code.
 */
package com.quavolix.news.ui.subject;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.ui.subject.view.SubjectPraiseCommentUnionView;
import com.quavolix.news.view.subject.BadgeRelativeLaoutView;
import com.quavolix.news.view.subject.MultiImageView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.period.base.widget.CircleUserView;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * SubjectItemViewHolder
 * 存放 View 的容器
 */

class SubjectItemViewHolder {
    public View itemView;  // 根 View
    public RelativeLayout styleTwoLayout;
    public BadgeRelativeLaoutView imageContainer;
    public BadgeRelativeLaoutView videoListImageContainer;
    public LinearLayout contentLayout;
    public TextView topicTitleTwo;
    public MultiImageView multiImage;
    public RelativeLayout bottomContentLayout;
    public LoaderImageView blockImage;
    public TextView blockName;
    public TextView commentCountTwo;
    public ImageView commentCountIcon;
    public RelativeLayout timeLayout;
    public TextView timeTwo;
    public ImageView closeButtonTwo;//关闭按钮
    public View yunqiFeedsView;  // yunqi feeds 容器
    public ImageView iconView;

    public RelativeLayout newsLayout;
    public RelativeLayout topicLayout;
    public ImageView closeButton;  // 关闭
    public CircleUserView userIcon;  // 用户头像
    public TextView userName;        // 用户名字
    public TextView createDate;      // 日期
    public LoaderImageView darenImage;  //达人图标
    public TextView topicTitle;
    public FrameLayout topicCoverLayout;  // 图片容器
    public LoaderImageView topicCoverBigImage;
    public ImageView topicVideoPlayIcon;     // 视频播放的icon
    public LoaderImageView topicCoverSmallImage;
    public TextView topicCircleName;   // 小组
    public SubjectPraiseCommentUnionView praiseCommentView;  // 点赞评论 容器
    public PraiseButton praiseButton; // 点赞
    public TextView commentCountView; // 评论数
    public MultiImageView topicMultiImage;  //用来显示多图
    /**
     * Set once by the constructor and read only by bindViews, where it picks the style of the
     * praise/comment container.
     */
    private boolean showPraise;

    public SubjectItemViewHolder(boolean showPraise) {
        this.showPraise = showPraise;
    }

    /**
     * Each cast assumes the inflated layout uses the matching widget class at that id. A different
     * class throws ClassCastException, while a missing id gives null. The praise/comment container
     * is the one lookup that must succeed, because applyStyle is called on it right away.
     */
    public void bindViews(View v) {
        itemView = v;
        styleTwoLayout = (RelativeLayout) v.findViewById(R.id.ll_style_two);
        imageContainer = (BadgeRelativeLaoutView) v.findViewById(R.id.iv_image);
        videoListImageContainer = (BadgeRelativeLaoutView) v.findViewById(R.id.iv_image_video_list);
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
        topicTitleTwo = (TextView) v.findViewById(R.id.tv_topic_title_two);
        multiImage = (MultiImageView) v.findViewById(R.id.iv_multi_image);
        bottomContentLayout = (RelativeLayout) v.findViewById(R.id.rlBottomContent);
        blockImage = (LoaderImageView) v.findViewById(R.id.iv_block_two);
        blockName = (TextView) v.findViewById(R.id.tv_block_name_two);
        commentCountTwo = (TextView) v.findViewById(R.id.tv_comment_count_two);
        commentCountIcon = (ImageView) v.findViewById(R.id.ic_comment_count_two);
        timeLayout = (RelativeLayout) v.findViewById(R.id.rlTime);
        timeTwo = (TextView) v.findViewById(R.id.tv_time_two);
        closeButtonTwo = (ImageView) v.findViewById(R.id.ivClose);
        yunqiFeedsView = v.findViewById(R.id.view_yunqi_feeds);

        newsLayout = (RelativeLayout) v.findViewById(R.id.layout_news);
        topicLayout = (RelativeLayout) v.findViewById(R.id.layout_topic);
        closeButton = (ImageView) v.findViewById(R.id.iv_close);
        userIcon = (CircleUserView) v.findViewById(R.id.user_icon);
        userName = (TextView) v.findViewById(R.id.tv_user_name);
        createDate = (TextView) v.findViewById(R.id.tv_create_date);
        darenImage = (LoaderImageView) v.findViewById(R.id.loader_image_view_daren);
        topicTitle = (TextView) v.findViewById(R.id.tv_topic_title);
        topicCoverLayout = (FrameLayout) v.findViewById(R.id.layout_topic_cover_img);
        topicCoverBigImage = (LoaderImageView) v.findViewById(R.id.iv_topic_cover_big);
        topicVideoPlayIcon = (ImageView) v.findViewById(R.id.iv_topic_video_play);
        topicCoverSmallImage = (LoaderImageView) v.findViewById(R.id.iv_topic_cover_small);
        topicCircleName = (TextView) v.findViewById(R.id.tv_topic_circle_name);
        praiseCommentView = (SubjectPraiseCommentUnionView) v.findViewById(R.id.praise_comment_union_view);
        // With showPraise true, the row gets the comment icon and the praise count at 12 sp. With
        // false, the container ignores this size and uses its own fixed 12 sp text and 14 dp
        // icons.
        praiseCommentView.applyStyle(new SubjectPraiseCommentUnionView.SubjectPraiseCommentStyle.SubjectPraiseCommentStyleBuilder()
                .setVisibleStyle(showPraise)
                .setTextSize(12)
                .build());
        // These two come from the container's getters, which return the widgets it created in code
        // and that applyStyle has just added as its children.
        praiseButton  = praiseCommentView.getPraiseButton();
        commentCountView = praiseCommentView.getCommentText();
        topicMultiImage = (MultiImageView) v.findViewById(R.id.iv_topic_multi_image);
    }
}
