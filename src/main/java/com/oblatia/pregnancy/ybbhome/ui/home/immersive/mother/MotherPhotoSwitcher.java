/*
 * Rotates a list of day photos and videos through two stacked child views of a FrameLayout,
 * crossfading between them on a Handler-driven timer. On each tick, AutoPlayHandler moves
 * currentIndex to the next photo whose sized image is already cached. It then flips
 * currentPosition to the other child, binds the photo there (a zoom for pictures, inline playback
 * for videos) and preloads the following images. Video player callbacks restart the timer when a
 * clip ends, stops or fails, while scroll state, on-screen position and pause flags hold it back.
 * updateItems must create the two child views before ticks have anything to bind into.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.util.MiscUtils;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.widget.MotherVideoView;
import com.oblatia.pregnancy.ybbhome.widget.quavoLixPlayer.QuavoLixPlayerEvents;
import com.oblatia.pregnancy.ybbtools.event.BooleanHolder;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loader.ImageLoadCallbacks;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MotherPhotoSwitcher {

    public interface PhotoSwitchListener {
        void onPhotoChanged(int newCurrentPhotoIndex);

        void onPhotoClicked();
    }

    Context context;
    private FrameLayout container;
    private int currentIndex = -1;//第一次为-1，这样在循环时可以得到最小索引为0。详见AutoPlayHandler
    /**
     * Delay in milliseconds between ticks; resumePlayback also waits this long after a finished
     * clip.
     */
    private long autoPlayInterval = 4500L;
    /**
     * A value of -1 means no empty view is inflated, since every use checks for a value above
     * zero.
     */
    private int emptyLayoutId = -1;
    /**
     * Index of the visible child in container, not of the photo; it is 0 or 1 with two photo
     * views, and 0 when only the empty view is present.
     */
    private int currentPosition = 0;
    /**
     * Lets updateNodeVisibility pause or resume only when node_holder crosses topOffset, not on
     * every call.
     */
    private boolean visibleOnScreen = true;
    /**
     * Last value passed to setPlaybackActive; starts true.
     */
    private boolean isActive = false;
    /**
     * Screen y coordinate that node_holder's top is compared with in updateNodeVisibility.
     */
    private int topOffset;

    private int photoHeight;// 图片显示高度
    private int screenWidth;

    private List<DayPhotoDO> photos = new ArrayList<DayPhotoDO>();
    /**
     * Set only through setPaused; while either this or paused is true, ticks keep the photo
     * unchanged but still reschedule themselves.
     */
    private boolean userPaused;
    /**
     * Driven by onScrollStateChanged.
     */
    private boolean paused;
    // animations
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    PhotoSwitchListener photoSwitchListener;

    ImageOptions imageOptions;

    /**
     * Autoplay starts at once, but with no photos the first tick returns without rescheduling, so
     * updateItems or clearPhotos must restart it later.
     */
    public MotherPhotoSwitcher(Context context, FrameLayout container, int photoHeight, int topOffset) {

        this.context = context;
        this.container = container;
        this.photoHeight = photoHeight;
        this.screenWidth = DensityUtil.getScreenWidth(context);
        this.topOffset = topOffset;
        imageOptions = new ImageOptions();
        imageOptions.circle = false;
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        imageOptions.borderWidth = R.drawable.home_img_unuploaded_photo;
        imageOptions.width = R.drawable.home_img_unuploaded_photo;
        imageOptions.height = R.drawable.home_img_unuploaded_photo;
        isActive = true;
        initAnimations();
        startAutoPlay();
    }

    /**
     * 初始化动画器
     */
    private void initAnimations() {
        // Fade-in starts from half opacity, so the incoming child never appears fully blank; both
        // fades last 1.5 s.
        fadeInAnimation = new AlphaAnimation(0.5f, 1f);
        fadeInAnimation.setDuration(1500L);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(1500L);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this switcher.
     */
    class AutoPlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Returning here skips the repost at the end, so the timer stops entirely until
            // startAutoPlay is called again.
            if (getPhotoCount() <= 0) {
                return;
            }
            // While a video plays or either pause flag is set, nothing is advanced, but the tick
            // is still reposted, so the state is polled once per interval.
            if (!isCurrentVideoPlaying() && !userPaused && !paused) {
                // 非第一次，需要过滤未缓存的图片
                if (currentIndex != -1) {
                    // 仅读取缓存池里，看能否命中缓存，不重新加载
                    for (int i = 0; i < getPhotoCount(); i++) {
                        // Advances at most getPhotoCount steps looking for a cached image; for
                        // example with 3 photos, currentIndex 0 and only photo 0 cached, it tries
                        // 1, then 2, then lands back on 0. If none is cached it ends back at the
                        // starting index.
                        currentIndex = (currentIndex + 1) % getPhotoCount();
                        if (isPhotoCached(currentIndex)) {
                            break;
                        }
                    }
                    // The visible child is flipped before binding, so bindPage below fills the
                    // child that is fading in.
                    showNext();
                } else {// 第一次
                    // First tick: -1 becomes 0 and no flip happens, so photo 0 is bound into the
                    // child chosen by updateItems.
                    currentIndex = (currentIndex + 1) % getPhotoCount();
                }
                bindPage(currentIndex, getCurrentView());
                // 等滑动过去后开始预加载下一张
                preloadNextImage((currentIndex + 1) % getPhotoCount());
                // 滑动完成后开始预加载其他的图片
                preloadImages((currentIndex + 1) % getPhotoCount());
                if (photoSwitchListener != null) {
                    photoSwitchListener.onPhotoChanged(currentIndex);
                }
            }
            // Every path except the empty-list return ends by scheduling the next tick.
            autoPlayHandler.postDelayed(autoPlayRunnable, autoPlayInterval);
        }
    }

    /**
     * Shared by all timer methods; removeCallbacks on autoPlayRunnable cancels a pending tick, but
     * not a message that has already been sent.
     */
    AutoPlayHandler autoPlayHandler = new AutoPlayHandler();

    /**
     * Ticks go through a message so that handleMessage holds the logic, while scheduling and
     * cancelling work on this runnable.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        public void run() {
            autoPlayHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Removing first keeps at most one pending runnable, so repeated restarts do not stack extra
     * ticks.
     */
    private void startAutoPlay() {

        // 重新开始自动切换
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        autoPlayHandler.post(autoPlayRunnable);
    }

    /**
     * Same as startAutoPlay but the first tick waits delay ms; resumePlayback passes 0 or
     * autoPlayInterval.
     */
    private void startAutoPlayDelayed(long delay) {
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        autoPlayHandler.postDelayed(autoPlayRunnable, delay);
    }

    /**
     * Only cancels the pending runnable; ticks stay stopped until one of the start methods is
     * called.
     */
    private void stopAutoPlay() {
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
    }

    /**
     * 图片展示动画,以及加载图片
     */
    private void bindPage(int pagerIndex, View pager) {

        // Type 0 photos get a slow zoom; type 1 photos play a video when one is reachable,
        // otherwise a longer zoom on the picture. Other types only get the image load.
        final DayPhotoDO dpdo = (DayPhotoDO) photos.get(pagerIndex);
        LoaderImageView imageview = (LoaderImageView) pager.findViewById(R.id.img_photo);
        if (imageview == null) {
            return;
        }
        loadImage(imageview, currentIndex, photos.get(currentIndex));
        imageview.setVisibility(View.VISIBLE);

        // Scales 1.0 to 1.2 around the view centre over 6 s with a decelerating curve; fillBefore
        // keeps the start scale applied before the animation begins.
        if (dpdo.getType() == 0) {
            ScaleAnimation anim = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setFillBefore(true);
            anim.setInterpolator(new DecelerateInterpolator(2.0f));
            anim.setDuration(6000L);
            imageview.startAnimation(anim);

        } else if (dpdo.getType() == 1) {
            // With a non-empty URL the video counts as playable when the network is up, or offline
            // when the player reports a cache path for it or the URL does not contain "http".
            boolean cached = false;
            if (StringUtils.isNotEmpty(dpdo.getVideo_url())) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    cached = true;
                } else {
                    try {
                        cached = StringUtils.isNotEmpty(Utils.getCachePathBySource(dpdo.getVideo_url()));
                        if (!cached && !dpdo.getVideo_url().contains("http")) {
                            cached = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 有网络,或者有缓存视频
            if (cached) {
                final MotherVideoView videoView = (MotherVideoView) pager.findViewById(R.id.mother_video_view);
                //此处要先执行
                videoView.reset();
                // videoListener restarts the timer when playback completes, stops or errors; until
                // then isCurrentVideoPlaying makes ticks skip advancing.
                videoView.setPlayerListener(videoListener);
                videoView.setVideoUrl(dpdo.getVideo_url());
                videoView.setStartTime(dpdo.getStartTime());
                videoView.setEndTime(dpdo.getEndTime());
                videoView.setLooping(false);
                videoView.prepare();
                videoView.play(1);
            }  //如果网络不可用，并且无缓存，则使用图代替视频
            else {
                // Fallback for an unreachable video; it runs 8 s instead of 6 s.
                ScaleAnimation anim = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setFillBefore(true);
                anim.setInterpolator(new DecelerateInterpolator(2.0f));
                anim.setDuration(8000L);// 设置播放时间
                imageview.startAnimation(anim);
            }

        }
    }

    /**
     * The view is forced to screenWidth by photoHeight, while the requested image keeps the aspect
     * ratio parsed from the URL. For example, with a 1080 px screen and a parsed size of 750x1000,
     * it asks for 1080x1440 (integer division). If no size can be parsed, it asks for photoHeight.
     */
    private void loadImage(final LoaderImageView iv, int position, DayPhotoDO photo) {
        String url = photo.getPicture_url();
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = photoHeight;
        iv.requestLayout();
        // 按比例计算，避免在高度在原有的情况下计算
        int width = screenWidth;
        int height = photoHeight;
        int wh[] = UrlParamUtils.parseImageSize(url);
        if (wh != null && wh[0] > 0 && wh[1] > 0) {
            height = width * wh[1] / wh[0];
        }
        // 保证宽度撑开，高度按当前比例提供原图
        imageOptions.errorResId = width;
        imageOptions.placeholderResId = height;
        // The width, height and flags match isPhotoCached and preloadImages, so all three build
        // the same URL and the cache checks match what was loaded here.
        String finalUrl = UrlParamUtils.buildImageUrl(context, url, width, height, false, 60, false);
        ImageLoader.getInstance().loadImage(context, finalUrl, imageOptions, new ImageLoadCallbacks.ImageLoadListener() {

            @Override
            public void onSuccess(ImageView imageView, Bitmap b, String url, Object... args) {
                // The bitmap goes straight onto the given view; a failed load leaves whatever it
                // showed before.
                iv.setImageBitmap(b);
            }

            @Override
            public void onFail(String url, Object... args) {
            }

            @Override
            public void onExtend(Object... args) {

            }

            @Override
            public void onProgress(int current, int total) {

            }
        });
    }

    /**
     * 延迟预加载下一张图片
     */
    private void preloadNextImage(final int loadIndex) {
        // Returns quietly when the container has no second child, such as when only the empty view
        // is present.
        if (getNextView() != null) {
            final LoaderImageView imageview = (LoaderImageView) getNextView().findViewById(R.id.img_photo);
            if (imageview != null) {
                // Waits 2 s so the fresh page can finish switching before the next one starts
                // loading, then looks up the next child again because currentPosition may have
                // changed.
                imageview.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (getNextView() != null) {
                            LoaderImageView imageview = (LoaderImageView) getNextView().findViewById(R.id.img_photo);
                            // The index is checked again because the photo list can shrink during
                            // the delay.
                            if (loadIndex >= 0 && loadIndex < photos.size()) {
                                loadImage(imageview, loadIndex, photos.get(loadIndex));
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * 预加载接下来最多5张尚未缓存的图片
     */
    private void preloadImages(int nextIndex) {
        // Warms the cache for up to 5 photos starting at nextIndex and wrapping; with 3 photos and
        // nextIndex 2 it covers 2, 0 and 1.
        int size = Math.min(5, getPhotoCount());
        for (int position = 0; position < size; position++) {
            String url = photos.get((nextIndex + position) % getPhotoCount()).getPicture_url();
            int width = screenWidth;
            int height = photoHeight;
            int wh[] = UrlParamUtils.parseImageSize(url);
            if (wh != null && wh[0] > 0 && wh[1] > 0) {
                height = width * wh[1] / wh[0];
            }
            // A fresh local options object, separate from the shared field used by loadImage.
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.circle = false;
            imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            // 保证宽度撑开，高度按当前比例提供原图
            imageOptions.errorResId = width;
            imageOptions.placeholderResId = height;
            String finalUrl = UrlParamUtils.buildImageUrl(context, url, width, height, false, 60, false);
            // 如果未缓存
            if (!isCached(finalUrl)) {
                ImageLoader.getInstance().loadImage(context, finalUrl, imageOptions, null);
            }
        }
    }

    /**
     * 是否存在缓存
     *
     * @param url
     * @return
     */
    private boolean isCached(String url) {
        // Only URLs containing "http" are checked in the image cache; anything else, including a
        // null URL (which becomes "null"), counts as cached.
        if (String.valueOf(url).contains("http")) {
            return FrescoPainter.getInstance().isCached(url);
        } else {
            return true;
        }

    }

    /**
     * Out-of-range positions return false, which makes the tick loop skip them.
     */
    private boolean isPhotoCached(int position) {
        if (photos != null && photos.size() > position) {
            String url = photos.get(position).getPicture_url();
            int width = screenWidth;
            int height = photoHeight;
            int wh[] = UrlParamUtils.parseImageSize(url);
            if (wh != null && wh[0] > 0 && wh[1] > 0) {
                height = width * wh[1] / wh[0];
            }
            String finalUrl = UrlParamUtils.buildImageUrl(context, url, width, height, false, 60, false);
            return isCached(finalUrl);
        }
        return false;
    }

    /**
     * 显示图片
     */
    private void showPhotoImage() {

        // Brings the picture back over the video layer after a pause, stop or completed clip.
        View view = getCurrentView();
        if (view != null) {
            View imageview = view.findViewById(R.id.img_photo);
            if (imageview != null && imageview instanceof LoaderImageView) {
                imageview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * // 延迟淡出
     */
    private void fadeOutPhoto() {

        // Called when a video starts: after 60 ms the picture fades from half opacity to 0 over
        // 100 ms and is then hidden, uncovering the video underneath.
        View view = getCurrentView();
        if (view != null) {
            final View imageview = view.findViewById(R.id.img_photo);
            if (imageview != null && imageview instanceof LoaderImageView) {
                imageview.postDelayed(new Runnable() {
                    public void run() {

                        AlphaAnimation alphaOut = new AlphaAnimation(0.5f, 0);
                        alphaOut.setDuration(100L);
                        imageview.startAnimation(alphaOut);
                        alphaOut.setAnimationListener(new MiscUtils.EmptyAnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                imageview.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 60);
            }
        }
    }

    /**
     * With two children this toggles between them: from 1, position 2 wraps to 0; from 0 it
     * becomes 1.
     */
    private void showNext() {
        setCurrentPosition(currentPosition + 1);
    }

    /**
     * 获取当前容器内显示的视图
     *
     * @return
     */
    public View getCurrentView() {
        // Returns null when the container is empty, since ViewGroup.getChildAt yields null out of
        // range.
        return container.getChildAt(currentPosition);
    }

    /**
     * 获取下一个容器内的视图
     *
     * @return
     */
    private View getNextView() {
        // Assumes the two-child layout; with only the empty view present, index 1 gives null.
        int nextPaosition = currentPosition == 0 ? 1 : 0;
        return container.getChildAt(nextPaosition);
    }

    /**
     * 设置容器内显示的视图索引
     *
     * @param postion
     */
    public void setCurrentPosition(int postion) {
        currentPosition = postion;
        // Wraps out-of-range values: past the end goes to 0 and below 0 goes to the last child.
        if (postion >= container.getChildCount()) {
            currentPosition = 0;
        } else if (postion < 0) {
            currentPosition = container.getChildCount() - 1;
        }
        // Focus is noted before the views change visibility, so it can be handed on afterwards.
        boolean requestFocus = container.getFocusedChild() == null ? false : true;
        showPage(currentPosition);
        if (requestFocus) {
            container.requestFocus(View.FOCUS_FORWARD);
        }
    }

    /**
     * 显示某一view
     *
     * @param visibleChild
     */
    void showPage(int visibleChild) {
        switchPage(visibleChild, true);
    }

    /**
     * The chosen child becomes visible and fades in. Other visible children fade out and become
     * GONE only when the fade ends, so the old page stays visible beneath the new one while the
     * fade runs.
     */
    void switchPage(int visibleChild, boolean needAnimation) {
        int childCount = container.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = container.getChildAt(index);
            if (index == visibleChild) {
                view.setVisibility(View.VISIBLE);
                if (needAnimation && fadeInAnimation != null) {// 做渐显式切换
                    view.startAnimation(fadeInAnimation);
                }
            } else {
                if (needAnimation && fadeOutAnimation != null && view.getVisibility() == View.VISIBLE) {
                    view.startAnimation(fadeOutAnimation);
                    fadeOutAnimation.setAnimationListener(new MiscUtils.EmptyAnimationListener() {
                        // 保证向两侧滑动时的渐隐动画播放完再将view隐藏
                        public void onAnimationEnd(Animation animation) {
                            view.setVisibility(View.GONE);
                        }
                    });
                } else {// 最后的清屏保证不要把当前页去掉
                    // Hidden children still holding the fade-in, or any child when animation is
                    // off, are cleared and hidden without touching the chosen page.
                    if (view.getAnimation() == fadeInAnimation) {
                        view.clearAnimation();
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 网络状态改变
     */
    public void onNetworkChanged(BooleanHolder booleanHolder) {
        if (getPhotoCount() >= 0 && (!booleanHolder.flag || !NetworkUtils.isNetworkAvailable(context))) {
            // 正在播放视频中
            if (isCurrentVideoPlaying()) {
                playCurrentVideo();
            }
        }
    }

    /**
     * A value of 0 clears the scroll pause; 1 and 3 set it and pause the video only on the first
     * such call; all other values are ignored.
     */
    public void onScrollStateChanged(int scrollState) {
        switch (scrollState) {
            case 0:
                paused = false;
                break;
            case 1:
            case 3:
                if (!paused) {
                    paused = true;
                    pauseCurrentVideo();
                }
                break;
        }
    }

    public void setPlaybackActive(boolean shouldBeActive) {
        if (!shouldBeActive && isActive) {
            resumePlayback();
        } else if (shouldBeActive && !isActive) {
            pausePlayback();
        }
        isActive = shouldBeActive;
    }

    /**
     * 当前视频是否正在播放
     */
    private boolean isCurrentVideoPlaying() {
        // True only for a type 1 photo whose current child holds a MotherVideoView that reports
        // playing.
        DayPhotoDO photo = getPhoto(getCurrentPhotoIndex());
        if (photo != null && photo.getType() == 1) {
            if (getCurrentView() != null) {
                View videoView = getCurrentView().findViewById(R.id.mother_video_view);
                if (videoView != null && videoView instanceof MotherVideoView) {
                    return ((MotherVideoView) videoView).isPlaying();
                }
            }
        }
        return false;
    }

    public void resetCurrentIndex() {
        currentIndex = -1;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public DayPhotoDO getPhoto(int index) {
        if (index >= 0 && photos.size() > index) {
            return photos.get(index);
        } else {
            return null;
        }
    }

    public int getCurrentPhotoIndex() {
        // Before the first tick currentIndex is -1, and -1 % n stays -1 in Java, so getPhoto
        // returns null and the video helpers do nothing.
        return getPhotoCount() > 0 ? currentIndex % getPhotoCount() : 0;
    }

    public long getPhotoId(int position) {
        // Unlike getPhoto there is no range check; a bad position throws
        // IndexOutOfBoundsException.
        return photos.get(position).getId();
    }

    public void setAutoPlayInterval(long interval) {

    }

    /**
     * 创建内容视图
     */
    private View createPhotoView() {
        // Inflated with no parent; each page view sends its clicks through PhotoClickListener to
        // photoSwitchListener.
        View view = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.ybb_item_album_photo_pager, null);
        view.setOnClickListener(new PhotoClickListener(this));
        return view;
    }

    /**
     * 创建空视图
     */
    private View createEmptyView() {
        return SkinManager2.getInstance(context).getLayoutInflater().inflate(emptyLayoutId, null);
    }

    public void addPhotos(List<DayPhotoDO> photos) {
        // Only appends to the list; the views and the timer change only when updateItems is
        // called.
        this.photos.addAll(photos);

    }

    public void removePhotoById(int photoId) {
        if (photos != null) {
            for (DayPhotoDO photoDO : photos) {
                // Breaking right after the removal stops the for-each loop before it touches the
                // changed list. Only the first matching id is removed.
                if (photoDO.getId() == photoId) {
                    photos.remove(photoDO);
                    break;
                }
            }
        }
    }

    public void resumePlayback() {
        //如果是视频，需要判断视频状态
        boolean needRelease = false;
        DayPhotoDO photo = getPhoto(getCurrentPhotoIndex());
        if (photo != null && photo.getType() == 1) {
            if (getCurrentView() != null) {
                View view = getCurrentView().findViewById(R.id.mother_video_view);
                if (view != null && view instanceof MotherVideoView) {
                    MotherVideoView videoView = (MotherVideoView) view;
                    videoView.showFirstFrame();
                    //重置播放状态
                    videoView.resetPlayState();
                    // A finished clip makes the next tick wait a full interval; otherwise the next
                    // photo is shown immediately.
                    needRelease = videoView.isPlayComplete();
                }
            }
        }
        //如果是视频，视频播放结束，需要重新开始计时，否则立刻播放下一张
        startAutoPlayDelayed(needRelease ? autoPlayInterval : 0L);
    }

    public void pausePlayback() {
        // Cancels the pending tick and pauses any playing video; the photo index stays as it is.
        stopAutoPlay();
        pauseCurrentVideo();
    }

    /**
     * 播放视频
     */
    private void playCurrentVideo() {
        DayPhotoDO photo = getPhoto(getCurrentPhotoIndex());
        if (photo != null && photo.getType() == 1) {// 视频
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).resume();
            }
        }
    }

    /**
     * 暂停当前视频
     */
    private void pauseCurrentVideo() {
        DayPhotoDO photo = getPhoto(getCurrentPhotoIndex());
        if (photo != null && photo.getType() == 1) {// 视频
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).pause();
                // The paused frame is covered by the picture again.
                showPhotoImage();
            }
        }
    }

    /**
     * 停止当前视频
     */
    public void stopCurrentVideo() {
        // The timer is stopped before the video is, and a type 1 current photo then shows its
        // picture again.
        stopAutoPlay();
        DayPhotoDO photo = getPhoto(getCurrentPhotoIndex());
        if (photo != null && photo.getType() == 1) {// 视频
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).stop();
                showPhotoImage();
            }
        }

    }

    /**
     * 释放当前视频
     */
    private void releaseCurrentVideo() {

        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        if (videoView != null && videoView instanceof MotherVideoView) {
            ((MotherVideoView) videoView).stop();
            ((MotherVideoView) videoView).release();
        }
    }

    /**
     * 释放所有的资源
     */
    public void releaseAllVideos() {
        // Stops the timer, then clears zoom animations and stops and releases the player in every
        // child, not just the current one.
        stopAutoPlay();
        for (int position = 0; position < container.getChildCount(); position++) {
            View view = container.getChildAt(position);
            View imageview = view.findViewById(R.id.img_photo);
            if (imageview != null) {
                imageview.clearAnimation();
            }
            View videoView = view.findViewById(R.id.mother_video_view);

            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).stop();
                ((MotherVideoView) videoView).release();
            }

        }

    }

    /**
     * 更新容器内部视图，如没有照片显示空提示视图
     */
    public void updateItems(boolean isHeaderActive) {
        if (getPhotoCount() > 0) {
            // The views are rebuilt only when the count is not exactly 2, so refreshing the photo
            // list keeps the existing pages.
            if (container.getChildCount() != 2) {// 清理容器后添加两个内容视图
                container.removeAllViews();
                container.addView(createPhotoView());
                container.addView(createPhotoView());
                // With no flip on the first tick, photo 0 is bound into child 1, and the next
                // showNext moves to child 0.
                currentPosition = 1;
            }
        } else {// 已经没有内容了，清理内容视图
            container.removeAllViews();
            // The empty view is added only when a layout id above 0 has been set; otherwise the
            // container stays blank.
            if (emptyLayoutId > 0) {
                container.addView(createEmptyView());
            }
            currentPosition = 0;// 将当前视图定位到空视图
        }
        if (isHeaderActive) {
            startAutoPlay();
        }
    }

    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
        // With the list emptied, the tick posted here returns at the empty check without
        // rescheduling.
        startAutoPlay();
        clearAnimations();
    }

    public void updateNodeVisibility() {
        if (getCurrentView() != null) {
            View nodeHolder = getCurrentView().findViewById(R.id.node_holder);
            if (nodeHolder != null) {
                nodeHolderLocation = new int[2];
                nodeHolder.getLocationOnScreen(nodeHolderLocation);
                // Pauses once node_holder's top moves above topOffset and resumes once it is back
                // below; a top exactly at topOffset changes nothing in either direction.
                if (visibleOnScreen && nodeHolderLocation[1] - topOffset < 0) {
                    visibleOnScreen = false;
                    pausePlayback();
                } else if (!visibleOnScreen && nodeHolderLocation[1] - topOffset > 0) {
                    visibleOnScreen = true;
                    resumePlayback();
                }
            }
        }
    }

    /**
     * Reallocated on every updateNodeVisibility call and read only there.
     */
    private int[] nodeHolderLocation;

    private void clearAnimations() {
        for (int position = 0; position < container.getChildCount(); position++) {
            View view = container.getChildAt(position);
            View imageview = view.findViewById(R.id.img_photo);
            if (imageview != null) {
                imageview.clearAnimation();
            }
            View videoView = view.findViewById(R.id.mother_video_view);
            // Players are stopped but not released, so the views can play again later.
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).stop();
            }
        }
    }

    public void setEmptyLayoutId(int layoutId) {
        this.emptyLayoutId = layoutId;
    }

    /**
     * 更新为空视图
     */
    public void updateEmptyView(int layoutId) {
        this.emptyLayoutId = layoutId;
        // All children are dropped, so any playing videos go with them; with a layout id of 0 or
        // less the container is left empty.
        container.removeAllViews();
        if (emptyLayoutId > 0) {
            container.addView(createEmptyView());
        }
        currentPosition = 0;// 将当前视图定位到空视图
    }

    public void setPhotoSwitchListener(PhotoSwitchListener photoSwitchListener) {
        this.photoSwitchListener = photoSwitchListener;
    }

    public void setPaused(boolean b) {
        // Only sets the flag; the timer keeps ticking and resumes advancing as soon as it is
        // cleared.
        this.userPaused = b;
    }

    /**
     * A completed clip shows the picture again and restarts the timer at once; stop and error
     * restart it too; start fades the picture out so the video shows.
     */
    QuavoLixPlayerEvents.Listener videoListener = new QuavoLixPlayerEvents.Listener() {

        @Override
        public void onComplete() {
            showPhotoImage();
            startAutoPlay();
        }

        @Override
        public void onStop() {
            startAutoPlay();
        }

        @Override
        public void onError() {
            startAutoPlay();
        }

        @Override
        public void onStart() {
            super.onStart();
            fadeOutPhoto();
        }
    };
}
