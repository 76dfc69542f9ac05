/*
 * Binds novel feed rows for the news list. convert wraps the recycled item view in a fresh
 * NovelViewHolder, and bindNovelItem fills it from the first HomeNovelModel of the row's
 * TalkModel: title colour by read state, title and intro, the cover through bindImages, a
 * publisher and novel type line, the tag, the reader count, the recommend icon, and finally
 * onItemView for the feed marker. Cover size comes either from this class's dp fields or from the
 * base class's imageWidth, depending on feedsImageType.
 */
package com.quavolix.news.ui.news_home.adapter.delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsListBaseAdapter;
import com.quavolix.news.ui.news_home.adapter.base.NewsHomeBaseDelegate;
import com.quavolix.news.ui.news_home.adapter.base.RecordViewHolder;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.view.subject.BadgeRelativeLaoutView;
import com.quavolix.news.view.subject.MultiImageView;
import com.oblatia.app.common.util.UrlUtil2;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class NovelFeedDelegate extends NewsHomeBaseDelegate {

    /**
     * Field initialisers run after super(adapter) returns, so getContext() is called only once the
     * base constructor has finished. The two sizes become the cover's width and height when
     * feedsImageType is not 1.
     */
    protected int smallImageSize = DensityUtil.dp2px(getContext(), 80f);// 图片宽度
    protected int largeImageSize = DensityUtil.dp2px(getContext(), 113f);// 图片高度

    public NovelFeedDelegate(NewsListBaseAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_novel_home_feed_normal;
    }

    @Override
    public void convert(BaseViewHolder helper, TalkModel item) {
        // A new holder is built on every bind, so all view lookups repeat each time a row is
        // shown.
        NovelViewHolder holder = new NovelViewHolder(helper.itemView);
        bindNovelItem(holder, item, helper.getLayoutPosition());
    }

    /**
     * Returns without touching any view when the source, its items or the first item is missing,
     * so a recycled row keeps whatever its previous bind left in it.
     */
    protected void bindNovelItem(NovelViewHolder itemHolder, TalkModel source, int position) {
        if (source == null) {
            return;
        }

        if (source.items == null || source.items.size() < 1) {
            return;
        }

        // Only the first item is bound; any further items in the list are never read.
        HomeNovelModel homeNovelModel = source.items.get(0);
        if (homeNovelModel == null) {
            return;
        }

        // 标题字体色值
        if (source.isRead) {
            // Read rows get black_b and unread rows black_at, applied through SkinManager rather
            // than directly on the TextView.
            SkinManager.getInstance().setTextColor(itemHolder.titleView, R.color.black_b);
        } else {
            SkinManager.getInstance().setTextColor(itemHolder.titleView, R.color.black_at);
        }

        itemHolder.titleView.setText(homeNovelModel.getTitle());
        itemHolder.introduceView.setText(homeNovelModel.getIntroduce());

        bindImages(itemHolder, source, homeNovelModel.getImages());

        // A null publisher gives an empty name, so a novel type alone shows as "|Romance", while
        // publisher "P" gives "P|Romance".
        String publisherName = homeNovelModel.getPublisher() == null ? "" : homeNovelModel.getPublisher().screen_name;
        // 拼接小说类型
        if (!StringUtils.isEmpty(homeNovelModel.getNovel_type())) {
            publisherName += "|" + homeNovelModel.getNovel_type();
        }
        // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift between
        // rows with and without a tag.
        if (StringUtils.isEmpty(homeNovelModel.getTag_name())) {
            itemHolder.tagView.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.tagView.setVisibility(View.VISIBLE);
            itemHolder.tagView.setText(homeNovelModel.getTag_name());
        }

        itemHolder.blockNameView.setText(publisherName);
        // An empty count or the exact string "0" hides the count view; its text is still set below
        // either way.
        if (StringUtils.isEmpty(homeNovelModel.getTotal_reader()) || homeNovelModel.getTotal_reader().equals("0")) {
            itemHolder.commentCountView.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.commentCountView.setVisibility(View.VISIBLE);
        }
        // With round corners on, the count gets a leading circle drawable with 8dp padding and
        // reads "在读 1200"; otherwise it reads "1200在读" and no drawable is set here.
        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
            // getDrawable returns a drawable without bounds; WithIntrinsicBounds gives it its own
            // size.
            Drawable drawable = context.getResources().getDrawable(R.drawable.shape_reply_circle);
            itemHolder.commentCountView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            itemHolder.commentCountView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 8f));
            itemHolder.commentCountView.setText("在读 " + homeNovelModel.getTotal_reader());
        } else {
            itemHolder.commentCountView.setText(homeNovelModel.getTotal_reader() + "在读");
        }

        loadImage(itemHolder.recommendIconView, homeNovelModel.getRecommed_icon());

        // The close icon is hidden on every bind of this row type.
        itemHolder.closeIcon.setVisibility(View.INVISIBLE);

        // Runs last, after all content is bound, with the feed marker view and the row's layout
        // position.
        onItemView(itemHolder.feedsView, position);
    }

    /**
     * 绑定小说封面图
     */
    protected void bindImages(NovelViewHolder itemHolder, TalkModel source, List<String> imageUrls) {
        ImageOptions options = new ImageOptions();
        options.animated = false;
        options.width = R.color.black_f;
        // The tag is the hash of appContext, falling back to getContext() when appContext is null.
        options.tag = (appContext != null ? appContext : getContext()).hashCode();
        if (DeviceUtil.isRoundCornerEnabled(getContext())) {
            options.fadeDuration = context.getResources().getInteger(R.integer.image_radius);
        }

        if (feedsImageType == 1) {
            options.placeholderResId = imageWidth;
            options.errorResId = imageWidth;
        } else {
            options.errorResId = smallImageSize;
            options.placeholderResId = largeImageSize;
        }

        // The video badge and the multi-image view are hidden in both branches; the single cover
        // layout is the only image area this method ever shows.
        itemHolder.videoBadge.setVisibility(View.GONE);
        // imageUrls must not be null; an empty list hides the cover layout and loads nothing.
        if (imageUrls.size() > 0) {
            // 一图
            itemHolder.multiImageView.setVisibility(View.GONE);
            itemHolder.novelImageLayout.setVisibility(View.VISIBLE);
            // The cast requires the cover's parent to be a RelativeLayout, otherwise it throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) itemHolder.novelImage.getLayoutParams();
            layoutParam.rightMargin = leftSpace12;// 右边距
            // Type 1 gives a square imageWidth on each side; otherwise the cover is 80dp wide and
            // 113dp tall, about 240 by 339 px at density 3.
            if (feedsImageType == 1) {
                layoutParam.width = imageWidth;
                layoutParam.height = imageWidth;
            } else {
                layoutParam.width = smallImageSize;
                layoutParam.height = largeImageSize;
            }
            // Setting the params back applies the new size and margin and requests a new layout.
            itemHolder.novelImage.setLayoutParams(layoutParam);
            // Only the first URL is loaded, encoded as UTF-8 through UrlUtil2 before it reaches
            // the loader.
            ImageLoaderUtils.displayImage(appContext, itemHolder.novelImage, UrlUtil2.encode(imageUrls.get(0), "UTF-8"), options, null);
        } else {
            itemHolder.multiImageView.setVisibility(View.GONE);
            itemHolder.novelImageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemType() {
        // Type id this delegate reports for its rows.
        return 9;
    }

    @Override
    public void onItemEvent(BaseViewHolder helper, int position) {

    }


    /**
     * Holds the view references for one novel row and is created anew in every convert call.
     */
    class NovelViewHolder extends RecordViewHolder {
        // 样式二布局
        RelativeLayout styleTwoLayout;
        // 小说图片
        LoaderImageView novelImage;
        // 播放图标
        BadgeRelativeLaoutView videoBadge;
        // 内容
        LinearLayout contentLayout;
        // 标题
        TextView titleView;
        // 简介
        TextView introduceView;
        // 多图
        MultiImageView multiImageView;
        // 一图
        RelativeLayout novelImageLayout;
        // 标签
        TextView tagView;
        // 底部布局
        RelativeLayout bottomLayout;
        // 发表人
        TextView blockNameView;
        // 在读人数
        TextView commentCountView;
        // 关闭icon
        ImageView closeIcon;
        // 信息流标志
        View feedsView;
        // 推荐icon
        LoaderImageView recommendIconView;


        public NovelViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * findViewById yields null for any id absent from the layout; bindNovelItem dereferences
         * titleView, introduceView, tagView, blockNameView, commentCountView, closeIcon,
         * novelImage, novelImageLayout, multiImageView and videoBadge, so those ids must exist.
         */
        public void bindViews(View itemView) {
            styleTwoLayout = itemView.findViewById(R.id.ll_style_two);
            novelImage = itemView.findViewById(R.id.iv_novel_image);
            videoBadge = itemView.findViewById(R.id.iv_image_video_list);
            contentLayout = itemView.findViewById(R.id.ll_content);
            titleView = itemView.findViewById(R.id.tv_topic_title_two);
            introduceView = itemView.findViewById(R.id.tv_novel_introduce);
            multiImageView = itemView.findViewById(R.id.iv_multi_image);
            novelImageLayout = itemView.findViewById(R.id.rl_novel_image);
            tagView = itemView.findViewById(R.id.tv_novel_tag);
            bottomLayout = itemView.findViewById(R.id.rlBottomContent);
            blockNameView = itemView.findViewById(R.id.tv_block_name_two);
            commentCountView = itemView.findViewById(R.id.tv_comment_count_two);
            closeIcon = itemView.findViewById(R.id.ivClose);
            feedsView = itemView.findViewById(R.id.view_yunqi_feeds);
            recommendIconView = itemView.findViewById(R.id.iv_recommend);
        }
    }


}
