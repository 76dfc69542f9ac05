/*
 * Runs a community page's big banner ad and its mini banner ad. The big banner is built as soon as
 * ads arrive. The mini banner appears only after the list scrolls close to the bottom of the
 * screen. The public handleBannerAD takes the first API-sourced model from each list and adds the
 * big BannerView. It also registers two listeners on the request config. The scroll listener
 * starts and stops exposure timing in one CRShowPositionModel per banner, and shows or hides the
 * mini banner around a fixed scroll threshold. The visibility listener pauses and resumes that
 * timing. Visible periods of 500 ms or more are posted to the controller with a rising sequence
 * number.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.BannerView;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DensityUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 社区大 banner 与小 banner 广告管理
 *
 */
public class TopicBannerCRManager extends BaseManager {
    private static final String TAG = "TopicCRManager";
    private BannerView mBannerView;
    private BannerView mMiniBannerView;
    private int mForumId;
    /**
     * Once true, handleBannerAD sends no more big banner impressions; showMiniBanner also sets it
     * when it reports the mini impression.
     */
    private boolean bShowed = false;
    private boolean bShowedMini = false;
    /**
     * True while the mini slide-in animation runs, so a second scroll event cannot start another
     * animation on top of it.
     */
    private boolean isShowingMiniAnimation = false;
    private boolean isHidingMiniAnimation = false;
    /**
     * Cleared when a slide-in starts and set again only by hideMinBanner, so the mini banner
     * animates in once per hide-and-show cycle.
     */
    private boolean canShowMini = true;
    private int mStatusHeight;
    private int mRangEnd;
    private int mBannerHeight;
    /**
     * 小banner 曝光定位数据
     */
    private CRShowPositionModel mMiniBannerShowPeriodData;
    /**
     * 大banner 曝光定位数据
     */
    private CRShowPositionModel mBannerShowPeriodData;

    private CRModel mMiniBannerModel = null;
    private CRModel mBannerModel = null;
    /**
     * Makes the mini position's inventory report go out only on the first showMiniBanner call of
     * this manager.
     */
    private boolean isFirst = true;

    public TopicBannerCRManager(Context context) {
        super(context);
        // Status bar height is estimated as a fixed 25dp rather than measured.
        mStatusHeight = DensityUtil.dip2px(context, 25.0F);
        // Scroll threshold for the mini banner: screen height minus 50dp, in pixels.
        mRangEnd = DensityUtil.getScreenHeight(mContext) - DensityUtil.dip2px(mContext, 50.0F);
        // Big banner height assumes a 640:200 image scaled to full width; for example, a 1080 px
        // wide screen gives 1080*200/640 = 337 after integer division.
        mBannerHeight = DensityUtil.getScreenWidth(context) * 200 / 640;
    }

    /**
     * banner曝光时长停留，当不可见时，停止计时，可见时，继续
     *
     * @param isVisible
     */
    public void changeBannerVisiable(boolean isVisible) {
        // An exposure time of 0 in the ad config turns off all timing, so no pause or resume is
        // tracked.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0) {
            return;
        }
        if (mBannerShowPeriodData != null) {
            checkBannerShowPeriodVisiable(isVisible, mBannerShowPeriodData);
        }
        if (mMiniBannerShowPeriodData != null) {
            checkBannerShowPeriodVisiable(isVisible, mMiniBannerShowPeriodData);
        }

    }

    /**
     * 监测 banner 是否可见
     *
     * @param isVisible
     * @param showPositionModel
     */
    private void checkBannerShowPeriodVisiable(boolean isVisible, CRShowPositionModel showPositionModel) {
        // Hiding closes only a period that is running and not paused. The time since start_time
        // becomes show_period and is posted. start_time moves to now.
        if (!isVisible) {
            if (showPositionModel.isShowing && !showPositionModel.isPause) {
                showPositionModel.isPause = true;
                long now = System.currentTimeMillis();
                showPositionModel.show_period = now - showPositionModel.start_time;
                showPositionModel.start_time = now;
                doPostShowPeriod(showPositionModel);
            }
        } else {
            // Showing again restarts the clock from now; the segment before the pause was already
            // posted, so each visible stretch is reported on its own.
            if (showPositionModel.isShowing && showPositionModel.isPause) {
                showPositionModel.isPause = false;
                showPositionModel.start_time = System.currentTimeMillis();
            }
        }
    }

    /**
     * 上传曝光时长
     *
     * @param showPositionModel
     */
    private void doPostShowPeriod(CRShowPositionModel showPositionModel) {
        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0) {
            return;
        }
        // Periods under 500 ms are dropped without posting, and show_count is not advanced for
        // them.
        if (showPositionModel.show_period >= 500) {
            CRShowPeriodModel crShowPeriodModel = new CRShowPeriodModel();
            crShowPeriodModel.position = (showPositionModel.ismini ? CR_ID.BLOCK_MINI_BANNER : CR_ID.BLOCK_BANNER).value();
            crShowPeriodModel.ordinal = "1";
            crShowPeriodModel.time = showPositionModel.show_period;
            crShowPeriodModel.forum_id = mForumId;
            // Pre-increment, so the first posted period of a model carries sequence 1.
            crShowPeriodModel.sequence = ++showPositionModel.show_count;
            crShowPeriodModel.plan_id = showPositionModel.plan_id;
            CRController.getInstance().postADShowPeriod(crShowPeriodModel);
        }
    }

    /**
     * 处理大小广告位置
     *
     * @param requestInfo
     * @param bannerModels
     * @param minibannerModels
     */
    public void handleBannerAD(final CRRequestConfig requestInfo, List<CRModel> bannerModels, List<CRModel> minibannerModels) {
        // Both containers are emptied first so a repeated call does not stack banner views.
        try {
            if (requestInfo.getRlCommunityBlockBigBanner() != null) {
                requestInfo.getRlCommunityBlockBigBanner().removeAllViews();
            }
            if (requestInfo.getRlCommunityBlockMiniBanner() != null) {
                requestInfo.getRlCommunityBlockMiniBanner().removeAllViews();
            }

            mForumId = requestInfo.getForum_id();

            // Visibility changes reported by the host go to changeBannerVisiable, which pauses or
            // resumes both timers.
            requestInfo.setOnBannerStateChangeListener(new OnBannerStateChangeListener() {
                @Override
                public void onBannerStateChange(boolean visiable) {
                    changeBannerVisiable(visiable);
                }
            });

            // 查找大图 API 广告
            if (bannerModels != null) {
                // The first API-sourced model wins and all others are ignored; if none is found,
                // mBannerModel keeps whatever an earlier call set.
                for (CRModel crModel : bannerModels) {
                    if (CRSource.isAPISource(crModel)) {
                        mBannerModel = crModel;
                        break;
                    }
                }
            }
            if (mBannerModel != null) {
                if (CRSource.isAPISource(mBannerModel)) {
                    handleBannerAD(mBannerModel, requestInfo);
                }
            }

            if (minibannerModels != null) {
                for (CRModel crModel : minibannerModels) {
                    if (CRSource.isAPISource(crModel)) {
                        mMiniBannerModel = crModel;
                        break;
                    }
                }
            }
            // All scroll-driven behaviour runs here: big banner timing, mini banner show and hide,
            // and mini timing.
            requestInfo.setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_BANNER, new OnListViewStatusListener() {

                @Override
                public void onScrolling() {
                    try {
                        // Without a ListView or RecyclerView there is no scroll position to act
                        // on.
                        if (requestInfo.getFeedsListView() == null && requestInfo.getRecyclerView() == null) {
                            return;
                        }
                        int scrollY = requestInfo.getScrollY();

                        // The big banner counts as scrolled out once scrollY plus the status
                        // offset reaches its height; for example, with a 337 px banner and a 75 px
                        // status offset, scrollY 262 or more stops its timer.
                        if (scrollY + mStatusHeight >= mBannerHeight) {
                            if (mBannerShowPeriodData != null && mBannerShowPeriodData.isShowing) {
                                mBannerShowPeriodData.isShowing = false;
                                // If the timer is paused, its time was already posted at the
                                // pause, so nothing is posted again here.
                                if (!mBannerShowPeriodData.isPause) {
                                    mBannerShowPeriodData.show_period = System.currentTimeMillis() - mBannerShowPeriodData.start_time;
                                    doPostShowPeriod(mBannerShowPeriodData);
                                }
                            }
                        } else {
                            // The tracking model is created lazily and set back to null if the
                            // controller reports no need to post, so the check repeats on later
                            // scroll events.
                            if (mBannerShowPeriodData == null) {
                                mBannerShowPeriodData = new CRShowPositionModel();
                                mBannerShowPeriodData.position = 0;
                                mBannerShowPeriodData.ismini = false;
                                if (!CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(CR_ID.BLOCK_HOME.value(),
                                        CR_ID.BLOCK_BANNER.value(), "1")) {
                                    mBannerShowPeriodData = null;
                                }
                            }
                            if (mBannerShowPeriodData != null) {
                                // A new period starts only when moving from not-showing to
                                // showing, so continued scrolling inside the range does not reset
                                // start_time; plan_id falls back to "0" when there is no big
                                // banner model.
                                if (!mBannerShowPeriodData.isShowing) {
                                    if (mBannerModel != null) {
                                        mBannerShowPeriodData.plan_id = mBannerModel.planid;
                                    } else {
                                        mBannerShowPeriodData.plan_id = "0";
                                    }
                                    mBannerShowPeriodData.isShowing = true;
                                    mBannerShowPeriodData.isPause = false;
                                    mBannerShowPeriodData.start_time = System.currentTimeMillis();
                                    mBannerShowPeriodData.show_period = 0;
                                }
                            }
                        }

                        // Past the threshold the mini banner should show; the mRangEnd > 0 check
                        // requires a positive threshold.
                        if ((scrollY + mStatusHeight) >= mRangEnd && mRangEnd > 0) {
                            if (requestInfo != null && requestInfo.getCommunityTopTabView() != null) {
                                ViewGroup communityTopTabView = requestInfo.getCommunityTopTabView();
                                // A hidden top tab view hides the mini banner and returns before
                                // the mini timing code, which then neither starts nor stops.
                                if (communityTopTabView.getVisibility() == View.GONE || communityTopTabView.getVisibility() == View.INVISIBLE) {
                                    //tab GONE 走默认向上移动
                                    hideMinBanner(requestInfo, true);
                                    return;
                                }
                            }


                            showMiniBanner(requestInfo);
                            // The mini tracking model is created the same way as the big banner's
                            // and dropped when the controller reports no need to post.
                            if (mMiniBannerShowPeriodData == null) {
                                mMiniBannerShowPeriodData = new CRShowPositionModel();
                                mMiniBannerShowPeriodData.position = 0;
                                mMiniBannerShowPeriodData.ismini = true;
                                if (!CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(CR_ID.BLOCK_HOME.value(),
                                        CR_ID.BLOCK_MINI_BANNER.value(), "1")) {
                                    mMiniBannerShowPeriodData = null;
                                }
                            }
                            // Same start rule as the big banner: only the move into showing sets
                            // plan_id, clears the pause and restarts the clock.
                            if (mMiniBannerShowPeriodData != null && !mMiniBannerShowPeriodData.isShowing) {
                                if (mMiniBannerModel != null) {
                                    mMiniBannerShowPeriodData.plan_id = mMiniBannerModel.planid;
                                } else {
                                    mMiniBannerShowPeriodData.plan_id = "0";
                                }
                                mMiniBannerShowPeriodData.isShowing = true;
                                mMiniBannerShowPeriodData.isPause = false;
                                mMiniBannerShowPeriodData.start_time = System.currentTimeMillis();
                                mMiniBannerShowPeriodData.show_period = 0;
                            }
                        } else {
                            // Above the threshold the mini banner is hidden, and a running,
                            // unpaused mini period is measured and posted.
                            hideMinBanner(requestInfo, true);

                            if (mMiniBannerShowPeriodData != null && mMiniBannerShowPeriodData.isShowing) {
                                mMiniBannerShowPeriodData.isShowing = false;

                                if (!mMiniBannerShowPeriodData.isPause) {
                                    mMiniBannerShowPeriodData.show_period = System.currentTimeMillis() - mMiniBannerShowPeriodData.start_time;
                                    doPostShowPeriod(mMiniBannerShowPeriodData);
                                }
                            }
                        }


                    } catch (Exception e) {
                        // Exceptions are printed and swallowed so a failure in one scroll event
                        // does not stop later events.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrollFinish() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理大图显示
     *
     * @param bannerModel
     * @param requestInfo
     */
    private void handleBannerAD(CRModel bannerModel, CRRequestConfig requestInfo) {
        try {
            // The percent flag is true only when the container is empty, which it is right after
            // the public handleBannerAD clears it.
            boolean showPercent = requestInfo.getRlCommunityBlockBigBanner().getChildCount() > 0 ? false : true;
            mBannerView = new BannerView(mContext, false, bannerModel, requestInfo, requestInfo.getOnCRClickListener());
            mBannerView.show(bannerModel, showPercent,false,null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            requestInfo.getRlCommunityBlockBigBanner().addView(mBannerView.getView(), params);

            // The impression needs a non-empty first image; without one bShowed stays false, so a
            // later call can still report it.
            if (!bShowed) {
                if (bannerModel.images != null && bannerModel.images.size() > 0 && !StringUtils.isNull(bannerModel.images.get(0))) {
                    showImpression(bannerModel);
                    bShowed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示小图
     *
     * @param requestInfo
     */
    private void showMiniBanner(final CRRequestConfig requestInfo) {
        try {
            // Inventory for the mini position is checked once per manager, keyed by the request's
            // local inventory key.
            if (isFirst) {
                isFirst = false;
                CRPositionModel positionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.BLOCK_HOME.value())
                        .withPos_id(CR_ID.BLOCK_MINI_BANNER.value()).withForum_id(requestInfo.getForum_id()).withIsmini(1)
                        .withOrdinal("1").withlocalKey(requestInfo.getLocalKucunKey()).build();
                CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
            }
            // A mini banner the user closed is hidden at once, with no animation and no
            // impression.
            if (mMiniBannerView != null && mMiniBannerView.isClose()) {
                hideMinBanner(requestInfo, false);
                return;
            }

            if (mMiniBannerModel != null) {
                // On first display the view is built and added, and the slide-in starts only after
                // show reports completion through the listener.
                if (requestInfo.getRlCommunityBlockMiniBanner().getChildCount() == 0
                        && !StringUtils.isNull(mMiniBannerModel.getMini_img())) {
                    requestInfo.getRlCommunityBlockMiniBanner().setVisibility(View.VISIBLE);
                    mMiniBannerView = new BannerView(mContext, true, mMiniBannerModel, requestInfo, requestInfo.getOnCRClickListener());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    requestInfo.getRlCommunityBlockMiniBanner().addView(mMiniBannerView.getView(), params);
                    mMiniBannerView.show(mMiniBannerModel, false,true,new MinibannerShowListener() {
                        @Override
                        public void onComplte() {
                            showMinibannerShowAnimation(mMiniBannerModel, requestInfo);
                        }
                    });
                } else {
                    // Later displays reuse the existing view, but only if it already holds a
                    // picture.
                    if (mMiniBannerView != null && !mMiniBannerView.isClose()) {
                        if (mMiniBannerView != null && mMiniBannerView.isHadPic()) {
                            requestInfo.getRlCommunityBlockMiniBanner().setVisibility(View.VISIBLE);
                            showMinibannerShowAnimation(mMiniBannerModel, requestInfo);
                        }
                    }
                }

                // The mini impression is reported once, only when there is a mini image; the model
                // is flagged with isSkipFilter and content_type 1 before reporting.
                if (!bShowedMini) {
                    if (!StringUtils.isNull(mMiniBannerModel.getMini_img())) {
                        bShowedMini = true;
                        mMiniBannerModel.isSkipFilter = true;
                        mMiniBannerModel.content_type = 1;
                        showImpression(mMiniBannerModel);
                        bShowed = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下滑显示 的动画
     *
     * @param crModel
     * @param config
     */
    private void showMinibannerShowAnimation(final CRModel crModel, final CRRequestConfig config) {
        try {
            // The animation flag and canShowMini must both allow it, so a visible mini banner is
            // not animated again until hideMinBanner resets canShowMini.
            if (isShowingMiniAnimation) {
                return;
            }

            if (!canShowMini) {
                return;
            }
            isShowingMiniAnimation = true;
            canShowMini = false;
            // The image slides from one mini height above its place down to 0 over 500 ms; for
            // example, a 120 px mini height starts at -120.
            TranslateAnimation translate = new TranslateAnimation( // y 轴移动的效果
                    0f, 0f,
                    -mMiniBannerView.getMiniHeight(), 0f);
            translate.setDuration(500);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The close control is hidden while the image slides in and is shown again
                    // when the animation ends.
                    mMiniBannerView.handleHideClose();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isShowingMiniAnimation = false;
                    mMiniBannerView.handleShowClose(crModel);
                }
            });
            mMiniBannerView.getIvImage().startAnimation(translate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏小banner
     *
     * @param requestInfo
     * @param isAnimation
     */
    private void hideMinBanner(final CRRequestConfig requestInfo, boolean isAnimation) {
        // Both branches do the same thing: hide the container and allow the next showMiniBanner to
        // animate again.
        try {
            if (!isAnimation) {
                requestInfo.getRlCommunityBlockMiniBanner().setVisibility(View.GONE);
                canShowMini = true;
            } else {
                requestInfo.getRlCommunityBlockMiniBanner().setVisibility(View.GONE);
                canShowMini = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
