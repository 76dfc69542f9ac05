/*
 * Cycles a list of day photos and videos through two stacked page views in a FrameLayout,
 * cross-fading between them on a timer. A Runnable sends a message to SwitchHandler, which
 * advances currentIndex to the next cached photo, flips selectedPosition to the other child, binds
 * the item into that child, preloads upcoming images and reposts itself every intervalMillis.
 * Video items play in the page's MotherVideoView. The player listener brings the next switch
 * forward when playback pauses, fails or ends. Visibility, scrolling, network changes and
 * on-screen position pause or resume the cycle through the same handler and the current child, and
 * refreshViews must build the page views before a switch shows anything.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.util.MiscUtils.EmptyAnimationListener;
import com.oblatia.app.common.util.UrlParamUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.DayPhotoDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.widget.MotherVideoView;
import com.oblatia.pregnancy.ybbhome.widget.quavoLixPlayer.QuavoLixPlayer;
import com.oblatia.pregnancy.ybbtools.event.BooleanHolder;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSwitcherAdapter {
    /**
     * Index into photos of the item on screen. The value -1 means nothing is bound yet, so the
     * next message binds index 0 without flipping pages.
     */
    private int currentIndex = -1;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    /**
     * Delay between automatic switches, in milliseconds. It is also the wait before switching
     * after a video resumes.
     */
    private long intervalMillis = 4500;
    /**
     * Layout for the empty state. Values of zero or below add no empty view.
     */
    private int emptyLayoutRes = -1;
    /**
     * Index of the visible child in container, kept separate from currentIndex, which indexes
     * photos.
     */
    private int selectedPosition = 0;
    /**
     * Records whether the node holder was last seen on screen, so checkNodeVisibility pauses or
     * resumes only once per transition.
     */
    private boolean inView = true;
    /**
     * Last value given to setVisible. Only a change in this value triggers a pause or resume.
     */
    private boolean visible = false;
    private List<DayPhotoDO> photos = new ArrayList<DayPhotoDO>();

    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that creates the adapter, and all view work in handleMessage happens on that thread.
     */
    SwitchHandler handler = new SwitchHandler();
    /**
     * Each run only sends message 0. Calling removeCallbacks with this same instance is how a
     * pending switch is cancelled or replaced.
     */
    private Runnable autoSwitchTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    Context context;

    private FrameLayout container;
    private int imageSize;
    private int nodeOffset;
    private int[] nodeLocation;
    /**
     * Notified when a page is clicked, through PhotoClickListener, and after each switch.
     */
    PhotoSwitchListener switchListener;
    /**
     * Shared options that every loadImage call changes, so width and height always hold the values
     * from the most recent load.
     */
    ImageOptions imageOptions;

    /**
     * Schedules a switch at once. With no photos the handler returns without rescheduling, so the
     * cycle only runs after photos are added and postSwitch runs again, for example through
     * refreshViews(true).
     */
    public PhotoSwitcherAdapter(Context context, FrameLayout frameLayout, int imageSize, int nodeOffset) {
        this.context = context;
        this.container = frameLayout;
        this.imageSize = imageSize;
        this.nodeOffset = nodeOffset;

        imageOptions = new ImageOptions();
        imageOptions.circle = false;
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        imageOptions.errorHolder = R.drawable.home_img_unuploaded_photo;
        imageOptions.emptyHolder = R.drawable.home_img_unuploaded_photo;
        imageOptions.placeholder = R.drawable.home_img_unuploaded_photo;
        visible = true;
        initAnimations();
        postSwitch();
    }

    /**
     * The fade-in starts at half opacity rather than zero, so the incoming page never fully
     * disappears during the 1.5 s cross-fade.
     */
    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.5f, 1f);
        fadeInAnimation.setDuration(1500);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(1500);
    }

    /**
     * Removing first means these calls leave at most one pending run of autoSwitchTask, which then
     * runs as soon as the queue reaches it.
     */
    private void postSwitch() {
        handler.removeCallbacks(autoSwitchTask);
        handler.post(autoSwitchTask);
    }

    private void postSwitchDelayed(long delay) {
        handler.removeCallbacks(autoSwitchTask);
        handler.postDelayed(autoSwitchTask, delay);
    }

    private void cancelSwitch() {
        handler.removeCallbacks(autoSwitchTask);
    }

    /**
     * Loads the image for currentIndex into the page's img_photo, then animates it. Photos get a 6
     * s zoom. Videos either start preparing in the page's video view or, when they cannot play
     * now, get an 8 s zoom instead.
     */
    private void bindItem(int position, View view) {
        final DayPhotoDO photoDO = photos.get(position);
        final LoaderImageView imageView;
        imageView = (LoaderImageView) view.findViewById(R.id.img_photo);
        // A view without img_photo is skipped entirely, including its video.
        if (imageView == null) return;
        loadImage(imageView, currentIndex, photos.get(currentIndex));
        imageView.setVisibility(View.VISIBLE);
        // type 0: photo, type 1: video
        if (photoDO.getType() == 0) {
            // Zooms from 100% to 120% about the view's centre. fillBefore applies the 1.0 scale
            // before the animation starts.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillBefore(true);
            scaleAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
            scaleAnimation.setDuration(6000);
            imageView.startAnimation(scaleAnimation);
        } else if (photoDO.getType() == 1) {
            // A video counts as playable on Wi-Fi. Off Wi-Fi it is playable when the player
            // returns a local cache path for it, or when its URL has no "http" and is treated as
            // local.
            boolean hasVedio = false;
            if (StringUtils.isNotEmpty(photoDO.getVideo_url())) {
                if (NetworkUtils.isWifiConnected(context))
                    hasVedio = true;
                else {
                    try {
                        String localPath = Utils.getCachePathBySource(photoDO.getVideo_url());
                        if (StringUtils.isNotEmpty(localPath)) hasVedio = true;
                        else if (!photoDO.getVideo_url().contains("http")) hasVedio = true;
                    } catch (Exception e) {
                        // A failed cache lookup leaves hasVedio false, so the item falls back to
                        // the zoomed still image.
                        e.printStackTrace();
                    }
                }
            }
            if (hasVedio) {
                MotherVideoView videoView = (MotherVideoView) view.findViewById(R.id.mother_video_view);
                // The video view is reset before reuse because the same two page views alternate
                // across all items. videoListener then handles hiding the image and the next
                // switch.
                videoView.reset();
                videoView.setPlayerListener(videoListener);
                videoView.setVideoUrl(photoDO.getVideo_url());
                videoView.setStartPosition(photoDO.getStartTime());
                videoView.setEndPosition(photoDO.getEndTime());
                videoView.setLooping(false);
                videoView.prepare();
                videoView.setDisplayMode(1);
            } else {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setFillBefore(true);
                scaleAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
                scaleAnimation.setDuration(8000);
                imageView.startAnimation(scaleAnimation);
            }
        }
    }

    /**
     * Sizes the view to an imageSize square, then requests a URL sized to the source aspect ratio
     * read from imgUrl. For example, imageSize 300 with a 600x900 source gives a height of
     * 300*900/600 = 450.
     */
    private void loadImage(final LoaderImageView imageView, final int position, DayPhotoDO photoDO) {
        String imgUrl = photoDO.getPicture_url();
        int size = imageSize;
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.requestLayout();
        // This local variable shadows the imageSize field. Here it holds the source width and
        // height parsed from the URL, or null.
        int[] imageSize = UrlParamUtils.getImageSize(imgUrl);
        int height = size;

        // Both dimensions must be positive to avoid dividing by zero; otherwise the height stays
        // equal to the width.
        if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
            height = size * imageSize[1] / imageSize[0];
        }

        imageOptions.width = size;
        imageOptions.height = height;
        // preloadImages and isPhotoCached build the URL with the same arguments (size, height,
        // false, 60, false), so all three refer to the same cached URL.
        String url = UrlParamUtils.buildImageUrl(context, imgUrl, size, height, false, 60, false);
        ImageLoader.getInstance().load(context, url, imageOptions, new com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener() {
            @Override
            public void onProgress(int currentLength, int total) {
            }

            @Override
            public void onSuccess(ImageView image, Bitmap bitmap, String url, Object... objects) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onExtend(Object... objects) {

            }

            @Override
            public void onFail(String url, Object... objects) {
            }
        });
    }

    /**
     * After two seconds, loads photo index into the image of the hidden page so it is ready when
     * the pages next flip.
     */
    private void preloadPhoto(final int index) {
        if (getNextView() == null) return;
        LoaderImageView imageView = (LoaderImageView) getNextView().findViewById(R.id.img_photo);
        if (imageView == null) return;
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hidden page is looked up again inside the delayed task because the
                // container's children may be rebuilt during the delay. The bounds check guards
                // against the list shrinking in that time.
                if (getNextView() == null) return;
                LoaderImageView imageView = (LoaderImageView) getNextView().findViewById(R.id.img_photo);
                if (index >= 0 && index < photos.size())
                    loadImage(imageView, index, photos.get(index));
            }
        }, 2000);
    }

    /**
     * Warms the image cache for up to five photos starting at position, wrapping around the list.
     * With 3 photos and position 2 it fetches indexes 2, 0 and 1. Cached URLs are not requested
     * again, and no listener is passed because only the cache matters.
     */
    private void preloadImages(int position) {
        for (int j = 0, size = Math.min(5, getCount()); j < size; j++) {
            int nextIndex = (position + j) % getCount();
            String imgUrl = photos.get(nextIndex).getPicture_url();
            int width = this.imageSize;
            int height = width;
            int[] imageSize = UrlParamUtils.getImageSize(imgUrl);
            if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
                height = width * imageSize[1] / imageSize[0];
            }
            ImageOptions options = new ImageOptions();
            options.circle = false;
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            options.width = width;
            options.height = height;
            String url = UrlParamUtils.buildImageUrl(context, imgUrl, width, height, false, 60, false);
            if (!isImageCached(url)) {
                ImageLoader.getInstance().load(context, url, options, null);
            }
        }
    }

    /**
     * A URL without "http" counts as cached because it is local. String.valueOf turns null into
     * "null", so a null URL also counts as cached.
     */
    private boolean isImageCached(String url) {
        if (!String.valueOf(url).contains("http")) return true;
        return FrescoPainter.getInstance().isCached(url);
    }

    /**
     * Rebuilds the exact sized URL that loadImage would request, so the cache check matches what
     * will be displayed. An index past the end of the list returns false.
     */
    private boolean isPhotoCached(int currentIndex) {
        if (photos == null || photos.size() <= currentIndex) return false;
        String imgUrl = photos.get(currentIndex).getPicture_url();
        int width = this.imageSize;
        int height = width;
        int[] imageSize = UrlParamUtils.getImageSize(imgUrl);
        if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
            height = width * imageSize[1] / imageSize[0];
        }
        String url = UrlParamUtils.buildImageUrl(context, imgUrl, width, height, false, 60, false);
        return isImageCached(url);
    }


    /**
     * Ties video playback to the timer. Starting playback hides the still image, a pause or error
     * schedules a switch at once, and completion restores the image before switching.
     */
    QuavoLixPlayer.PlayerEventListener videoListener = new QuavoLixPlayer.PlayerEventListener() {
        @Override
        public void onPlayStart() {
            super.onPlayStart();
            hideImageWithFade();
        }

        @Override
        public void onPlayPause() {
            // The switch fires at once, but the handler only advances when no video is playing and
            // neither isPaused nor suspended is set.
            postSwitch();
        }

        @Override
        public void onPlayError() {
            postSwitch();
        }

        @Override
        public void onPlayComplete() {
            showCurrentImage();
            postSwitch();
        }
    };

    /**
     * Acts only when img_photo is a LoaderImageView. It makes the still image cover the video
     * again after a pause, stop or completion.
     */
    private void showCurrentImage() {
        View currentView = getCurrentView();
        if (currentView == null) return;
        View imageView = currentView.findViewById(R.id.img_photo);
        if (imageView == null || !(imageView instanceof LoaderImageView)) return;
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * After a 60 ms delay, fades the image from half opacity to transparent over 100 ms, then sets
     * it GONE so the playing video shows underneath.
     */
    private void hideImageWithFade() {
        View currentView = getCurrentView();
        if (currentView == null) return;
        final View imageView = currentView.findViewById(R.id.img_photo);
        if (imageView == null || !(imageView instanceof LoaderImageView)) return;
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
                alphaAnimation.setDuration(100);
                imageView.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new EmptyAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageView.setVisibility(View.GONE);
                    }
                });
            }
        }, 60);
    }

    /**
     * Moves to the other page. setCurrentItem wraps past the last child back to 0.
     */
    private void switchToNext() {
        setCurrentItem(selectedPosition + 1);
    }

    public View getCurrentView() {
        return container.getChildAt(selectedPosition);
    }

    /**
     * Works with the two-page layout: the other child of 0 is 1, and of any other index is 0.
     * Returns null when that child doesn't exist.
     */
    private View getNextView() {
        int nextIndex = selectedPosition == 0 ? 1 : 0;
        return container.getChildAt(nextIndex);
    }

    /**
     * Wraps positions that are out of range: at or past the child count it goes to 0, and below 0
     * to the last child. With two children, 1 + 1 = 2 becomes 0. Focus is requested again after
     * the swap, so a container that had focus keeps it.
     */
    public void setCurrentItem(int item) {
        selectedPosition = item;

        boolean hasFocus = container.getFocusedChild() != null;
        int n = container.getChildCount();
        if (selectedPosition >= n) {
            selectedPosition = 0;
        } else if (item < 0) {
            selectedPosition = container.getChildCount() - 1;
        }
        showItem(selectedPosition);
        if (hasFocus) {
            container.requestFocus(View.FOCUS_FORWARD);
        }
    }

    void showItem(int position) {
        showOnlyChild(position, true);
    }

    /**
     * Shows the child at index, fading it in from half opacity. Any other visible child fades out
     * and is then set GONE. A hidden child still holding the fade-in animation has it cleared and
     * stays GONE.
     */
    void showOnlyChild(int index, boolean animate) {
        final int n = container.getChildCount();
        for (int i = 0; i < n; ++i) {
            final View child = container.getChildAt(i);
            if (i == index) {
                child.setVisibility(View.VISIBLE);
                if (animate && fadeInAnimation != null)
                    child.startAnimation(fadeInAnimation);
            } else {
                if (animate && fadeOutAnimation != null && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(fadeOutAnimation);
                    // fadeOutAnimation is one shared object, so each call replaces its earlier
                    // listener. With two pages, only one child fades out per call.
                    fadeOutAnimation.setAnimationListener(new EmptyAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            child.setVisibility(View.GONE);
                        }
                    });
                } else if (child.getAnimation() == fadeInAnimation) {
                    child.clearAnimation();
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pauses a playing video when the event flag is false or Wi-Fi is not connected, matching
     * bindItem's rule that streaming needs Wi-Fi.
     */
    public void onNetworkStateChanged(BooleanHolder booleanHolder) {
        if (getCount() < 0) return;
        if (!booleanHolder.flag || !NetworkUtils.isWifiConnected(context)) {
            if (isVideoPlaying()) {
                pauseVideo();
            }
        }
    }

    /**
     * Set by onScrollStateChanged. While it is true, the handler keeps rescheduling but does not
     * switch.
     */
    private boolean suspended;

    /**
     * State 0 clears the suspension. States 1 and 3 pause the video and suspend switching, acting
     * only on the first such call. Other states are ignored.
     */
    public void onScrollStateChanged(int state) {
        switch (state) {
            case 0:
                this.suspended = false;
                break;
            case 1:
            case 3:
                if (!suspended) {
                    pauseVideo();
                    suspended = true;
                }
                break;
        }
    }

    /**
     * Acts only on a change, so repeated calls with the same value do nothing.
     */
    public void setVisible(boolean visible) {
        // This method maps false to pausePlayback and true to resumePlayback.
        if (!visible && this.visible) {
            pausePlayback();
        } else if (visible && !this.visible) {
            resumePlayback();
        }
        this.visible = visible;
    }

    /**
     * True only when the current item is a video and its page's MotherVideoView reports it is
     * playing. The handler uses this to keep a video on screen.
     */
    private boolean isVideoPlaying() {
        DayPhotoDO photoDO = getPhoto(getCurrentIndex());
        if (photoDO == null || photoDO.getType() != 1)
            return false;
        if (getCurrentView() == null) return false;
        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        boolean isPlaying = false;
        if (videoView != null && videoView instanceof MotherVideoView) {
            isPlaying = ((MotherVideoView) videoView).isPlaying();
        }
        return isPlaying;
    }

    public void resetIndex() {
        currentIndex = -1;
    }

    public int getCount() {
        return photos.size();
    }

    public DayPhotoDO getPhoto(int position) {
        return position >= 0 && photos.size() > position ? photos.get(position) : null;
    }

    /**
     * Java's remainder keeps the sign, so before the first bind, currentIndex -1 gives -1 here and
     * getPhoto returns null. With no photos this returns 0.
     */
    public int getCurrentIndex() {
        return getCount() > 0 ? currentIndex % getCount() : 0;
    }

    /**
     * Throws on an out-of-range position, unlike getPhoto.
     */
    public long getItemId(int position) {
        return photos.get(position).getId();
    }

    /**
     * Inflated through the skin manager's inflater with no parent. Each page forwards its clicks
     * to switchListener.
     */
    private View createPageView() {
        LayoutInflater li = SkinManager2.getInstance(context).getInflater();
        View v = li.inflate(R.layout.ybb_item_album_photo_pager, null);
        v.setOnClickListener(new PhotoClickListener(this));
        return v;
    }

    private View createEmptyView() {
        LayoutInflater li = SkinManager2.getInstance(context).getInflater();
        return li.inflate(emptyLayoutRes, null);
    }

    /**
     * Appends the photos without touching the views or the timer.
     */
    public void addPhotos(List<DayPhotoDO> dayPhotoDOs) {
        this.photos.addAll(dayPhotoDOs);
    }

    /**
     * Removes only the first photo with that id and returns at once, so the for-each loop never
     * continues over the changed list.
     */
    public void removePhoto(int id) {
        if (photos != null) {
            for (DayPhotoDO item : photos) {
                if (item.getId() == id) {
                    photos.remove(item);
                    return;
                }
            }
        }
    }

    /**
     * Set only through setPaused. While it is true, the handler reschedules without switching.
     */
    private boolean isPaused;

    /**
     * Resumes the current video, if there is one. When it can resume, the next switch waits a full
     * intervalMillis (4500 ms by default); otherwise the switch is posted with zero delay.
     */
    public void resumePlayback() {
        DayPhotoDO photoDO = getPhoto(getCurrentIndex());
        boolean isResumed = false;
        if (photoDO != null && photoDO.getType() == 1 && getCurrentView() != null) {
            View videoView = getCurrentView().findViewById(R.id.mother_video_view);
            if (videoView != null && videoView instanceof MotherVideoView) {
                ((MotherVideoView) videoView).resume();
                ((MotherVideoView) videoView).hideControls();
                isResumed = ((MotherVideoView) videoView).canResume();
            }
        }
        postSwitchDelayed(isResumed ? intervalMillis : 0);
    }

    /**
     * Cancels the pending switch before pausing, so no page flips until resumePlayback or another
     * postSwitch runs.
     */
    public void pausePlayback() {
        cancelSwitch();
        pauseVideo();
    }

    private void playVideo() {
        DayPhotoDO photoDO = getPhoto(getCurrentIndex());
        if (photoDO == null || photoDO.getType() != 1) return;
        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        if (videoView == null || !(videoView instanceof MotherVideoView)) return;
        ((MotherVideoView) videoView).start();
    }

    /**
     * Pausing also shows the still image again over the paused video.
     */
    private void pauseVideo() {
        DayPhotoDO photoDO = getPhoto(getCurrentIndex());
        if (photoDO == null || photoDO.getType() != 1) return;
        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        if (videoView == null || !(videoView instanceof MotherVideoView)) return;
        ((MotherVideoView) videoView).pause();
        showCurrentImage();
    }

    /**
     * Cancels the pending switch even when the current item is not a video.
     */
    public void stopVideo() {
        cancelSwitch();
        DayPhotoDO photoDO = getPhoto(getCurrentIndex());
        if (photoDO == null || photoDO.getType() != 1) return;
        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        if (videoView == null || !(videoView instanceof MotherVideoView)) return;
        ((MotherVideoView) videoView).stop();
        showCurrentImage();
    }

    private void releaseVideo() {
        View videoView = getCurrentView().findViewById(R.id.mother_video_view);
        if (videoView == null || !(videoView instanceof MotherVideoView)) return;
        ((MotherVideoView) videoView).stop();
        ((MotherVideoView) videoView).release();
    }

    /**
     * Stops and releases the player in every page and clears their image animations. Unlike
     * resetViews, it releases the players instead of only stopping them.
     */
    public void releaseAll() {
        cancelSwitch();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            View imageView = view.findViewById(R.id.img_photo);
            if (imageView != null) {
                imageView.clearAnimation();
            }
            View videoView = view.findViewById(R.id.mother_video_view);
            if (videoView == null || !(videoView instanceof MotherVideoView)) continue;
            ((MotherVideoView) videoView).stop();
            ((MotherVideoView) videoView).release();
        }
    }

    // two page views alternate while photos exist, otherwise the empty layout is shown
    public void refreshViews(boolean restartSwitch) {
        // Rebuilds only when there aren't exactly two children, so existing pages and their
        // players are kept across refreshes.
        if (getCount() > 0) {
            if (container.getChildCount() != 2) {
                container.removeAllViews();
                container.addView(createPageView());
                container.addView(createPageView());
                // Starting at 1 means the first bind uses the second page, and the first real
                // switch wraps to page 0.
                selectedPosition = 1;
            }
        } else {
            container.removeAllViews();
            // With the default emptyLayoutRes of -1, the container is left empty.
            if (emptyLayoutRes > 0)
                container.addView(createEmptyView());
            selectedPosition = 0;
        }
        if (restartSwitch) {
            postSwitch();
        }
    }

    //清除view，切换show 数据
    public void clearPhotos() {
        if (photos != null) photos.clear();
        // With the list empty, the posted message finds no photos and returns without
        // rescheduling, which ends the cycle. resetViews then stops the video in every page.
        postSwitch();
        resetViews();
    }

    /**
     * Compares the node holder's on-screen y with nodeOffset. For example, with nodeOffset 200, y
     * 150 gives -50 and pauses playback, while y 250 gives 50 and resumes it. A result of exactly
     * 0 changes nothing.
     */
    public void checkNodeVisibility() {
        if (getCurrentView() == null) return;
        View nodeHolder = getCurrentView().findViewById(R.id.node_holder);
        if (nodeHolder == null) return;
        nodeLocation = new int[2];
        nodeHolder.getLocationOnScreen(nodeLocation);
        if (inView && nodeLocation[1] - nodeOffset < 0) {
            inView = false;
            pausePlayback();
        } else if (!inView && nodeLocation[1] - nodeOffset > 0) {
            inView = true;
            resumePlayback();
        }
    }

    /**
     * Stops the players and clears image animations without releasing the players, so the pages
     * can be reused.
     */
    private void resetViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            View imageView = view.findViewById(R.id.img_photo);
            if (imageView != null) {
                imageView.clearAnimation();
            }
            View videoView = view.findViewById(R.id.mother_video_view);
            if (videoView == null || !(videoView instanceof MotherVideoView)) continue;
            ((MotherVideoView) videoView).stop();
        }
    }

    public void setEmptyLayoutRes(int layoutRes) {
        this.emptyLayoutRes = layoutRes;
    }

    /**
     * Replaces all children with the empty layout at once, whatever the photo list holds.
     */
    public void showEmptyLayout(int layoutRes) {
        this.emptyLayoutRes = layoutRes;
        container.removeAllViews();
        if (emptyLayoutRes > 0)
            container.addView(createEmptyView());
        selectedPosition = 0;
    }

    public void setSwitchListener(PhotoSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface PhotoSwitchListener {
        void onPhotoClicked();

        void onPhotoChanged(int index);
    }

    public void setPaused(boolean paused) {
        this.isPaused = paused;
    }

    public void setSwitchInterval(long switchInterval) {
    }

    class SwitchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no photos the chain stops here without reposting; postSwitch starts it again.
            if (getCount() <= 0)
                return;
            // When a video is playing or switching is paused or suspended, nothing changes this
            // round, but the task is still reposted below.
            if (!isVideoPlaying() && !isPaused && !suspended) {
                // Steps forward until it reaches a photo whose sized URL is cached, taking at most
                // getCount steps. With 3 photos at index 0 and only photo 0 cached, it tries 1, 2,
                // then 0 and stays on 0. It also ends on 0 when no photo is cached.
                if (currentIndex != -1) {
                    for (int i = 0; i < getCount(); i++) {
                        currentIndex = (currentIndex + 1) % getCount();
                        if (isPhotoCached(currentIndex)) break;
                    }
                    switchToNext();
                } else currentIndex = (currentIndex + 1) % getCount();
                bindItem(currentIndex, getCurrentView());
                // Runs two preloads: the hidden page's image for the next index after 2 s, and the
                // cache for up to five upcoming photos.
                preloadPhoto((currentIndex + 1) % getCount());
                preloadImages((currentIndex + 1) % getCount());
                if (switchListener != null) switchListener.onPhotoChanged(currentIndex);
            }
            // This post is not preceded by removeCallbacks. A postSwitch that arrives in the
            // meantime removes it and replaces it with its own run.
            handler.postDelayed(autoSwitchTask, intervalMillis);
        }
    }
}
