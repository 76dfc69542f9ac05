/*
 * Plays a frame-by-frame PNG animation for a CRModel in an ImageView: an intro pass runs once, a
 * loop from the model's loop start frame repeats until stopped, and then the last frame stays as a
 * static image. Frames are numbered files found on disk, decoded on demand through a static
 * soft-reference cache keyed by frame index, and prefetched a few ahead on a shared thread pool
 * that stopAnim shuts down. Playback chains one-shot drawables, and each drawable's finish
 * callback starts the next segment, reports progress, retimes the remaining frames and releases
 * intro bitmaps. Touches are hit-tested by the alpha of the pixel under the finger to choose
 * between a close action and an ad jump. Show and click statistics are posted once per animation
 * state.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.AnimCREvent;
import com.quavolix.crsdk.listener.AnimProgressListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.AnimState;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.summer.ICRCommonSend;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.CustomAnimationDrawable;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AnimTools {
    /**
     * Cache entry count below which main-thread lookups and prefetch tasks queue more decodes; it
     * is also the lookahead length used on the main thread.
     */
    private static final int MAX_CACHE_SIZE = 3;
    private static final int SHOW_REPORT_SIZE = 3;

    private static final String REGEX_PREFIX = "tmp";
    private static final String REGEX_MIDDLE = "\\d+";
    private static final String REGEX_SUFFIX = "\\.png";
    private static final String IMG_EXT = ".png";

    /**
     * Read once from the system display metrics when the class loads; resizeImageView scales the
     * first frame to this width.
     */
    private static int sScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Shared by every instance and keyed only by frame index, not by ad. Soft references let the
     * collector drop bitmaps under memory pressure, after which getBmpByIndex decodes them again.
     */
    private static Map<Integer, SoftReference<Bitmap>> sImageCache = new ConcurrentHashMap<>();
    /**
     * Frame indices that a background thread is decoding right now, guarded by synchronizing on
     * the set itself, so the same index is not decoded by two workers at once.
     */
    private static Set<Integer> sPreloading = new HashSet<>();
    /**
     * Shared prefetch pool, created lazily by preloadBmp and shut down by stopAnim; every access
     * is synchronized on AnimTools.class.
     */
    private static ExecutorService sES;
    ImageView mIvAdAnim;
    /**
     * Sorted file numbers of the current frames; frame index i is file tmp<arrRes[i]>.png.
     */
    private int[] mArrRes;
    CRModel mAD;
    private boolean mForceStopLoop;  // 是否强行停止循环播放
    private boolean mIsAnimPlaying;  // 动画是否在播放
    private boolean mForceStopAnim;  // 是否强行停止动画播放
    private boolean mIsBlock;
    /**
     * Stays -1 until the first segment finishes, then holds the segment count reached in the
     * current pass (num + 1); onShow and onADClicked map it to an AnimState.
     */
    private int mCurrentFrame;

    /**
     * One once-per-play report flag per state: index 0 BIG_ICON, 1 SMALL_ICON, 2 LOOP; init resets
     * them.
     */
    private boolean[] mShowReportFlag;

    private int mDuration; // 每一帧的播放时长

    /**
     * Hash of the bitmap most recently added as a frame; recycleBmp never recycles a bitmap with
     * this hash, and setBitmap resets it to 0.
     */
    private static AtomicLong sCurrentBitmapHashCode = new AtomicLong();

    /**
     * Written by the touch listener on ACTION_DOWN and read by the click listener to tell the
     * close area from the rest of the image.
     */
    int mLastClickAlpha;

    public AnimTools(ImageView ivAnim) {
        mIvAdAnim = ivAnim;
        init();
    }

    /**
     * Resets per-play state and leaves mArrRes and mAD as they are. Because releaseCache clears
     * the static cache, creating or restarting any instance empties the frames held for all
     * instances.
     */
    private void init() {
        stopAnim();
        mIsBlock = false;
        mCurrentFrame = -1;
        mIsAnimPlaying = false;
        mShowReportFlag = new boolean[SHOW_REPORT_SIZE];
        for (int i = 0; i < mShowReportFlag.length; i++) {
            mShowReportFlag[i] = false;
        }
        releaseCache();
    }

    /**
     * Starts a new play for ad; nothing happens when the ad has no frame files. If a play is
     * running, it is force-stopped and this call is retried after one frame duration, so the old
     * segment chain meets the stop flags before a new play clears them.
     */
    public void playAnim(final Activity activity, final CRModel ad, final int windowHeight) {
        // 播放中，需要先停止，等待一段时间再播放
        if (mIsAnimPlaying) {
            stopAnim();
            mIvAdAnim.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAnim(activity, ad, windowHeight);
                }
            }, mDuration);
            return;
        }

        // Called before mAD is replaced, so a different model object reloads its frame list from
        // disk instead of reusing mArrRes.
        final int[] arrRes = getArrRes(ad);
        if (arrRes.length == 0) {
            return;
        }

        init();

        mAD = ad;

        resizeImageView(arrRes, windowHeight);

        mIvAdAnim.setVisibility(View.VISIBLE);

        playAnim(activity, mIvAdAnim, arrRes, new AnimProgressListener() {

            // Planned length of the intro pass, which assumes getFPS() is positive. Example: 25
            // fps and 50 frames give 40 * 50 = 2000 ms.
            private long mTotalTime = 1000 / mAD.getFPS() * arrRes.length;
            private long mAnimStart;

            @Override
            public void animStart() {
                mIsAnimPlaying = true;
                mAnimStart = System.currentTimeMillis();
            }

            @Override
            public void animProgress(int curFrame, int frameCnt) {
                mCurrentFrame = curFrame;
                onShow();
                fixAnimDuration(curFrame, frameCnt, mAnimStart, mTotalTime);
            }

            @Override
            public void animEnd(boolean forceStop) {
                // The flag is true only when the last segment finished, while a forced stop or a
                // finishing activity passes false. So only a completed intro reaches setLastFrame,
                // which then starts the loop because the finish cleared mForceStopLoop.
                eventPass();
                if (!activity.isFinishing() && forceStop) {
                    setLastFrame(mIvAdAnim, arrRes);
                }
                mIsAnimPlaying = false;
            }
        });
    }

    // 调整每一帧动画播放时长
    private void fixAnimDuration(int curFrame, int frameCnt, long animStart, long totalTime) {
        // Spreads the remaining planned time over the remaining frames so slow decoding is caught
        // up. Example: a 2000 ms total, 50 frames, curFrame 10 and 600 ms elapsed give 1400 / 40 =
        // 35 ms per frame. When playback is behind schedule, the result is clamped to 1 ms.
        int residueFrame = frameCnt - curFrame;
        long residueTime = totalTime - (System.currentTimeMillis() - animStart);
        if (residueFrame > 0) {
            mDuration = (int) residueTime / residueFrame;
            mDuration = Math.max(1, mDuration);
        }
    }

    public void stopAnim() {
        // Only sets the stop flags and shuts the prefetch pool; the running pass ends when its
        // next segment checks the flag in playAnim. shutdownNow attempts to interrupt running
        // prefetch tasks, and preloadBmp builds a new pool on its next call.
        mForceStopAnim = true;
        mForceStopLoop = true;
        synchronized (AnimTools.class) {
            if (sES != null) {
                sES.shutdownNow();
                sES = null;
            }
        }
    }

    // 根据当前屏幕的分辨率缩放图像imageView, 主要是调整imageView明确的padding值，让图片能按当前屏幕调整好大小
    private void resizeImageView(int[] arrRes, int windowHeight) {
        Resources res = mIvAdAnim.getResources();
        int status_bar_height = getStatusBarHeight(res);

        // 顶部padding: 77dp减去状态栏高度
        int paddingTop = convertDpToPixel((float) 77) - status_bar_height;

        // 根据图片1和当前屏幕的分辨率计算
        int paddingBottom = windowHeight - paddingTop;
        // The first frame, scaled to the screen width, sets the content height, and the bottom
        // padding takes the rest of the window. Example: a 2000 px window, 146 px top padding and
        // a 1080x600 frame on a 1080 px wide screen give 2000 - 146 - 600 = 1254. Without a
        // decodable first frame, the bottom padding is 0. On the main thread this lookup also
        // starts prefetching the next frames.
        Bitmap tmpBmp = getBmpByIndex(mIvAdAnim.getContext(), arrRes, 0);
        if (tmpBmp != null) {
            paddingBottom -= tmpBmp.getHeight() * sScreenWidth / tmpBmp.getWidth();
        } else {
            paddingBottom = 0;
        }
        // Negative values, such as when the status bar is taller than 77 dp, are clamped to 0.
        mIvAdAnim.setPadding(0, Math.max(paddingTop, 0), 0, Math.max(paddingBottom, 0));
    }

    private void playAnim(final Activity activity, final ImageView iv, final int[] arrRes, AnimProgressListener animProgressListener) {
        // A step of 1 gives one-frame segments, so a segment number equals a frame index.
        int loopStartFrame = 1;
        List<Point> listPoint = splitAnim(arrRes.length, loopStartFrame);
        mDuration = 1000 / mAD.getFPS();
        playAnim(activity, iv, false, arrRes, listPoint, 0, animProgressListener);

        // Queues frames 2 and 3 in the background. Frame 0 is decoded synchronously by the first
        // segment, and the main-thread lookahead in getBmpByIndex may already cover these indices.
        final int PRELOAD_SIZE = 2;
        List<Integer> listNum = new ArrayList<Integer>();
        for (int i = 1; i < PRELOAD_SIZE + 1; i++) {
            listNum.add(1 + i);
        }
        preloadBmp(activity, arrRes, listNum);
    }

    // 播放动画
    private void playAnim(final Activity activity, final ImageView iv, final boolean isLoop, final int[] arrRes,
                          final List<Point> list, final int num, final AnimProgressListener listener) {
        // Plays segment num of list as its own one-shot drawable, whose finish callback starts
        // segment num + 1, so a pass is a chain of callbacks. An empty list or a num past the end
        // does nothing and does not call the listener.
        int nSize = list.size();
        if (nSize == 0 || num >= nSize) {
            return;
        }

        // A finishing activity ends the pass as not completed.
        if (activity.isFinishing()) {
            animEnd(listener, false);
            return;
        }

        int tmpNum;

        final int loopStartFrame = mAD.getLoopStartFrame();

        Point curPt = list.get(num);
        final boolean isStart;

        // A pass's first segment starts at frame 0 for the intro and at loopStartFrame for the
        // loop. Only that segment clears the stop flag, and every later segment checks it, so
        // stopAnim takes effect at the next segment boundary.
        if (isLoop) {
            tmpNum = loopStartFrame;
            isStart = curPt.x == tmpNum;
        } else {
            tmpNum = 0;
            isStart = curPt.x == tmpNum;
        }

        if (isStart) {
            if (isLoop) {
                mForceStopLoop = false;
            } else {
                mForceStopAnim = false;
            }
        } else {
            if ((isLoop ? mForceStopLoop : mForceStopAnim)) {
                animEnd(listener, false);
                return;
            }
        }

        //如果当前动画需要事件拦截，并且动画还没播完，需要拦截事件
        if (mAD.isBlockEvent() && mCurrentFrame < mAD.getLoopStartFrame()) {
            eventBlock();
        } else {
            eventPass();
        }
        CustomAnimationDrawable ad = new CustomAnimationDrawable() {
            @Override
            protected void onAnimationStart() {
                if (isStart && listener != null) {
                    listener.animStart();
                }
                super.onAnimationStart();
            }

            @Override
            protected void onAnimationFinish(boolean isSucc, int index) {
                super.onAnimationFinish(isSucc, index);

                // Drops and recycles cached intro frames up to this one; loop frames at or after
                // loopStartFrame stay cached for the next round.
                removeBitmapFromMemoryCache(index, loopStartFrame);

                // Keeps prefetching going from the highest cached index.
                preloadNextBmp(activity, arrRes);

                int size = list.size();
                int pos = num + 1;

                if (listener != null) {
                    // pos runs from 1 to size and becomes mCurrentFrame in the listeners.
                    listener.animProgress(pos, size);
                }

                if (pos == size) {
                    // On the intro's last segment, mForceStopLoop is cleared so the listener's
                    // setLastFrame call starts the loop instead of freezing on the final frame.
                    if (!isLoop) {
                        mForceStopLoop = false;
                    }
                    animEnd(listener, true);
                } else {
                    playAnim(activity, iv, isLoop, arrRes, list, pos, listener);
                }
            }
        };
        Resources res = activity.getResources();
        // Each frame is shown for mDuration minus the time spent getting its bitmap, but at least
        // 1 ms. Example: mDuration 40 ms and a 15 ms decode give 25 ms. A frame whose bitmap is
        // null is left out of the drawable.
        for (int i = curPt.x; i < curPt.y; i++) {
            long startTime = System.currentTimeMillis();
            ad.setIndex(i);
            // Frames before the loop start are flagged for recycling by the drawable, since only
            // loop frames are shown again.
            ad.setRecycleBmp(i < loopStartFrame);
            Bitmap bmpCache = getBmpByIndex(iv.getContext(), arrRes, i);
            if (bmpCache != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bmpCache);
                int diff = (int) (System.currentTimeMillis() - startTime);
                ad.addFrame(bitmapDrawable, Math.max(mDuration - diff, 1));
                sCurrentBitmapHashCode.set(bmpCache.hashCode());
            }
        }
        ad.setOneShot(true);
        iv.setImageDrawable(ad);
        ad.start();
    }

    public void eventPass() {
        // Removes the touch listener and makes the view non-clickable, so it stops consuming
        // touches; the click listener stays installed.
        if (mIsBlock) {
            mIvAdAnim.setOnTouchListener(null);
            mIvAdAnim.setClickable(false);
            mIsBlock = false;
        }
    }

    public void eventBlock() {
        // setOnClickListener also makes the view clickable, so once blocked the view consumes
        // touches and mOnTouch decides which of them turn into clicks.
        if (!mIsBlock) {
            mIvAdAnim.setOnClickListener(mOnClickAD);
            mIvAdAnim.setOnTouchListener(mOnTouch);
            mIsBlock = true;
        }
    }

    public void showAD() {
        // Shows the animation again without replaying the intro: clearing mForceStopLoop makes
        // setLastFrame start a loop pass.
        int[] arrRes = getArrRes(mAD);
        if (arrRes.length == 0) {
            return;
        }
        eventPass();
        mForceStopLoop = false;
        setLastFrame(mIvAdAnim, arrRes);
        mIvAdAnim.setVisibility(View.VISIBLE);
    }

    public void checkPlayAnim() {
        if (mIvAdAnim.getVisibility() == View.VISIBLE) {
            showAD();
        }
    }

    /**
     * Once a non-empty array is found it is kept for this instance and returned while the ad is
     * the current one.
     */
    private int[] getArrRes(CRModel ad) {
        if (ad == null) {
            return new int[0];
        }

        if (mArrRes != null && mArrRes.length > 0 && ad == mAD) {
            return mArrRes;
        }

        int[] arrRes = getResNumberArray(ad);
        // An empty result is not stored, so the next call scans the directory again.
        if (arrRes == null || arrRes.length == 0) {
            return new int[0];
        }

        mArrRes = arrRes;
        return mArrRes;
    }

    public void hideAD() {
        // stopAnim sets mForceStopLoop first, so setLastFrame shows the final frame as a static
        // bitmap instead of restarting the loop before the view is hidden.
        stopAnim();
        eventPass();
        int[] arrRes = getArrRes(mAD);
        if (arrRes.length > 0) {
            setLastFrame(mIvAdAnim, arrRes);
        }
        mIvAdAnim.setVisibility(View.GONE);
    }

    /**
     * Decides between the close action and an ad click from mLastClickAlpha, which mOnTouch sets
     * on ACTION_DOWN before the click is delivered.
     */
    private View.OnClickListener mOnClickAD = new AnimTools$1(this);

    private View.OnTouchListener mOnTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true on ACTION_DOWN consumes the gesture so no click follows; this happens
            // for touches in the padding or on a fully transparent pixel (alpha 0). Otherwise the
            // alpha is recorded and false lets the click proceed. When no alpha can be read (-1),
            // mLastClickAlpha keeps its previous value.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mIvAdAnim.isShown()) {
                    if (!inShowArea(mIvAdAnim, event)) {
                        return true;
                    }
                    int colorAlpha = getAlpha(mIvAdAnim, event);
                    if (colorAlpha > -1) {
                        mLastClickAlpha = colorAlpha;
                        if (mLastClickAlpha == 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    };

    public boolean interceptEvent(MotionEvent event) {
        // Hit test for when the listeners are not installed, fed with events by the caller. An
        // ACTION_DOWN inside the padded content on a pixel with alpha above 0 triggers the close
        // or ad action at once and returns true. Transparent pixels, an unreadable bitmap or other
        // actions return false.
        if (mAD != null && !mIsBlock) {
            if (mIvAdAnim.isShown()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && inShowArea(mIvAdAnim, event)) {
                    int colorAlpha = getAlpha(mIvAdAnim, event);
                    if (colorAlpha > 0) {
                        if (isCloseAreaClicked(mAD, colorAlpha)) {
                            onCloseClicked();
                        } else {
                            onADClicked();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static int[] getResNumberArray(CRModel ad) {
        // Lists the unzip directory for names like tmp<digits>.png, parses the digits and returns
        // them sorted numerically. Example: tmp10.png, tmp2.png and tmp1.png give [1, 2, 10], so
        // frame index 2 means file number 10. Numbers too large for int are skipped, and a missing
        // path, a missing directory or no matching file gives an empty array.
        int[] arrRes = new int[0];
        if (ad == null) {
            return arrRes;
        }
        String path = ad.getAnimADUnzipLocation();
        if (TextUtils.isEmpty(path)) {
            return arrRes;
        }

        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return arrRes;
        }

        String[] fileNames = dir.list(new FilenameFilter() {
            private String mRegex = getFileNameRegex();

            @Override
            public boolean accept(File dir, String filename) {
                return filename.matches(mRegex);
            }
        });
        if (fileNames == null || fileNames.length <= 0) {
            return arrRes;
        }

        List<Integer> lstRes = new ArrayList<Integer>();
        String regex = getFileNameGroupRegex();
        for (int i = 0; i < fileNames.length; i++) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(fileNames[i]);
            if (matcher.find()) {
                String num = matcher.group(1);
                try {
                    int res = Integer.valueOf(num);
                    lstRes.add(res);
                } catch (NumberFormatException e) {
                }
            }
        }

        if (lstRes.isEmpty()) {
            return arrRes;
        }
        Collections.sort(lstRes);
        arrRes = new int[lstRes.size()];
        for (int i = 0, size = lstRes.size(); i < size; i++) {
            arrRes[i] = lstRes.get(i);
        }
        return arrRes;
    }

    private static void animEnd(AnimProgressListener listener, boolean isSucc) {
        if (listener != null) {
            listener.animEnd(isSucc);
        }
    }

    private void setLastFrame(ImageView iv, int[] arrRes) {
        // With mForceStopLoop set, the last frame is shown as a static bitmap; otherwise another
        // loop pass starts. Because the loop listener calls back here, the loop repeats until
        // something sets mForceStopLoop.
        eventPass();
        if (mForceStopLoop) {
            setBitmap(mIvAdAnim, arrRes, arrRes.length - 1);
        } else {
            loopAnim(iv, arrRes);
        }
    }

    private void loopAnim(final ImageView iv, final int[] arrRes) {
        if (mAD == null) {
            return;
        }

        Context context = iv.getContext();
        // Nothing is played unless the view's context is an Activity.
        if (context instanceof Activity) {

            final Activity activity = (Activity) context;

            List<Point> listPoint = splitAnim(arrRes.length, 1);
            int loopStartFraime = mAD.getLoopStartFrame();
            // The pass starts at segment loopStartFrame of the full one-frame split, so it covers
            // frames loopStartFrame to the last. Example: at 25 fps with 30 frames and loop start
            // 10, mTotalTime is 40 * 21 = 840 ms.
            playAnim(activity, iv, true, arrRes, listPoint, loopStartFraime, new AnimProgressListener() {

                // when play finish, add one
                private long mTotalTime = 1000 / mAD.getFPS() * (arrRes.length - mAD.getLoopStartFrame() + 1);
                private long mAnimStart;

                @Override
                public void animStart() {
                    mAnimStart = System.currentTimeMillis();
                }

                @Override
                public void animProgress(int curFrame, int frameCnt) {
                    mCurrentFrame = curFrame;
                    onShow();
                    fixAnimDuration(curFrame, frameCnt, mAnimStart, mTotalTime);
                }

                @Override
                public void animEnd(boolean forceStop) {
                    // Runs on both completion and forced stop; setLastFrame then either loops
                    // again or, after stopAnim, freezes on the last frame.
                    if (!activity.isFinishing()) {
                        setLastFrame(mIvAdAnim, arrRes);
                    }
                }
            });
        }
    }

    private static Bitmap getBmpByIndex(Context context, int[] arrRes, int index) {
        // Returns frame index from the cache or decodes it from disk, then caches the result. A
        // background caller registers the index in sPreloading first and returns null if another
        // background thread already holds it; the main thread skips that set. On the main thread,
        // a cache with fewer than MAX_CACHE_SIZE entries also queues the next three indices, so
        // index 4 queues 5, 6 and 7.
        boolean isMainThread = isMainThread();
        if (!isMainThread) {
            synchronized (sPreloading) {
                if (sPreloading.contains(index)) {
                    return null;
                }
                sPreloading.add(index);
            }
        }
        try {
            Bitmap bmp = getBitmapFromMemCache(index);
            if (bmp == null || bmp.isRecycled()) {
                bmp = getBmpByFilePath(context, arrRes, index);
            }

            // A failed decode is cached as a reference to null; the next lookup treats null as a
            // miss and decodes again.
            addBitmapToMemoryCache(index, bmp);

            if (isMainThread) {
                int cacheSize = getCacheSize();
                if (cacheSize < MAX_CACHE_SIZE) {
                    int pos = index + 1;
                    int preSize = MAX_CACHE_SIZE;
                    List<Integer> listNum = new ArrayList<Integer>();
                    for (int i = 0; i < preSize; i++) {
                        listNum.add(pos + i);
                    }
                    preloadBmp(context, arrRes, listNum);
                }
            }
            return bmp;
        } finally {
            // Frees the index even when decoding throws, so later preloads of it are not refused.
            if (!isMainThread) {
                synchronized (sPreloading) {
                    sPreloading.remove(index);
                }
            }
        }
    }

    private static void preloadBmp(final Context context, final int[] arrRes, List<Integer> listNum) {
        // Queues one background decode per listed index below arrRes.length and ignores indices
        // past the end. While the cache holds fewer than MAX_CACHE_SIZE entries, each task chains
        // preloadNextBmp, so prefetching keeps running ahead until the cache fills or the frames
        // run out.
        final ExecutorService es;
        synchronized (AnimTools.class) {
            if (sES == null || sES.isShutdown()) {
                sES = Executors.newCachedThreadPool();
            }
            es = sES;
        }

        for (final int index : listNum) {
            if (index < arrRes.length) {
                try {
                    es.execute(new Runnable() {
                        @Override
                        public void run() {
                            getBmpByIndex(context, arrRes, index);
                            int cacheSize = getCacheSize();
                            if (cacheSize < MAX_CACHE_SIZE) {
                                preloadNextBmp(context, arrRes);
                            }
                        }
                    });
                } catch (RejectedExecutionException e) {
                }
            }
        }
    }

    public static void recycleAnim(AnimationDrawable ad, boolean isRecycleBmp) {
        // Detaches every frame and the drawable from their callbacks. With isRecycleBmp set, each
        // frame's bitmap is also recycled through recycleBmp, which spares the bitmap marked by
        // sCurrentBitmapHashCode.
        int num = ad.getNumberOfFrames();
        for (int i = 0; i < num; i++) {
            Drawable frame = ad.getFrame(i);
            if (frame instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) frame).getBitmap();
                if (isRecycleBmp) {
                    recycleBmp(bmp);
                }
            }
            frame.setCallback(null);
        }
        ad.setCallback(null);
    }

    private static List<Point> splitAnim(int frameSize, int loop) {
        // Cuts frames 0 to frameSize-1 into consecutive half-open ranges of loop frames, with the
        // remainder in the last range. Example: frameSize 5 and loop 2 give (0,2), (2,4), (4,5),
        // while loop 1 gives one range per frame. A frameSize of 0 gives an empty list.
        List<Point> list = new ArrayList<Point>();
        if (frameSize > 0) {
            int start = 0;
            int step = loop;
            for (int i = start + loop; i < frameSize; i += loop) {
                list.add(new Point(start, i));
                start += step;
            }
            list.add(new Point(start, frameSize));
        }
        return list;
    }

    private static boolean inShowArea(View view, MotionEvent mv) {
        return inArea(view, mv, false);
    }

    private static boolean inArea(View view, MotionEvent mv, boolean isWholeArea) {
        // Builds the view's screen rectangle, minus padding unless isWholeArea is set, and tests
        // the event's raw screen coordinates against it, so the padding set by resizeImageView
        // counts as outside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x, y, right, bottom;
        if (isWholeArea) {
            x = location[0];
            y = location[1];
            right = x + view.getWidth();
            bottom = y + view.getHeight();
        } else {
            x = location[0] + view.getPaddingLeft();
            y = location[1] + view.getPaddingTop();
            right = x + view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            bottom = y + view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        }
        Rect rect = new Rect(x, y, right, bottom);

        return rect.contains((int) mv.getRawX(), (int) mv.getRawY());
    }

    private static Point getPoint(MotionEvent mv, ImageView iv, Bitmap bmp) {
        // Maps the touch from screen pixels to bitmap pixels by scaling its offset within the
        // content box (view minus padding) to the bitmap size, treating the bitmap as stretched
        // over that box. Example: 1080 px of content width, a 540 px wide bitmap and a touch 300
        // px from the content's left edge give x = 150.
        int[] location = new int[2];
        iv.getLocationOnScreen(location);

        float ptXF = mv.getRawX() - location[0] - iv.getPaddingLeft();
        float ptYF = mv.getRawY() - location[1] - iv.getPaddingTop();
        int ivWidth = iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
        int ivHeight = iv.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom();
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        return new Point((int) (ptXF * bmpWidth / ivWidth), (int) (ptYF * bmpHeight / ivHeight));
    }

    private static BmpInfo getBitmap(ImageView iv) {
        // Returns a BitmapDrawable's own bitmap as it is. Any other drawable, such as a frame
        // drawable during playback, is rendered into a new ARGB_8888 bitmap of the content size
        // and marked mNewBmp so the caller recycles it. Any exception, such as one from a
        // zero-sized content box, yields null.
        Drawable d = iv.getDrawable();
        if (d == null) {
            return null;
        }
        try {
            BmpInfo bInfo = new BmpInfo();
            if (d instanceof BitmapDrawable) {
                bInfo.mBmp = ((BitmapDrawable) d).getBitmap();
                bInfo.mNewBmp = false;
                return bInfo;
            }

            Bitmap bitmap = Bitmap.createBitmap(iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight(),
                    iv.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom(), Bitmap.Config.ARGB_8888);// 建立一个空的Bimap
            Canvas canvas = new Canvas(bitmap);// 初始化画布绘制的图像到bitmap
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            bInfo.mBmp = bitmap;
            bInfo.mNewBmp = true;
            return bInfo;
        } catch (Exception e) {
        }
        return null;
    }

    private static int getAlpha(ImageView iv, MotionEvent mv) {

        // Returns the alpha (0 to 255) of the pixel under the touch, or -1 when there is no usable
        // bitmap or the point falls outside it.
        BmpInfo bInfo = getBitmap(iv);
        if (bInfo != null && bInfo.mBmp != null && !bInfo.mBmp.isRecycled()) {
            int bmpWidth = bInfo.mBmp.getWidth();
            int bmpHeight = bInfo.mBmp.getHeight();
            Point pt = getPoint(mv, iv, bInfo.mBmp);
            if (pt.x < 0 || pt.x > bmpWidth || pt.y < 0 || pt.y > bmpHeight) {
            } else {
                int color = bInfo.mBmp.getPixel(pt.x, pt.y);
                if (bInfo.mNewBmp) {
                    recycleBmp(bInfo.mBmp);
                }
                return Color.alpha(color);
            }
        }
        return -1;
    }

    static boolean isCloseAreaClicked(CRModel ad, int alpha) {
        // The close area is identified by pixel alpha, not position: a touch counts when its alpha
        // equals any value in the model's close-area list. Example: a list of [200] and a pixel
        // alpha of 200 mean close. A null model or list gives false.
        boolean result = false;
        if (ad != null) {
            List<Integer> list = ad.getCloseAreaAlpha();
            if (list != null) {
                for (int a : list) {
                    if (a == alpha) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static String getImageFileName(String path, int pos) {
        // Example: directory dir and pos 7 give dir/tmp7.png, the same pattern that
        // getResNumberArray scans for.
        return path + "/" + REGEX_PREFIX + pos + IMG_EXT;
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static String getFilePath(Context context, final int[] arrRes, int index) {
        // arrRes holds file numbers, so the index is first mapped to its number; the directory
        // comes from VideoDownManager.getRecordZipDir.
        int name = arrRes[index];
        String path = VideoDownManager.getRecordZipDir(context);
        return getImageFileName(path, name);
    }

    private static Bitmap getBmpByFilePath(Context context, final int[] arrRes, int index) {
        String filePath = getFilePath(context, arrRes, index);
        return BitmapFactory.decodeFile(filePath);
    }

    // 把bitmap缓存在SoftReference内
    private static void addBitmapToMemoryCache(int index, Bitmap bitmap) {
        synchronized (sImageCache) {
            sImageCache.put(index, new SoftReference<Bitmap>(bitmap));
        }
    }

    private static Bitmap getBitmapFromMemCache(int index) {
        synchronized (sImageCache) {
            SoftReference<Bitmap> ref = sImageCache.get(index);
            if (ref != null) {
                return ref.get();
            }
        }
        return null;
    }

    private static int getCacheSize() {
        // Counts entries, including ones whose soft reference has been cleared or whose decode
        // failed.
        synchronized (sImageCache) {
            return sImageCache.size();
        }
    }

    // 移除 低于loopStartFrame 且不大于index 的缓存bitmap
    private static void removeBitmapFromMemoryCache(int index, int loopStartFrame) {
        // Example: loopStartFrame 10 and index 4 remove keys 0 to 4 and recycle their bitmaps;
        // keys 10 and above are never removed here. ConcurrentHashMap permits removal while its
        // entry set is being iterated.
        synchronized (sImageCache) {
            for (Map.Entry<Integer, SoftReference<Bitmap>> entry : sImageCache.entrySet()) {
                int key = entry.getKey();
                if (key < loopStartFrame && key <= index) {
                    SoftReference<Bitmap> ref = sImageCache.remove(key);
                    if (ref != null) {
                        recycleBmp(ref.get());
                    }
                }
            }
        }
    }

    public static int getStatusBarHeight(Resources res) {
        // Reads the platform's status_bar_height dimension, or 0 when that resource is not found.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0) ? res.getDimensionPixelSize(resourceId) : 0;
    }

    public static int convertDpToPixel(float dp) {
        // Example: 77 dp at 440 dpi gives round(77 * 2.75) = 212 px.
        float densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        return Math.round(dp * (densityDpi / 160f));
    }

    private static class BmpInfo {
        /**
         * mNewBmp is true only when getBitmap allocated the bitmap, which getAlpha then recycles.
         */
        public Bitmap mBmp;
        public boolean mNewBmp;
    }

    private boolean showAllReport() {
        // True once all three per-state flags are set, or when the flag array is null.
        if (mShowReportFlag != null) {
            for (int i = 0; i < mShowReportFlag.length; i++) {
                if (!mShowReportFlag[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    private void onShow() {
        // 先判断是否各个状态的显示互报已经上报成功, 如果全部上报成功就不再后续处理
        if (mAD != null && !showAllReport()) {
            // Each state reports once per play. BIG_ICON posts ANIMATION_START and SMALL_ICON
            // posts ANIMATION_END, each followed by that state's show pings. LOOP calls
            // dkdIconStatusChange(mAD, true) instead, and only while the loop is not
            // force-stopped. Any other state reports nothing.
            AnimState animState = mAD.getAnimState(mCurrentFrame);
            ACTION action = null;
            switch (animState) {
                case BIG_ICON: {
                    int BIGICON = 0;

                    /**
                     * 当前大图标处于显示状态
                     */
                    if (!mShowReportFlag[BIGICON]) {
                        mShowReportFlag[BIGICON] = true;
                        action = ACTION.ANIMATION_START;
                    }

                }
                break;
                case SMALL_ICON: {
                    int SMALLICON = 1;
                    /**
                     * 当前小图标处于显示状态
                     */
                    if (!mShowReportFlag[SMALLICON]) {
                        mShowReportFlag[SMALLICON] = true;
                        action = ACTION.ANIMATION_END;
                    }
                }
                break;
                case LOOP: {
                    int LOOP = 2;
                    /**
                     * 当前呼吸图标处于显示状态
                     */
                    if (!mForceStopLoop && !mShowReportFlag[LOOP]) {
                        mShowReportFlag[LOOP] = true;

                        // 实现这个接口上报
                        CRController.getInstance().getRecordAdManager().dkdIconStatusChange(mAD, true);
                    }
                }
                break;
            }
            // 记录ACTION不为空, 当前表示还未上报动画记录互报
            if (action != null) {
                CRController.getInstance().postStatics(mAD, action);

                List<String> showPings = mAD.getShowPings(animState);
                if (showPings != null) {
                    CRController.getInstance().handlePingCRUrl(showPings);
                }
            }
        }
    }

    final void onADClicked() {
        // Acts only while the view is shown. With a jump URL, icon states open it through
        // UiInterpreter, and other states go to the ICRCommonSend jump unless
        // ViewUtil.interceptJump returns true; the animation then stops and freezes on the current
        // frame. Click reporting runs whether or not there was a URL.
        if (mAD != null) {
            if (mIvAdAnim.isShown()) {
                AnimState animState = mAD.getAnimState(mCurrentFrame);
                String jumpUrl = mAD.getJumpUri(animState);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Context context = mIvAdAnim.getContext();
                    if (animState == AnimState.BIG_ICON || animState == AnimState.SMALL_ICON) {
                        // 用UI Protocol的方式来打开大小图标
                        UiInterpreter.getInstance().open(jumpUrl);
                    } else {
                        if (!ViewUtil.interceptJump(context, mAD)) {
                            // 图片记录点击, 上层跳转
                            ProtocolInterpreter.getDefault().create(ICRCommonSend.class).handleADJump(context.getApplicationContext(), mAD);
                        }
                    }

                    stopAnim();

                    int[] arrRes = getArrRes(mAD);
                    if (arrRes.length > 0) {
                        int pos = arrRes.length - 1;
                        int diffPos = mCurrentFrame;
                        // mCurrentFrame can be -1 before the first segment finishes, or equal to
                        // the frame count after the last one, so out-of-range values fall back to
                        // the last frame. Example: with 30 frames, an mCurrentFrame of 30 shows
                        // frame 29.
                        if (diffPos >= 0 && diffPos < arrRes.length) {
                            pos = diffPos;
                        }
                        setBitmap(mIvAdAnim, arrRes, pos);
                    }
                }

                // 图标记录点击互报
                if (animState == AnimState.LOOP) {
                    CRController.getInstance().getRecordAdManager().dkdIconStatusChange(mAD, false);
                }
                adClickReport();
            }
        }
    }

    // 设置图片
    private static void setBitmap(ImageView iv, int[] arrRes, int pos) {
        // Decodes straight from disk, bypassing the cache, and replaces the image only when
        // decoding succeeds.
        Bitmap bmp = getBmpByFilePath(iv.getContext(), arrRes, pos);
        if (bmp != null) {
            iv.setImageBitmap(bmp);
            sCurrentBitmapHashCode.set(0);
        }
    }

    private void adClickReport() {
        // Only BIG_ICON and SMALL_ICON produce a click statistic and click pings; LOOP clicks are
        // reported by dkdIconStatusChange in onADClicked.
        if (mAD == null) {
            return;
        }
        AnimState animState = mAD.getAnimState(mCurrentFrame);
        ACTION action = null;
        switch (animState) {
            case BIG_ICON: {
                action = ACTION.ANIMATION_START_CLICK;
            }
            break;
            case SMALL_ICON: {
                action = ACTION.ANIMATION_END_CLICK;
            }
            break;
        }

        if (action != null) {
            CRController.getInstance().postStatics(mAD, action);

            List<String> clickPings = mAD.getClickPings(animState);
            if (clickPings != null) {
                CRController.getInstance().handlePingCRUrl(clickPings);
            }
        }
    }

    final void onCloseClicked() {
        // hideAD runs first, so the view is frozen on its last frame and gone before the managers
        // are notified.
        hideAD();
        CRController.getInstance().getRecordAdManager().closeAd();

        if (mAD != null) {
            CRController.getInstance().closeAD(mAD);
        }
    }

    private static void recycleBmp(Bitmap bmp) {
        // Skips null or already recycled bitmaps, and skips the one whose hash matches
        // sCurrentBitmapHashCode, i.e. the frame most recently added to a drawable.
        if (bmp != null && !bmp.isRecycled() && bmp.hashCode() != sCurrentBitmapHashCode.get()) {
            bmp.recycle();
        }
    }

    public static void handleEvent(Activity activity, AnimTools at, AnimCREvent event, int windowHeight) {
        // Dispatches on event.code: 0 plays event.data, 2 shows the current animation, and 3 or
        // any other code hides it.
        if (event.code == 3) {
            at.hideAD();
        } else if (event.code == 0) {
            at.playAnim(activity, event.data, windowHeight);
        } else if (event.code == 2) {
            at.showAD();
        } else {
            at.hideAD();
        }
    }

    public void clear() {
        // After stopAnim, mForceStopLoop is set, so setLastFrame leaves the last frame as a static
        // bitmap; the cache is released only when frames exist.
        stopAnim();
        int[] arrRes = getArrRes(mAD);
        if (arrRes.length == 0) {
            return;
        }
        setLastFrame(mIvAdAnim, arrRes);
        releaseCache();
    }

    private static void releaseCache() {
        // Recycles each cached bitmap through recycleBmp, sparing the current one, then empties
        // both the cache and the in-progress set.
        synchronized (sImageCache) {
            for (Map.Entry<Integer, SoftReference<Bitmap>> entry : sImageCache.entrySet()) {
                SoftReference<Bitmap> ref = entry.getValue();
                if (ref != null) {
                    recycleBmp(ref.get());
                }
            }
            sImageCache.clear();
        }

        synchronized (sPreloading) {
            sPreloading.clear();
        }
    }

    private static int getCurrentMaxCacheIndex() {
        // Highest cached index, or -1 when the cache is empty.
        int lastIndex = -1;
        List<Integer> listIndex = new ArrayList<Integer>();
        synchronized (sImageCache) {
            for (Map.Entry<Integer, SoftReference<Bitmap>> entry : sImageCache.entrySet()) {
                listIndex.add(entry.getKey());
            }
        }

        if (listIndex.isEmpty()) {
            return lastIndex;
        }

        Collections.sort(listIndex);
        return listIndex.get(listIndex.size() - 1);
    }

    private static void preloadNextBmp(final Context context, final int[] arrRes) {
        // Queues one decode for the index after the highest cached one. Nothing is queued when the
        // cache is empty, so a first lookup has to seed the chain.
        int index = getCurrentMaxCacheIndex();
        if (index == -1) {
            return;
        }
        List<Integer> listNum = new ArrayList<Integer>();
        listNum.add(index + 1);
        preloadBmp(context, arrRes, listNum);
    }

    private static String getFileNameRegex() {
        // Full-name pattern used with String.matches: tmp12.png matches, while tmp12.jpg and
        // xtmp1.png do not.
        return REGEX_PREFIX + REGEX_MIDDLE + REGEX_SUFFIX;
    }

    private static String getFileNameGroupRegex() {
        // Same pattern, with the digits captured as group 1.
        return REGEX_PREFIX + "(" + REGEX_MIDDLE + ")" + REGEX_SUFFIX;
    }

}
