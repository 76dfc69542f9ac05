/*
 * Keeps a process-wide registry of animated GIF views grouped by the Activity that shows them, so
 * the animations of one page or of every page can be stopped and later restarted together. Views
 * enter through addGifView, which files a soft reference under a key built from the Activity's
 * hash code. stopGifs and startGifs walk those lists and call stop or start on each view
 * controller's Animatable, skipping views that were collected. startGifs works after a delay
 * through the shared handler, and stopGifs cancels any queued start; startPending records whether
 * one is queued. removeActivityGifs stops a page's GIFs and then drops its list.
 */
package com.oblatia.sdk.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;

import com.quavolix.frescopainter.DraweeHolder;
import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.sdk.core.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GifManager {

    private static final String TAG = "ImageLoaderGifManager";

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static GifManager instance;

    /**
     * 屏幕 =》 该屏幕中的所有Gif
     */
    private Map<String, List<SoftReference<FrescoImageView>>> activityGifs = Collections.synchronizedMap(new HashMap<String,List<SoftReference<FrescoImageView>>>());

    /**
     * 是否禁用Gif功能
     */
    private boolean disabled = false;
    /**
     * Delay in milliseconds before a queued start runs; 1 * 1000 is one second, and setStartDelay
     * changes it.
     */
    private long startDelay = 1 * 1000;
    /**
     * The no-argument constructor binds to the Looper of the thread that constructs the singleton,
     * so delayed start tasks run on that thread; stopGifs clears every callback and message on it.
     */
    private Handler handler = new Handler();
    /**
     * Set when startGifs posts a task and cleared when a task runs or stopGifs cancels; stopGifs
     * calls removeCallbacksAndMessages only while it is true.
     */
    private boolean startPending = false;

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * 是否禁用Gif
     *
     * @param disabled
     */
    public void setDisabled(boolean disabled) {
        // Only addGifView reads this flag, so setting it leaves already recorded views and running
        // animations untouched.
        this.disabled = disabled;
    }

    /**
     * Stops first and only then stores the flag, and stops only when disabling; re-enabling
     * restarts nothing, so startGifs must be called for that. The context is handled as in
     * stopGifs, so a non-Activity context stops the GIFs of every page.
     */
    public void setDisabledAndStop(boolean disabled, Context activity) {
        if (disabled) {
            stopGifs(activity);
        }
        this.disabled = disabled;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized GifManager getInstance() {
        if (instance == null) {
            instance = new GifManager();
        }
        return instance;
    }


    /**
     * 将每个Gif都记录下来
     *
     * @param loader
     * @param imageUrl
     */
    public void addGifView(DraweeHolder loader, String imageUrl) {
        try {
            // While disabled nothing is recorded, so GIFs loaded in that time are never stopped or
            // started by this class later.
            if(disabled){
                return;
            }
            // The URL only has to contain the substring .gif somewhere, not end with it; a null
            // holder or null URL is ignored.
            if (null == loader || null == imageUrl || !(imageUrl.contains(".gif"))) {
                return;
            } else {
                //只处理FrescoImageView
                if (!(loader instanceof FrescoImageView)) {
                    return;
                }
                //查看当前的gif是否已经被记录
                DraweeHolder existingView = findExistingView((FrescoImageView) loader);
                if (null != existingView) {
                    return;
                }
            }
            // When the helper finds no Activity for the view, the view is not recorded.
            Activity activity = ViewActivityHelper.getInstance().getActivity((View) loader);
            if (activity == null) {
                return;
            }
            // The key is the decimal hash code, e.g. a hash code of 12345 gives "12345"; stopGifs,
            // startGifs and removeActivityGifs build the same key from the Activity passed to
            // them, so it must hash the same as the one found here.
            String activityHash = activity.hashCode() + "";
            List<SoftReference<FrescoImageView>> frescoRecyclingImageViews = activityGifs.get(activityHash);
            // The list is created on a page's first GIF and later GIFs are appended; only the map
            // is synchronized, not the ArrayLists inside it.
            if (null == frescoRecyclingImageViews) {
                frescoRecyclingImageViews = new ArrayList<>();
                // A soft reference lets the view be garbage-collected while it is listed; the
                // cleared reference stays in the list until removeActivityGifs drops the whole
                // page.
                SoftReference<FrescoImageView> frescoRecyclingImageViewSoftReference = new SoftReference<FrescoImageView>((FrescoImageView) loader);
                frescoRecyclingImageViews.add(frescoRecyclingImageViewSoftReference);
                activityGifs.put(activityHash, frescoRecyclingImageViews);
            } else {
                SoftReference<FrescoImageView> frescoRecyclingImageViewSoftReference = new SoftReference<FrescoImageView>((FrescoImageView) loader);
                frescoRecyclingImageViews.add(frescoRecyclingImageViewSoftReference);
            }

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed registration leaves the view
            // untracked without reaching the caller.
            e.printStackTrace();
        }
    }

    /**
     * 设置延时开启动画的时间
     *
     * @param startDelay
     */
    public void setStartDelay(long startDelay) {
        // Affects only tasks posted after the change; a task already queued keeps the delay it was
        // posted with.
        this.startDelay = startDelay;
    }

    /**
     * 取消待执行的启动任务，并停止该页面所有的gif；不是Activity时停止所有页面的gif
     */
    public void stopGifs(Context activity) {
        try {
            // removeCallbacksAndMessages(null) empties the whole handler, so queued starts for
            // every page are cancelled, not just this page's.
            if (startPending) {
                LogUtil.log(TAG,"handleStopGif 禁用所有的startGif任务");
                handler.removeCallbacksAndMessages(null);
                startPending = false;
            }
            // A null or non-Activity context, such as the Application, falls to the else branch
            // and stops GIFs across all pages.
            if (activity != null && activity instanceof Activity) {
                if (activity instanceof Activity) {
                    //Activity
                    List<SoftReference<FrescoImageView>> frescoRecyclingImageViews = activityGifs.get(activity.hashCode() + "");
                    // A page that never registered a GIF has nothing to stop.
                    if (null == frescoRecyclingImageViews) {
                        return;
                    }
                    LogUtil.log(TAG,"handleStopGif 该页面gif总数为 ：" + frescoRecyclingImageViews.size());
                    for (SoftReference<FrescoImageView> frescoRecyclingImageViewSoftReference : frescoRecyclingImageViews) {
                        // Skips cleared references and views without a controller.
                        if(null == frescoRecyclingImageViewSoftReference || frescoRecyclingImageViewSoftReference.get() == null
                                || frescoRecyclingImageViewSoftReference.get().getController() == null){
                            continue;
                        }
                        Animatable animatable = frescoRecyclingImageViewSoftReference.get().getController().getAnimatable();
                        // Only running animations are stopped; one that is already stopped is just
                        // logged.
                        if (animatable != null && animatable.isRunning()) {
                            animatable.stop();
                            LogUtil.log(TAG, "停止了Gif" + " ：" + activity.getClass().getSimpleName());
                        } else {
                            LogUtil.log(TAG, "-" + "已经处于stop状态");
                        }

                    }
                }
            } else {
                //Application
                for (Map.Entry<String, List<SoftReference<FrescoImageView>>> listEntry : activityGifs.entrySet()) {
                    List<SoftReference<FrescoImageView>> frescoRecyclingImageViews = listEntry.getValue();
                    if (null == frescoRecyclingImageViews) {
                        continue;
                    }
                    for (SoftReference<FrescoImageView> frescoRecyclingImageViewSoftReference : frescoRecyclingImageViews) {
                        if(null == frescoRecyclingImageViewSoftReference || frescoRecyclingImageViewSoftReference.get() == null
                                || frescoRecyclingImageViewSoftReference.get().getController() == null){
                            continue;
                        }
                        Animatable animatable = frescoRecyclingImageViewSoftReference.get().getController().getAnimatable();
                        if (animatable != null && animatable.isRunning()) {
                            animatable.stop();
                            LogUtil.log(TAG, "停止了Gif");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延时重新启动该页面的gif；不是Activity时启动所有页面的gif
     */
    public void startGifs(final Context activity) {
        // Set before posting, so a stopGifs arriving during the delay knows there is a task to
        // cancel; each call posts another task.
        startPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startPending = false;
                    // The same context rule as stopGifs applies: an Activity selects its page, and
                    // anything else restarts every page. The Runnable holds the context until it
                    // runs.
                    if (activity != null && activity instanceof Activity) {
                        if (activity instanceof Activity) {
                            List<SoftReference<FrescoImageView>> frescoRecyclingImageViews = activityGifs.get(activity.hashCode() + "");
                            if (null == frescoRecyclingImageViews) {
                                return;
                            }
                            LogUtil.log(TAG,"handleStartGif 该页面gif总数为 ：" + frescoRecyclingImageViews.size());

                            for (SoftReference<FrescoImageView> imageViewSoftReference : frescoRecyclingImageViews) {
                                if(null == imageViewSoftReference || null == imageViewSoftReference.get() || imageViewSoftReference.get().getController() == null){
                                    LogUtil.log(TAG,"该gif已被回收");
                                    continue;
                                }
                                Animatable animatableStart = imageViewSoftReference.get().getController().getAnimatable();
                                // A view whose controller has no Animatable is logged and skipped.
                                if (animatableStart == null) {
                                    LogUtil.log(TAG, "animatableStart 为空");
                                    continue;
                                }
                                // Only stopped animations are started, so a second startGifs does
                                // not restart a GIF that is already running.
                                if (animatableStart != null && !animatableStart.isRunning()) {
                                    animatableStart.start();
                                    LogUtil.log(TAG, "启动了Gif" + " ：" + activity.getClass().getSimpleName());
                                } else {
                                    LogUtil.log(TAG,"已经处于running状态");
                                }

                            }
                        }
                    } else {
                        for (Map.Entry<String, List<SoftReference<FrescoImageView>>> listEntry : activityGifs.entrySet()) {
                            List<SoftReference<FrescoImageView>> frescoRecyclingImageViews = listEntry.getValue();
                            if (null == frescoRecyclingImageViews) {
                                continue;
                            }
                            for (SoftReference<FrescoImageView> imageViewSoftReference : frescoRecyclingImageViews) {
                                if(null == imageViewSoftReference || null == imageViewSoftReference.get() || imageViewSoftReference.get().getController() == null){
                                    LogUtil.log(TAG,"-" + "该gif已被回收");
                                    continue;
                                }
                                Animatable animatableStart = imageViewSoftReference.get().getController().getAnimatable();
                                if (animatableStart == null) {
                                    LogUtil.log(TAG, "-" + "animatableStart 为空");
                                    continue;
                                }
                                if (animatableStart != null && !animatableStart.isRunning()) {
                                    animatableStart.start();
                                    LogUtil.log(TAG, "-" + "启动了Gif");
                                } else {
                                    LogUtil.log(TAG, "-" + "已经处于running状态");
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, startDelay);
    }


    /**
     * 移除当前页面的所有Gif
     * 1、停止该页面的所有Gif
     * 2、删除该Activity的所有Gif记录
     *
     * @param activity
     */
    public void removeActivityGifs(Activity activity) {
        try {
            // Stops the animations before dropping the list, because once it is removed the views
            // can no longer be reached to stop them. Pending start tasks may belong to other
            // pages, so they are left queued.
            boolean pending = startPending;
            // Clearing the flag makes stopGifs skip removeCallbacksAndMessages, and restoring it
            // afterwards keeps the other queued starts marked as pending.
            startPending = false;
            stopGifs(activity);
            startPending = pending;
            // Drops the page's list along with its soft references; a later addGifView for the
            // same Activity starts a new list.
            activityGifs.remove(activity.hashCode() + "");
            LogUtil.log(TAG,"移除整个页面的Gif" + " ：" + activity.getClass().getSimpleName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares both the view and its tag by identity (==), not equals. Returns the recorded view,
     * or null when it is absent or the scan throws.
     */
    private DraweeHolder findExistingView(FrescoImageView frescoRecyclingImageView) {
        try {
            for (Map.Entry<String, List<SoftReference<FrescoImageView>>> listEntry : activityGifs.entrySet()) {
                List<SoftReference<FrescoImageView>> frescoRecyclingImageViews = listEntry.getValue();
                if (null == frescoRecyclingImageViews) {
                    continue;
                }
                for (SoftReference<FrescoImageView> imageViewSoftReference : frescoRecyclingImageViews) {
                    if(null == imageViewSoftReference || imageViewSoftReference.get() == null){
                        continue;
                    }
                    if (frescoRecyclingImageView == imageViewSoftReference.get() && frescoRecyclingImageView.getTag() == imageViewSoftReference.get().getTag()) {
                        return imageViewSoftReference.get();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
