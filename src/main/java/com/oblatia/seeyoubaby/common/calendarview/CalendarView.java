/*
 * Shows a vertical, scrolling list of months, with one MonthCalendarView per RecyclerView item, a
 * month title band above each item and a fixed weekday header drawn over the top padding. For each
 * position the adapter asks MonthDataProvider for the month, then pushes the shared selection
 * (selectedYear/Month/Day) and that month's marked days into the bound view. It also tags the item
 * view with its title text, which the item decoration reads back to paint the bands. A tap is
 * accepted only for a day listed in the marked map; it moves the single highlight from the
 * previous month view to the tapped one and reports the date. While binding, the adapter fires
 * OnMonthReachedListener each time it reaches a position 12 or more below the previous trigger
 * point.
 */
package com.oblatia.seeyoubaby.common.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.common.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalendarView extends RecyclerView {
    private static final String TAG = "CalendarView";

    private LinearLayoutManager layoutManager;

    private int currentYear;
    private int selectedYear ;
    private int selectedMonth ;
    private int selectedDay ;

    private DateSelectListener dayClickListener;
    private OnMonthReachedListener monthListener;
    private MonthDataProvider dataProvider;

    /**
     * Number of month items the adapter reports; it starts at 0, so nothing shows until
     * setItemCount is called. It also serves as the first load-more trigger point.
     */
    private int itemCount = 0;
    /**
     * -1 means no load has been triggered yet. The first bind then treats itemCount as the previous
     * trigger position.
     */
    private int pendingLoadPosition = -1; //上次触发加载时的位置

    private Paint weekBackgroundPaint;
    private Paint weekTextPaint;
    private Paint dividerPaint;
    private Paint monthTextPaint;
    private Paint monthBackgroundPaint;
    /**
     * Weekday labels drawn left to right in the header; drawWeekTitles reads indices 0 to 6, which
     * init guarantees exist.
     */
    private CharSequence[] weekTitles;

    /**
     * weekTitleHeight is folded into getPaddingTop, so the header band occupies the top padding.
     */
    private float weekTitleHeight;
    private float weekTitleTextSize;
    private float monthTitleHeight;
    private float monthTitlePaddingLeft;

    private int selectedDayTextColor;
    private int dayTextColor;
    private float selectedDayTextSize;
    private float dayTextSize;
    private int selectedDayBackground;

    /**
     * Width of each header column in pixels; seven columns plus six equal gaps fill the width
     * between the left and right paddings.
     */
    private float selectedDayDiameter;
    private float daySpace;

    /**
     * Fixed extra horizontal padding, added to any padding set on the view through the
     * getPaddingLeft and getPaddingRight overrides.
     */
    private int paddingLeftExtra;
    private int paddingRightExtra;
    private String yearLabel;
    private String monthLabel;

    /**
     * Keyed by the year-month text from DateCell.getYearMonthText/formatYearMonth; each list holds
     * the formatDate strings of the days that may be selected. It may be set to null, which both
     * binding and tap handling check for.
     */
    private Map<String, List<String>> markedDays = Collections.emptyMap();

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        // adapter and decoration are field initializers, which run before this constructor body,
        // so both already exist here.
        setAdapter(adapter);
        addItemDecoration(decoration);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the +1 stores selectedMonth as 1 to 12.
        setSelectedDate(currentYear, calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE));

        yearLabel = getResources().getString(R.string.bbj_calendarView_year);
        monthLabel = getResources().getString(R.string.bbj_calendarView_month);

        dataProvider = new MonthDataProvider();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.BbjCalendarView);

        weekTitles = ta.getTextArray(R.styleable.BbjCalendarView_bbj_weeks);
        // Falls back to the resource array when the attribute is missing or does not hold exactly
        // seven labels.
        if(weekTitles == null || weekTitles.length != 7){
            weekTitles = getResources().getStringArray(R.array.bbj_calendarView_title);
        }
        weekBackgroundPaint = new Paint();
        weekBackgroundPaint.setColor(ta.getColor(R.styleable.BbjCalendarView_bbj_weekTitleBackground,getResources().getColor(R.color.black_h)));
        weekBackgroundPaint.setStyle(Paint.Style.FILL);
        weekBackgroundPaint.setAntiAlias(true);
        weekTitleHeight = ta.getDimension(R.styleable.BbjCalendarView_bbj_weekTitleHeight,getResources().getDimension(R.dimen.dp_value_24));
        weekTitleTextSize = ta.getDimension(R.styleable.BbjCalendarView_bbj_weekTitleTextSize,getResources().getDimension(R.dimen.sp_12));

        weekTextPaint = new Paint();
        weekTextPaint.setColor(ta.getColor(R.styleable.BbjCalendarView_bbj_weekTitleTextColor,Color.BLACK));
        weekTextPaint.setAntiAlias(true);
        weekTextPaint.setTextSize(weekTitleTextSize);

        monthBackgroundPaint = new Paint();
        monthBackgroundPaint.setColor(ta.getColor(R.styleable.BbjCalendarView_bbj_monthTitleBackground,getResources().getColor(R.color.white_a)));
        monthBackgroundPaint.setAntiAlias(true);
        monthBackgroundPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        // Dividers use the default divider colour, independent of the month title background.
        dividerPaint.setColor(getResources().getColor(R.color.bbj_divider_default));
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);

        monthTextPaint = new Paint();
        monthTextPaint.setColor(ta.getColor(R.styleable.BbjCalendarView_bbj_monthTitleTextColor,Color.BLACK));
        monthTextPaint.setAntiAlias(true);
        monthTextPaint.setTextSize(ta.getDimension(R.styleable.BbjCalendarView_bbj_monthTitleTextSize,getResources().getDimension(R.dimen.sp_17)));
        monthTitleHeight = ta.getDimension(R.styleable.BbjCalendarView_bbj_monthTitleHeight,getResources().getDimension(R.dimen.dp_value_36));
        monthTitlePaddingLeft = ta.getDimension(R.styleable.BbjCalendarView_bbj_MonthTitlePaddingLeft,getResources().getDimension(R.dimen.dp_value_16));

        selectedDayTextColor = ta.getColor(R.styleable.BbjCalendarView_bbj_selectedDayTextColor,Color.WHITE);
        dayTextColor = ta.getColor(R.styleable.BbjCalendarView_bbj_dayTextColor,Color.BLACK);
        selectedDayTextSize = ta.getDimension(R.styleable.BbjCalendarView_bbj_selectedDayTextSize,getResources().getDimension(R.dimen.sp_17));
        dayTextSize = ta.getDimension(R.styleable.BbjCalendarView_bbj_dayTextSize,getResources().getDimension(R.dimen.sp_17));
        selectedDayBackground = ta.getColor(R.styleable.BbjCalendarView_bbj_selectedDayBackground,getResources().getColor(R.color.bbj_primary));
        // The defaults 120 and 12 are raw pixel values, not dp, because getDimension returns its
        // default unchanged.
        selectedDayDiameter = ta.getDimension(R.styleable.BbjCalendarView_bbj_selectedDayDiam,120);
        daySpace = ta.getDimension(R.styleable.BbjCalendarView_bbj_daySpace,12);

        paddingLeftExtra = (int) getResources().getDimension(R.dimen.dp_20);
        paddingRightExtra = paddingLeftExtra;

        // Recycled only after every attribute has been read; ta must not be used after this.
        ta.recycle();
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Only stores the count for getItemCount; no change notification is sent here.
     */
    public void setItemCount(int itemCount){
        this.itemCount = itemCount;
    }

    RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        // Month view that currently shows the selection highlight, kept so a later accepted tap
        // can clear it. It is set during bind and on accepted taps.
        private MonthCalendarView monthView;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            return createHolder(group, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((MonthViewHolder) holder, position);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            attachHolder((MonthViewHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            detachHolder((MonthViewHolder) holder);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            recycleHolder((MonthViewHolder) holder);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @NonNull
        public MonthViewHolder createHolder(@NonNull ViewGroup group, int viewType) {
            return new MonthViewHolder(
                    new MonthCalendarView.MonthCalendarViewBuilder(getContext())
                            .setDayTextSize(dayTextSize)
                            .setDayTextColor(dayTextColor)
                            .setSelectedTextColor(selectedDayTextColor)
                            .setSelectedTextSize(selectedDayTextSize)
                            .setSelectedBackgroundColor(selectedDayBackground)
                            .setRowSpacing(daySpace)
                            .build()
            );
        }

        public void recycleHolder(@NonNull MonthViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public void detachHolder(@NonNull MonthViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Also empties the month view's cached cell rectangles, so taps on it hit nothing
            // until it is drawn again.
            holder.calendarView.onDetachedFromWindow();
        }

        public void attachHolder(@NonNull MonthViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        public void bindHolder(@NonNull final MonthViewHolder holder, int position) {
            // The holder's own DateCell is handed to the provider for this position. The returned
            // cell is what the view displays and what the selection and marked-day lookups compare
            // against.
            DateCell day = dataProvider.getMonth(position,holder.day);
            holder.calendarView.setDate(day);
            String key = day.getYearMonthText();
            // Only the month matching the stored selection gets the highlighted day. Every other
            // month gets -1, which matches no day number, so a reused view drops an old highlight.
            if(day.getYear() == selectedYear && day.getMonth() == selectedMonth){
                holder.calendarView.setSelectedDay(selectedDay);
                monthView = holder.calendarView;
            }else{
                holder.calendarView.setSelectedDay(-1);
            }
            if(markedDays != null) {
                // A month with no entry gets null, which draws every day in the invalid colour.
                holder.calendarView.setMarkedDays(markedDays.get(key));
            }

            holder.calendarView.setOnDayClickListener(new DateSelectListener() {
                @Override
                public void onDateSelected(int year, int month, int day) {
                    // With no marked map, no day can be selected.
                    if(markedDays == null){
                        return;
                    }
                    List<String> days = markedDays.get(DateCell.formatYearMonth(year,month));
                    // Accepts the tap only if that exact date is listed for its month; any other
                    // tap changes nothing.
                    if(days != null && days.contains(DateCell.formatDate(year,month,day))){
                        // Clears the previous highlight first, so at most one bound month shows a
                        // selection, then records this view as the one holding the highlight.
                        if(monthView != null) monthView.setSelectedDay(-1);
                        holder.calendarView.setSelectedDay(day);
                        setSelectedDate(year,month,day);
                        monthView = holder.calendarView;
                        if(dayClickListener != null){
                            dayClickListener.onDateSelected(selectedYear,selectedMonth,selectedDay);
                        }
                    }
                }
            });

            LogUtil.log(TAG, "bindView:" + position +"\t"+ holder.day);
            int year = holder.day.getYear();
            // The year is left out for months in the current year: month 5 gives 5 plus
            // monthLabel, while a month in another year is prefixed with the year and yearLabel.
            String date = (year == currentYear) ?
                    holder.day.getMonth() + monthLabel :
                    year + yearLabel + holder.day.getMonth() + monthLabel;
            holder.itemView.setTag(date);

            // 绑定位置比上次触发位置小12及以上时，通知加载更多月份
            if(monthListener != null){
                // On the first check, itemCount stands in as the previous trigger. Example with
                // itemCount 24: binding position 12 gives 24 - 12 = 12, which fires and moves the
                // trigger to 12; position 0 then fires again. Positions closer than 12 to the
                // trigger do nothing.
                pendingLoadPosition = pendingLoadPosition < 0 ? itemCount : pendingLoadPosition;
                if( pendingLoadPosition - position >= 12){
                    pendingLoadPosition = position;
                    monthListener.onMonthReached();
                }
            }
        }

    };

    RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Leaves a monthTitleHeight gap above every item, into which onDraw paints the title
            // band.
            outRect.top = (int) monthTitleHeight;
        }
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            super.onDraw(c, parent, state);
            LogUtil.log(TAG, "DrawOver:" + parent.getTop());
            for(int i = 0; i< parent.getChildCount(); i++){
                View view = parent.getChildAt(i);
                // Only item views tagged with the String title from bindHolder get a band, painted
                // in the gap just above the view's top edge.
                if(view.getTag() instanceof String) {
                    String date = (String) view.getTag();
                    float top = view.getTop();
                    drawTitle(c, date, 0, top - monthTitleHeight, getMeasuredWidth(), top);
                }
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull State state) {
            super.onDrawOver(canvas, recyclerView, state);
            // Drawn over the items, so the header stays fixed while months scroll beneath it.
            drawWeekTitles(canvas);
        }

        private int textBaseline(Paint paint,int top, int bottom) {
            // Centres the font's full height (top to bottom metrics) in the box and returns the
            // baseline. Example: box 0 to 36 with top -16 and bottom 4 gives (36 - 20) / 2 - (-16)
            // = 24.
            return (int) (top + (bottom - top - paint.getFontMetrics().bottom + paint.getFontMetrics().top) / 2 - paint.getFontMetrics().top);
        }

        public void drawTitle(Canvas view, String title, float left, float top, float right, float bottom) {
            view.drawRect(left,top,right,bottom, monthBackgroundPaint);
            int y = textBaseline(monthTextPaint, (int) top, (int) bottom);
            // The text x position is always monthTitlePaddingLeft, whatever left is passed in.
            view.drawText(title,CalendarView.this.monthTitlePaddingLeft,y, monthTextPaint);
            // One-pixel divider along the band's bottom edge.
            view.drawRect(0,bottom - 1,right,bottom, dividerPaint);
        }

        private void drawWeekTitles(Canvas view){
            // getPaddingTop already includes weekTitleHeight, so subtracting it places the band at
            // the view's own top padding.
            view.drawRect(0,getPaddingTop() - weekTitleHeight,getMeasuredWidth(),getPaddingTop() - 1, weekBackgroundPaint);

            // Space left for the six gaps between seven columns of selectedDayDiameter. Example:
            // width 1080, side paddings 60 each, diameter 120 gives 1080 - 120 - 840 = 120, so
            // each gap is 20 and column 0 centres at 60 + 60 = 120.
            float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 7* selectedDayDiameter;
            float spec = width/6;

            for (int i=0;i<7;i++) {
                String text = weekTitles[i].toString();
                float textWidth = weekTextPaint.measureText(text);
                // Each label is centred in its column; the baseline sits three quarters of the way
                // down the band, raised by the font's bottom metric.
                view.drawText(text, getPaddingLeft() + i * spec + i * selectedDayDiameter + selectedDayDiameter / 2 - textWidth / 2,
                        getPaddingTop() - weekTitleHeight + weekTitleHeight/2 + weekTitleHeight/4 - weekTextPaint.getFontMetrics().bottom,
                        weekTextPaint);
            }
            // One-pixel divider under the header.
            view.drawRect(0,getPaddingTop() - 1,getMeasuredWidth(),getPaddingTop(), dividerPaint);
        }
    };


    @Override
    public int getPaddingLeft() {
        // Code that reads padding through these getters, including drawWeekTitles, sees the extra
        // side padding.
        return super.getPaddingLeft() + paddingLeftExtra;
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + paddingRightExtra;
    }

    @Override
    public int getPaddingTop() {
        // The header height, rounded, is counted as top padding, which leaves room for the week
        // band above the first month.
        return super.getPaddingTop() + Math.round(weekTitleHeight);
    }

    public void setMarkedDays(Map<String,List<String>> markedDays){
        this.markedDays = markedDays;
        // Rebinds every item so each month view receives its new marked list.
        adapter.notifyDataSetChanged();
    }

    public void setOnDayClickListener(DateSelectListener listener){
        this.dayClickListener = listener;
    }

    public void setSelectedDate(int year,int month,int day){
        // Only stores the date; month views pick it up when they are next bound, not immediately.
        this.selectedYear = year;
        this.selectedMonth = month;
        this.selectedDay = day;
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        /**
         * DateCell handed to the data provider on each bind; it also supplies the year and month
         * for the title text.
         */
        DateCell day = new DateCell();
        MonthCalendarView calendarView;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            // calendarView stays null for other views; createHolder always supplies a
            // MonthCalendarView.
            if(itemView instanceof MonthCalendarView){
                calendarView = (MonthCalendarView) itemView;
            }
        }
    }

    public void setOnMonthReachedListener(OnMonthReachedListener listener){
        monthListener = listener;
    }

    /**
     * Fired from bindHolder when binding reaches a position 12 or more below the previous trigger.
     */
    public interface OnMonthReachedListener{
        void onMonthReached();
    }
}
