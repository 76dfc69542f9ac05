/*
 * Shows a paged list of topics in a RecyclerView, always followed by one footer row that triggers
 * loading of the next page. topics collects every batch given to setTopics or addTopics, while
 * loadedTopics holds only the latest batch. When the footer is bound and that batch was non-empty,
 * the adapter asks its OnLoadMoreListener for a page after 500 ms. Each topic row uses one or
 * three thumbnails depending on its image count, and its taps are handled by
 * ExpectantPackageTopicAdapter$2, $3 and $4, which read this adapter's context.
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
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.widget.LoadingMoreFooter;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpectantPackageTopicAdapter extends RecyclerView.Adapter {

    /**
     * View types: the footer, a row with at most one thumbnail, and a row with three thumbnails.
     */
    static final int TYPE_FOOTER = 2;
    static final int TYPE_ONE_IMAGE = 1;
    static final int TYPE_THREE_IMAGES = 3;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Passed both to the footer's state and to loadPage; it starts at 0.
     */
    private int currentPage = 0;
    /**
     * Package-visible so the click listeners can use it for toasts and event tracking.
     */
    Context context;
    List<ExpectantExpackageTopicDO> topics;
    /**
     * The last batch only; once a batch is empty, the footer stops asking for more pages.
     */
    List<ExpectantExpackageTopicDO> loadedTopics;
    ImageOptions avatarOptions;
    ImageOptions thumbnailOptions;
    /**
     * Width of one thumbnail in pixels: a third of the screen width less 36 dp.
     */
    int imageWidth;

    public ExpectantPackageTopicAdapter() {
        topics = new ArrayList<>();
        loadedTopics = new ArrayList<>();
        context = PregnancyToolApp.getContext();
        avatarOptions = new ImageOptions();
        avatarOptions.progressive = true;
        thumbnailOptions = new ImageOptions();
        thumbnailOptions.scaleType = ImageView.ScaleType.CENTER_CROP;

        // Integer division; for example, a 1080 px wide screen at density 3 gives (1080 - 108) / 3
        // = 324 px.
        imageWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 36.0F)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if(viewType == TYPE_ONE_IMAGE) {
            // Row layouts are inflated without a parent, so their root layout params are not
            // applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_expectant_expeckage_topic_one_img, null);
        } else if(viewType == TYPE_THREE_IMAGES){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_expectant_expackage_topic_three_img, null);
        } else {
            // Any other type, in practice TYPE_FOOTER, gets a LoadingMoreFooter built in code; it
            // still gets an ItemViewHolder, whose view fields are not used for the footer.
            itemView = new LoadingMoreFooter(context);
        }
        return new ItemViewHolder(itemView);
    }

    /**
     * Replaces the whole list; with a null list, topics is cleared but no change is notified and
     * loadedTopics keeps the previous batch.
     */
    public void setTopics(List<ExpectantExpackageTopicDO> list) {
        topics.clear();
        addTopics(list);
    }

    /**
     * Appends a batch: 20 then 15 items give 35 topics while loadedTopics holds the 15. An empty
     * list still notifies and leaves loadedTopics empty.
     */
    public void addTopics(List<ExpectantExpackageTopicDO> list) {
        if (list != null) {
            topics.addAll(list);
            loadedTopics.clear();
            loadedTopics.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if(getItemViewType(position) == TYPE_FOOTER) {
            LoadingMoreFooter view = (LoadingMoreFooter) holder.itemView;
            // The footer state is set on every bind, whether or not more is requested.
            view.setState(currentPage);
            // footer reached: ask for more after a short delay while the last load returned items
            if(loadedTopics.size() > 0) {
                // loadMoreListener must be set before the footer is bound after a non-empty batch,
                // or run throws NullPointerException; each such bind posts one more request.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.loadPage(currentPage);
                    }
                }, 500);
            }
        } else {
            final ExpectantExpackageTopicDO topic = topics.get(position);
            ExpectantExpackageTopicDO.Publisher publisher = topic.getPublisher();
            // Rows with a publisher show the avatar, name and optional baby info and open the
            // profile on tap; the avatar is loaded only if one is present.
            if (publisher != null) {
                ExpectantExpackageTopicDO.Publisher.UserAvatar userAvatar = publisher.getUser_avatar();
                if (userAvatar != null) {
                    ImageLoader.getInstance().displayImage(context, itemViewHolder.avatarView, userAvatar.getSmall(), avatarOptions, null);
                }
                itemViewHolder.userNameView.setText(publisher.getScreen_name());
                String babyInfo = publisher.getBaby_info();
                // Null or empty baby info hides the label entirely.
                if (TextUtils.isEmpty(babyInfo)) {
                    itemViewHolder.pregnancyCircleView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.pregnancyCircleView.setVisibility(View.VISIBLE);
                    itemViewHolder.pregnancyCircleView.setText(babyInfo);
                }
                itemViewHolder.publisherLayout.setOnClickListener(new ExpectantPackageTopicAdapter$2(this, topic));
            } else {
                // Without a publisher, the default avatar and a blank name are shown, and a tap
                // only shows the anonymous toast.
                itemViewHolder.avatarView.setImageResource(R.drawable.umeng_socialize_default_avatar);
                itemViewHolder.userNameView.setText("");
                itemViewHolder.publisherLayout.setOnClickListener(new ExpectantPackageTopicAdapter$3(this));
            }
            itemViewHolder.titleView.setText(topic.getTitle());

            // A zero count shows nothing rather than 0; for example, 12 praises shows "12".
            itemViewHolder.agreeCountView.setText(topic.getPraise_num() == 0 ? "" : topic.getPraise_num() + "");
            itemViewHolder.commentCountView.setText(topic.getTotal_review() == 0 ? "" : topic.getTotal_review() + "");

            itemViewHolder.timeView.setText(topic.getTimeString());

            List<String> images = topics.get(position).getImages();
            // One-image rows may have zero, one or two images; the thumbnail appears only if at
            // least one exists, and it uses the first.
            if (getItemViewType(position) == TYPE_ONE_IMAGE) {
                if (images != null && images.size() > 0) {
                    itemViewHolder.imageOneView.setVisibility(View.VISIBLE);
                    // Cast to LinearLayout params, so the thumbnail's parent in that layout must
                    // be a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemViewHolder.imageOneView.getLayoutParams();
                    params.width = imageWidth;
                    itemViewHolder.imageOneView.setLayoutParams(params);
                    ImageLoader.getInstance().displayImage(context, itemViewHolder.imageOneView, images.get(0), thumbnailOptions, null);
                } else {
                    itemViewHolder.imageOneView.setVisibility(View.GONE);
                }
            } else {
                // Only TYPE_THREE_IMAGES rows reach this branch, and getItemViewType gives that
                // type only for three or more images, so indexes 0 to 2 exist; further images are
                // not shown.
                ImageLoader.getInstance().displayImage(context, itemViewHolder.imageOneView, images.get(0), thumbnailOptions, null);
                ImageLoader.getInstance().displayImage(context, itemViewHolder.imageTwoView, images.get(1), thumbnailOptions, null);
                ImageLoader.getInstance().displayImage(context, itemViewHolder.imageThreeView, images.get(2), thumbnailOptions, null);
            }

            // A tap anywhere on the row opens the topic's redirect URL; the publisher area has its
            // own listener set above.
            itemViewHolder.itemView.setOnClickListener(new ExpectantPackageTopicAdapter$4(this, topic));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last topic is the footer; with 5 topics, positions 0 to 4 are
        // topics and 5 is the footer.
        if(position == topics.size()) {
            return TYPE_FOOTER;
        }
        List<String> images = topics.get(position).getImages();
        // Null or fewer than three images falls back to the one-image layout.
        if (images == null || images.size() < 3) {
            return TYPE_ONE_IMAGE;
        }
        return TYPE_THREE_IMAGES;
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so even an empty list shows it; it requests a page only if
        // loadedTopics is non-empty.
        return topics.size() + 1;
    }

    /**
     * Holds the views of either row layout; ids missing from a layout leave null fields, and the
     * second and third thumbnails are used only for three-image rows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{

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

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatarView = (LoaderImageView)itemView.findViewById(R.id.iv_head);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            pregnancyCircleView = (TextView) itemView.findViewById(R.id.tv_pregnancy_circle);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageOneView = (LoaderImageView)itemView.findViewById(R.id.iv_img_one);
            imageTwoView = (LoaderImageView)itemView.findViewById(R.id.iv_img_two);
            imageThreeView = (LoaderImageView)itemView.findViewById(R.id.iv_img_three);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            commentCountView = (TextView)itemView.findViewById(R.id.tv_comment_count);
            agreeCountView = (TextView)itemView.findViewById(R.id.tv_agree_count);
            publisherLayout = (LinearLayout)itemView.findViewById(R.id.ll_publisher);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Called with currentPage each time the footer asks for more.
     */
    public interface OnLoadMoreListener {
        void loadPage(int page);
    }
}
