/*
 * Binds a list of topics to a RecyclerView, with one extra footer row after the last topic.
 * getItemViewType picks a layout from each topic's image count, and onCreateViewHolder inflates
 * that layout, or a LoadingMoreFooter, wrapped in a TopicHolder. onBindViewHolder fills rows and
 * attaches the $2, $3 or $4 click listeners. When the footer binds and the last batch added was
 * not empty, it calls the LoadMoreListener after 500 ms. Callers feed pages through replaceTopics
 * and addTopics and must set a listener before the footer can bind.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.data.ExpectantExpackageTopicDO;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpectantExpackageTopicAdapter extends RecyclerView.Adapter {
    /**
     * Every topic shown so far, in display order; positions 0 to size-1 index this list and
     * position size is the footer.
     */
    List<ExpectantExpackageTopicDO> topics = new ArrayList<>();
    Context context;
    int imageWidth;
    ImageLoadOptions avatarOptions;
    ImageLoadOptions imageOptions;
    static final int TYPE_ONE_IMAGE = 1;
    static final int TYPE_THREE_IMAGE = 3;
    static final int TYPE_FOOTER = 2;
    private LoadMoreListener loadMoreListener;
    /**
     * Passed to the footer's setState and to onLoadMore; nothing in this class changes it from 0.
     */
    private int loadState = 0;
    /**
     * Holds only the most recent batch passed to addTopics, so an empty batch leaves it empty and
     * stops the footer from asking for more.
     */
    List<ExpectantExpackageTopicDO> loadedTopics = new ArrayList<>();//加载的话题

    public ExpectantExpackageTopicAdapter() {
        context = AppContextHolder.getContext();
        avatarOptions = new ImageLoadOptions();
        avatarOptions.circular = true;
        imageOptions = new ImageLoadOptions();
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Width for each image in the one-image row: screen width minus 36dp, split three ways. If
        // 36dp is 108px on a 1080px-wide screen, each image is (1080 - 108) / 3 = 324px.
        imageWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 36.0F)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_ONE_IMAGE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_expectant_expeckage_topic_one_img, null);
        } else if (viewType == TYPE_THREE_IMAGE) {
            v = LayoutInflater.from(context).inflate(R.layout.item_expectant_expackage_topic_three_img, null);
        } else {//TYPE_FOOTER
            v = new LoadingMoreFooter(context);
        }
        // The footer is wrapped in a TopicHolder too; its view lookups find nothing, and
        // onBindViewHolder never touches those fields for the footer.
        TopicHolder holder = new TopicHolder(v);
        return holder;
    }

    public void replaceTopics(List<ExpectantExpackageTopicDO> topics) {
        this.topics.clear();
        // Clearing first and then reusing addTopics also resets loadedTopics and refreshes the
        // list, but only when the new list is non-null.
        addTopics(topics);
    }

    public void addTopics(List<ExpectantExpackageTopicDO> topics) {
        if (topics != null) {
            this.topics.addAll(topics);
            loadedTopics.clear();;
            loadedTopics.addAll(topics);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicHolder topicHolder = (TopicHolder) holder;
        // The footer binds each time it comes into view, so each such bind after a non-empty batch
        // schedules another load request.
        if (getItemViewType(position) == TYPE_FOOTER) {
            LoadingMoreFooter loadingMoreFooter = (LoadingMoreFooter) holder.itemView;
            loadingMoreFooter.setState(loadState);
            if (loadedTopics.size() > 0) {
                loadingMoreFooter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore(loadState);
                    }
                }, 500);
            }
        } else {
            final ExpectantExpackageTopicDO topicDO = topics.get(position);

            ExpectantExpackageTopicDO.Publisher publisher = topicDO.getPublisher();
            //话题发布者信息
            if (publisher != null) {
                ExpectantExpackageTopicDO.Publisher.UserAvatar userAvatar = publisher.getUser_avatar();
                if (userAvatar != null) {
                    ImageLoader.getInstance().displayImage(context, topicHolder.avatarView, userAvatar.getSmall(), avatarOptions, null);
                }
                topicHolder.userNameView.setText(publisher.getScreen_name());
                String pregnancyCircleName = publisher.getBaby_info();
                if (TextUtils.isEmpty(pregnancyCircleName)) {
                    topicHolder.pregnancyCircleView.setVisibility(View.GONE);
                } else {
                    topicHolder.pregnancyCircleView.setVisibility(View.VISIBLE);
                    topicHolder.pregnancyCircleView.setText(pregnancyCircleName);
                }
                // A new listener is set on every bind, so a recycled row never keeps the previous
                // topic's click target.
                topicHolder.publisherLayout.setOnClickListener(new ExpectantExpackageTopicAdapter$2(this, topicDO));
            } else {
                topicHolder.avatarView.setImageResource(R.drawable.umeng_socialize_default_avatar);
                topicHolder.userNameView.setText("");
                // Without a publisher there is no user to open, so the tap only shows a notice.
                topicHolder.publisherLayout.setOnClickListener(new ExpectantExpackageTopicAdapter$3(this));
            }
            topicHolder.titleView.setText(topicDO.getTitle());
            // A zero count shows as blank text; 12 shows as "12".
            topicHolder.agreeCountView.setText(topicDO.getPraise_num() == 0 ? "" : topicDO.getPraise_num() + "");
            topicHolder.commentCountView.setText(topicDO.getTotal_review() == 0 ? "" : topicDO.getTotal_review() + "");
            topicHolder.timeView.setText(topicDO.getTimeString());
            List<String> images = topics.get(position).getImages();
            // This branch also covers topics with 0 to 2 images. With 2 images only the first is
            // shown; with none the image view is hidden.
            if (getItemViewType(position) == TYPE_ONE_IMAGE) {
                if (images != null && images.size() > 0) {
                    topicHolder.imageOneView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topicHolder.imageOneView.getLayoutParams();
                    lp.width = imageWidth;
                    topicHolder.imageOneView.setLayoutParams(lp);
                    ImageLoader.getInstance().displayImage(context, topicHolder.imageOneView, images.get(0), imageOptions, null);
                } else {
                    topicHolder.imageOneView.setVisibility(View.GONE);
                }
            } else {
                // Safe to read indexes 0 to 2 here, because getItemViewType returns
                // TYPE_THREE_IMAGE only when the list has at least 3 images; any beyond the third
                // are ignored.
                ImageLoader.getInstance().displayImage(context, topicHolder.imageOneView, images.get(0), imageOptions, null);
                ImageLoader.getInstance().displayImage(context, topicHolder.imageTwoView, images.get(1), imageOptions, null);
                ImageLoader.getInstance().displayImage(context, topicHolder.imageThreeView, images.get(2), imageOptions, null);
            }
            topicHolder.itemView.setOnClickListener(new ExpectantExpackageTopicAdapter$4(this, topicDO));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before reading topics, because the footer position equals topics.size() and
        // topics.get would be out of range there.
        if (position == topics.size()) {//footer
            return TYPE_FOOTER;
        } else {
            List<String> images = topics.get(position).getImages();
            if (images == null || images.size() < 3) {
                return TYPE_ONE_IMAGE;
            }
            return TYPE_THREE_IMAGE;
        }

    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty adapter still shows one row.
        return topics.size() + 1;
    }

    /**
     * Looks up every row view by id. For the footer, and for the one-image layout's missing second
     * and third images, the fields may hold nothing, so binding must match the view type.
     */
    public class TopicHolder extends RecyclerView.ViewHolder {
        private LoaderImageView avatarView;
        private TextView userNameView;
        private TextView pregnancyCircleView;
        private TextView titleView;
        private LoaderImageView imageOneView;
        private LoaderImageView imageTwoView;
        private LoaderImageView imageThreeView;
        private TextView timeView;
        private TextView commentCountView;
        private TextView agreeCountView;
        private LinearLayout publisherLayout;

        public TopicHolder(View itemView) {
            super(itemView);
            avatarView = (LoaderImageView) itemView.findViewById(R.id.iv_head);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            pregnancyCircleView = (TextView) itemView.findViewById(R.id.tv_pregnancy_circle);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageOneView = (LoaderImageView) itemView.findViewById(R.id.iv_img_one);
            imageTwoView = (LoaderImageView) itemView.findViewById(R.id.iv_img_two);
            imageThreeView = (LoaderImageView) itemView.findViewById(R.id.iv_img_three);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
            agreeCountView = (TextView) itemView.findViewById(R.id.tv_agree_count);
            publisherLayout = (LinearLayout) itemView.findViewById(R.id.ll_publisher);
        }
    }

    /**
     * Receives the current loadState when the footer asks for the next page.
     */
    public interface LoadMoreListener {
        public void onLoadMore(int stateLoading);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
