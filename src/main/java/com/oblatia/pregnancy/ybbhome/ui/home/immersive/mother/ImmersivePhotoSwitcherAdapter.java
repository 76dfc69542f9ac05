/*
 * Cycles through a list of day photos inside a FrameLayout holding two alternating photo views,
 * cross-fading between them on a timer. A Handler loop drives everything: switchTask sends message
 * 0, and handleMessage advances to the next cached photo, flips the visible child, and binds the
 * photo or starts a muted video on it. It then loads the following photo into the hidden child,
 * warms the cache for a few more, and reposts itself. Pausing, scroll state, interaction,
 * visibility checks and video callbacks either cancel pending ticks, block switching inside a tick
 * or schedule an immediate tick. refreshViews builds the two children and can restart the loop;
 * addPhotos alone does neither.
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

import com.quavolix.frescopainter.FrescoCacheManager;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.util.Helper;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.widget.MotherVideoView;
import com.oblatia.pregnancy.ybbhome.widget.quavoLixPlayer.PlayStatusChangeListener;
import com.oblatia.pregnancy.ybbtools.event.PlayerStateEvent;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 沉浸式首页的ViewFlipper
 */

public class ImmersivePhotoSwitcherAdapter  {

    // 是否滚动(手指拖动、惯性滑动)时停止播放视频
    private boolean scrollPaused;
    // 是否处于交互中，交互时不切换
    private boolean interacting;
    /**
     * Screen width, used both as the view width and as the width that decode sizes are scaled
     * against.
     */
    private int width;
    private int height;
    // 判断可见性时的顶部偏移
    private int screenOffset;
    /**
     * Index into photos of the photo on screen; -1 means nothing has been shown yet, which makes
     * the next tick take the first-load path to index 0.
     */
    private int currentPosition = -1;
    /**
     * Delay between switch ticks, also used by resumePlayback when a video is still playing.
     */
    private long switchIntervalMs = 4500L;
    /**
     * Only values above 0 are inflated as the empty view, so the default -1 leaves the container
     * blank when there are no photos.
     */
    private int emptyLayoutRes = -1;
    /**
     * Index of the visible child in the container; with the two photo children it alternates
     * between 0 and 1.
     */
    private int currentChild = 0;
    /**
     * Edge state for checkVisibility, so pause and resume each fire once per crossing of the
     * offset line.
     */
    private boolean wasVisible = true;
    /**
     * Shared by every loadPhotoInto call; its width and height are overwritten on each call.
     */
    private ImageLoadOptions imageOptions;
    /**
     * Last value given to setPlaying; the constructor starts it as true.
     */
    private boolean resumed = false;
    private List<DayPhotoDO> photos = new ArrayList<>();
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the adapter, and every switch step runs on that thread.
     */
    SwitchHandler handler = new SwitchHandler();
    Context context;
    private FrameLayout container;
    SwitchListener switchListener;
    private int[] screenLocation;

    /**
     * The task only sends message 0, so all switching logic lives in handleMessage; removing this
     * runnable from the handler is how pending ticks are cancelled.
     */
    private Runnable switchTask = new Runnable() {

        @Override
        public void run() {
            // 交给Handler处理切换
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Shared instances reused for every page change, built once in initAnimations.
     */
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;

    /**
     * onPhotoClicked is called from the per-view click listener; onPhotoChanged receives the new
     * photo index after each tick that switches.
     */
    public static interface SwitchListener {
        public void onPhotoClicked();

        public void onPhotoChanged(int position);
    }

    /**
     * The first tick is posted at once; with no photos yet, that tick returns without reposting,
     * so the loop stays stopped until something schedules it again.
     */
    public ImmersivePhotoSwitcherAdapter(Context context, FrameLayout container, int height, int screenOffset) {
        this.context = context;
        this.container = container;
        this.height = height;
        this.width = DisplayUtils.getScreenWidth(context);
        this.screenOffset = screenOffset;
        this.imageOptions = new ImageLoadOptions();
        this.imageOptions.isAnimated = false;
        this.imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        // The same drawable serves as the default, retry and failure placeholder.
        this.imageOptions.failHolder = R.drawable.home_img_unuploaded_photo;
        this.imageOptions.retryHolder = R.drawable.home_img_unuploaded_photo;
        this.imageOptions.defaultHolder = R.drawable.home_img_unuploaded_photo;
        resumed = true;
        initAnimations();
        scheduleSwitch();
    }

    private void initAnimations() {
        // Fade-in starts at half opacity, not zero, so the incoming page never goes fully blank
        // during the 1500 ms cross-fade.
        fadeInAnim = new AlphaAnimation(0.5f, 1.0f);
        fadeInAnim.setDuration(1500);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(1500);
    }

    private void scheduleSwitch() {
        // Removing first keeps at most one switchTask pending; post runs it on a later pass of the
        // looper, not inside this call.
        handler.removeCallbacks(switchTask);
        handler.post(switchTask);
    }

    private void scheduleSwitchDelayed(long delayMillis) {
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, delayMillis);
    }

    private void cancelSwitch() {
        handler.removeCallbacks(switchTask);
    }

    /**
     * Images (type 0) get a slow zoom to 120% around the centre over 6000 ms. Videos (type 1) play
     * muted in the page's video view when allowed, or else fall back to the same zoom over 8000
     * ms.
     */
    private void bindPhoto(int position, final View imgView) {
        final DayPhotoDO photo = photos.get(position);
        LoaderImageView imgPhoto = (LoaderImageView) imgView.findViewById(R.id.img_photo);
        if (imgPhoto == null) {
            return;
        }
        loadPhotoInto(imgPhoto, currentPosition, photos.get(currentPosition));
        imgPhoto.setVisibility(View.VISIBLE);

        if (photo.getType() == 0) {
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillBefore(true);
            animation.setInterpolator(new DecelerateInterpolator(2));
            animation.setDuration(6000);
            imgPhoto.startAnimation(animation);
        } else if (photo.getType() == 1) {
            boolean shouldShowPlayer = false;
            // A video is shown on Wi-Fi, or off Wi-Fi only when a cached copy exists or the URL
            // has no "http" and so is treated as local. If the cache lookup throws, the photo
            // falls back to the zoom.
            if (StringUtils.isNotEmpty(photo.getVideo_url())) {
                if (NetworkUtils.isWifi(context)) {
                    shouldShowPlayer = true;
                } else {
                    try {
                        String preRecorderPath = Utils.getCachePathBySource(photo.getVideo_url());
                        shouldShowPlayer = StringUtils.isNotEmpty(preRecorderPath) || !photo.getVideo_url().contains("http");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (shouldShowPlayer) {
                final MotherVideoView videoView = (MotherVideoView) imgView.findViewById(R.id.mother_video_view);
                videoView.resetRender();
                videoView.setStatusChangeListener(playStatusListener);
                videoView.setUrl(photo.getVideo_url());
                videoView.setmStartTime(photo.getStartTime());
                videoView.setmEndTime(photo.getEndTime());
                videoView.setSoundEnable(false);
                // The photo stays visible under the player; onStart in playStatusListener fades it
                // out once playback actually begins.
                videoView.play();
                videoView.setAspectRatio(1);
            } else {
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillBefore(true);
                animation.setInterpolator(new DecelerateInterpolator(2));
                animation.setDuration(8000);
                imgPhoto.startAnimation(animation);
            }
        }
    }

    private void loadPhotoInto(final LoaderImageView imgPhoto, final int position, final DayPhotoDO photo) {
        String pictureUrl = photo.getPicture_url();
        // 设置imageview的尺寸
        ViewGroup.LayoutParams params = imgPhoto.getLayoutParams();
        params.width = width;
        params.height = height;
        imgPhoto.requestLayout();
        int imageWidth = width;
        int imageHeight = height;
        int[] size = ImageSizeParser.parseSize(pictureUrl);
        if (size != null && size[0] > 0 && size[1] > 0) {
            // 按图片宽高比计算高度
            imageHeight = (size[1] * imageWidth) / size[0];
        }
        imageOptions.width = imageWidth;
        imageOptions.height = imageHeight;

        // Uses the same thumbnail parameters as preloadAhead and isPhotoCached, so the URL loaded
        // here matches the one those methods cache and check.
        String sourceUrl = ImageSizeParser.getThumbUrl(context, photo.getPicture_url(), imageWidth, imageHeight, false, 60, false);
        ImageLoader.getInstance().loadImage(context, sourceUrl, imageOptions, new AbstractImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView imageView2, Bitmap bitmap, String s, Object... objects) {
                imgPhoto.setImageBitmap(bitmap);
            }

            @Override
            public void onFail(String s, Object... objects) {

            }

            @Override
            public void onProgress(int i, int i1) {

            }

            @Override
            public void onExtend(Object... objects) {

            }
        });
    }

    /**
     * 延时加载下一个View的图片
     */
    private void loadDelayed(final int position) {
        // The hidden child is the one that will be shown on the next tick, so its image is loaded
        // ahead.
        if (getNextView() != null) {
            final LoaderImageView imgPhoto = (LoaderImageView) getNextView().findViewById(R.id.img_photo);
            if (imgPhoto != null) {
                imgPhoto.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延时后仍然需要校验View存在
                        if (getNextView() != null) {
                            LoaderImageView imgPhoto = (LoaderImageView) getNextView().findViewById(R.id.img_photo);
                            if (position >= 0 && position < photos.size()) {
                                loadPhotoInto(imgPhoto, position, photos.get(position));
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * 提前加载后面最多5张图片
     */
    private void preloadAhead(int position) {
        // Warms the cache for up to five photos starting at position and wrapping around; with 3
        // photos and position 2 it loads 2, 0, 1. With no photos the count is 0 and nothing is
        // taken modulo zero.
        int count = Math.min(5, getCount());
        for (int i = 0; i < count; i++) {
            int index = (position + i) % getCount();
            String url = photos.get(index).getPicture_url();
            int imageWidth = width;
            int imageHeight = height;
            int[] size = ImageSizeParser.parseSize(url);
            if (size != null && size[0] > 0 && size[1] > 0) {
                // 按图片宽高比计算高度
                imageHeight = (size[1] * imageWidth) / size[0];
            }
            // Fresh options with no placeholders and a null callback; the request only fills the
            // image cache and touches no view.
            ImageLoadOptions options = new ImageLoadOptions();
            options.isAnimated = false;
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.width = imageWidth;
            options.height = imageHeight;
            String preloadUrl = ImageSizeParser.getThumbUrl(context, url, imageWidth, imageHeight, false, 60, false);
            //避免已经缓存的图片及本地图片重新下载
            if (!isCached(preloadUrl)) {
                ImageLoader.getInstance().loadImage(context, preloadUrl, options, null);
            }
        }
    }

    /**
     * 判断是否本地图片或已缓存
     */
    private boolean isCached(String url) {
        // String.valueOf turns null into "null", which has no "http", so a null URL counts as
        // cached; any URL without "http" is treated as local and never fetched.
        if (!String.valueOf(url).contains("http")) {
            return true;
        }

        return FrescoCacheManager.getInstance().isCached(url);
    }

    /**
     * 判断是否缓存过图片
     */
    private boolean isPhotoCached(int position) {
        // An index at or past the end of the list counts as not cached, which makes the handler's
        // search skip it.
        if (photos != null && photos.size() > position) {
            String url = photos.get(position).getPicture_url();
            int imageWidth = width;
            int imageHeight = height;
            int[] size = ImageSizeParser.parseSize(url);
            if (size != null && size[0] > 0 && size[1] > 0) {
                // 按图片宽高比计算高度
                imageHeight = (size[1] * imageWidth) / size[0];
            }
            String preloadUrl = ImageSizeParser.getThumbUrl(context, url, imageWidth, imageHeight, false, 60, false);
            return isCached(preloadUrl);
        }
        return false;
    }

    private void switchNext() {
        moveTo(currentChild + 1);
    }

    public View getCurrentView() {
        return container.getChildAt(currentChild);
    }

    /**
     * Returns the child that is not currently shown. With only one child and currentChild 0,
     * getChildAt(1) returns null, which callers check for.
     */
    private View getNextView() {
        int child = 0;
        if (currentChild == 0) {
            child = 1;
        }
        return container.getChildAt(child);
    }

    public void moveTo(int which) {
        // Wraps out-of-range indices: with two children, 2 becomes 0 and -1 becomes 1. With an
        // empty container, any index becomes 0.
        currentChild = which;
        if (which >= container.getChildCount()) {
            currentChild = 0;
        } else if (which < 0) {
            currentChild = container.getChildCount() - 1;
        }
        // Focus is recorded before the visibility change and requested again afterwards, because
        // hiding the focused child would otherwise drop focus from the container.
        boolean hadFocus = false;
        if (container.getFocusedChild() != null) {
            hadFocus = true;
        }
        showPage(currentChild);
        if (hadFocus) {
            container.requestFocus(View.FOCUS_FORWARD);
        }
    }


    void showPage(int which) {
        showPageAnimated(which, true);
    }

    /**
     * 显示子View
     * Shows only the specified page of our {@link ViewGroup}
     * and hides all other pages.
     */
    void showPageAnimated(int which, boolean anim) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            // The target page fades in. A page that is still visible fades out and becomes GONE
            // when the shared fade-out ends; its end listener is replaced on each call. A page
            // still running the fade-in is cut short and hidden at once.
            if (i == which) {
                view.setVisibility(View.VISIBLE);
                if (anim && fadeInAnim != null) {
                    view.startAnimation(fadeInAnim);
                }
            } else {
                if (anim && fadeOutAnim != null && view.getVisibility() == View.VISIBLE) {
                    view.startAnimation(fadeOutAnim);
                    fadeOutAnim.setAnimationListener(new Helper.SimpleEndAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            view.setVisibility(View.GONE);
                        }
                    });
                } else if (view.getAnimation() == fadeInAnim) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Video callbacks steer the loop. A start hides the photo over the player. A stop or error
     * schedules an immediate tick. A completion shows the photo again and schedules an immediate
     * tick, so the next photo follows without waiting a full interval.
     */
    PlayStatusChangeListener.PlayStatusAdapter playStatusListener = new PlayStatusChangeListener.PlayStatusAdapter() {

        @Override
        public void onStart() {
            super.onStart();
            fadeOutHint();
        }

        @Override
        public void onStop() {
            scheduleSwitch();
        }

        @Override
        public void onError() {
            scheduleSwitch();
        }

        @Override
        public void onComplete() {
            showVideoOrImage();
            scheduleSwitch();
        }
    };

    public void onPlayerStateChanged(PlayerStateEvent event) {
        if (getCount() < 0) {
            return;
        }
        // With play allowed on Wi-Fi nothing changes; otherwise a playing video stops fetching its
        // stream but keeps its position.
        if (event.allowPlay && NetworkUtils.isWifi(context)) {//wifi正常播放
            return;
        }
        if (isVideoPlaying()) {
            pauseVideoFetch();
        }
    }

    public void onPlayStatus(int scrollState) {
        // State 0 clears the flag. States 1 and 3 pause the video only on the first report, so
        // continuous scroll events do not pause it again and again. Other values are ignored.
        // While the flag is set, ticks skip switching but keep reposting.
        switch (scrollState) {
            case 0://静止
                scrollPaused = false;
                break;
            case 1:
            case 3:
                if (!scrollPaused) {
                    pauseVideo();
                    scrollPaused = true;
                }
                break;
        }

    }


    /**
     * 切换至播放状态
     */
    public void setPlaying(boolean play) {
        // A call acts only when play differs from the stored resumed value; repeated calls with
        // the same value do nothing beyond storing it.
        if (!play && resumed) {
            resumePlayback();
        } else if (play && !resumed) {
            pausePlayback();
        }
        this.resumed = play;
    }

    /**
     * 判断是否正在播放视频
     */
    private boolean isVideoPlaying() {

        // Before the first tick currentPosition is -1, and Java's -1 % n is -1, so getPhoto
        // returns null and no video counts as playing.
        DayPhotoDO photo = getPhoto(getCurrentIndex());
        boolean flag = (photo != null) && (photo.getType() == 1) && (getCurrentView() != null);
        if (flag) {
            View mvvView = getCurrentView().findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                return ((MotherVideoView) mvvView).isPlaying();
            }
        }

        return false;
    }

    public void resetPosition() {
        this.currentPosition = -1;
    }

    public int getCount() {
        return photos.size();
    }

    public DayPhotoDO getPhoto(int position) {
        return (position >= 0 && photos.size() > position) ? photos.get(position) : null;
    }

    public int getCurrentIndex() {
        // Java's remainder keeps the sign, so -1 stays -1 here; with no photos this returns 0.
        return getCount() > 0 ? currentPosition % getCount() : 0;
    }

    public long getPhotoId(int position) {
        return photos.get(position).getId();
    }

    private View createPhotoView() {
        View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.ybb_item_album_photo_pager, null);
        // Each photo view gets its own click listener tied to this adapter, which reports clicks
        // to switchListener.
        rootView.setOnClickListener(new ImmersivePhotoSwitcherClickListener(this));
        return rootView;
    }


    private View createEmptyView() {
        return ViewFactory.from(context).getLayoutInflater().inflate(emptyLayoutRes, null);
    }

    public void addPhotos(List<DayPhotoDO> photos) {
        this.photos.addAll(photos);
    }

    /*
     * 按id移除照片
     */
    public void removePhoto(int photoId) {
        // Removes only the first photo with a matching id and returns at once, so iteration never
        // continues over a list that has just changed; later duplicates stay.
        if (photos != null) {
            for (DayPhotoDO photoDo : photos) {
                if (photoDo.getId() == photoId) {
                    photos.remove(photoDo);
                    return;
                }
            }
        }
    }

    public void resumePlayback() {
        boolean playing = false;
        DayPhotoDO photo = getPhoto(getCurrentIndex());
        boolean flag = (photo != null) && (photo.getType() == 1) && (getCurrentView() != null);
        if (flag) {
            View mvvView = getCurrentView().findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                ((MotherVideoView) mvvView).resume();
                ((MotherVideoView) mvvView).start();
                playing = ((MotherVideoView) mvvView).getIsInPlaying();
            }
        }
        // If the player reports it is playing, the next tick waits a full interval; otherwise a
        // tick is posted with no delay and moves on straight away.
        scheduleSwitchDelayed(playing ? switchIntervalMs : 0);
    }

    public void pausePlayback() {
        // Pending ticks are cancelled first so that no switch happens while paused; resumePlayback
        // or another scheduling call starts the loop again.
        cancelSwitch();
        pauseVideo();
    }

    /**
     * 暂停拉流
     */
    private void pauseVideoFetch() {

        // Only the stream fetch is paused here; unlike pauseVideo, the photo over the player is
        // not shown again.
        DayPhotoDO photo = getPhoto(getCurrentIndex());
        if (photo != null && photo.getType() == 1) {
            View mvvView = getCurrentView().findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                ((MotherVideoView) mvvView).pauseFetch();
            }
        }
    }

    /**
     * 暂停播放
     */
    private void pauseVideo() {
        DayPhotoDO photo = getPhoto(getCurrentIndex());
        if (photo != null && photo.getType() == 1) {
            View mvvView = getCurrentView().findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                ((MotherVideoView) mvvView).pause();
                // The photo is shown again so the paused page does not display a frozen or blank
                // player.
                showVideoOrImage();
            }
        }
    }

    /**
     * 停止
     */
    public void stopVideo() {
        // Switching stays cancelled after the stop; a later scheduling call has to restart it.
        cancelSwitch();
        DayPhotoDO photo = getPhoto(getCurrentIndex());
        if (photo != null && photo.getType() == 1) {
            View mvvView = getCurrentView().findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                ((MotherVideoView) mvvView).stop();
                showVideoOrImage();
            }
        }
    }

    private void releaseVideo() {
        View mvvView = getCurrentView().findViewById(R.id.mother_video_view);
        if (mvvView != null && mvvView instanceof MotherVideoView) {
            ((MotherVideoView) mvvView).stop();
            ((MotherVideoView) mvvView).release();
        }
    }

    public void releaseAll() {
        // Stops the loop, clears the zoom animations and releases the player in every child; the
        // children stay in the container.
        cancelSwitch();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            View imgView = view.findViewById(R.id.img_photo);
            if (imgView != null) {
                imgView.clearAnimation();
            }
            View mvvView = view.findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                ((MotherVideoView) mvvView).stop();
                ((MotherVideoView) mvvView).release();
            }
        }
    }

    /**
     * 刷新view
     */
    public void refreshViews(boolean scheduleSwitch) {
        if (getCount() > 0) {
            // An existing pair of children is kept with its state; the views are rebuilt only when
            // the count is not exactly 2, and after a rebuild child 1 becomes current.
            if (container.getChildCount() != 2) {
                container.removeAllViews();
                container.addView(createPhotoView());
                container.addView(createPhotoView());
                currentChild = 1;
            }
        } else {
            container.removeAllViews();
            if (emptyLayoutRes > 0) {
                container.addView(createEmptyView());
            }
            currentChild = 0;
        }
        // Passing true restarts the loop with an immediate tick; passing false leaves the current
        // timing as it is.
        if (scheduleSwitch) {
            scheduleSwitch();
        }
    }

    public void clearPhotos() {
        if (photos != null) {
            photos.clear();
        }
        // The posted tick runs after this method returns and finds the list empty, so it returns
        // without reposting and the loop stops. stopAllVideos runs before that tick.
        // currentPosition is kept; resetPosition brings back the first-load path.
        scheduleSwitch();
        stopAllVideos();
    }

    /**
     * 检测视图的可见性，不可见时暂停播放视频
     */
    public void checkVisibility() {
        if (getCurrentView() != null) {
            View view = getCurrentView().findViewById(R.id.node_holder);
            if (view != null) {
                screenLocation = new int[2];
                view.getLocationOnScreen(screenLocation);
                // The node holder's screen y is compared with screenOffset. With offset 200, y 150
                // gives -50 and pauses; y 250 gives 50 and resumes. A result of exactly 0 changes
                // nothing.
                if (wasVisible && screenLocation[1] - screenOffset < 0) {
                    wasVisible = false;
                    pausePlayback();
                } else if (!wasVisible && screenLocation[1] - screenOffset > 0) {
                    wasVisible = true;
                    resumePlayback();
                }
            }
        }
    }

    /**
     * 显示图片
     */
    private void showVideoOrImage() {
        View view = getCurrentView();
        if (view != null) {
            View imageView = view.findViewById(R.id.img_photo);
            if (imageView != null && imageView instanceof LoaderImageView) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 淡出提示图片
     */
    private void fadeOutHint() {
        View view = this.getCurrentView();
        if (view != null) {
            final View imageView = view.findViewById(R.id.img_photo);
            if (imageView != null && imageView instanceof LoaderImageView) {
                // Waits 60 ms, then fades the photo from half opacity to transparent over 100 ms
                // and sets it GONE, uncovering the player.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation animation = new AlphaAnimation(0.5f, 0.0f);
                        animation.setDuration(100);
                        imageView.startAnimation(animation);
                        animation.setAnimationListener(new Helper.SimpleEndAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                imageView.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 60);
            }
        }

    }

    /**
     * 停止所有视频
     */
    private void stopAllVideos() {
        // Players are stopped but not released, so the same views can play again after new photos
        // are bound.
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            View imgView = view.findViewById(R.id.img_photo);
            if (imgView != null) {
                imgView.clearAnimation();
            }
            View mvvView = view.findViewById(R.id.mother_video_view);
            if (mvvView != null && mvvView instanceof MotherVideoView) {
                ((MotherVideoView) mvvView).stop();
            }
        }
    }

    public void setInterval(long intervalMs) {
    }


    public void setEmptyLayout(int layoutRes) {
        this.emptyLayoutRes = layoutRes;
    }

    public void resetWithEmptyLayout(int emptyLayoutRes) {
        // Any photo views are discarded, and the empty layout is added only when the resource is
        // above 0; the stored photos list is left as is.
        this.emptyLayoutRes = emptyLayoutRes;
        container.removeAllViews();
        if (this.emptyLayoutRes > 0) {
            container.addView(createEmptyView());
        }
        currentChild = 0;
    }

    /**
     * 点击时暂停
     */
    public void setInteracting(boolean onSide) {
        // While true, ticks skip switching but keep reposting, so rotation resumes on the next
        // tick after this is cleared.
        interacting = onSide;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Runs each switch tick on the handler's thread and ends by reposting switchTask after
     * switchIntervalMs, except when the list is empty.
     */
    class SwitchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty list ends the loop because nothing is reposted; only an explicit scheduling
            // call starts it again.
            if (getCount() <= 0) {
                return;
            }

            if (!isVideoPlaying() && !interacting && !scrollPaused) {
                if (currentPosition != -1) {
                    // 查找下一个缓存过的图片
                    for (int i = 0; i < getCount(); i++) {
                        currentPosition = (currentPosition + 1) % getCount();
                        if (isPhotoCached(currentPosition)) {
                            break;
                        }
                    }
                    switchNext();
                } else {
                    // currentPosition == -1,初次加载，位置0
                    currentPosition = (currentPosition + 1) % getCount();
                }
                //加载图片
                bindPhoto(currentPosition, getCurrentView());
                int nextPostion = (currentPosition + 1) % getCount();
                loadDelayed(nextPostion);
                //加载更多图片
                int temp = (currentPosition + 1) % getCount();
                preloadAhead(temp);
                if (switchListener != null) {
                    switchListener.onPhotoChanged(currentPosition);
                }
            }
            // Reposted even when switching was blocked, so the loop keeps polling every interval
            // while paused by scrolling, interaction or a playing video.
            handler.postDelayed(switchTask, switchIntervalMs);
        }
    }
}
