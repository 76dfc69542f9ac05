/*
 * Draws the collapsed float ball, a view that starts GONE and holds a stack of up to three event
 * icons plus, when exactly one event is active, its running time. setBeans replaces and sorts the
 * event list, switches between the single-event layout with time text and the icon-only layout,
 * and refreshes the time. updateImages forwards events to StackImage, which loads bitmaps, caches
 * them by URL and overlaps them horizontally. Drag callbacks swap the background between a circle
 * and left or right shapes, and refreshTime updates the single event's time.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.FloatBallBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.WeakHashMap;

/**
 * FloatBallView：提供view和控制器
 *
 */
public class FloatBallView extends FrameLayout implements FloatBallWindowManager.FloatBallActionListener, FloatBallTimerTask.TimeListener {
    private static final String TAG = "FloatView";
    /**
     * 所有数据列表
     */
    private final List<FloatBallBean> beans = new ArrayList<FloatBallBean>();
    /**
     * setBeans sets GMT+00:00 before its refreshTime so the output is the duration, not a local
     * clock time.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private View rootView;
    /**
     * 初始布局
     */
    private LinearLayout contentLayout;
    /**
     * 初始图片
     */
    private StackImage stackImage;
    /**
     * 初始文案
     */
    private TextView timeView;
    public FloatBallView(Context context) {
        super(context);
        // Inflated with no parent, so the root's XML width and height are dropped and
        // FrameLayout's MATCH_PARENT defaults apply when it is added; the ball starts hidden.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bbj_view_floatball, null);
        contentLayout = rootView.findViewById(R.id.content);
        stackImage = rootView.findViewById(R.id.image);
        timeView = rootView.findViewById(R.id.time);
        addView(rootView);
        setVisibility(GONE);
    }

    /**
     * 全部数据传入进来
     * @param beans
     */
    public void setBeans(List<FloatBallBean> beans){
        // The copy and sort run under the list's lock; an empty list leads to icon-only mode and a
        // refreshTime that writes nothing.
        synchronized (this.beans){
            this.beans.clear();
            this.beans.addAll(beans);
            Collections.sort(this.beans, FloatBallView::compareByFirstRecordTime);
        }
        if (this.beans.size() == 1){
            //时间，文案，图片
            applyLayoutMode(VISIBLE);
        }else {
            //仅图片
            applyLayoutMode(GONE);
        }
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT" + "+00:00"));
        refreshTime(timeFormat);
    }

    static private int compareByFirstRecordTime(FloatBallBean lhs, FloatBallBean rhs){
        // Sorts ascending by first record time, comparing the long values directly.
        return Long.compare(lhs.getFirstRecordTime(), rhs.getFirstRecordTime());
    }

    /**
     * 更新全部图片
     * @param beans
     */
    public void updateImages(List<FloatBallBean> beans){
        // Passes the list as given, not the sorted copy; StackImage keeps its last three entries.
        stackImage.addImages(beans);
    }

    /**
     * 显示文本/图片的展示
     * @param timeVisibility 时间文案的可见性
     */
    private void applyLayoutMode(int timeVisibility) {
        // Only VISIBLE and GONE change the layout; the VISIBLE branch leaves in place any CENTER
        // gravity an earlier GONE call set.
        if (timeVisibility == VISIBLE){
            timeView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            //文案和图片之间的距离
            contentParams.topMargin = DensityUtil.dip2px(getContext(), 9);
            contentLayout.setLayoutParams(contentParams);
        }else if (timeVisibility == GONE){
            timeView.setVisibility(GONE);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            contentParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            //文案和图片之间的距离
            contentParams.topMargin = DensityUtil.dip2px(getContext(), 0);
            contentLayout.setLayoutParams(contentParams);
            contentLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 浮球移动时
     */
    @Override
    public void onActionMove() {
        LogUtil.log(TAG,"onActionMove");
        // Each drag callback swaps in a fresh drawable, replacing whatever the previous state set.
        rootView.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.bbj_floatball_circle_bg));
    }

    /**
     * 浮球向左移动
     */
    @Override
    public void onActionLeft() {
        LogUtil.log(TAG,"onActionLeft");
        rootView.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.bbj_floatball_left_bg));
    }

    /**
     * 浮球向右移动
     */
    @Override
    public void onActionRight() {
        LogUtil.log(TAG,"onActionRight");
        rootView.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.bbj_floatball_right_bg));
    }

    /**
     *  设置浮球计时器
     */
    @Override
    public void refreshTime(SimpleDateFormat format) {
        // Only one event leaves the time view visible, so any other count skips the update.
        if (beans.size() == 1){
            FloatBallBean bean = beans.get(0);
            final long countTime;
            // 2表示暂停计时
            if(bean.getCounting() == 2) {
                countTime = bean.getCountingNumber();
            } else {
                long countingNumber = (System.currentTimeMillis() - bean.getStartTime()) / 1000L + bean.getCountingNumber();
                countTime = countingNumber;
            }
            long timeVal= (bean.getEventId() == 1) ? (bean.getCountingPos() == 1) ? Math.min(countTime,  (bean.getEventMaxTime() + bean.getCountingRight())) : Math.min(countTime,  (bean.getEventMaxTime() + bean.getCountingLeft())) : Math.min(countTime,  bean.getEventMaxTime());

            long millons = timeVal * 1000L;
            // Posted so the text is set on the UI thread whatever thread calls refreshTime.
            timeView.post(()-> setTimeText(millons,format));
        }
    }

    private void setTimeText(long millons, SimpleDateFormat format){
        // 24 h (86400000 ms) or more is pinned to 24:00:00 instead of wrapping to 00:00:00.
        if(1000L * 60 * 60 * 24 <= millons) {
            timeView.setText("24:00:00");
            return;
        }
        timeView.setText(format.format(new Date(millons)));
    }

    /**
     * 负责浮球展示的图片具体逻辑
     */
    public static class StackImage extends View{
        //初始icon大小:单位dp
        private static int iconSize = 24;
        //展开状态的总长度(容器的总宽度:单位dp)
        private static int expandedWidthDp = 40;
        //最多显示图片数量
        private static int maxImages = 3;

        //使用WeakHashMap缓存图片
        private WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<String, Bitmap>();
        /**
         * addImages and onDraw may run on different threads; onDraw holds the list's lock while
         * iterating, as a synchronized list requires.
         */
        private List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());

        private Rect srcRect = new Rect();
        private Rect dstRect = new Rect();

        //收缩状态的宽度
        private int collapsedWidth = DensityUtil.dp2px(getContext(), iconSize);
        /**
         * These field initializers run after the View super constructor has stored the context, so
         * getContext() already works; 24 dp is one icon's width and height.
         */
        private int iconHeight = DensityUtil.dp2px(getContext(), iconSize);

        //展开状态的总长度
        private int expandedWidth = DensityUtil.dp2px(getContext(), expandedWidthDp);

        public StackImage(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StackImage(Context context) {
            this(context, null);
        }

        /**
         * 添加初始图片
         */
        public void addImages(List<FloatBallBean> beans) {
            LogUtil.log(TAG, "addImage:" + beans.size());
            //此时删除前一个图片列表，进行新的图片列表绘制
            bitmaps.clear();
            //设置图片展示最大限制
            int startIndex = 0;
            // Keeps the last three events, e.g. five events give indices 2, 3 and 4, in that
            // order.
            if (beans.size() > maxImages) {
                startIndex = beans.size() - maxImages;
            }
            //进行图片展示
            for (int i = startIndex; i < beans.size(); i++) {
                //图片已在缓存中则直接使用
                if (bitmapCache.get(beans.get(i).getEventIconUrl()) != null) {
                    // WeakHashMap entries can vanish once their URL key string is no longer
                    // strongly held elsewhere, sending the next call down the load path.
                    String bitmapkey = beans.get(i).getEventIconUrl();
                    Bitmap image = bitmapCache.get(bitmapkey);
                    bitmaps.add(image);
                    LogUtil.log(TAG, "get url:" + bitmapkey + " bitmap:" + image);
                } else {
                    //缓存中不存在，加载图片，完成后放入缓存
                    FutureTarget<Bitmap> bitmapFuture = Glide.with(getContext()).asBitmap()
                            .load(beans.get(i).getEventIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.bbj_floatball_defalut_icon).submit();
                    try {
                        String bitmapkey = beans.get(i).getEventIconUrl();
                        // get() blocks the calling thread until the load ends, so addImages waits
                        // for every uncached icon; any exception, a failed load included, adds the
                        // default icon and caches nothing for that URL.
                        Bitmap image = bitmapFuture.get();
                        bitmapCache.put(bitmapkey, image);
                        bitmaps.add(image);
                        LogUtil.log(TAG, "put url:" + bitmapkey + " bitmap:" + image);
                    } catch (Exception e) {
                        //没获取到，直接使用默认的Bitmap
                        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.bbj_floatball_defalut_icon));
                    }
                }
            }
            //所有数据添加完成，进行刷新
            post(()-> refreshLayout());
            LogUtil.log(TAG, "addImage end:" + beans.size());
        }

        private void refreshLayout() {
            // requestLayout is needed because onMeasure's width depends on the bitmap count;
            // invalidate redraws with the new list.
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // super.onMeasure sets a default that the branches overwrite; when neither dimension
            // is AT_MOST it stays. Width-only AT_MOST measures 40 dp with two or more bitmaps, 24
            // dp with one or none.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {

                //宽高都是AT_MOST时，直接使用父容器提供的大小
                setMeasuredDimension(widthSize, heightSize);

            } else if (widthMode == MeasureSpec.AT_MOST) {
                //仅宽度为AT_MOST：多张图时为展开宽度40dp，只有一张图时为24dp

                setMeasuredDimension(bitmaps.size() > 1 ? expandedWidth : collapsedWidth, heightSize);

            } else if (heightMode == MeasureSpec.AT_MOST) {
                //仅高度为AT_MOST：高度为24dp

                setMeasuredDimension(widthSize, iconHeight);

            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            LogUtil.log(TAG, "onDraw");

            int index = 0;
            int dstLeft = 0;
            // Drawn in list order, so each bitmap paints over the one before, each scaled from its
            // full size into a 24 dp square; with one bitmap or a width equal to one icon, dstLeft
            // stays 0 and every icon draws at the left edge.
            synchronized (bitmaps) {
            for (Bitmap bitmap : bitmaps) {
                index++;

                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());//指定图片大小

                //初始位置即为父容器的位置，以左上角为原点 (float left, float top, float right, float bottom)

                if ((getWidth() - collapsedWidth) != 0 && bitmaps.size() > 1) {
                    // Spreads the icons across the extra width, with the first bitmap rightmost
                    // and the last at 0. For example, width 40 px, icon 24 px and 3 bitmaps give a
                    // step of 8 and lefts of 16, 8 and 0. The guard on a nonzero extra width and
                    // more than one bitmap prevents dividing by zero.
                    dstLeft = ((getWidth() - collapsedWidth) / (bitmaps.size() - 1)) * (bitmaps.size() - index);
                }

                dstRect.set(dstLeft, 0, dstLeft + collapsedWidth, iconHeight);

                // A recycled bitmap is skipped and logged while the rest still draw.
                if (!bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                } else {
                    Log.e(TAG, "bitmap is Recycled ");
                }
            }
            }
            LogUtil.log(TAG, "onDraw end");
        }

    }

}
