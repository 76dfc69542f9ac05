/*
 * Binds subject list rows of two kinds. Type 2 rows show a news layout with title, author, reply
 * count and images. Type 1 rows show a topic layout whose form (text, cover, multi-image or video)
 * follows the item type. The constructor precomputes pixel sizes from the screen width, and each
 * bind chooses which views to show, sizes them and loads images. Each bind also sets an
 * ItemClickListener and registers exposure tracking, whose callback records exposures through
 * SubjectViewRecorder when showExposure is on. The listener classes call back into onItemClick,
 * openDilutionsUrl and removeItem.
 */
package com.quavolix.news.ui.subject;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.quavolix.news.base.BaseListAdapter;
import com.quavolix.news.controller.NewsSubjectHelper;
import com.quavolix.news.model.SubjectItemInfoModel;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.ImageLoaderUtils;
import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.news.view.subject.MultiImageView;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectChildAdapter extends BaseListAdapter {
    private int mExpandMode = 0;
    public int mImageStyle = 0;
    /**
     * A value of 1 gives square thumbnails mItemWidth wide; any other value gives thumbnails
     * mItemWidth wide and two-thirds as high.
     */
    public int mColumnCount = 2;
    /**
     * When false, reportExposure returns at once, so tracked exposures record nothing.
     */
    boolean showExposure = false;
    private int mScreenWidth;
    private int mItemWidth;
    private int mImageWidth;
    /**
     * One listener shared by every row's avatar and name; it reads the user id from the tapped
     * view's tag.
     */
    private View.OnClickListener userClickListener = new UserClickListener(this);
    public String sourceTag;
    private int mImageRightMargin;
    private int mSmallBottomMargin;
    private int mLargeBottomMargin;
    public int mClassifyId;
    Fragment mFragment;
    /**
     * Passed unchanged to SubjectViewRecorder whenever clicks and exposures are recorded.
     */
    int pageFrom;
    private final int multiImageWidth;
    private final int fullWidth;
    private final int height160;
    private final int height200;
    /**
     * Read once from NewsSubjectHelper at construction and handed to every new view holder.
     */
    private boolean nightMode;

    public SubjectChildAdapter(Fragment fragment, Context context, List<SubjectItemInfoModel> list, int classifyId, String sourceTag, boolean showExposure, int pageFrom) {
        super(context);
        
        this.items.addAll(list);
        this.mScreenWidth = DensityUtil.getScreenWidth(context.getApplicationContext());
        // Three thumbnails across: screen width minus 15dp padding on each side and two 6dp gaps,
        // split in three. At 1080px wide and density 3 that is (1080 - 90 - 36) / 3 = 318px.
        this.mItemWidth = (this.mScreenWidth - DensityUtil.dip2px(context, 15f * 2f) - DensityUtil.dip2px(context, 6f * 2f)) / 3;
        // Full content width, 1080 - 90 = 990px in the same example.
        this.mImageWidth = this.mScreenWidth - DensityUtil.dip2px(context, 15f * 2f);
        this.mImageRightMargin = DensityUtil.dip2px(this.getContext(), 12f);
        this.mSmallBottomMargin = DensityUtil.dip2px(this.getContext(), 5f);
        this.mLargeBottomMargin = DensityUtil.dip2px(this.getContext(), 10f);
        this.sourceTag = sourceTag;
        this.mClassifyId = classifyId;
        this.showExposure = showExposure;
        this.mFragment = fragment;
        this.pageFrom = pageFrom;
        // Like mItemWidth but with 2dp counted three times: (1080 - 90 - 18) / 3 = 324px in the
        // same example; used for topic covers and multi-image rows.
        multiImageWidth =  (mScreenWidth - DensityUtil.dip2px(AppContext.getContext(), 15f * 2f) - DensityUtil.dip2px(AppContext.getContext(), 2f * 3f)) / 3;
        fullWidth = mScreenWidth - DensityUtil.dip2px(AppContext.getContext(), 15f * 2f);
        // 160dp and 200dp in pixels, 480 and 600 at density 3; used as width and height of tall
        // video covers.
        height160 = DensityUtil.dip2px(AppContext.getContext(),160f);
        height200 = DensityUtil.dip2px(AppContext.getContext(),200f);
        nightMode = NewsSubjectHelper.getInstance().isNewCStyle();

    }

    @Override
    protected Object createViewHolder(View view) {
        return newHolder(view);
    }

    @Override
    protected void bindViewHolder(View view, Object holder, Object data, int position) {
        bindItem(view, (SubjectItemViewHolder) holder, (SubjectItemInfoModel) data, position);
    }

    public void setShowExposure(boolean showExposure) {
        this.showExposure = showExposure;
    }

    protected void bindItem(View view, SubjectItemViewHolder holder, SubjectItemInfoModel item, int position) {
        // Only types 1 and 2 switch layouts; for any other type both layouts keep whatever
        // visibility an earlier bind gave this recycled view.
        if (item.getType() == 2) {
            holder.newsLayout.setVisibility(View.VISIBLE);
            holder.topicLayout.setVisibility(View.GONE);
            this.bindTitleAndReview(holder, item);
            SkinManager.getInstance().setDrawableBackground(holder.yunqiFeedsView, R.drawable.apk_all_lineone);
        } else if (item.getType() == 1) {
            holder.newsLayout.setVisibility(View.GONE);
            holder.topicLayout.setVisibility(View.VISIBLE);
            this.bindByItemType(holder, item);
        }

        SkinManager.getInstance().setDrawableBackground(holder.styleTwoLayout, R.drawable.apk_all_white_selector);

        // A new listener on each bind, so a tap uses this row's current item and position rather
        // than those of an earlier bind of the same view.
        view.setOnClickListener(new ItemClickListener(this,item,position));
        this.openItemRedirect(view,item,position);
    }

    // Registers exposure tracking for the item view; an exposure reports the item.
    private void openItemRedirect(View view, final SubjectItemInfoModel item, final int position) {
        try {
            // The tracking key is news_subject_ plus the item id, for example news_subject_42.
            // shouldSkipExposure returns false, so nothing is filtered here, and reportExposure
            // still applies its own checks.
            NewsHomeCardTracker.trackCardClickFragment(mFragment, view, "news_subject_" + item.getId(), item.getRedirect_url(), item, position, new ExposureCallback() {
                @Override
                public void onExposed(boolean exposed, String key, QuavolixBiEntity entity) {
                    SubjectChildAdapter.this.reportExposure(item, position);
                }

                @Override
                public boolean shouldSkipExposure(String key, QuavolixBiEntity entity) {
                    return false;
                }
            });
        } catch (Exception exp) {
            // A failure to register only loses tracking for this row; binding carries on.
            exp.printStackTrace();
        }
    }

    /**
     * Opens the URL through UiInterpreter with DILUTIONS_JUMP_SRC set to a fixed tag. It returns
     * UiInterpreter's answer, which ItemClickListener uses to decide whether to fall back to
     * onItemClick.
     */
    public boolean openDilutionsUrl(String url) {
        HashMap<String,Object> params = new HashMap();
        params.put("DILUTIONS_JUMP_SRC","NEWS_VIDEO_DETAIL_KEY_TAG_FROM_SUBJECT_ACTIVITY");
        return UiInterpreter.getInstance().open(url,params);
    }

    /**
     * Called by ItemClickListener. News type 3 opens NewsImageDetailActivity with the item id, and
     * any other type goes through openRedirectUrl. Without a context nothing happens.
     */
    public void onItemClick(SubjectItemInfoModel model, int pos) {
        if (this.context == null) {
            return;
        }
        if (model.getNews_type() == 3) {
            NewsImageDetailActivity.enterActivity(this.context, model.getId());
        }else {
            this.openRedirectUrl(model, pos);
        }
    }

    /**
     * Opens the redirect URL unless StringUtils.isNull reports it empty. The open result is
     * ignored here, and any exception is printed and swallowed so a bad URL does not end the tap
     * with a crash.
     */
    private void openRedirectUrl(SubjectItemInfoModel model, int position) {
        try {
            if (this.context == null) {
                return;
            }
            boolean emptyUrl = StringUtils.isNull(model.getRedirect_url());
            if (!emptyUrl) {
                this.openDilutionsUrl(model.getRedirect_url());
            }
        }catch ( Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Fills the news layout: title, author, reply count, then images. Any exception is printed and
     * swallowed; because bindImages runs last, an earlier failure leaves the images unbound.
     */
    private void bindTitleAndReview(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        try{
            holder.topicTitleTwo.setText(item.getTitle());
            this.bindAuthor(holder, item);
            int reviewCount = 0;
            // Type 1 items count total_review and others review_count; bindItem sends only type 2
            // items here, so review_count is what they use.
            if (item.getType() == 1) {
                reviewCount = item.getTotal_review();
            }else {
                reviewCount = item.getReview_count();
            }
            // Zero replies hides the count. Otherwise the new style puts a reply icon 8dp from the
            // label with the count after the label, and the old style puts the count first.
            // Visibility is set both ways because rows are recycled.
            if (reviewCount == 0) {
                holder.commentCountTwo.setVisibility(View.GONE);
            }else {
                if (DeviceUtil.isNewStyle(this.getContext())) {
                    Drawable reply = this.context.getResources().getDrawable(R.drawable.shape_reply_circle);
                    holder.commentCountTwo.setCompoundDrawablesWithIntrinsicBounds(reply, null, null, null);
                    holder.commentCountTwo.setCompoundDrawablePadding(DensityUtil.dip2px(this.context, 8f));
                    holder.commentCountTwo.setText("回复" + StringUtil.formatCount(reviewCount));
                }else {
                    holder.commentCountTwo.setText(StringUtil.formatCount(reviewCount) + "回复");
                }
                holder.commentCountTwo.setVisibility(View.VISIBLE);
            }
            this.bindImages(item, holder);
            return;
        } catch(Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Called from the exposure callback; does nothing when showExposure is off, the context is
     * null or the item has no redirect URL.
     */
    private void reportExposure(SubjectItemInfoModel model, int position) {
        if (!this.showExposure) {
            return;
        }
        if (this.context == null) {
            return;
        }
        int eventType;
        if (!StringUtils.isNull(model.getRedirect_url())) {
            // Same split as a click: a positive news type gives 17, others 16. The position is
            // made one-based, so row 0 is recorded as 1, with ACTION_EXPOSURE instead of
            // ACTION_CLICK.
            if (model.getNews_type() > 0) {
                EventLogger.getInstance().recordEvent(this.context, "zt-zxtcx", EventLogger.CODE_EVENT_WITH_LABEL, this.sourceTag);
                eventType = 17;
            }else {
                EventLogger.getInstance().recordEvent(this.context, "zt-htcx", EventLogger.CODE_EVENT_WITH_LABEL, this.sourceTag);
                eventType = 16;
            }
            LogUtil.d("ABC", "mClassifyId:" + this.mClassifyId + ",position:" + (position));
            SubjectViewRecorder.getInstance().openRedirectUrl(this.context, model.getRedirect_url(), position + 1, StatisticsAction.ACTION_EXPOSURE.getAction(), eventType, this.pageFrom);
        }
    }

    /**
     * Type 1 shows the publisher's screen name, or an empty name without a publisher; type 2 shows
     * the author field; any other type shows an empty name.
     */
    private void bindAuthor(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        String author = "";
        if (item.getType() == 1) {
            if (item.getPublisher() != null) {
                if (item.getPublisher() == null) {
                    author = "";
                }else  {
                    author = item.getPublisher().getScreen_name();
                }
            }
        }else  {
            if (item.getType() == 2) {
                author = item.getAuthor();
            }
        }
        holder.blockImage.setVisibility(View.GONE);
        // Author type 2 gets a badge drawable at the name's right end; every other type clears the
        // drawables so a recycled view drops an earlier badge.
        if (item.getAuthor_type() == 2) {
            Drawable drawable_pinpai = this.getContext().getResources().getDrawable(R.drawable.feed_icon_pinpai);
            holder.blockName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_pinpai, null);
        }else {
            holder.blockName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        holder.blockName.setText(author);
    }

    private void bindExpandRow(SubjectItemInfoModel item, SubjectItemViewHolder holder) {
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) holder.imageContainer.getLayoutParams();
        if (this.mExpandMode == 0) {
            int vis = mImageStyle == 1 ? View.VISIBLE : View.GONE;
            holder.timeTwo.setVisibility(vis);
            containerParams.bottomMargin = this.mSmallBottomMargin;
            holder.imageContainer.requestLayout();
            holder.closeButtonTwo.setVisibility(View.GONE);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.blockName.getId());
            holder.timeLayout.setLayoutParams(timeParams);
            holder.timeLayout.requestLayout();
        }else {
            int visibility = View.VISIBLE;
            if (item.getImages().size() >= 3) {
                if (this.mImageStyle != 1) {
                    visibility = View.GONE;
                }
                holder.timeTwo.setVisibility(visibility);
            }else {
                if (item.getImages().size() > 0) {
                    visibility = View.GONE;
                    holder.timeTwo.setVisibility(visibility);
                }else  {
                    holder.timeTwo.setVisibility(mImageStyle == 1 ? View.VISIBLE : View.GONE);
                }
            }
            containerParams.bottomMargin = this.mLargeBottomMargin;
            holder.imageContainer.requestLayout();
            holder.closeButtonTwo.setVisibility(View.VISIBLE);
            timeParams.addRule(RelativeLayout.RIGHT_OF, holder.blockName.getId());
            timeParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.blockName.getId());
            timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.timeLayout.setLayoutParams(timeParams);
            holder.timeLayout.requestLayout();
            holder.closeButtonTwo.setOnClickListener(new ExpandClickListener(this,holder,item));
        }
    }

    /**
     * Called from ExpandClickListener; removes the model from items, and notifyDataSetChanged
     * redraws the list. Nothing changes when the context is null.
     */
    public void removeItem(SubjectItemViewHolder holder, SubjectItemInfoModel model) {
        View iconView;
        if (model.getNews_type() == NewsType.NEWS_VIDEO.getNewsType()) {
            iconView = holder.closeButton;
        }else {
            iconView = holder.closeButtonTwo;
        }
        if (context == null) {
            return;
        }
        this.items.remove(model);
        this.notifyDataSetChanged();
    }

    /**
     * Lays the text out with a StaticLayout of the given pixel width, using the TextView's paint,
     * normal alignment, spacing multiplier 1 and no extra spacing, and returns its line count; any
     * exception yields 0.
     */
    public int countTextLines(TextView textView, CharSequence text, int paintWidth) {
        try {
            TextPaint paint = textView.getPaint();
            StaticLayout layout = new StaticLayout(text, paint, paintWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0F, 0, false);
            return layout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Shows one wide image and hides the grid views; with no images the wide container is hidden
     * too. The container is mImageWidth wide at a ratio of 1.93, for example 990 / 1.93 = 512.9,
     * stored as 512.
     */
    private void bindSingleImage(ImageOptions options, SubjectItemInfoModel item, SubjectItemViewHolder holder) {
        holder.videoListImageContainer.setVisibility(View.VISIBLE);
        holder.imageContainer.setVisibility(View.GONE);
        holder.multiImage.setVisibility(View.GONE);
        if (item.getImages().size() == 0) {
            holder.videoListImageContainer.setVisibility(View.GONE);
            return;
        }
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) holder.videoListImageContainer.getLayoutParams();
        viewParams.width = mImageWidth;
        viewParams.height = (int) (viewParams.width / 1.93);
        // Where this adapter fills ImageOptions, placeholderResId carries the height and
        // errorResId the width, as loadCoverImage shows when it sizes views from them.
        options.placeholderResId = viewParams.height;
        options.errorResId = mImageWidth;
        if (DeviceUtil.isNewStyle(getContext())) {
            options.fadeDuration = this.getContext().getResources().getInteger(R.integer.image_radius);
        }
        holder.videoListImageContainer.setLayoutParams(viewParams);
        holder.videoListImageContainer.bind(item.getImages().get(0), options, buildImageList(item.getImages().subList(0, 1), item).get(0));
    }

    /**
     * Picks the image layout for a news row. Type 2 rows with show_style 1, and rows whose news
     * type is image, topic video or video, get one wide image. The rest get a grid whose form
     * depends on the image count. Any exception is printed and swallowed.
     */
    private void bindImages(SubjectItemInfoModel item, SubjectItemViewHolder holder) {
        try {
            int imageWidth;
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.width = R.color.black_f;
            Context imageContext = context != null ? context : this.getContext();
            options.tag = imageContext.hashCode();
            if (DeviceUtil.isNewStyle(this.getContext())) {
                options.fadeDuration = this.getContext().getResources().getInteger(R.integer.image_radius);
            }
            // This changes the model itself. A type 1 video becomes a topic video, and its images
            // are replaced by the video thumbnail when one exists, so later binds and image lists
            // see that single image.
            if (item.getType() == 1 && item.getIs_video() == 1) {
                item.setNews_type(NewsType.TOPIC_VIDEO.getNewsType());
                if (!StringUtils.isNull(item.getVideo_thumb())) {
                    List<String> images = new ArrayList<>();
                    images.add(item.getVideo_thumb());
                    item.setImages(images);
                }
            }
            if (item.getType() == 2 && item.getShow_style() == 1) {
                bindSingleImage(options, item, holder);
                return;
            }
            if (!(item.getNews_type() == NewsType.NEWS_IMAGE.getNewsType() || item.getNews_type() == NewsType.TOPIC_VIDEO.getNewsType())) {
                if (item.getNews_type() != NewsType.NEWS_VIDEO.getNewsType()) {
                    // With one column the thumbnail is square, for example 318 by 318; otherwise
                    // it is mItemWidth wide and two-thirds as high, 318 by 212.
                    if (mColumnCount == 1) {
                        imageWidth = mItemWidth;
                        options.placeholderResId = imageWidth;
                        options.errorResId = imageWidth;
                    } else {
                        options.placeholderResId = (int) (mItemWidth / 1.5);
                        options.errorResId = mItemWidth;
                    }
                    holder.videoListImageContainer.setVisibility(View.GONE);
                    if (item.getImages().size() > 0) {
                        // Three or more images show the first three in the multi-image view with
                        // 6dp gaps. One or two show only the first image in the side container.
                        // None hides both views.
                        if (item.getImages().size() >= 3) {
                            holder.multiImage.setVisibility(View.VISIBLE);
                            holder.imageContainer.setVisibility(View.GONE);

                            List<MultiImageView.ImageItem> imageList = buildImageList(item.getImages().subList(0, 3), item);
                            holder.multiImage.bindImages(imageList, mItemWidth, options.placeholderResId, DensityUtil.dip2px(context, 6f), options);
                            return;
                        }

                        holder.multiImage.setVisibility(View.GONE);
                        holder.imageContainer.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) holder.imageContainer.getLayoutParams();
                        imageContainerParams.rightMargin = mImageRightMargin;
                        if (mColumnCount == 1) {
                            imageContainerParams.width = mItemWidth;
                            imageContainerParams.height = mItemWidth;
                        } else {
                            imageContainerParams.height = options.placeholderResId;
                            imageContainerParams.width = mItemWidth;
                        }
                        holder.imageContainer.setLayoutParams(imageContainerParams);
                        List<MultiImageView.ImageItem> imagesContent = buildImageList(item.getImages().subList(0, 1), item);
                        holder.imageContainer.bind(item.getImages().get(0), options, imagesContent.get(0));
                        return;
                    }

                    holder.multiImage.setVisibility(View.GONE);
                    holder.imageContainer.setVisibility(View.GONE);
                    return;
                }
            }
            bindSingleImage(options, item, holder);
        }catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Wraps each URL as an ImageItem carrying the item's image count, video time and news type;
     * isGroup is true for every news type other than 0.
     */
    public List<MultiImageView.ImageItem> buildImageList(List<String> images, SubjectItemInfoModel item) {
        boolean isGroup = item.getNews_type() != 0;
        return buildImageItems(images, item, isGroup);
    }

    /**
     * Returns one entry per URL in the same order; an empty list gives an empty result.
     */
    public List<MultiImageView.ImageItem> buildImageItems(List<String> images, SubjectItemInfoModel item, boolean isGroup) {
        List<MultiImageView.ImageItem> result = new ArrayList<>();
        for (String imageUrl : images) {
            MultiImageView.ImageItem image = new MultiImageView.ImageItem();
            image.imageUrl = imageUrl;
            image.imageCount = item.getImage_count();
            image.title = item.getVideo_time();
            image.isGroup = isGroup;
            image.newsType = item.getNews_type();
            result.add(image);
        }
        return result;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected View inflateItemView() {
        // Inflates the row layout with SkinManager2's inflater, passing no parent and not
        // attaching it.
        SkinManager2 s2 = SkinManager2.from(this.context);
        return s2.getLayoutInflater().inflate(R.layout.layout_subject_item, null, false);
    }

    protected SubjectItemViewHolder newHolder(View view) {
        // Each holder gets the nightMode flag read at construction, then bindViews links it to the
        // inflated row.
        SubjectItemViewHolder holder = new SubjectItemViewHolder(nightMode);
        holder.bindViews(view);
        return holder;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Chooses the topic row form by item type: 2 is text, 3 cover, 4 multi-image and 5 video. Any
     * other value, such as 0 or 1, falls back to text. A null item leaves the row as it was.
     */
    private void bindByItemType(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 2:
                bindTextItem(holder,item);
                break;
            case 3:
                bindCoverItem(holder, item);
                break;
            case 4:
                bindMultiImageItem(holder,item);
                break;
            case 5:
                bindVideoItem(holder,item);
                break;
            default:
                bindTextItem(holder, item);
                break;
        }
    }

    /**
     * Shows the big cover with a play icon. Image type 0 loads the thumbnail tall at height160 by
     * height200, 480 by 600 at density 3. Image type 1 loads it full width at a 640:360 ratio, so
     * a width of 990 gives 360 * 990 / 640 = 556 in integer math. Any other image type loads
     * nothing into the big cover.
     */
    private void bindVideoItem(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        holder.topicCoverSmallImage.setVisibility(View.GONE);
        holder.topicCoverLayout.setVisibility(View.VISIBLE);
        holder.topicMultiImage.setVisibility(View.GONE);
        holder.topicVideoPlayIcon.setVisibility(View.VISIBLE);
        bindCommonFields(holder,item);
        if (item.image_type == 0) { //长图
            loadCoverImage(height160,height200,item.getVideo_thumb(),holder.topicCoverBigImage);
        }else if (item.image_type == 1) { //横图
            loadCoverImage(fullWidth,360 * fullWidth/640,item.getVideo_thumb(),holder.topicCoverBigImage);
        }
    }

    /**
     * Shows up to three images in the topic multi-image view, each multiImageWidth wide and
     * two-thirds as high, for example 324 by 216. With fewer than three images nothing is bound,
     * though the view stays visible; with more than three only the first three are kept.
     */
    private void bindMultiImageItem(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        holder.topicCoverSmallImage.setVisibility(View.GONE);
        holder.topicCoverLayout.setVisibility(View.GONE);
        holder.topicMultiImage.setVisibility(View.VISIBLE);
        bindCommonFields(holder,item);
        ImageOptions options = new ImageOptions();
        options.errorResId = multiImageWidth;
        options.placeholderResId = (int)(options.errorResId / 1.5);
        options.width = R.color.black_f;
        if (DeviceUtil.isNewStyle(this.getContext())) {
            options.fadeDuration = this.getContext().getResources().getInteger(R.integer.image_radius);
        }

        if (item.images.size() > 2) {
            List<String> coverImages = item.images;
            if (item.images.size() > 3) {
                coverImages = item.images.subList(0,3);
            }
            int space = 0;
            // Image spacing comes from a dimension resource in the new style and is 3dp otherwise.
            if(DeviceUtil.isNewStyle(this.getContext())) {
                space = this.getContext().getResources().getDimensionPixelSize(R.dimen.multil_image_space_left);
            }else
            {
                space = DensityUtil.dip2px(this.getContext(), 3f);
            }
            holder.topicMultiImage.bindImages(buildImageItemsFromUrls(coverImages), options.errorResId, options.placeholderResId, space, options);
        }
    }
    /**
     * Unlike buildImageItems, each entry carries only its URL, with no count, title or news type.
     */
    private List<MultiImageView.ImageItem> buildImageItemsFromUrls(List<String> urls) {
        List<MultiImageView.ImageItem> images = new ArrayList<>();
        for (String imageUrl : urls) {
            MultiImageView.ImageItem image = new MultiImageView.ImageItem();
            image.imageUrl = imageUrl;
            images.add(image);
        }
        return images;
    }

    /**
     * Shows the small cover, loaded from the first image only when the list is non-empty and that
     * entry is non-null, at multiImageWidth by two-thirds of it.
     */
    private void bindCoverItem(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        holder.topicCoverSmallImage.setVisibility(View.VISIBLE);
        holder.topicCoverLayout.setVisibility(View.GONE);
        holder.topicMultiImage.setVisibility(View.GONE);
        bindCommonFields(holder,item);
        if (item.getImages().size() > 0 && item.getImages().get(0) != null) {
            loadCoverImage(multiImageWidth,(int) (multiImageWidth / 1.5),item.getImages().get(0),holder.topicCoverSmallImage);
        }
    }

    /**
     * Sizes the view to errorResId wide by placeResId high before loading, so the view has its
     * final size even before the image arrives.
     */
    private void loadCoverImage(int  errorResId ,int placeResId,String imageUrl,LoaderImageView imageView) {
        ImageOptions options = new ImageOptions();
        options.errorResId = errorResId;
        options.placeholderResId = placeResId;
        options.width = R.color.black_f;
        if (DeviceUtil.isNewStyle(this.getContext())) {
            options.fadeDuration = this.context.getResources().getInteger(R.integer.image_radius);
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = options.errorResId;
        params.height = options.placeholderResId;
        imageView.setLayoutParams(params);
        ImageLoaderUtils.displayImage(AppContext.getContext(), imageView, imageUrl, options, null);
    }

    /**
     * Hides all three cover views so a recycled row shows no images, then fills the shared fields.
     */
    private void bindTextItem(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        holder.topicCoverSmallImage.setVisibility(View.GONE);
        holder.topicCoverLayout.setVisibility(View.GONE);
        holder.topicMultiImage.setVisibility(View.GONE);
        bindCommonFields(holder,item);
    }


    /**
     * Fills what every topic row shows: publisher, title, circle name, reply count and praise
     * state. A positive total_review shows the number; zero or less shows the reply label instead.
     */
    private void bindCommonFields(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        bindPublisher(holder, item);
        holder.topicTitle.setText(item.getTitle());
        holder.topicCircleName.setText(item.circle_name);
        holder.commentCountView.setText(item.getTotal_review() > 0 ? String.valueOf(item.getTotal_review()) : "回复");
        holder.praiseButton.setPraised(item.has_praise == 1);
        holder.praiseButton.setPraiseCount(item.praise_num);
    }

    private void bindPublisher(SubjectItemViewHolder holder, SubjectItemInfoModel item) {
        // Missing publisher data falls back to an empty avatar URL, vip flag 0 and an empty name.
        // Both avatar and name carry the user id as tag, which UserClickListener casts to Integer.
        holder.userIcon.setUserInfo(item.getPublisher() != null ? (item.getPublisher().getUser_avatar() != null) ? item.getPublisher().getUser_avatar().large : "" : "", 0, ((item.getPublisher() != null) ? item.getPublisher().isvip : 0), 0);
        holder.userName.setText(item.getPublisher() != null ? item.getPublisher().getScreen_name() : "");
        holder.userIcon.setTag(item.getUser_id());
        holder.userName.setTag(item.getUser_id());
        holder.userIcon.setOnClickListener(userClickListener);
        holder.userName.setOnClickListener(userClickListener);
        // The expert icon URL is passed only for publishers with isvip 1; every other case passes
        // null.
        ImageLoaderUtils.displayImageDp(holder.darenImage,item.getPublisher() != null && item.getPublisher().isvip == 1 ? item.getPublisher().new_expert_icon : null, 60, 16, ImageView.ScaleType.CENTER_INSIDE);
        String baby_info = item.getPublisher() != null ? item.getPublisher().baby_info : null;

        RelativeLayout.LayoutParams vParam = (RelativeLayout.LayoutParams)holder.userName.getLayoutParams();
        RelativeLayout.LayoutParams vParamDr = (RelativeLayout.LayoutParams)holder.darenImage.getLayoutParams();

        // createDate shows baby_info. Layout rules change only when its visibility flips. Without
        // info, the name and expert icon are centred vertically. With info, they drop the centring
        // and the icon aligns to the name's bottom.
        if (StringUtils.isEmpty(baby_info)) {
            if(holder.createDate.getVisibility() == View.VISIBLE) {
                vParam.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                vParamDr.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                vParamDr.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                holder.userName.requestLayout();
                holder.createDate.setVisibility(View.GONE);
            }
        }else  {
            if(holder.createDate.getVisibility() != View.VISIBLE) {
                vParam.addRule(RelativeLayout.CENTER_VERTICAL,0);
                vParamDr.addRule(RelativeLayout.CENTER_VERTICAL,0);
                vParamDr.addRule(RelativeLayout.ALIGN_BOTTOM, holder.userName.getId());
                holder.userName.requestLayout();
                holder.createDate.setVisibility(View.VISIBLE);
            }
            holder.createDate.setText(baby_info);
        }
    }
}
