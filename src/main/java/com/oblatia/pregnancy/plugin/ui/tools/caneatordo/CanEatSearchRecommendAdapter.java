/*
 * Backs the list of can-eat search recommendations, showing each item as a tip row or as a topic
 * row with no image, one image or three images, as chosen by getItemViewType. getView inflates or
 * reuses a row of that type and binds it through the matching bind method. It then attaches a
 * click listener for the position and logs an exposure the first time an item is bound. Widths for
 * image sizing and text line limits are computed once in the constructor from the screen width,
 * and every row shares the two option objects.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CanEatSearchRecommendDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.manager.ToolsSearchManager;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CanEatSearchRecommendAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: updateItems swaps the reference and clear empties the very
     * list the caller passed in.
     */
    List<CanEatSearchRecommendDO> items;
    /**
     * Row type values start at 1, which is why getViewTypeCount reports 5 rather than 4.
     */
    final static int TYPE_TIPS = 1;
    final static int TYPE_TOPIC_NO_IMG = 2;
    final static int TYPE_TOPIC_ONE_IMG = 3;
    final static int TYPE_TOPIC_THREE_IMG = 4;
    /**
     * Screen width minus 30dp, in pixels, fixed at construction. Tip rows and no-image topic rows
     * compare the title width against it to pick the content line limit.
     */
    private int contentWidth = DensityUtil
            .getScreenWidth(PregnancyToolApp.getContext())
            - DensityUtil.dip2px(PregnancyToolApp.getContext(), 30);
    /**
     * Shared by all topic images. The constructor stores the single-image width in its errorResId,
     * and the bind methods size image views from that value.
     */
    private final ImageOptions imageOptions = new ImageOptions();
    /**
     * Room for the title beside one image: contentWidth minus 15dp minus the image width.
     */
    int singleTextWidth;
    String keyword;
    ToolsSearchManager searchManager;

    public CanEatSearchRecommendAdapter(
            List<CanEatSearchRecommendDO> items,
            ToolsSearchManager searchManager, String keyword) {
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Stores one third of (screen width minus 36dp). Example: on a 1080px screen at density 3
        // this is (1080 - 108) / 3 = 324px.
        imageOptions.errorResId = (DensityUtil
                .getScreenWidth(PregnancyToolApp.getContext()) - DensityUtil.dip2px(
                PregnancyToolApp.getContext(), 36)) / 3;
        imageOptions.placeholderResId = DensityUtil.dip2px(
                PregnancyToolApp.getContext(), 80);
        // Must come after the errorResId assignment it subtracts. With the numbers above,
        // contentWidth is 1080 - 90 = 990, so the result is 990 - 45 - 324 = 621px.
        singleTextWidth = contentWidth
                - DensityUtil.dip2px(PregnancyToolApp.getContext(), 15)
                - imageOptions.errorResId;
        iconOptions = new ImageOptions();
        // Both fields of the circle-icon options get 18dp in pixels, and progressive loading is
        // turned on.
        iconOptions.placeholderResId = iconOptions.errorResId = DensityUtil.dip2px(
                PregnancyToolApp.getContext(), 18);
        iconOptions.progressive = true;
        this.items = items;
        this.searchManager = searchManager;
        this.keyword = keyword;

    }

    /**
     * Swaps in the new list without copying and refreshes the list. getView and later clicks read
     * from this new list.
     */
    public void updateItems(List<CanEatSearchRecommendDO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object in place, which also empties it for any other holder of that
     * list, then refreshes.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 18 always yields a tip row, whatever its images. Otherwise a null or empty image
        // list gives no image, three or more images give the three-image layout, and one or two
        // give the one-image layout. Example: a topic with 2 images uses TYPE_TOPIC_ONE_IMG and
        // shows only the first.
        CanEatSearchRecommendDO item = items.get(position);
        List<String> images = item.getImages();
        int type = item.getType();
        if (type == 18) {
            return TYPE_TIPS;
        } else if (null == images || images.size() == 0) {
            return TYPE_TOPIC_NO_IMG;
        } else if (images.size() >= 3) {
            return TYPE_TOPIC_THREE_IMG;
        } else {
            return TYPE_TOPIC_ONE_IMG;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type value to be below this count. The largest value is 4, so 5
        // is the smallest count that fits.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView hands back only a convertView that came from a row of the same type, so each
        // branch can cast the tag to its own holder class.
        switch (getItemViewType(position)) {
            case TYPE_TIPS:
                TipViewHolder tipHolder;
                if (convertView == null) {
                    convertView = SkinManager2
                            .getInstance(PregnancyToolApp.getContext()).getLayoutInflater()
                            .inflate(R.layout.can_eat_search_recommend_item_tips, null);
                    tipHolder = new TipViewHolder(convertView);
                    convertView.setTag(tipHolder);
                } else {
                    tipHolder = (TipViewHolder) convertView.getTag();
                }
                bindTipView(tipHolder, items.get(position));
                break;
            case TYPE_TOPIC_NO_IMG:
                TopicViewHolder topicHolder;
                if (convertView == null) {
                    convertView = SkinManager2
                            .getInstance(PregnancyToolApp.getContext()).getLayoutInflater()
                            .inflate(R.layout.can_eat_search_recommend_topic_no_img, null);
                    topicHolder = new TopicViewHolder(convertView);
                    convertView.setTag(topicHolder);
                } else {
                    topicHolder = (TopicViewHolder) convertView.getTag();
                }
                bindTopicView(topicHolder, items.get(position));
                break;
            case TYPE_TOPIC_ONE_IMG:
                TopicViewHolder oneImgtopicHolder;
                if (convertView == null) {
                    convertView = SkinManager2
                            .getInstance(PregnancyToolApp.getContext()).getLayoutInflater()
                            .inflate(R.layout.can_eat_search_recommend_topic_one_img, null);
                    oneImgtopicHolder = new TopicViewHolder(convertView);
                    convertView.setTag(oneImgtopicHolder);
                } else {
                    oneImgtopicHolder = (TopicViewHolder) convertView.getTag();
                }
                bindOneImgTopic(oneImgtopicHolder, items.get(position));
                break;
            case TYPE_TOPIC_THREE_IMG:
                TopicViewHolder threeImgHolder;
                if (convertView == null) {
                    convertView = SkinManager2
                            .getInstance(PregnancyToolApp.getContext()).getLayoutInflater()
                            .inflate(R.layout.can_eat_search_recommend_topic_three_img, null);
                    threeImgHolder = new TopicViewHolder(convertView);
                    convertView.setTag(threeImgHolder);
                } else {
                    threeImgHolder = (TopicViewHolder) convertView.getTag();
                }
                bindThreeImgTopic(threeImgHolder, items.get(position));
                break;
            // Not reached, since getItemViewType returns only the four cases above.
            default:
                break;
        }
        // A new listener is attached on every bind, replacing the one from the row's previous
        // position, so a recycled row reports its current position.
        convertView.setOnClickListener(new CanEatSearchRecommendAdapter$1(this, position));
        // The flag lives on the item object, so the code-21 log fires once per item and not once
        // per bind. Scrolling back does not repeat it, but a list of fresh objects from
        // updateItems does.
        if (!items.get(position).isExposured) {
            items.get(position).isExposured = true;
            searchManager.logSearchClick(21, keyword, position, items.get(position).getStatisticResultType(), items.get(position).getId());
        }
        return convertView;
    }

    /**
     * Caches the three text views of a tip row so that rebinding skips findViewById.
     */
    class TipViewHolder {
        TextView titleView;
        TextView contentView;
        TextView typeView;

        public TipViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            typeView = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    private void bindTipView(TipViewHolder holder, CanEatSearchRecommendDO item) {
        holder.titleView.setText(item.getTitle());
        // The title is measured as a single line with its own paint after setText. A title wider
        // than contentWidth gets one content line, otherwise two. Example: against 990px, a 1200px
        // title leaves the content at one line.
        float width = holder.titleView.getPaint().measureText(
                holder.titleView.getText().toString());
        holder.contentView.setText(item.getContent());
        if (width > contentWidth) {
            holder.contentView.setMaxLines(1);
        } else {
            holder.contentView.setMaxLines(2);
        }
        holder.typeView.setText(item.getCategory_name());
    }

    /**
     * Shared by all three topic layouts. Each bind method touches only the image views its layout
     * uses.
     */
    class TopicViewHolder {
        TextView titleView;
        TextView contentView;
        TextView circleView;
        TextView commentCountView;
        LoaderImageView circleIconView;
        LoaderImageView imageOne;
        LoaderImageView imageTwo;
        LoaderImageView imageThree;

        public TopicViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            circleView = (TextView) view.findViewById(R.id.tv_circle);
            commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            imageOne = (LoaderImageView) view.findViewById(R.id.iv_img_one);
            imageTwo = (LoaderImageView) view.findViewById(R.id.iv_img_two);
            imageThree = (LoaderImageView) view.findViewById(R.id.iv_img_three);
            circleIconView = (LoaderImageView) view.findViewById(R.id.icon_circle);
        }
    }

    private void bindTopicView(TopicViewHolder holder,
                               CanEatSearchRecommendDO item) {
        holder.titleView.setText(item.getTitle());
        float width = holder.titleView.getPaint().measureText(
                holder.titleView.getText().toString());
        holder.contentView.setText(item.getContent());
        if (width > contentWidth) {
            holder.contentView.setMaxLines(1);
        } else {
            holder.contentView.setMaxLines(2);
        }
        holder.circleView.setText(item.getForum_name());
        // A null count or the exact text "0" hides the count view. Any other text, including "00"
        // or non-numeric text, is shown through formatCount.
        if (item.getTotal_review() == null || item.getTotal_review().equals("0")) {
            holder.commentCountView.setVisibility(View.GONE);
        } else {
            holder.commentCountView.setText(formatCount(item.getTotal_review()));
            holder.commentCountView.setVisibility(View.VISIBLE);
        }

        // The circle icon loads with iconOptions, the 18dp options built in the constructor.
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.circleIconView, item.getForum_icon(), iconOptions, null
        );
    }

    /**
     * 一张图的主题帖
     *
     * @param holder
     * @param item
     */
    private void bindOneImgTopic(TopicViewHolder holder,
                                 CanEatSearchRecommendDO item) {
        // The width is reset on every bind, and setLayoutParams is called again so the layout
        // picks up the change to the same params object.
        holder.imageOne.getLayoutParams().width = imageOptions.errorResId;
        holder.imageOne.setLayoutParams(holder.imageOne.getLayoutParams());
        holder.titleView.setText(item.getTitle());
        float width = holder.titleView.getPaint().measureText(
                holder.titleView.getText().toString());
        // Compared against singleTextWidth, the room beside the image. A wider title hides the
        // content; otherwise the content shows on one line, and its text is set only in that case.
        // Example: a 700px title against 621px hides it.
        if (width > singleTextWidth) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setMaxLines(1);
            holder.contentView.setText(item.getContent());
        }
        // get(0) holds here because getItemViewType sends only items with at least one image to
        // this layout.
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.imageOne, item.getImages().get(
                0), imageOptions, null);
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.circleIconView, item.getForum_icon(), iconOptions, null
        );
        holder.circleView.setText(item.getForum_name());
        if (item.getTotal_review() == null || item.getTotal_review().equals("0")) {
            holder.commentCountView.setVisibility(View.GONE);
        } else {
            holder.commentCountView.setText(formatCount(item.getTotal_review()));
            holder.commentCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts over 10000 are shown in units of 万 with one decimal, so 12345 gives "1.2万".
     * Text that is not a whole number is shown as it is.
     */
    public String formatCount(String total_review) {
        try {
            // Long.valueOf throws NumberFormatException for text such as "1.5k". The exception is
            // caught below, so such text is returned unchanged.
            Long count = Long.valueOf(total_review);
            // The test is strictly greater: 10000 itself stays "10000", while 10001 becomes
            // "1.0万".
            if (count > 10000) {
                float data = (float) count / 10000;
                // The ".0" pattern keeps one decimal and rounds half-even, so 19999 gives "2.0万".
                // The integer part always prints because the value here is above 1.
                DecimalFormat df = new DecimalFormat(".0");
              return StringUtils.concat(df.format(data), "万");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total_review;
    }

    /**
     * 有三张图的主题帖
     *
     * @param holder
     * @param item
     */
    private void bindThreeImgTopic(TopicViewHolder holder,
                                   CanEatSearchRecommendDO item) {
        holder.titleView.setText(item.getTitle());
        // All three image views get the same width from errorResId, a third of the usable width.
        holder.imageOne.getLayoutParams().width = imageOptions.errorResId;
        holder.imageOne.setLayoutParams(holder.imageOne.getLayoutParams());
        holder.imageTwo.getLayoutParams().width = imageOptions.errorResId;
        holder.imageTwo.setLayoutParams(holder.imageTwo.getLayoutParams());
        holder.imageThree.getLayoutParams().width = imageOptions.errorResId;
        holder.imageThree.setLayoutParams(holder.imageThree.getLayoutParams());
        // Indexes 0 to 2 hold because this layout is chosen only for three or more images. Any
        // images beyond the third are not shown.
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.imageOne, item.getImages().get(
                0), imageOptions, null);
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.imageTwo, item.getImages().get(
                1), imageOptions, null);
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.imageThree, item.getImages().get(
                2), imageOptions, null);
        ImageLoader.getInstance().displayImage(PregnancyToolApp.getContext(), holder.circleIconView, item.getForum_icon(), iconOptions, null
        );
        holder.circleView.setText(item.getForum_name());
        if (item.getTotal_review() == null || item.getTotal_review().equals("0")) {
            holder.commentCountView.setVisibility(View.GONE);
        } else {
            holder.commentCountView.setText(formatCount(item.getTotal_review()));
            holder.commentCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Declared last, but it is final and assigned in the constructor, so every bind sees it set.
     */
    private final ImageOptions iconOptions;

}
