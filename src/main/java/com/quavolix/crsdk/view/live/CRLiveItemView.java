/*
 * Shows a live-stream card: a cover image sized from the dimensions read from the image URL,
 * viewer and like text, and a BubbleView that plays a repeating bubble animation while the card is
 * on screen. setData sizes the card and pushes the animation height and interval into a static
 * BubblingHandler held through a SoftReference. sendMessage starts the handler's message loop, and
 * removeMeesage stops it by dropping queued messages and clearing the handler's view reference.
 * Lifecycle, visibility, page-selection, scroll and EventBus callbacks all lead into those two
 * methods, and closeAd blocks every restart.
 */
package com.quavolix.crsdk.view.live;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.LiveInfo;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.crsdk.video.event.VideoPageSelectedOverEvent;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.model.ImageSize;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

public class CRLiveItemView extends CRItemReleaseView implements BubbleView.CallBack {
    public LoaderImageView ivLive;
    public TextView tvWatch;
    public BubbleView bvLive;
    public TextView tvLike;
    /**
     * When true, sendMessage refuses to start the animation and checkIsScrollOut detaches the list
     * and pager helpers. It is set only through setCloseAd.
     */
    private boolean closeAd;
    /**
     * Pixel height the bubbles rise through. It is 0 until setData computes it, which is why
     * setData pushes it into the handler afterwards.
     */
    private int animHight;
    /**
     * Delay in milliseconds between bubble bursts. It is 200 unless setData finds a live rate
     * between 0.1 and 0.5.
     */
    private int offsetPraiseCount = 200;
    /**
     * HANDLE_TIME_COUNT only starts the loop from sendMessage. Every handled message then queues
     * HANDLE_BUBBLING_MSG, and that is the message removeMeesage cancels.
     */
    private static final int HANDLE_BUBBLING_MSG = 2;
    private static final int HANDLE_TIME_COUNT = 3;
    /**
     * Held softly, so the handler can be collected under memory pressure; checkData rebuilds it
     * from the current animHight and offsetPraiseCount when that happens.
     */
    private SoftReference<BubblingHandler> mSoftBubblingHandler;
    /**
     * True after sendMessage starts the loop and false after removeMeesage; checkIsScrollOut reads
     * it so it does not restart the loop on every scroll callback.
     */
    private boolean animationIng;
    public CRLiveItemView(Context context) {
        super(context);
    }

    public CRLiveItemView(Context context, int resid) {
        super(context, resid);
    }

    public CRLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRLiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.cr_layout_live_item, this);
        ivLive = findView(R.id.ivLive);
        tvWatch = findView(R.id.tvWatch);
        bvLive = findView(R.id.bvLive);
        tvLike = findView(R.id.tvLike);
        bvLive.setCallBack(this);
        bvLive.setDefaultDrawableList();
        String model = android.os.Build.MODEL;
        // On the Nexus 6P model only, the bubble view draws in a software layer instead of
        // hardware.
        if (!TextUtils.isEmpty(model) && "Nexus 6P".equalsIgnoreCase(model)) {
            bvLive.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Built before any data is bound, so it starts with animHight 0 and the 200 ms default;
        // setData updates both later.
        mSoftBubblingHandler = new SoftReference<BubblingHandler>(new BubblingHandler(bvLive, animHight, offsetPraiseCount));
    }

    @Override
    public void initData(final CRBaseItemView.Params params) {
        super.initData(params);
        // Binds only when the item carries a CRModel with live_params; otherwise the view keeps
        // whatever it showed before.
        if (params.data != null && params.data.getCRModel() != null && params.data.getCRModel().live_params != null) {
            setData(params.data.getCRModel(), params.imageWidth);
        }
    }

    public void setData(CRModel crModel, int screenwidth) {
        mCRModel = crModel;
        // Only the first image is used, and get(0) throws if the list is empty.
        String images = crModel.getImages().get(0);
        ImageSize imageSize = UrlUtil.getImageWHByUrl(images);
        // The height is scaled from the image aspect ratio, leaving out 40dp. For example, width
        // 1080 and a 750x500 image give 1080*500/750 = 720 px, minus 40dp in pixels. Multiplying
        // before dividing keeps the integer result exact.
        animHight = screenwidth * imageSize.getHeight() / imageSize.getWidth() - CRSytemUtil.dp2pix(40);
        // Falls back to 150dp when the scaled image is no taller than the 40dp margin.
        if (animHight <= 0) {
            animHight = CRSytemUtil.dp2pix(150);
        }
        bvLive.setMinimumHeight(animHight);
        // The card height uses the same aspect-ratio formula without the 40dp subtraction, and it
        // is set only when layout params already exist.
        if (getLayoutParams() instanceof ViewGroup.LayoutParams) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = screenwidth * imageSize.getHeight() / imageSize.getWidth();
            setLayoutParams(params);
        }
        LiveInfo liveInfo = crModel.live_params;
        if (liveInfo != null) {
            // A rate of 0.25 gives a 250 ms interval. Rates outside 0.1 to 0.5 leave the current
            // interval, which may come from an earlier bind.
            if (liveInfo.rate != 0 && liveInfo.rate >= 0.1 && liveInfo.rate <= 0.5) {
                offsetPraiseCount = (int) (liveInfo.rate * 1000);
            }
            if (StringUtils.isEmpty(liveInfo.view)) {
                tvWatch.setVisibility(GONE);
            } else {
                tvWatch.setVisibility(VISIBLE);
                tvWatch.setText(liveInfo.view);
            }

            if (StringUtils.isEmpty(liveInfo.like)) {
                tvLike.setText("");
            } else {
                tvLike.setText(liveInfo.like);
            }
            // The handler copied these values when it was built, so it must be given the new ones
            // or it keeps animating with the old height and interval.
            if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null) {
                mSoftBubblingHandler.get().setAnimHight(animHight);
                mSoftBubblingHandler.get().setOffsetPraiseCount(offsetPraiseCount);
            }
            // When StringUtils.isNull accepts the URL, the cover is hidden; otherwise it is loaded
            // through AbDataModel.setBigImage at the given width.
            if (!StringUtils.isNull(images)) {
                ivLive.setVisibility(VISIBLE);
                AbDataModel.setBigImage(AppContext.getContext(), images, null, ivLive, imageSize, screenwidth, 1, mCRModel);
            } else {
                ivLive.setVisibility(GONE);
            }
        }
    }

    @Override
    public void checkData() {
        // Recreates the handler if the soft reference was cleared, using the current height and
        // interval. sendMessage calls this first, so the loop can restart after the handler is
        // collected.
        if (mSoftBubblingHandler == null || mSoftBubblingHandler.get() == null) {
            mSoftBubblingHandler = new SoftReference<BubblingHandler>(new BubblingHandler(bvLive, animHight, offsetPraiseCount));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing stops the loop, and resuming restarts it only if onScreen still reports the card
        // as visible.
        super.onActivityPaused(activity);
        removeMeesage();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (onScreen(this)) {
            sendMessage();
        }
    }

    /**
     * Static, with a soft reference to the bubble view, so queued messages do not keep the item
     * view alive. Each message plays one bubble animation and schedules the next after
     * offsetPraiseCount ms. Once the view reference is null or cleared, the next message ends the
     * loop.
     */
    private static class BubblingHandler extends Handler {

        private SoftReference<BubbleView> mSoftBubbleView;
        private int offsetPraiseCount;
        private int animHight;

        private int mPosition;

        public BubblingHandler(BubbleView bubbleView, int animHight, int offsetPraiseCount) {
            mSoftBubbleView = new SoftReference<BubbleView>(bubbleView);
            this.animHight = animHight;
            this.offsetPraiseCount = offsetPraiseCount;
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public void setSoftBubbleView(SoftReference<BubbleView> bubbleView) {
            mSoftBubbleView = bubbleView;
        }

        public SoftReference<BubbleView> getSoftBubbleView() {
            return mSoftBubbleView;
        }

        public void setAnimHight(int animHight) {
            this.animHight = animHight;
        }

        public void setOffsetPraiseCount(int offsetPraiseCount) {
            this.offsetPraiseCount = offsetPraiseCount;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            obtainMessage();
            if (mSoftBubbleView != null && mSoftBubbleView.get() != null) {
                // Animates across the view's current width and up through animHight. Removing
                // pending bubbling messages before queuing the next one keeps at most one of them
                // queued.
                mSoftBubbleView.get().startAnimation(mSoftBubbleView.get().getWidth(), animHight);
                removeMessages(HANDLE_BUBBLING_MSG);
                sendEmptyMessageDelayed(HANDLE_BUBBLING_MSG, offsetPraiseCount);
            } else {
                // With no view left, either cleared by removeMeesage or collected, the loop stops
                // here without scheduling again.
                removeMessages(HANDLE_BUBBLING_MSG);
            }
        }
    }

    /**
     * Stops the loop: it drops any queued HANDLE_BUBBLING_MSG and nulls the handler's view
     * reference. A message still pending, such as HANDLE_TIME_COUNT, then finds no view and ends
     * without scheduling again.
     */
    private void removeMeesage() {
        if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null) {
            LogUtil.log(TAG, "...onRelease.........>" + bvLive.hashCode());
            if (mSoftBubblingHandler.get().hasMessages(HANDLE_BUBBLING_MSG)) {
                mSoftBubblingHandler.get().removeMessages(HANDLE_BUBBLING_MSG);
            }
            mSoftBubblingHandler.get().setSoftBubbleView(null);
            animationIng = false;
        }
    }

    /**
     * Starts the loop unless closeAd is set. It restores the view reference that removeMeesage
     * cleared and queues one HANDLE_TIME_COUNT after offsetPraiseCount ms, unless one is already
     * pending.
     */
    private void sendMessage() {
        checkData();
        if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null && !closeAd) {
            super.start();
            LogUtil.log(TAG, "...sendMessage....1.....>" + bvLive.hashCode());
            if (mSoftBubblingHandler.get().getSoftBubbleView() == null) {
                mSoftBubblingHandler.get().setSoftBubbleView(new SoftReference<BubbleView>(bvLive));
            }
            if (!mSoftBubblingHandler.get().hasMessages(HANDLE_TIME_COUNT)) {
                mSoftBubblingHandler.get().sendEmptyMessageDelayed(HANDLE_TIME_COUNT, offsetPraiseCount);
            }
            animationIng = true;
        } else {
            LogUtil.log(TAG, "...sendMessage....2.....>");
        }
    }

    @Override
    public void onVisibilityChanged(BubbleView bubbleView, final View changedView, final int visibility) {
        // The decision waits 300 ms and checks onScreen again at that moment, while visibility is
        // the value captured when the callback fired.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visibility == VISIBLE && onScreen(CRLiveItemView.this)) {
                    sendMessage();
                } else {
                    removeMeesage();
                }
            }
        }, 300);
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same delayed start-or-stop as the BubbleView visibility callback, driven here by the
        // window's visibility.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visibility == VISIBLE && onScreen(CRLiveItemView.this)) {
                    sendMessage();
                } else {
                    removeMeesage();
                }
            }
        }, 300);
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        LogUtil.log(TAG, "...onPageSelected......1...>" + position);
        // Only the page matching mCurrentItem restarts the animation, after a 500 ms delay and a
        // fresh onScreen check; any other selected page stops it at once.
        if (position == mCurrentItem) {
            if (mSoftBubblingHandler != null && mSoftBubblingHandler.get() != null) {
                mSoftBubblingHandler.get().setPosition(position);
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onScreen(CRLiveItemView.this)) {
                        LogUtil.log(TAG, "...onPageSelected......2...>");
                        sendMessage();
                    } else {
                        LogUtil.log(TAG, "...onPageSelected......3...>");
                        removeMeesage();
                    }
                }
            }, 500);
        } else {
            LogUtil.log(TAG, "...onPageSelected......2...>");
            removeMeesage();
        }
    }

    @Override
    public void checkIsScrollOut(int dx, int dy, int visibility, boolean visibleInScroll, int rank) {
        super.checkIsScrollOut(dx, dy, visibility, visibleInScroll, rank);
        LogUtil.log(TAG, "...checkIsScrollOut....scrollIn.....>" + visibleInScroll);
        // Starts only when the card is scrolled into view, not closed and not already running;
        // scrolling out or a closed ad stops it.
        if (visibleInScroll && !closeAd) {
            if (!animationIng) {
                sendMessage();
            }
        } else {
            removeMeesage();
        }
        // A closed ad also detaches the list and pager helpers on every scroll check.
        if (closeAd) {
            if (mListViewHelper != null) {
                mListViewHelper.onDetachedFromWindow();
            }
            if (mViewPageHelper != null) {
                mViewPageHelper.onDetachedFromWindow();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(BubbleView bubbleView, int visibility) {
        // Unlike the view-level callbacks, this one acts at once, with no delay.
        if (visibility == VISIBLE && onScreen(CRLiveItemView.this)) {
            sendMessage();
        } else {
            removeMeesage();
        }
        // Registers for page events once the bubble view becomes visible;
        // onDetachedFromWindow(BubbleView) unregisters, so both must stay paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow(BubbleView bubbleView) {
        removeMeesage();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching the card always stops the loop, while attaching restarts it only when onScreen
        // passes.
        super.onDetachedFromWindow();
        removeMeesage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onScreen(CRLiveItemView.this)) {
            sendMessage();
        }
    }

    /**
     * A NewsHomeSelectedEvent delivered through EventBus stops the animation;
     * VideoPageSelectedOverEvent is received but does nothing.
     */
    public void onEventMainThread(final NewsHomeSelectedEvent event) {
        removeMeesage();
    }

    public void onEventMainThread(final VideoPageSelectedOverEvent event) {
    }

    /**
     * Closing calls the base onDetachedFromWindow directly, skipping this class's override, and
     * then stops the loop. Passing false only clears the flag and starts nothing.
     */
    public void setCloseAd(boolean closeAd) {
        this.closeAd = closeAd;
        if (this.closeAd) {
            super.onDetachedFromWindow();
            removeMeesage();
        }
    }
}
