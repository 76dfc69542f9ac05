/*
 * Horizontal RecyclerView for a strip of pregnancy-day tabs that snaps the nearest tab to the
 * centre and scales tabs up as they approach it. Every adapter passed in is wrapped with one blank
 * spacer at each end, so adapter positions are the wrapped index plus one. Each real item's view
 * carries its wrapped index as a tag, which the scroll and handler code read back. A Handler
 * shared by the view runs two message types: what 1 fine-centres a position once scrolling is
 * idle, and what 2 reports the centred item after scrolling settles. scrollToWeekPosition picks,
 * by an A/B flag and role mode, between plain snap centring and smoothCenterItem's text-width
 * corrections.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.LinearSnapHelper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.plugin.helper.PregnancyAbTestHelper;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.home.controller.TodayKnowledgeManager2;
import com.oblatia.seeyoubaby.ui.pregnancy.home.tab.TabHeaderAdapter;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.PregnancyTextUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class HRecyclerView extends RecyclerView {
    /**
     * When true, the next call to scrollToWeekPosition whose target is off screen posts the jump
     * to the handler instead of doing it at once, and clears this flag.
     */
    public boolean pendingScroll; // 标记是否有待处理的滚动

    private SnapHelper snapHelper;
    private OnItemCenteredListener centerListener;
    private LinearLayoutManager layoutManager;
    /**
     * Set on the first-load path of scrollToWeekPosition; while it stays true, repeated calls with
     * the same position re-centre the tab, and it is cleared as soon as a different position
     * arrives.
     */
    private boolean isFirstLoadInit;
    /**
     * Wrapped index last scrolled to; 0 is treated as "nothing yet", and smoothCenterItem compares
     * against it to choose the scroll direction and correction.
     */
    private int lastScrollPosition;
    /**
     * Passed to formatWeekLabel, where 0 means a 280-day cycle.
     */
    private int cycleDays; // 当前周期天数
    /**
     * Extra scale at the exact centre: the default 0.3 gives a centred tab scale 1.3, fading to 1
     * at a quarter of the list width away.
     */
    private float centerScaleFactor = 0.3f;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        View centerView;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The child that LinearSnapHelper would settle on, which is the one nearest the
            // centre.
            centerView = snapHelper.findSnapView(layoutManager);
            if (centerView != null) {
                // With zero width the quarter-width divisor in scaleItemByDistance is 0, so the
                // ratio would not be finite.
                if (getWidth() <= 0) return;
                try {
                    // The tag is the wrapped index, so the centred view sits at adapter position
                    // center_pos + 1; the three calls rescale its left neighbour, itself and its
                    // right neighbour. Any exception from a missing view or tag is caught and
                    // printed.
                    int center_pos = (int) centerView.getTag(PlaceholderAdapter.TYPE_SPACER);//用于找到当前item的position
                    scaleItemByDistance(layoutManager.findViewByPosition(center_pos), center_pos);
                    scaleItemByDistance(layoutManager.findViewByPosition(center_pos + 1), center_pos + 1);
                    scaleItemByDistance(layoutManager.findViewByPosition(center_pos + 2), center_pos + 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Debounce: each state change restarts a 50 ms timer, so the centre report fires once,
            // after the last change.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 50);
        }
    };

    CenterHandler handler = new CenterHandler(HRecyclerView.this);

    /**
     * The WeakReference lets the view be collected while delayed messages are still queued; every
     * message is dropped once the view is gone.
     */
    private static class CenterHandler extends Handler {
        private WeakReference<HRecyclerView> viewRef;

        public CenterHandler(HRecyclerView recyclerView) {
            this.viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void handleMessage(Message msg) {
            HRecyclerView recyclerView = viewRef.get();
            if (recyclerView != null) {
                if (msg.what == 1) {
                    int position = (int) msg.obj;
                    // Only centres when idle; otherwise reposts itself every 100 ms until the
                    // scroll stops.
                    if (recyclerView.getScrollState() == SCROLL_STATE_IDLE) {
                        // 获取目标 View
                        View targetView = recyclerView.layoutManager.findViewByPosition(position);
                        if (targetView != null) {
                            // 计算居中位移
                            int[] distance = recyclerView.snapHelper.calculateDistanceToFinalSnap(recyclerView.layoutManager, targetView);
                            recyclerView.smoothScrollBy(distance[0], distance[1]);
                        }
                        // If the view for this position is not laid out, the message is dropped
                        // without a retry.
                        recyclerView.handler.removeMessages(msg.what);
                    } else {
                        recyclerView.handler.sendMessageDelayed(
                                recyclerView.handler.obtainMessage(1, position),
                                100);
                    }
                } else if (msg.what == 2) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        // The listener receives the wrapped index, not the adapter position.
                        if (recyclerView.centerListener != null && recyclerView.snapHelper.findSnapView(recyclerView.layoutManager) != null) {
                            try {
                                View centerView = recyclerView.snapHelper.findSnapView(recyclerView.layoutManager);
                                //用于找到当前item的position
                                int position = (int) centerView.getTag(PlaceholderAdapter.TYPE_SPACER);
                                recyclerView.centerListener.onItemCentered(position, centerView);
                                recyclerView.scaleWeekItems(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    ;

    /**
     * Called by every constructor; the snap helper and the horizontal layout manager are what the
     * scroll and centring code read through the fields.
     */
    private void init(Context context) {
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(scrollListener);
    }

    public HRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public HRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Non-tap scroll; the same rules as scrollToWeekPosition with isTapClick false.
     */
    public void scrollToWeek(int position) {
        scrollToWeekPosition(position, false);
    }

    /**
     * position is a wrapped index and pos the adapter position. If that tab is not on screen, the
     * list jumps there and message 1 centres it later. Otherwise it takes the snap distance and
     * adds pixel corrections chosen by direction, by whether the label has a day part, by week
     * digit count and by date-string length.
     */
    private void smoothCenterItem(final int position) {
        int pos = position + 1;
        if (pos < layoutManager.findFirstVisibleItemPosition() || pos > layoutManager.findLastVisibleItemPosition() || layoutManager.findViewByPosition(pos) == null) {
            scrollToPosition(pos);

            handler.sendMessageDelayed(handler.obtainMessage(1, pos), 100);
            return;
        }
        View view = layoutManager.findViewByPosition(pos);

        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        int distanceX = distance[0];
        int disY = distance[1];

        // Example: position 10 gives cycleDay 11, label "1周+4天", then "1周4天" after the "+" is
        // removed.
        String weekTxt = formatWeekLabel(position, cycleDays).replace("+", "");
        float weekTextPrefixStrWidthDip = DensityUtil.px2dip(AppContext.getContext(), measureLargeText("1天"));
        boolean weekTxtIsNotContainDay = !weekTxt.contains("天");
        Calendar calendar = TodayKnowledgeManager2.INSTANCE.getBabyBirthdayCalendar();
        // Offsets from the calendar TodayKnowledgeManager2 returns: position 279 maps to that date
        // itself, position 0 to 279 days before it.
        calendar.add(Calendar.DAY_OF_YEAR, position - 279);
        String dateStr = AppContext.getContext().getString(R.string.month_day_format, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        float weekTextSuffixStrWidthDip = DensityUtil.px2dip(AppContext.getContext(), measureSmallText(dateStr));
        String titleStr = weekTxt + dateStr;
        // Parses the number before "周": "12周3天" gives 12, so two-digit is true; "1周4天" gives 1.
        boolean isWeekTwoDigit = StringUtils.toInt((String) weekTxt.substring(0, weekTxt.indexOf("周"))) >= 10;

        LogUtil.debug("TAG", "logD scrollToPos titleStr = %1$s", titleStr);
        LogUtil.debug("TAG", "logD scrollToPos weekTextPrefixStr = %1$s , weekTextPrefixStrPlusWidthDip = %2$s", weekTxt, weekTextPrefixStrWidthDip);
        LogUtil.debug("TAG", "logD scrollToPos weekTextSuffixStr = %1$s , weekTextSuffixStrWidthDip = %2$s", dateStr, weekTextSuffixStrWidthDip);

        // Moving back to an earlier day than the last scroll.
        if (position < lastScrollPosition) {
            if (!weekTxtIsNotContainDay) {
                int addDistance = (int) (distanceX + weekTextSuffixStrWidthDip);
                distanceX = addDistance - (isWeekTwoDigit ? 5 : 13);
            } else {
                distanceX = distanceX + Math.abs(isWeekTwoDigit ? 18 : 5);
            }
        } else {
            if (Math.abs(lastScrollPosition - position) == 1) {//如果是相邻两天的话，有个widget大小偏差
                if (!weekTxtIsNotContainDay) {
                    // True when the previous day's label is a whole week: for position 7 the
                    // previous label is "1周", so the new tab is the first day after a full week.
                    boolean weekTxtIsNotContainPlusFlag = !formatWeekLabel(position - 1, cycleDays).contains("+");
                    // The previous day's date, from the same base calendar (the home baby's due date).
                    Calendar _calendar = TodayKnowledgeManager2.INSTANCE.getBabyBirthdayCalendar();
                    _calendar.add(Calendar.DAY_OF_YEAR, position - 1 - 279);
                    String _dateStr = AppContext.getContext().getString(R.string.month_day_format, _calendar.get(Calendar.MONTH) + 1, _calendar.get(Calendar.DAY_OF_MONTH));
                    // Parses the text between "月" and "日" of the previous day's date and checks
                    // whether it is 10 or more.
                    boolean _isWeekTwoDigit = StringUtils.toInt((String) _dateStr.substring(_dateStr.indexOf("月") + 1, _dateStr.indexOf("日"))) >= 10;
                    if (weekTxtIsNotContainPlusFlag) {
                        int addDistance = (int) (distanceX + weekTextSuffixStrWidthDip);
                        distanceX = addDistance + (isWeekTwoDigit ? -18 : -25);
                    } else {
                        int addDistance = (int) (distanceX - weekTextSuffixStrWidthDip);
                        int compensate = isWeekTwoDigit ? -13 : 5;
                        // The correction depends on the date string being 6 or 7 characters; any
                        // other length keeps the defaults above.
                        if (dateStr.length() == 6) {
                            compensate = isWeekTwoDigit ? 7 : 18;
                            if (_isWeekTwoDigit) {
                                compensate = -5;
                            }
                        } else if (dateStr.length() == 7) {
                            compensate = isWeekTwoDigit ? 7 : 15;
                            if (!_isWeekTwoDigit) {
                                compensate = isWeekTwoDigit ? 18 : 35;
                            }
                        }
                        distanceX = addDistance + compensate;
                    }
                } else {
                    // Adjacent forward step onto a whole-week label such as "2周": both measured
                    // widths are subtracted before the correction.
                    int compensate = isWeekTwoDigit ? -18 : -13;
                    if (dateStr.length() == 7) {
                        compensate = isWeekTwoDigit ? -7 : 5;
                    } else if (dateStr.length() == 6) {
                        compensate = isWeekTwoDigit ? -7 : 13;
                    }
                    int addDistance = (int) (distanceX - weekTextPrefixStrWidthDip - weekTextSuffixStrWidthDip);
                    distanceX = addDistance + compensate;
                }
            } else {
                // Forward jumps of more than one day, and the tap path (which has already set
                // lastScrollPosition to position), add only the date width.
                distanceX = distanceX + (int) weekTextSuffixStrWidthDip;
            }
        }

        // Stored after the correction so the next call compares against this target.
        lastScrollPosition = position;

        LogUtil.debug("TAG", "logD scrollToPos dx = %1$s", distanceX);

        smoothScrollBy(distanceX, disY);

    }

    /**
     * Maps a day index to a week label. With a 280-day cycle: day 0 gives "0周+1天", day 6 gives
     * "1周", day 13 gives "2周", day 279 gives "40周", and day 280 wraps back to "0周+1天".
     */
    public String formatWeekLabel(int day, int totalCycleDays) {
        int currentDay = day;
        totalCycleDays = totalCycleDays == 0 ? 280 : totalCycleDays;
        // Converts the 0-based day to a 1-based day within the cycle.
        int cycleDay = currentDay % totalCycleDays + 1; // 避免除数为零
        int remDays = cycleDay % 7;
        String weekDay;
        if (remDays == 0) {
            weekDay = PregnancyTextUtils.concatObjects(cycleDay / 7, "周");
        } else {
            weekDay = cycleDay < 7 ? PregnancyTextUtils.concatObjects("0周+", cycleDay, "天") : PregnancyTextUtils.concatObjects(cycleDay / 7, "周+", remDays, "天");
        }
        return weekDay;
    }

    /**
     * position is a wrapped index. Under the A/B flag with role mode 1 it goes through
     * refreshAdapterSelection and smoothCenterItem's corrected centring; in every other case it
     * only snaps the tab to the centre.
     */
    public void scrollToWeekPosition(final int position, boolean isTapClick) {

        LogUtil.debug("TAG", "logD scrollToPos position = %1$s , lastScrollPosition = %2$s ", position, lastScrollPosition);
        if (PregnancyAbTestHelper.isHySydbmkOne() && RoleModeUtil.getRoleMode() == 1) {
            // Tap: record the target, jump so the view exists, then after 100 ms mark it selected
            // and run the corrected smooth centring.
            if (isTapClick) {//tap点击更新
                lastScrollPosition = position;
                scrollToPosition(position + 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapterSelection(position);
                        smoothCenterItem(position);
                    }
                }, 100);
                return;
            }
            // First load. A target of 0 leaves lastScrollPosition at 0, so a later call takes this
            // branch again.
            if (lastScrollPosition == 0) {
                lastScrollPosition = position;
                int pos = position + 1;
                isFirstLoadInit = true;
                refreshAdapterSelection(position);
                // The view may not be laid out yet; jump there and let message 1 retry the
                // centring every 100 ms until scrolling is idle.
                if (pos < layoutManager.findFirstVisibleItemPosition() || pos > layoutManager.findLastVisibleItemPosition()) {
                    LogUtil.debug("TAG", "logD scrollToPos isFirstLoadInit = true 反复校验1-到这步说明adapter还没有初始化好，所以发个handler循环校验");
                    scrollToPosition(pos);
                    handler.sendMessageDelayed(handler.obtainMessage(1, pos), 100);
                } else {
                    if (layoutManager.findViewByPosition(pos) != null) {
                        View view = layoutManager.findViewByPosition(pos);
                        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                        int distanceX = distance[0];
                        int distanceY = distance[1];
                        LogUtil.debug("TAG", "logD scrollToPos isFirstLoadInit = true 正常校验1");
                        smoothScrollBy(distanceX, distanceY);
                    }
                }
            } else {
                // Repeating the same position only re-centres while the first load is still in
                // progress; otherwise it does nothing.
                if (position == lastScrollPosition) {
                    if (isFirstLoadInit) {
                        int pos = position + 1;
                        if (pos < layoutManager.findFirstVisibleItemPosition() || pos > layoutManager.findLastVisibleItemPosition()) {
                            LogUtil.debug("TAG", "logD scrollToPos isFirstLoadInit = true 反复校验2");
                            scrollToPosition(pos);
                            handler.sendMessageDelayed(handler.obtainMessage(1, pos), 100);
                        } else {
                            if (layoutManager.findViewByPosition(pos) != null) {
                                View view = layoutManager.findViewByPosition(pos);
                                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                                int distanceX = distance[0];
                                int distanceY = distance[1];
                                LogUtil.debug("TAG", "logD scrollToPos isFirstLoadInit = true 正常校验2");
                                smoothScrollBy(distanceX, distanceY);
                            }
                        }
                    }
                } else {
                    // A new position ends the first-load phase, so later repeats of it are
                    // ignored.
                    isFirstLoadInit = false;
                    refreshAdapterSelection(position);
                    smoothCenterItem(position);//到了这块，说明首次初始化结束了
                }
            }
        } else {
            // Plain path: no selection refresh and no text-width correction, only snap centring.
            int pos = position + 1;
            if (pos < layoutManager.findFirstVisibleItemPosition() || pos > layoutManager.findLastVisibleItemPosition()) {
                if (pendingScroll) {
                    // Deferring the jump to the handler lets pending layout finish first; the flag
                    // is cleared so only one call is deferred.
                    handler.post(() -> runScrollVerify(pos));
                    pendingScroll = false;
                } else {
                    scrollThenVerify(pos);
                }
            } else {
                if (layoutManager.findViewByPosition(pos) != null) {
                    View view = layoutManager.findViewByPosition(pos);
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                    int distanceX = distance[0];
                    int distanceY = distance[1];
                    smoothScrollBy(distanceX, distanceY);
                }
            }
        }
    }


    private void runScrollVerify(int position) {
        scrollThenVerify(position);
    }

    /**
     * The jump only brings the item on screen; message 1 then does the exact centring 100 ms
     * later, retrying while a scroll is in progress.
     */
    private void scrollThenVerify(int pos) {
        scrollToPosition(pos);
        handler.sendMessageDelayed(handler.obtainMessage(1,
                pos), 100);
    }

    /**
     * Width in px of the date text at 12sp, scaled by the display's scaledDensity.
     */
    private float measureSmallText(String dateStr) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity); // 设置与实际 UI 相同的字体大小
        float textWidth = textPaint.measureText(dateStr);
        return textWidth;
    }

    /**
     * Width in px at 15sp; smoothCenterItem uses it on "1天" as the width of the day part.
     */
    private float measureLargeText(String weekTxt) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        float textWidth = textPaint.measureText(weekTxt);
        return textWidth;
    }

    /**
     * Only a TabHeaderAdapter gets the selected index, but the wrapper is fully refreshed in
     * either case; position is a wrapped index.
     */
    private void refreshAdapterSelection(final int position) {
        if (getAdapter() instanceof PlaceholderAdapter) {
            PlaceholderAdapter adapter = (PlaceholderAdapter) getAdapter();
            if (adapter.wrappedAdapter instanceof TabHeaderAdapter) {
                TabHeaderAdapter tabHeaderAdapter = (TabHeaderAdapter) adapter.wrappedAdapter;
                tabHeaderAdapter.setSelectedIndex(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scale falls linearly with the distance from the tab's centre to the list centre. Example:
     * width 1000, tab centre at 600 gives offset 100 against a cap of 250, so percent 0.6 and
     * scale 1 + 0.3 × 0.6 = 1.18.
     */
    private void scaleItemByDistance(View view, int position) {
        TextView tv = (TextView) view.findViewById(R.id.tv_tab);
        int center_offset = Math.abs(view.getLeft() + view.getWidth() / 2 - getWidth() / 2);//获取当前view中心到列表中心的距离
        if (center_offset > getWidth() / 4) center_offset = getWidth() / 4; //默认放大距离为列表宽度的1/4
        float percent = 1 - ((float) center_offset) / (getWidth() / 4);//范围是 0~1，center_offset越大比例越小
        view.setScaleX(centerScaleFactor * percent + 1);
        view.setScaleY(centerScaleFactor * percent + 1);
        LogUtil.debug("TAG", "scaleView center_pos=" + position + "," + "title=" + (tv != null ? tv.getText().toString() : "") + "," + "itemView.getLeft()=" + view.getLeft() + "," + "itemView.getWidth() / 2=" + view.getWidth() / 2 + "," + "getWidth() / 2=" + getWidth() / 2 + "," + "center_offset=" + center_offset + "," + "percent=" + percent + "," + "setScaleXY=" + (centerScaleFactor * percent + 1));
    }

    /**
     * Called after each settled scroll from message 2, with the wrapped index of the centred tab.
     */
    private void scaleWeekItems(int centerPosition) {
        if (PregnancyAbTestHelper.isHySydbmkOne() && RoleModeUtil.getRoleMode() == 1) {
            // Only when the first item is centered, after 200 ms, the tag 0 child is forced to 1.3
            // and the others get scale 1.
            if(centerPosition == 0){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The loop visits childCount + 1 laid-out children from child index 0;
                        // spacers carry the tag -1, so they always get scale 1.
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int childCount = layoutManager.findLastVisibleItemPosition() - first;

                        for (int i = 0; i <= childCount; i++) {
                            View item = layoutManager.getChildAt(i);
                            int tag = StringUtils.toInt(item.getTag(-1) + "");
                            if (tag == 0) {
                                item.setScaleX(1.3f);
                                item.setScaleY(1.3f);
                            } else {
                                item.setScaleX(1);
                                item.setScaleY(1);
                            }
                        }
                    }
                }, 200);
            }
        }
    }

    // 包裹Adapter的方法
    @Override
    public void setAdapter(Adapter adapter) {
        // 包装传入的Adapter使其支持两侧空白项
        PlaceholderAdapter wrappedAdapter = new PlaceholderAdapter(adapter);
        // Because of this wrapping, getAdapter returns the wrapper, and every position used in
        // this class is offset by one from the caller's adapter.
        super.setAdapter(wrappedAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The argument is ignored: the horizontal layout manager created in init is always
        // installed, so the snap and position code always match it.
        super.setLayoutManager(layoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept on every event, so horizontal drags are not taken over
        // by an enclosing scroll container.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adds a spacer before and after the wrapped items, each sized so the first or last real tab
     * can sit in the centre of the list.
     */
    private class PlaceholderAdapter extends RecyclerView.Adapter {
        private static final int TYPE_EDGE = -1; // 定义一个新的View类型，用于两侧空白项
        /**
         * Value stored under tag key -1 on spacer views; real items store their wrapped index
         * there, which the scroll code reads back as a position.
         */
        private static final int TYPE_SPACER = -1;
        // 缓存包装传入的Adapter
        RecyclerView.Adapter wrappedAdapter;

        public PlaceholderAdapter(RecyclerView.Adapter adapter) {

            this.wrappedAdapter = adapter;
            if (adapter != null) {
                // Every change is forwarded as a full refresh, because the wrapped positions are
                // shifted by one here.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        PlaceholderAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        PlaceholderAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        PlaceholderAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        PlaceholderAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        PlaceholderAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type -1 is reserved for spacers, so a wrapped adapter's own types must differ
            // from it.
            if (viewType == TYPE_EDGE) {
                // 为两侧空白项创建一个ViewHolder
                return new PlaceholderViewHolder(new View(getContext()));
            } else {
                // 调用包装Adapter的onCreateViewHolder方法
                return wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Leading spacer: sized against the first real tab at adapter position 1, only if that
            // tab is already laid out.
            if (position == 0) {
                // 两侧的空白项不执行绑定操作
                View view = layoutManager.findViewByPosition(1);
                if (view != null)
                    adjustPlaceholderWidth(holder.itemView, view);
                holder.itemView.setTag(-1, TYPE_SPACER);  // 自定义tag
            } else if (position == getItemCount() - 1) {
                // Trailing spacer: sized against the last real tab at adapter position
                // getItemCount() - 2.
                View view = layoutManager.findViewByPosition(getItemCount() - 2);
                if (view != null)
                    adjustPlaceholderWidth(holder.itemView, view);
                holder.itemView.setTag(-1, TYPE_SPACER);  // 自定义tag
            } else {
                // 调整position以不包括两侧空白项
                holder.itemView.setTag(-1, position - 1);  // 自定义tag
                wrappedAdapter.onBindViewHolder(holder, position - 1);
                // True when adapter position 2 is bound; by then the first real tab may exist, so
                // the leading spacer is resized against it in case it had no neighbour when it was
                // bound.
                if (position - 1 - 1 == 0) {
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null && layoutManager.findViewByPosition(1) != null) {
                        adjustPlaceholderWidth(view, layoutManager.findViewByPosition(1));
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
            // Real items with payloads go straight to the wrapped adapter with the shifted
            // position. Without payloads, the call falls back to the full bind, which shifts it too.
            if (getItemViewType(position) != TYPE_EDGE) {
                try {
                    if (list == null || list.isEmpty()) {
                        //如果没有payload，调用父类的全量绑定方法
                        super.onBindViewHolder(holder, position, list);
                    } else {
                        //如果有payload，优化局部刷新
                        wrappedAdapter.onBindViewHolder(holder, position - 1, list);
                    }
                } catch (Exception e) {
                    // A failed bind is only logged; the holder keeps whatever it showed before.
                    LogUtil.error("Fail to bind viewholder", e);
                }
            } else {
                // Spacers take the default full bind, which reaches the two-argument method and
                // sizes them.
                super.onBindViewHolder(holder, position, list);
            }
        }

        private void adjustPlaceholderWidth(View placeholderView, View adjacentView) {
            // Half the list width minus half the neighbour's width. Example: list 1080 px, tab 200
            // px gives a 440 px spacer, putting the tab's centre at 540.
            int placeholderWidth = getMeasuredWidth() / 2 - adjacentView.getMeasuredWidth() / 2;
            if (placeholderView.getLayoutParams() != null) {
                placeholderView.getLayoutParams().width = placeholderWidth;
                placeholderView.requestLayout();
            } else {
                // Views without params get RecyclerView.LayoutParams with the computed width and
                // wrap-content height.
                placeholderView.setLayoutParams(new LayoutParams(placeholderWidth, LayoutParams.WRAP_CONTENT));
            }

        }

        @Override
        public int getItemViewType(int position) {
            // 为两侧的空白项返回一个特殊的类型
            if (position == 0 || position == getItemCount() - 1) {
                return TYPE_EDGE;
            }
            return wrappedAdapter.getItemViewType(position - 1);
        }

        /**
         * Always two more than the wrapped count, so an empty wrapped adapter still yields the two
         * spacers.
         */
        @Override
        public int getItemCount() {
            // 返回包装Adapter的项目数量，并加上两侧的空白项
            return wrappedAdapter.getItemCount() + 2;
        }

        class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * pos is the wrapped index of the tab that settled in the centre, and view is its item view.
     */
    public interface OnItemCenteredListener {
        void onItemCentered(int pos, View view);
    }

    public void setCenterListener(OnItemCenteredListener centerListener) {
        this.centerListener = centerListener;
    }

    /**
     * Call before scrolling; 0 makes formatWeekLabel use 280 days.
     */
    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    /**
     * Read on every scroll frame, so a change applies from the next scroll.
     */
    public void setCenterScaleFactor(float centerScaleFactor) {
        this.centerScaleFactor = centerScaleFactor;
    }

    /**
     * Any exception thrown by the superclass while detaching is printed and swallowed.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
