/*
 * An ad carousel in a frame layout that inflates a ViewPager and a row of indicator dots. It sizes
 * the pager to a 640:264 ratio once its width is known. To loop without end, the adapter surrounds
 * the ads with a copy of the last ad in front and a copy of the first ad at the end. When a swipe
 * lands on a copy and scrolling goes idle, the pager jumps without animation to the matching real
 * page. Auto-advance runs through one runnable on a static main-thread handler. Touches, detach
 * and every setData cancel it, and attach, touch release and setData schedule it again. The nested
 * adapter builds each page and wires its image and close clicks.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告 View Pager 控件, 按配置的间隔自动轮放
 */
public class CRViewPager extends FrameLayout {
    //建议广告的宽高比例 640:264
    private static final int S_WIDTH = 640;
    private static final int S_HEIGHT = 264;

    /**
     * Because this handler is static and shared, a post has to be removed by runnable identity.
     * cancelScrollToNext does that for mRunnable only.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ViewPager mViewPager;
    private LinearLayout mLlIndicator;
    private int mIndicatorSelectedResId = R.drawable.pink_solid_circle;
    private int mIndicatorUnselectedResId = R.drawable.white_solid_circle;

    private CRViewPagerAdapter mAdapter;

    /**
     * The configured interval is in seconds. It is read once, when each view is constructed, so a
     * later config change does not touch existing pagers.
     */
    private int mCarouselTimeInMillis = CRController.getInstance().getCRCacheManager().getADConfig().getCarouselInterval() * 1000;
    private boolean mIsCycle = true;//是否要无限循环
    //轮放时间大于0才开启轮放
    private boolean mAutoScroll = mCarouselTimeInMillis > 0;
    //记录要滑向 无限循环里的,开始和最后的广告图位置
    private int mFixPosition;

    public CRViewPager(Context context) {
        super(context);
        initView(context);
    }

    public CRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        resetFixPosition();
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater(context);
        View contentView = inflater.inflate(R.layout.cr_svp, this, true);
        mViewPager = (ViewPager) contentView.findViewById(R.id.vp);
        // The layout listener registered here reads mLlIndicator, which is only assigned below.
        // That works because the callback runs during a later layout pass.
        adjustSize();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //静止状态 时
                if (state == ViewPager.SCROLL_STATE_IDLE && mFixPosition != -1) {
                    // The jump waits until scrolling stops, so the slide onto a copy finishes
                    // before the silent swap to the real page.
                    updateCurrentItem(mFixPosition, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {//记录自动重新定位位置
                    resetFixPosition();
                    if (!needFixPosition()) return;
                    //广告数量,>0
                    int adCountPlus2 = mAdapter.getCount();
                    // With ads A,B,C the list is C,A,B,C,A, a count of 5. Landing on 0 (copy of C)
                    // sets the target to 3, and landing on 4 (copy of A) sets it to 1.
                    if (position == 0) {//要显示的是:第一个 复制图
                        mFixPosition = adCountPlus2 - 2;
                    } else if (position == adCountPlus2 - 1) {//要显示的是:最后一个复制图
                        mFixPosition = 1;
                    }
                } finally {
                    // The finally block runs even on the early return above, so the dots and the
                    // show report also update without cycling.
                    updateIndicator();
                    if (mFixPosition == -1) {//停在复制图上时不作此 上报
                        CRModel crModel = mAdapter.getData(mViewPager.getCurrentItem());
                        if (crModel != null) {//如果停在某一图位置,则上报
                            ViewUtil.showReport(crModel);
                        }
                    }
                }
            }
        });
        mLlIndicator = (LinearLayout) contentView.findViewById(R.id.indicator);
        mLlIndicator.setVisibility(GONE);
    }

    private void adjustSize() {
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //手动要求:配图是640 * 264，容器控件应按照这个比例自适应宽高
                int width = mViewPager.getWidth();
                if (width > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
                    // Integer division truncates. A width of 1080 gives 1080*264/640 = 445.5, so
                    // the height is 445.
                    layoutParams.height = width * S_HEIGHT / S_WIDTH;
                    mViewPager.setLayoutParams(layoutParams);
                    // The dots stay hidden until the width is known. updateIndicator makes the
                    // same width check before it shows them.
                    mLlIndicator.setVisibility(VISIBLE);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {//强制布局
                // Forcing a layout makes the global layout listener fire even if no other layout
                // is pending.
                requestLayout();
            }
        });
    }

    /**
     * 从第一个广告开始显示
     */
    public void setData(List<CRModel> list, OnCRRemoveListener onCRRemoveListener) {
        setData(list, 0, onCRRemoveListener);
    }

    /**
     * @param position 要显示的广告图的location
     */
    final void setData(List<CRModel> list, int position, OnCRRemoveListener onCRRemoveListener) {
        // Clears any jump still pending from the old data, so the idle callback cannot move the
        // pager to a stale index.
        resetFixPosition();
        // Each call makes a new adapter, so listeners on pages of an old adapter keep references
        // to the old list.
        mAdapter = new CRViewPagerAdapter(getContext(), CRViewPager.this, onCRRemoveListener);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(list, mIsCycle);
        // A single ad never changes page, so its show report is sent here.
        if (list != null && list.size() == 1) {//如果只有一个广告图，则立即显示上报
            ViewUtil.showReport(list.get(0));
        }
        //预加载页数最多为3
        int count = mAdapter.getCount();
        // With three ads in cycle mode the count is 5, which caps at 3. A single ad gives 1.
        mViewPager.setOffscreenPageLimit(count >= 3 ? 3 : count);

        if (position != -1) {//如果要自定启动到某一个位置
            if (needFixPosition()) {
                // The position refers to the real list, and in cycle mode the leading copy shifts
                // it by one, so position 0 becomes item 1. A position of -1 keeps the pager's
                // default item.
                updateCurrentItem(++position, false);
            } else {
                updateCurrentItem(position, false);
            }
        }
        // Removing the old dots makes updateIndicator rebuild them for the new ad count.
        mLlIndicator.removeAllViews();
        updateIndicator();

        scheduleScrollToNext();
    }

    private void resetFixPosition() {
        mFixPosition = -1;
    }

    private void scheduleScrollToNext() {
        // Cancelling first keeps at most one post of mRunnable pending. Scheduling happens only
        // when cycling with more than one page and a positive interval.
        cancelScrollToNext();
        if (mAutoScroll && needFixPosition()) {
            sMainHandler.postDelayed(mRunnable, mCarouselTimeInMillis);
        }
    }

    private void cancelScrollToNext() {
        sMainHandler.removeCallbacks(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            cancelScrollToNext();
            // The checks below stop the loop without rescheduling. Nothing posts again until
            // attach, setData or a touch release.
            if (mViewPager == null) return; //当viewpager 已不存在时return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow()) {//view已经不在窗口上
                return;
            }

            //activity 已经 finish 时不再轮放
            Context context = mViewPager.getContext();
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            int currentItem = mViewPager.getCurrentItem();
            int adCount = mAdapter.getCount();
            // The item advances by one and wraps only from the last index. From 3 in C,A,B,C,A it
            // moves to 4, the copy of A, and onPageSelected then queues the jump back to 1.
            int item = (currentItem + 1) % adCount;
            updateCurrentItem(item, true);
            scheduleScrollToNext();
        }
    };

    final boolean needFixPosition() {
        // True exactly when the adapter holds the two cycle copies, because setData adds them only
        // for cycle mode with more than one ad.
        return mIsCycle && mAdapter != null && mAdapter.getCount() > 1;
    }

    private void updateCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    /**
     * Dot i marks page i+1, which skips the leading copy. While a copy page is shown, no dot
     * matches and all of them appear unselected.
     */
    private void updateIndicator() {
        int count = mLlIndicator.getChildCount();
        if (count == 0) {
            addIndicator();
            count = mLlIndicator.getChildCount();
        }
        // One ad, or none, shows no dots.
        if (count < 2) {
            mLlIndicator.setVisibility(GONE);
        } else {
            if (mViewPager.getWidth() > 0) {
                mLlIndicator.setVisibility(VISIBLE);
            }
            int currentItem = mViewPager.getCurrentItem();
            for (int i = 0; i < count; i++) {
                View child = mLlIndicator.getChildAt(i);
                int item = i + 1;
                int resId = item == currentItem ? mIndicatorSelectedResId : mIndicatorUnselectedResId;
                child.setBackgroundResource(resId);
            }
        }
    }

    private void addIndicator() {
        Context context = getContext();
        // Makes one dot per real ad, with the copies left out. Only the dots after the first get a
        // left margin, so spacing appears between dots only.
        int count = mAdapter.getCount();
        if (needFixPosition())
            count -= 2;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.indicator_margin);
        int size = context.getResources().getDimensionPixelSize(R.dimen.indicator_size);
        for (int i = 0; i < count; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0)
                params.setMargins(margin, 0, 0, 0);
            mLlIndicator.addView(view, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Reattaching restarts auto-advance, which detach stopped by removing the post from the
        // shared handler.
        scheduleScrollToNext();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelScrollToNext();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//触摸时暂停自动轮放, 抬起或取消后恢复
        // getAction is read without masking, so down, move and multi-pointer actions all fall to
        // the default branch and pause auto-advance.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //恢复自动轮放
                scheduleScrollToNext();
                break;
            default:
                //暂停自动轮放
                cancelScrollToNext();
                break;
        }
        // The event is always passed on, so pausing never changes how the pager handles the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pages are built from a list that includes the cycle copies. The adapter holds the pager
     * weakly and the remove listener softly, so the click listeners that reference the adapter do
     * not keep either one reachable.
     */
    static class CRViewPagerAdapter extends PagerAdapter {

        //图片跳转地址
        private OnClickListener mClickListener = new CRViewPager$CRViewPagerAdapter$1(this);

        //关闭广告按钮
        private OnClickListener mCloseListener = new CRViewPager$CRViewPagerAdapter$2(this);
        List<CRModel> mList;
        Context mContext;
        /**
         * The close listener checks this for null and does nothing once the pager is gone.
         */
        WeakReference<CRViewPager> mRefVP;
        SoftReference<OnCRRemoveListener> mRefRemove;

        CRViewPagerAdapter(Context context, CRViewPager crViewPager, OnCRRemoveListener onCRRemoveListener) {
            mContext = context;
            mRefVP = new WeakReference<>(crViewPager);
            mRefRemove = new SoftReference<>(onCRRemoveListener);
        }

        /**
         * With A,B,C and cycling the list becomes C,A,B,C,A. With zero or one ad, no copies are
         * added.
         */
        void setData(List<CRModel> list, boolean isAbsoluteCycle) {
            if (mList == null) {
                mList = new ArrayList<>();
            } else {
                mList.clear();
            }
            if (list != null)
                mList.addAll(list);
            if (isAbsoluteCycle) {
                // Count is read after addAll, so it is the real ad count before the copies are
                // inserted.
                int count = getCount();
                if (count > 1) {//无限copy  轮播时
                    CRModel first = mList.get(0);
                    CRModel last = mList.get(count - 1);
                    mList.add(0, last);
                    mList.add(first);
                }
            }
            notifyDataSetChanged();
        }

        CRModel getData(int position) {//越界时返回 null
            // Positions include the copies, so index 0 returns the copy of the last ad.
            if (position >= 0 && position < getCount()) {
                return mList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CRModel model = mList.get(position);
            LayoutInflater inflater = SkinManager2.getInstance(mContext).getLayoutInflater(mContext);
            View view = inflater.inflate(R.layout.cr_vp_item, null);
            // With no image list, or an empty one, the loader gets an empty URL.
            String picUrl = model.images == null || model.images.isEmpty() ? "" : model.images.get(0);
            LoaderImageView iv = (LoaderImageView) view.findViewById(R.id.iv);
            ImageOptions options = new ImageOptions();
            options.animated = true;
            options.borderWidth = R.color.white_an;
            options.width = R.color.black_f;
            ViewUtil.setFailedPlaceholder(options);
            //图片宽高比 640:264，所以 ImageView 使用 fitXY
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().displayImage(mContext, iv, picUrl, options, null);

            TextView tagTv = (TextView) view.findViewById(R.id.tag);
            ViewUtil.setTag(tagTv, model);
            ViewGroup closeContainer = (ViewGroup) view.findViewById(R.id.close_container);
            if (model.showCloseBtn()) {
                closeContainer.setVisibility(VISIBLE);
                // The close listener reads the model from this tag and ignores a click on a view
                // without one.
                closeContainer.setTag(model);
                closeContainer.setOnClickListener(mCloseListener);
            } else {
                closeContainer.setVisibility(GONE);
            }

            // The image-click listener reads the model from this tag to open the ad.
            view.setTag(model);
            view.setOnClickListener(mClickListener);

            // The page is added to the container here and later removed by destroyItem.
            // isViewFromObject relies on this page view being the returned key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
