/*
 * Turns one ad record (a CRModel at a list position) into the row view that each host list needs:
 * the home feed, the tab video list, community and topic lists, the pregnancy "today" suggestions,
 * the news detail recommendations and the pregnancy home recycler. Each entry method first checks
 * the inherited mIsClose flag (or the model's own isClosed) and a CRSource host check, and hides
 * the row if either fails. It then tries the special renderers in a fixed order: circle, parallax,
 * RN, live. Only after those does it fall back to the layout id chosen by FeedsViewFactory.
 * Ordinary views reuse the passed convertView only when it is already the right view class; RN
 * views are built fresh and filled later, inside their onRNShow callback.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.NewsRecommendCRLGAdapter;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnRNShowListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRFeedsRNView;
import com.quavolix.crsdk.view.CRFeedsRotateView;
import com.quavolix.crsdk.view.CRNewsHomeBottomLayout;
import com.quavolix.crsdk.view.CRPregnancyFeedsRNView;
import com.quavolix.crsdk.view.CRViewPager;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.quavolix.crsdk.view.FeedsVTItemView;
import com.quavolix.crsdk.view.FeedsVTVideoItemView;
import com.quavolix.crsdk.view.RightPicTextItemView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.quavolix.crsdk.view.holder.FeedsIconHolder;
import com.quavolix.crsdk.view.holder.FeedsNoSponsorHolder;
import com.quavolix.crsdk.view.holder.FeedsRecommendHolder;
import com.quavolix.crsdk.view.holder.FeedsRectHolder;
import com.quavolix.crsdk.view.holder.FeedsViewFactory;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.live.CRLiveItemView;
import com.quavolix.crsdk.view.live.CRPeriodLiveItemView;
import com.quavolix.crsdk.view.live.CRPregnancyLiveItemView;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.NewsRecommendItmeCRManager;
import com.quavolix.crsdk.view.tabvideo.FeedsTabVideoItemView;
import com.quavolix.crsdk.view.ybb.home.CRHomeBase;
import com.quavolix.crsdk.view.ybb.home.CRHomeSmallImage;
import com.quavolix.crsdk.viewholder.CRParallaxImageViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A data-model wrapper for one ad. It reads mCRModel, mPosition and mIsClose from AbDataModel, and
 * passes itself as params.data so that item views can call back into its getters and divider
 * helpers.
 */
public class CRDataModel extends AbDataModel {

    private static final String TAG = "CRDataModel";

    /**
     * The model and the list position go to AbDataModel. Every method here reads them back as
     * mCRModel and mPosition, and mPosition is used both for divider decisions and for the remove
     * callbacks.
     */
    public CRDataModel(CRModel CRModel, int position) {
        super(CRModel, position);
    }

    //------------------------基类需要实现的方法--------
    @Override
    public String getUserAvatar() {
        // Returns an empty string when no user is attached. If a user is present but has a null
        // avatar, that null is returned as it is.
        if (mCRModel.user != null) {
            return mCRModel.user.avatar;
        }
        return "";
    }

    @Override
    public String getUserName() {
        // Falls back to a fixed default display name when the model, its user or the screen name
        // is missing, or when the name is empty by StringUtils.isEmpty. So callers always get a
        // non-empty name.
        if (mCRModel != null && mCRModel.user != null && !StringUtils.isEmpty(mCRModel.user.screen_name)) {
            return mCRModel.user.screen_name;
        } else {
            return "悦橙";
        }
    }

    @Override
    public String getTitle() {
        // A null title becomes an empty string. The RN callbacks below test the result with
        // TextUtils.isEmpty to decide whether to hide the title view.
        if (mCRModel.getTitle() != null) {
            return mCRModel.getTitle();
        }
        return "";
    }

    @Override
    public String getContent() {
        // A null content becomes an empty string, the same way getTitle handles a null title.
        if (mCRModel.getContent() != null) {
            return mCRModel.getContent();
        }
        return "";
    }

    @Override
    public String getMainImageUrl() {
        // Only the first image counts as the main image. A null list or an empty list both give an
        // empty string instead of throwing.
        if (mCRModel.images != null && mCRModel.images.size() > 0) {
            return mCRModel.images.get(0);
        }
        return "";
    }

    @Override
    public List<String> getGridImageUrls() {
        // Builds a new list on every call and copies the model's image references into it, so a
        // caller that edits the result does not change mCRModel.images. A null image list gives an
        // empty list.
        List<String> urls = new ArrayList<>();
        if (mCRModel.images != null) {
            urls.addAll(mCRModel.images);
        }
        return urls;
    }

    /**
     * Builds the home-feed row. The checks run in this order: hidden, then "see to see" id, then
     * circle config, then parallax, then RN, then live, then one of five layout families. The
     * first check that produces a view wins. A null return means no row is shown, either because
     * the ad is hidden or because the layout id matched none of the branches.
     */
    @Override
    public View handleHomeItemView(Context context, View convertView, FeedsAdapter mFeedsAdapter, CRRequestConfig mConfig, OnCRRemoveListener mRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        //判断是否要展示
        boolean isShouldShow = mIsClose || !CRSource.isHomeItemSDKSource(mCRModel);
        if (isShouldShow) {
            return null;
        }
        // The home "see to see" slot skips every other renderer. isHomeNewNews picks the
        // CRHomeBase2 style over CRHomeBase1; both get the same four params and decide reuse of
        // convertView themselves.
        if (mConfig.getCr_id() == CR_ID.FEEDS_SEE_TO_SEE.value()) {//首页的看一看
            if (mConfig.isHomeNewNews()) {
                CRHomeBase2.Params params = new CRHomeBase2.Params();
                params.mCRModel = mCRModel;
                params.mConfig = mConfig;
                params.mPosition = mPosition;
                params.mRemoveListener = mRemoveListener;
                return CRHomeBase2.getAdHomeView(context, convertView, params);
            } else {
                CRHomeBase1.Params params = new CRHomeBase1.Params();
                params.mCRModel = mCRModel;
                params.mConfig = mConfig;
                params.mPosition = mPosition;
                params.mRemoveListener = mRemoveListener;
                return CRHomeBase1.getAdHomeView(context, convertView, params);
            }
        }
        // With the new-circle config, the circle view replaces all of the renderers below, so
        // parallax, RN and live are never tried.
        if (mConfig.isNewCircle()) {
            return getCircleAdView(context, convertView, mFeedsAdapter, mRemoveListener, mConfig);
        }
        //----------- 以下，依次是，视差图，RN，live,rect,roate的代码块
        View parallaxView = parallaxView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener);
        if (parallaxView != null) {
            return parallaxView;
        }
        // The layout id is worked out before the RN check because checkAddRNView passes it on to
        // setDivider to choose which divider rule applies.
        int layoutId = FeedsViewFactory.getHomeFeedsLayoutId(this, mConfig);
        //RN 广告视图
        View liveView = checkAddRNView(context, mFeedsAdapter, mConfig, iconWH, mRemoveListener, layoutId);
        if (liveView != null) {
            return liveView;
        }
        // The live check only matches image_style 11. It passes isCommunity false, so the
        // right-aligned tag is used here only when tips_position is 4.
        View liveItemView = onLiveView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener, imageWidth, false);
        if (liveItemView != null) {
            return liveItemView;
        }
        // The new and old rect layouts share one view class. The passed view is reused only when
        // it is already a FeedsRectItemView; otherwise a new one is inflated with this layoutId.
        // This is the only home branch that passes the small image width and height.
        if (layoutId == R.layout.cr_feeds_rect_item || layoutId == R.layout.cr_feeds_rect_item_old) {
            FeedsRectItemView.Params params = new FeedsRectItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageWidth = imageWidth;
            params.mSmallImageWidth = mSmallImageWidth;
            params.mSmallImageHeight = mSmallImageHeight;
            params.iconWH = iconWH;
            FeedsRectItemView itemView;
            if (convertView instanceof FeedsRectItemView) {
                itemView = (FeedsRectItemView) convertView;
            } else {
                itemView = new FeedsRectItemView(context, layoutId);
            }
            itemView.adjustHomePaddingAndTextSize();
            itemView.setData(params);
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_rect_video_item || layoutId == R.layout.cr_feeds_rect_video_item_old) {
            FeedsRectVideoItemView.Params params = new FeedsRectVideoItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            // Chooses the big-image size. If the model has no maximum width (0) but has at least
            // one image, the size is read from the first image URL by UrlUtil. Otherwise
            // getBigImageSize works it out from the model. For example, a model with max width 0
            // and one image URL takes the URL path.
            if (mCRModel.getBigImageMaxWidth() == 0 && mCRModel.getImages().size() > 0) {
                params.imageSize = UrlUtil.getImageWHByUrl(mCRModel.getImages().get(0));
            } else {
                params.imageSize = getBigImageSize(mCRModel);
            }
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            params.rangStart = rangStart;
            params.rangEnd = rangEnd;
            params.bottomMargin = bottomMargin;

            FeedsRectVideoItemView itemView;
            if (convertView instanceof FeedsRectVideoItemView) {
                itemView = (FeedsRectVideoItemView) convertView;
            } else {
                itemView = new FeedsRectVideoItemView(context, layoutId);
            }
            itemView.setData(params);
            itemView.adjustHomePaddingAndTextSize();
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_vt_item || layoutId == R.layout.cr_feeds_vt_item_old) {
            FeedsVTItemView.Params params = new FeedsVTItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            params.position = mPosition;

            FeedsVTItemView itemView;
            if (convertView instanceof FeedsVTItemView) {
                itemView = (FeedsVTItemView) convertView;
            } else {
                itemView = new FeedsVTItemView(context, layoutId);
            }
            itemView.setData(params);
            itemView.adjustHomePaddingAndTextSize();
            return itemView;
        }else if (layoutId == R.layout.cr_feeds_vt_video_item || layoutId == R.layout.cr_feeds_vt_video_item_old) {
            FeedsVTVideoItemView.Params params = new FeedsVTVideoItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            params.rangStart = rangStart;
            params.rangEnd = rangEnd;
            params.bottomMargin = bottomMargin;
            params.position = mPosition;

            FeedsVTVideoItemView itemView;
            if (convertView instanceof FeedsVTVideoItemView) {
                itemView = (FeedsVTVideoItemView) convertView;
            } else {
                itemView = new FeedsVTVideoItemView(context, layoutId);
            }
            itemView.setData(params);
            itemView.adjustHomePaddingAndTextSize();
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_roate_item) {
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.mCRModel = mCRModel;
            params.position = mPosition;
            params.onCRRemoveListener = mRemoveListener;
            params.iconWH = iconWH;
            CRFeedsRotateView itemView;
            if (convertView instanceof CRFeedsRotateView) {
                itemView = (CRFeedsRotateView) convertView;
            } else {
                itemView = new CRFeedsRotateView(context, layoutId);
            }
            itemView.initData(params);
            return itemView;
        }
        // Reached when the factory's layout id is none of the five families handled above. The
        // caller then gets no view.
        return null;
    }

    /**
     * Builds a row for the video tab. It uses the same hide rule as the home feed, then picks a
     * view by image_style: style 1 gets a vertical-text item, and every other style gets a tab
     * video item.
     */
    public View handleTabVideoView(Context context, View convertView, FeedsAdapter feedsAdapter, CRRequestConfig crRequestConfig, OnCRRemoveListener onCRRemoveListener, int imageWidth, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        boolean isShouldShow = mIsClose || !CRSource.isHomeItemSDKSource(mCRModel);
        if (isShouldShow) {
            return null;
        }

        // For image_style 1 a new view is inflated with cr_video_tab_item. A recycled
        // FeedsVTItemView is reused as it is.
        if (mCRModel.image_style == 1) {
            FeedsVTItemView.Params params = new FeedsVTItemView.Params();
            params.data = this;
            params.feedsAdapter = feedsAdapter;
            params.crRequestConfig = crRequestConfig;
            params.onCRRemoveListener = onCRRemoveListener;
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            params.position = mPosition;

            FeedsVTItemView itemView;

            if (convertView instanceof FeedsVTItemView) {
                itemView = (FeedsVTItemView) convertView;
            } else {
                int layoutId = R.layout.cr_video_tab_item;
                itemView = new FeedsVTItemView(context, layoutId);
            }
            itemView.setData(params);

            // The divider is hidden after setData, so it stays hidden even if setData changed its
            // visibility.
            itemView.v_divider.setVisibility(View.GONE);
            return itemView;
        }

        // Every style other than 1 ends here. It gets the range and bottom-margin values that the
        // vertical-text branch does not take.
        FeedsTabVideoItemView.Params params = new FeedsTabVideoItemView.Params();
        params.data = this;
        params.feedsAdapter = feedsAdapter;
        params.crRequestConfig = crRequestConfig;
        params.onCRRemoveListener = onCRRemoveListener;
        params.imageWidth = imageWidth;
        params.iconWH = iconWH;
        params.rangStart = rangStart;
        params.rangEnd = rangEnd;
        params.bottomMargin = bottomMargin;
        params.position = mPosition;

        FeedsTabVideoItemView itemView;
        if (convertView instanceof FeedsTabVideoItemView) {
            itemView = (FeedsTabVideoItemView)convertView;
        } else {
            int layoutId = R.layout.cr_feeds_tab_video_item;
            itemView = new FeedsTabVideoItemView(context, layoutId);
        }
        itemView.setData(params);

        // The tab video item also hides its divider after setData is filled in.
        itemView.v_divider.setVisibility(View.GONE);
        return itemView;
    }

    /**
     * @param isCommunity     true表示是社区列表和话题列表的直播ad流样式
     */
    public View onLiveView(Context context, View convertView, FeedsAdapter mFeedsAdapter, CRRequestConfig mConfig, OnCRRemoveListener mRemoveListener, int imageWidth, boolean isCommunity) {
        // Renders the live style, which is image_style 11. It returns null when the model is
        // missing or has another style, so callers go on to the layout-based branches.
        if (getCRModel() != null && getCRModel().image_style == 11) {
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.data = this;
            params.mCRModel = mCRModel;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageWidth = imageWidth;
            CRBaseItemView itemView;
            // A recycled live view gets checkData before its new params; a fresh view is inflated
            // from cr_live_item.
            if (convertView instanceof CRLiveItemView) {
                itemView = (CRPeriodLiveItemView) convertView;
                itemView.checkData();
            } else {
                itemView = new CRPeriodLiveItemView(context, R.layout.cr_live_item);
            }
            // The tag is right-aligned when the model asks for tips position 4 or when the call
            // comes from a community or topic list. This is applied only if the view is a
            // CRPregnancyLiveItemView.
            if ((mCRModel.tips_position == 4||isCommunity) && itemView instanceof CRPregnancyLiveItemView) {
                ((CRPregnancyLiveItemView) itemView).setTagGravity(Gravity.RIGHT);
            }
            itemView.initData(params);
            itemView.adjustHomePaddingAndTextSize();
            return itemView;
        }
        return null;
    }

    /**
     * Builds a community-home row. It follows the home-feed order without the "see to see" branch
     * and handles only the rect, rect video and rotate layouts, with none of the old variants.
     * Unlike the home feed it calls no padding or text-size adjustment.
     */
    @Override
    public View handleCommunityHomeItemView(Context context, View convertView, FeedsAdapter mFeedsAdapter, CRRequestConfig mConfig, OnCRRemoveListener mRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        // Uses the community source check instead of the home one. Again, true means hide.
        boolean isShouldShow = mIsClose || !CRSource.isCommunityHomeItemSDKSource(mCRModel);
        if (isShouldShow) {
            return null;
        }
        if (mConfig.isNewCircle()) {
            return getCircleAdView(context, convertView, mFeedsAdapter, mRemoveListener, mConfig);
        }
        View parallaxView = parallaxView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener);
        if (parallaxView != null) {
            return parallaxView;
        }
        // The layout id comes from the community-specific factory method. A vertical-text layout
        // id from it would fall through to the null return.
        int layoutId = FeedsViewFactory.getCommunityHomeFeedsLayoutId(this, mConfig);
        //RN 广告视图
        View liveView = checkAddRNView(context, mFeedsAdapter, mConfig, iconWH, mRemoveListener, layoutId);
        if (liveView != null) {
            return liveView;
        }
        // isCommunity is true, so live rows here always right-align their tag.
        View liveItemView = onLiveView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener, imageWidth, true);
        if (liveItemView != null) {
            return liveItemView;
        }
        if (layoutId == R.layout.cr_feeds_rect_item) {
            FeedsRectItemView.Params params = new FeedsRectItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.mSmallImageWidth = mSmallImageWidth;
            params.mSmallImageHeight = mSmallImageHeight;
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            FeedsRectItemView itemView;
            if (convertView instanceof FeedsRectItemView) {
                itemView = (FeedsRectItemView) convertView;
            } else {

                itemView = new FeedsRectItemView(context, layoutId);
            }
            itemView.setData(params);
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_rect_video_item) {
            FeedsRectVideoItemView.Params params = new FeedsRectVideoItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            // The community video item always takes getBigImageSize. It has no URL-based fallback
            // like the home branch.
            params.imageSize = getBigImageSize(mCRModel);
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            params.rangStart = rangStart;
            params.rangEnd = rangEnd;
            params.bottomMargin = bottomMargin;

            FeedsRectVideoItemView itemView;
            if (convertView instanceof FeedsRectVideoItemView) {
                itemView = (FeedsRectVideoItemView) convertView;
            } else {
                itemView = new FeedsRectVideoItemView(context, layoutId);
            }
            itemView.setData(params);
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_roate_item) {
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.mCRModel = mCRModel;
            params.position = mPosition;
            params.onCRRemoveListener = mRemoveListener;
            params.iconWH = iconWH;
            CRFeedsRotateView itemView;
            if (convertView instanceof CRFeedsRotateView) {
                itemView = (CRFeedsRotateView) convertView;
            } else {
                itemView = new CRFeedsRotateView(context, layoutId);
            }
            itemView.initData(params);
            return itemView;
        }
        return null;
    }

    /**
     * Builds a topic-list row. The steps match the community version; only the source check and
     * the factory method are topic-specific.
     */
    @Override
    public View handleTopicItemView(Context context, View convertView, FeedsAdapter mFeedsAdapter, CRRequestConfig mConfig, OnCRRemoveListener mRemoveListener, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangStart, int rangEnd, int bottomMargin) {
        boolean isShouldShow = mIsClose || !CRSource.isTopicItemSDKSource(mCRModel);
        if (isShouldShow) {
            return null;
        }
        if (mConfig.isNewCircle()) {
            return getCircleAdView(context, convertView, mFeedsAdapter, mRemoveListener, mConfig);
        }
        View parallaxView = parallaxView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener);
        if (parallaxView != null) {
            return parallaxView;
        }
        // The topic layout id decides which of the three view branches below runs. Any other id
        // returns null.
        int layoutId = FeedsViewFactory.getTopicItemFeedsLayoutId(this, mConfig);
        //RN 广告视图
        View liveView = checkAddRNView(context, mFeedsAdapter, mConfig, iconWH, mRemoveListener, layoutId);
        if (liveView != null) {
            return liveView;
        }
        // As in community lists, live rows in topics get the right-aligned tag.
        View liveItemView = onLiveView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener, imageWidth, true);
        if (liveItemView != null) {
            return liveItemView;
        }
        if (layoutId == R.layout.cr_feeds_rect_item) {
            FeedsRectItemView.Params params = new FeedsRectItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageWidth = imageWidth;
            params.mSmallImageWidth = mSmallImageWidth;
            params.mSmallImageHeight = mSmallImageHeight;
            params.iconWH = iconWH;
            FeedsRectItemView itemView;
            if (convertView instanceof FeedsRectItemView) {
                itemView = (FeedsRectItemView) convertView;
            } else {
                itemView = new FeedsRectItemView(context, layoutId);
            }
            itemView.setData(params);
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_rect_video_item) {
            FeedsRectVideoItemView.Params params = new FeedsRectVideoItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageSize = getBigImageSize(mCRModel);
            params.imageWidth = imageWidth;
            params.iconWH = iconWH;
            params.rangStart = rangStart;
            params.rangEnd = rangEnd;
            params.bottomMargin = bottomMargin;

            FeedsRectVideoItemView itemView;
            if (convertView instanceof FeedsRectVideoItemView) {
                itemView = (FeedsRectVideoItemView) convertView;
            } else {
                itemView = new FeedsRectVideoItemView(context, layoutId);
            }
            itemView.setData(params);
            return itemView;
        } else if (layoutId == R.layout.cr_feeds_roate_item) {
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.mCRModel = mCRModel;
            params.position = mPosition;
            params.onCRRemoveListener = mRemoveListener;
            params.iconWH = iconWH;
            CRFeedsRotateView itemView;
            if (convertView instanceof CRFeedsRotateView) {
                itemView = (CRFeedsRotateView) convertView;
            } else {
                itemView = new CRFeedsRotateView(context, layoutId);
            }
            itemView.initData(params);
            return itemView;
        }
        return null;
    }

    /**
     * Builds a pregnancy "today" suggestion row. This method reads the model's own isClosed flag
     * instead of mIsClose, and it creates a new view on every call without reusing convertView.
     */
    public View handlePregnancyTodayItemView(Context context, View convertView, FeedsAdapter mFeedsAdapter, CRRequestConfig mConfig, OnCRRemoveListener mRemoveListener, final int radius) {
        boolean isShouldShow = mCRModel.isClosed || !CRSource.isPregnancyTodayItemSDKSource(mCRModel);
        if (isShouldShow) {
            //如果点击了一次关闭按钮，下次刷新还是为关闭状态
            mIsClose = mCRModel.isClosed;
            return null;
        }
        View parallaxView = parallaxView(context, convertView, mFeedsAdapter, mConfig, mRemoveListener);
        if (parallaxView != null) {
            return parallaxView;
        }
        // The second suggestion slot always uses the small-image home style. The top thin line is
        // turned off and the bottom bar is restyled as a suggestion.
        if (mCRModel.position == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION_2.value()) {
            CRHomeSmallImage crHomeSmallImage = new CRHomeSmallImage(context);
            CRHomeBase.Params params = new CRHomeBase.Params();
            params.mCRModel = mCRModel;
            params.mConfig = mConfig;
            params.mShowTopThinLine = false;
            crHomeSmallImage.setData(params);
            CRNewsHomeBottomLayout bottom = crHomeSmallImage.getBottomLayout();
            if (bottom != null) {
                bottom.resetBottomStyleSugesstion(NewsHomeViewType.VIEW_TYPE_NEW_1, mCRModel);
                // On close, the row is first removed from the host list through the listener, if
                // there is one. The ad is then closed through CRController, so the close happens
                // even with no listener.
                bottom.setOnCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRemoveListener != null) {
                            mRemoveListener.onRemoveAD(mPosition);
                        }
                        CRController.getInstance().closeAD(mCRModel);
                    }
                });
            }
            return crHomeSmallImage;
        }
        // Other positions use a layout from the factory. Only the right-picture-text layout is
        // handled, with the corner radius passed through; any other id returns null.
        int layoutId = FeedsViewFactory.getTodaySuggestItemFeedsLayoutId(this, mConfig);
        if (layoutId == R.layout.cr_feeds_right_pic_text_item) {
            RightPicTextItemView.Params params = new RightPicTextItemView.Params();
            params.data = this;
            params.feedsAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.radius = radius;
            params.position = mPosition;

            RightPicTextItemView itemView = new RightPicTextItemView(context, layoutId);
            itemView.setData(params);
            // Avatar and bottom text sizes are set after setData, so they override what setData
            // applied.
            itemView.setAvatarBottomTextSize();
            return itemView;
        }
        return null;
    }

    /**
     * Fills a news-detail recommendation row inside an existing holder. resetView runs before the
     * hide check, so the holder is reset (and given the hide flag) even when the row ends up
     * hidden.
     */
    public void handleNewsDetailItemView(Context context, NewsRecommendCRLGAdapter mAdapter, CRRequestConfig requestConfig, NewsRecommendItmeCRManager.FeedsViewHolder holder, OnCRRemoveListener removeListener, int imageSize, int bottomMargin) {
        boolean isShouldShow = (mIsClose || !CRSource.isNewsDetailItemSDKSource(mCRModel));
        int layoutId = FeedsViewFactory.getNewsDetailItemFeedsLayoutId(this, requestConfig);
        View convertView = holder.resetView(context, layoutId, isShouldShow);
        if (isShouldShow) {
            return;
        }
        if (layoutId == R.layout.cr_feeds_news_recommend_item) {
            FeedsRecommendHolder feedsHolder = new FeedsRecommendHolder(convertView, requestConfig, imageSize, bottomMargin);
            // Only the recommend layout is filled. The last two arguments come from the adapter:
            // whether this item is not the last one for its plan id, and whether the item above is
            // the last of the original list.
            handleFeedsNewsRecommendItemView(context, requestConfig, feedsHolder, requestConfig.getOnCRClickListener(), removeListener, imageSize, !mAdapter.currentIsLast(mPosition, mCRModel.planid), mAdapter.upIsOrginalLastItem(mPosition));
        }
    }

    /**
     * Fills a recycler row on the pregnancy home. RN ads take their own path through
     * checkAddPregnancyRNView. Other ads reset the holder and then fill it with one of four
     * layouts.
     */
    @Override
    public void handlePregnancyHomeItemView(FeedsRecyclerAdapter mFeedsAdapter, Context context, CRRequestConfig mConfig, BaseRecyclerViewManager.RecyclerViewHolder holder, OnCRRemoveListener mRemoveListener,
                                            int rangStart, int imageWidth, int mSmallImageWidth, int mSmallImageHeight, int iconWH, int rangEnd, int bottomMargin, int smallImageWH) {
        int layoutId = FeedsViewFactory.getPregnancyHomeItemFeedsLayoutId(this, mConfig);
        boolean isShouldShow = mIsClose;
        if (!isShouldShow) {
            // The source rule depends on the layout: the no-sponsor layout uses the pregnancy home
            // check, and every other layout uses the pregnancy home topic check. A closed row
            // skips both checks and stays hidden.
            if (layoutId == R.layout.cr_feeds_no_sponsor_new_item) {
                isShouldShow = !CRSource.isPregnancyHomeItemSDKSource(mCRModel);
            } else {
                isShouldShow = !CRSource.isPregnancyHomeTopicItemSDKSource(mCRModel);
            }
        }

        // Returns true for every RN ad, hidden or not. In that case the holder has already been
        // cleared or filled, and the normal reset below must not run.
        if (checkAddPregnancyRNView(context, isShouldShow, mFeedsAdapter, mConfig, holder, mRemoveListener, layoutId)) {
            removeOldRNViewFromMemory(holder);
            return;
        }
        // The holder is reset with the hide flag before the early return, so a hidden row is left
        // in its reset state.
        View convertView = holder.resetView(context, layoutId, isShouldShow);
        removeOldRNViewFromMemory(holder);
        if (isShouldShow) {
            return;
        }
        if (layoutId == R.layout.cr_feeds_no_sponsor_new_item) {
            //橱窗的图文
            FeedsNoSponsorHolder feedsHolder = new FeedsNoSponsorHolder(convertView, mConfig);
            handleNoSponsorItemView(mFeedsAdapter, context, mConfig, feedsHolder, mConfig.getOnCRClickListener(), mRemoveListener, rangStart);
            feedsHolder.adjustHomePaddingAndTextSize();
        } else if (layoutId == R.layout.cr_feeds_rect_item) {
            FeedsRectHolder feedsHolder = new FeedsRectHolder(convertView, mConfig, mSmallImageWidth, mSmallImageHeight);
            handleRecyclerFeedsRectItemView(context, mFeedsAdapter, mConfig, feedsHolder, mConfig.getOnCRClickListener(), mRemoveListener, imageWidth, mSmallImageWidth,
                    mSmallImageHeight, iconWH, false);
            // The bottom divider stays only for the pregnancy home topic slot; every other
            // position hides it.
            if (getCRModel().position != CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                feedsHolder.setBottomDivider(View.GONE);
            }

        } else if (layoutId == R.layout.cr_recycler_rect_video_item) {
            RecyclerRectVideoholder feedsHolder = new RecyclerRectVideoholder(convertView, mConfig);
            // With no adapter, the "not last" flag is false and the "item above is the original
            // last" flag is true, so neither value needs the adapter.
            handleRecyclerRectVideoItemView(mFeedsAdapter, mConfig, feedsHolder, mConfig.getOnCRClickListener(), mRemoveListener, imageWidth, (mFeedsAdapter != null) && !mFeedsAdapter.currentIsLast(mPosition), mFeedsAdapter != null ? mFeedsAdapter.upIsOrginalLastItem(mPosition) : true);
            feedsHolder.adjustHomePaddingAndTextSize();
            if (holder.itemView != null) {
                // Stores the model on the row view under the area_show_report id, so code that
                // reads that tag can find the ad behind the row.
                holder.itemView.setTag(R.id.area_show_report, mCRModel);
            }
        } else if (layoutId == R.layout.cr_pregnancy_live_item) {
            CRBaseItemView.Params params = new CRBaseItemView.Params();
            params.data = this;
            params.recyclerAdapter = mFeedsAdapter;
            params.crRequestConfig = mConfig;
            params.onCRRemoveListener = mRemoveListener;
            params.imageWidth = imageWidth;
            // The live view wraps the convertView that resetView returned rather than inflating
            // its own layout.
            CRPregnancyLiveItemView itemView = new CRPregnancyLiveItemView(context, convertView);
            itemView.initData(params);
            itemView.adjustHomePaddingAndTextSize();
        }
    }

    /**
     * Fills an icon row built from several models at once. Icon rows are never hidden, because the
     * flag is fixed to false, and the whole list plus the index go to the holder-filling helper.
     */
    public static void handlePregnancyHomeIconItemView(Context context, CRRequestConfig mConfig, BaseRecyclerViewManager.RecyclerViewHolder holder, List<CRDataModel> list, int index, OnCRRemoveListener removeListener) {
        int layoutId = FeedsViewFactory.getPregnancyHomeIconItemFeedsLayoutId(mConfig);
        boolean isShouldShow = false;
        View convertView = holder.resetView(context, layoutId, isShouldShow);
        if (layoutId == R.layout.cr_feeds_icon_item) {
            FeedsIconHolder feedsHolder = new FeedsIconHolder(convertView, mConfig);
            handleFeedsIconItemView(mConfig, list, feedsHolder, mConfig.getOnCRClickListener(), index, removeListener);
        }
    }

    public static void handlePregnancyHomeCarouselView(Context context, BaseRecyclerViewManager.RecyclerViewHolder holder, List<CRModel> list, OnCRRemoveListener removeListener) {
        // The holder is emptied first, so repeated binds do not stack pagers. Each call adds a new
        // CRViewPager built from the given models.
        holder.removeAll();
        CRViewPager CRViewPager = new CRViewPager(context);
        CRViewPager.setData(list, removeListener);
        holder.addView(CRViewPager);
    }

    /**
     * Returns null for non-RN ads. For RN ads it returns a new CRFeedsRNView whose text, avatar,
     * tag, close button and colours are set only when onRNShow fires. The show is reported right
     * away, before that callback runs.
     */
    private View checkAddRNView(Context context, final FeedsAdapter mFeedsAdapter, final CRRequestConfig mConfig, final int iconWH, final OnCRRemoveListener onCRRemoveListener, final int layoutId) {
        if (mCRModel.isRNAd()) {
            final CRFeedsRNView rnView = new CRFeedsRNView(context, mConfig.isVideoTab());
            rnView.setData(mCRModel, new OnRNShowListener() {
                @Override
                public void onRNShow() {
                    TextView tvName = rnView.getNameView();
                    TextView tvTuiguang = rnView.getTuiguangView();
                    TextView tvBottom = rnView.getTitleView();
                    String title = getTitle();
                    if (TextUtils.isEmpty(title)) {
                        tvBottom.setVisibility(View.GONE);
                    } else {
                        tvBottom.setText(title);
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                    setDivider(layoutId, mFeedsAdapter, rnView.getNarrowTopDivider(), rnView.getWideTopDivider(), rnView.getNarrowBottomDivider(), rnView.getWideBottomDivider());
                    // An iconWH of -1 skips the avatar setup entirely.
                    if (iconWH != -1) {
                        setIvAvatar(context, rnView.getAvatarView(), mConfig.isShowIcon(), iconWH);
                    }
                    tvName.setText(getUserName());
                    // The tag size is 17dp converted to pixels. For example, on a density-2 screen
                    // dip2px gives about 34px.
                    setTuiguangTag(context, null, tvTuiguang, true, tvBottom, title, DensityUtil.dip2px(context, 17.0f));
                    setCloseImageView(rnView.getCloseView(), null, onCRRemoveListener);
                    // Text turns the "clicked" grey only when the ad was clicked and the cached ad
                    // config has clicked_gray equal to 1. Otherwise the normal colours apply, with
                    // the title in its own colour.
                    if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                        tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                        tvBottom.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    } else {
                        tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                        tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                        tvBottom.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
                    }
                    // The bottom area is made visible only once the RN content has shown and every
                    // field above is filled.
                    rnView.getBottomView().setVisibility(View.VISIBLE);
                }
            });
            rnView.adjustHomePaddingAndTextSize();
            ViewUtil.showReport(mCRModel);
            return rnView;
        }
        return null;
    }

    /**
     * The RN path for the pregnancy recycler. It empties the holder first, so a hidden RN ad
     * leaves an empty row, and it returns true for any RN ad. The RN view is added to the holder
     * directly, and the show is reported only when auto statistics are on.
     */
    private boolean checkAddPregnancyRNView(final Context context, boolean isShouldShow, final FeedsRecyclerAdapter mFeedsAdapter, final CRRequestConfig mConfig, BaseRecyclerViewManager.RecyclerViewHolder holder, final OnCRRemoveListener onCRRemoveListener, final int layoutId) {
        if (mCRModel.isRNAd()) {
            holder.removeAll();
            if (isShouldShow) {
                return true;
            }
            final View feedsItemContainer = holder.feedsItemContainer;
            final CRPregnancyFeedsRNView rnView = new CRPregnancyFeedsRNView(feedsItemContainer.getContext());

            // The new-style flag is read once, before the callback. It is also passed to setData
            // along with the listener.
            final boolean isYbb4HomeNew = mConfig.isYbb4HomeNew();

            rnView.setData(mCRModel, new OnRNShowListener() {
                @Override
                public void onRNShow() {
                    // Because the adapter here is a FeedsRecyclerAdapter, this calls the private
                    // setDivider overload. The new-style block below may then override all four
                    // dividers.
                    setDivider(layoutId, mFeedsAdapter, rnView.getNarrowTopDivider(), rnView.getWideTopDivider(), rnView.getNarrowBottomDivider(), rnView.getWideBottomDivider());
                    if (isYbb4HomeNew) {
                        // With no adapter, only the wide top divider is shown.
                        if (mFeedsAdapter == null) {
                            rnView.getWideTopDivider().setVisibility(View.VISIBLE);
                            rnView.getWideBottomDivider().setVisibility(View.GONE);
                            rnView.getNarrowTopDivider().setVisibility(View.GONE);
                            rnView.getNarrowBottomDivider().setVisibility(View.GONE);
                        } else {
                            rnView.getWideTopDivider().setVisibility(View.GONE);
                            rnView.getWideBottomDivider().setVisibility(View.GONE);
                            // In a list, the narrow top divider is hidden for the first ad, and
                            // the narrow bottom divider is shown only when the next item is the
                            // first business item.
                            rnView.getNarrowTopDivider().setVisibility(mFeedsAdapter.checkCurrentIsfirstAd(mPosition) ? View.GONE : View.VISIBLE);
                            rnView.getNarrowBottomDivider().setVisibility(mFeedsAdapter.nextIsFirstBusinessData(mPosition) ? View.VISIBLE : View.GONE);
                        }
                    }
                    TextView tvName = rnView.getTitleView();
                    // For "myad" sources the title goes into the name view; every other source
                    // shows the user name. The title view is then forced visible either way.
                    if ( mCRModel.source.equals("myad")) {
                        tvName.setText(getTitle());
                    } else {
                        tvName.setText(getUserName());
                    }

                    tvName.setVisibility(View.VISIBLE);
                    // Unlike the home RN view, the tag here gets no title text and a size of 0.
                    setTuiguangTag(context, null, rnView.getTuiguangView(), false, tvName, "", 0);
                    setCloseImageView(rnView.getCloseView(), null, onCRRemoveListener);
                    rnView.setPaddingZero();
                }
            }, isYbb4HomeNew);
            rnView.adjustHomePaddingAndTextSize();
            holder.addView(rnView);
            if (mConfig.isNeedAutoStatistics()) {
                ViewUtil.showReport(mCRModel);
            }
            return true;
        }
        return false;
    }

    private void removeOldRNViewFromMemory(BaseRecyclerViewManager.RecyclerViewHolder holder) {

    }

    private void removeOldRNViewFromMemory(BaseViewManager.FeedsViewHolder holder) {
        View itemView = holder.getFirstChildView();
    }

    /**
     * Divider rules for FeedsAdapter lists. Rect, rect video, square and old-square layouts use
     * the position-aware helper. The vertical-text layouts use the last-item flags and touch only
     * the bottom dividers. Any other layout leaves the dividers as they are. The vertical-text
     * branches call the adapter directly, so they need a non-null adapter.
     */
    public void setDivider(int layoutId, FeedsAdapter mFeedsAdapter, View wideContentTop, View wideContentBottom, View narrowContentTop, View narrowContentBottom) {
        if (layoutId == R.layout.cr_feeds_rect_item || layoutId == R.layout.cr_feeds_rect_item_old) {
            setDividerView(mFeedsAdapter, narrowContentTop, wideContentTop, narrowContentBottom, wideContentBottom, mPosition);
        } else if (layoutId == R.layout.cr_feeds_rect_video_item || layoutId == R.layout.cr_feeds_rect_video_item_old) {
            setDividerView(mFeedsAdapter, narrowContentTop, wideContentTop, narrowContentBottom, wideContentBottom, mPosition);
        } else if (layoutId == R.layout.cr_feeds_square_item){
            setDividerView(mFeedsAdapter, narrowContentTop, wideContentTop, narrowContentBottom, wideContentBottom, mPosition);
        }else if (layoutId == R.layout.cr_feeds_rect_video_old_square_item){
            setDividerView(mFeedsAdapter, narrowContentTop, wideContentTop, narrowContentBottom, wideContentBottom, mPosition);
        }
        else if (layoutId == R.layout.cr_feeds_vt_video_item || layoutId == R.layout.cr_feeds_vt_video_item_old) {
            setDividerView(!mFeedsAdapter.currentIsLast(mPosition), narrowContentBottom, mFeedsAdapter.upIsOrginalLastItem(mPosition), wideContentBottom);
        }else if (layoutId == R.layout.cr_feeds_vt_item || layoutId == R.layout.cr_feeds_vt_item_old) {
            setDividerView(!mFeedsAdapter.currentIsLast(mPosition), narrowContentBottom, mFeedsAdapter.upIsOrginalLastItem(mPosition), wideContentBottom);
        }
    }

    /**
     * 设置分割线
     */
    private void setDivider(final int layoutId, final FeedsRecyclerAdapter mFeedsAdapter, final View wideContentTop,
                            final View wideContentBottom, final View narrowContentTop,
                            final View narrowContentBottom) {
        // With no recycler adapter, only the wide bottom divider is set, and it is shown. With an
        // adapter, the no-sponsor layout hides that divider for the first ad. The rect layout uses
        // the helper without a position, and the recycler rect video layout sets only the top
        // dividers from the last-item flags.
        if (mFeedsAdapter == null) {
            wideContentBottom.setVisibility(View.VISIBLE);
        } else {
            if (layoutId == R.layout.cr_feeds_no_sponsor_new_item) {//橱窗图文
                wideContentBottom.setVisibility(mFeedsAdapter.checkCurrentIsfirstAd(mPosition) ? View.GONE : View.VISIBLE);
            } else if (layoutId == R.layout.cr_feeds_rect_item) {//右图文
                setDividerView(mFeedsAdapter, narrowContentTop, wideContentTop, narrowContentBottom, wideContentBottom);
            } else if (layoutId == R.layout.cr_recycler_rect_video_item) {
                setDividerView(!mFeedsAdapter.currentIsLast(mPosition), narrowContentTop, mFeedsAdapter.upIsOrginalLastItem(mPosition), wideContentTop);
            }
        }
    }

    /**
     * Builds an RN view for a FeedsAdapter list on request. Its callback fills the view much like
     * checkAddRNView, with these differences: the avatar is always 32dp, the tag also gets the
     * bottom view, and closing removes the row through the adapter. This method reports nothing
     * and makes no padding adjustment.
     */
    public CRFeedsRNView getRNView(final Context context, final CRRequestConfig crRequestConfig, final FeedsAdapter feedsAdapter) {
        final CRFeedsRNView rnView = new CRFeedsRNView(context, crRequestConfig.isVideoTab());
        rnView.setData(mCRModel, new OnRNShowListener() {
            @Override
            public void onRNShow() {
                TextView tvName = rnView.getNameView();
                TextView tvTuiguang = rnView.getTuiguangView();
                TextView tvTitle = rnView.getTitleView();

                String title = getTitle();
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }

                // For example, 32dp becomes 96px on a density-3 screen.
                int size = DensityUtil.dip2px(context, 32.0f);
                setIvAvatar(context, rnView.getAvatarView(), crRequestConfig.isShowIcon(), size);
                tvName.setText(getUserName());

                setTuiguangTag(context, rnView.getBottomView(), tvTuiguang, true, tvTitle, title, DensityUtil.dip2px(context, 17.0f));

                // Closing removes the row at the reported position when an adapter was given.
                // Without an adapter the close changes no list.
                setCloseImageView(rnView.getCloseView(), null, new OnCRRemoveListener() {
                    @Override
                    public void onRemoveAD(int position) {
                        if (feedsAdapter != null) {
                            feedsAdapter.removeAD(position);
                        }
                    }
                });
                if (mCRModel.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                    tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                    tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_b));
                } else {
                    tvName.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                    tvTuiguang.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
                    tvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
                }
                rnView.getBottomView().setVisibility(View.VISIBLE);
            }
        });
        return rnView;
    }

    /**
     * 视差广告
     */
    private View parallaxView(Context context, View convertView, FeedsAdapter mFeedsAdapter, CRRequestConfig mConfig, OnCRRemoveListener mRemoveListener) {
        // The parallax style is image_style 12. The passed view is reused only when its
        // ad_item_tag holds a CRParallaxImageViewHolder. Otherwise a new view is inflated with the
        // skin inflater and no parent, and its holder is stored in that tag. The returned view may
        // therefore differ from the one passed in.
        if (mCRModel.image_style == 12) {
            CRParallaxImageViewHolder holder;
            if (convertView == null || convertView.getTag(R.id.ad_item_tag) == null || !(convertView.getTag(R.id.ad_item_tag) instanceof CRParallaxImageViewHolder)) {
                convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.cr_feeds_parallax_image, null);
                holder = new CRParallaxImageViewHolder(convertView);
                convertView.setTag(R.id.ad_item_tag, holder);
            } else {
                holder = (CRParallaxImageViewHolder) convertView.getTag(R.id.ad_item_tag);
            }

            holder.initData(mCRModel, mConfig, mRemoveListener, mPosition);
            // Dividers are set after initData, using the position-aware helper with the holder's
            // four divider views.
            setDividerView(mFeedsAdapter, holder.v_divider, holder.top_divider, holder.bottom_space_divider, holder.top_space_divider, mPosition);
            // The show is reported only when the request config asks for auto statistics.
            if (mConfig.isNeedAutoStatistics()) {
                reportShow();
            }
            return convertView;
        }
        return null;
    }

    /**
     * Puts the model, adapter, position, listener and config into params and hands them to
     * CRCircleBase, which builds the circle-style view. Any reuse of convertView is left to
     * CRCircleBase.
     */
    private View getCircleAdView(Context context, View convertView, FeedsAdapter mFeedsAdapter, OnCRRemoveListener mRemoveListener, CRRequestConfig mConfig) {
        CRCircleBase.Params params = new CRCircleBase.Params();

        params.mCRModel = mCRModel;
        params.mFeedsAdapter = mFeedsAdapter;
        params.mPosition = mPosition;
        params.mRemoveListener = mRemoveListener;
        params.mConfig = mConfig;
        return CRCircleBase.getAdCircleView(context, convertView, params);

    }

}
