/*
 * Draws one month as a grid of day numbers, with seven evenly spaced columns and rowCount rows;
 * the first row starts at the column given by the DateCell's first weekday. onDraw both paints the
 * cells and records each day's rectangle in cellBounds. onTouchEvent turns a tap that stays within
 * the touch slop into a day by searching those rectangles, then reports it to the
 * DateSelectListener, or shows a toast when none is set. The selection is a single day number and
 * marked days are formatted date strings. Marked days use the normal colour, other days the
 * invalid colour, and days after today in the current month are left blank.
 */
package com.oblatia.seeyoubaby.common.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblatia.seeyoubaby.common.R;

import java.util.HashMap;
import java.util.List;

public class MonthCalendarView extends View {
    /**
     * Pixel distance a touch may move between down and up and still count as a tap.
     */
    private int touchSlop;
    DateCell date;
    Paint selectedPaint;
    Paint textPaint;

    float cellWidth;
    float cellHeight;
    float touchDownX;
    float touchDownY;
    DateSelectListener dayClickListener;
    /**
     * Maps each drawn day number, as a string, to {left, right, top, bottom}. onDraw fills it,
     * findDayAt reads it, and setDate and detaching empty it.
     */
    HashMap<String,float[]> cellBounds = new HashMap<>(31);


    /**
     * rowCount, daysInMonth and startWeekday come from date and drive both measuring and drawing;
     * a startWeekday of 1 puts day 1 in the first column.
     */
    int rowCount;
    int daysInMonth;
    int startWeekday;
    /**
     * -1 means no highlight, since day numbers start at 1.
     */
    private int selectedDay = -1;
    int invalidDayColor;

    int selectedTextColor;

    //day cell font size
    float selectedTextSize;
    float dayTextSize;
    float todayTextSize;
    float todayTextOffset;
    int dayTextColor;
    int selectedBackgroundColor;
    float rowSpacing;

    private List<String> markedDays;

    public MonthCalendarView(Context context) {
        this(context,null);
    }

    public MonthCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MonthCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        date = new DateCell();
        date.setToToday();
        // getWeekOfYear on the DateCell supplies the number of grid rows.
        rowCount = date.getWeekOfYear();
        daysInMonth = date.getDaysInMonth();
        startWeekday = date.getFirstDayOfWeek();

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.BbjCalendarView);

        cellWidth = getResources().getDimension(R.dimen.dp_40);
        cellHeight = getResources().getDimension(R.dimen.dp_40);

        selectedTextColor = ta.getColor(R.styleable.BbjCalendarView_bbj_selectedDayTextColor,Color.WHITE);
        dayTextColor = ta.getColor(R.styleable.BbjCalendarView_bbj_dayTextColor,Color.BLACK);

        selectedTextSize = ta.getDimension(R.styleable.BbjCalendarView_bbj_selectedDayTextSize,getResources().getDimension(R.dimen.sp_17));
        dayTextSize = ta.getDimension(R.styleable.BbjCalendarView_bbj_dayTextSize,getResources().getDimension(R.dimen.sp_17));
        todayTextSize = getResources().getDimension(R.dimen.sp_12);
        todayTextOffset = getResources().getDimension(R.dimen.dp_value_32);

        selectedPaint = new Paint();
        selectedBackgroundColor = ta.getColor(R.styleable.BbjCalendarView_bbj_selectedDayBackground, Color.RED);
        selectedPaint.setColor(selectedBackgroundColor);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(dayTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dayTextSize);

        invalidDayColor = ta.getColor(R.styleable.BbjCalendarView_bbj_invalidDayColor, getResources().getColor(R.color.black_j));
        ta.recycle();
        setBackgroundColor(Color.WHITE);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode != MeasureSpec.EXACTLY){
            // Without an exact width, the view asks for seven cells, capped by the available size
            // when one is given.
            int max = Math.round(cellWidth * 7);
            widthSize = widthSize != 0 ? Math.min(max,widthSize) : Math.round(cellWidth * 7);
        }
        if(heightMode != MeasureSpec.EXACTLY){
            int max = Math.round(cellHeight * rowCount);
            // Height works the same way, at rowCount cells; for example, cellHeight 120 with 5
            // rows gives 600.
            heightSize = heightSize != 0 ? Math.min(max,heightSize) : max;
        }
        // Row spacing per row and the bottom padding are added afterwards, even for an exact
        // height; for example, 600 + 12 * 5 plus the padding.
        setMeasuredDimension(widthSize,(int) (heightSize + rowSpacing * rowCount) + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top;
        // Each row gets an equal share of the height above the bottom padding, and that share
        // includes its row spacing.
        float height = getMeasuredHeight() - getPaddingBottom();
        for(int row = 0; row < rowCount; row++){
            // The first row holds 8 - startWeekday days, middle rows 7, and the last row the
            // remainder. Example with startWeekday 3, 31 days and 5 rows: 5 days in the first row
            // and 31 - (5 + 21) = 5 in the last.
            int count = row == 0 ? 7 - startWeekday + 1 : row == rowCount - 1 ? date.getDaysInMonth() - (7 - startWeekday + 1 + (rowCount - 2) * 7) : 7;
            for(int i= 0;i<count;i++) {
                // The first row numbers its days i + 1; later rows continue from 9 - startWeekday,
                // one week per row. Example with startWeekday 3: row 1 starts at 6, row 2 at 13
                // and row 4 at 27.
                String text = String.valueOf((row == 0 ? i :
                        row > 1 ? i + (7 - startWeekday) + 1 + (row - 1) * 7 : i + (7 - startWeekday) + 1) + 1);

                float right;
                float left;
                // Gap between columns, left after seven cellWidth columns are taken from the
                // measured width.
                float spec = (getMeasuredWidth() - cellWidth*7)/6;
                if(row == 0 && startWeekday > 1){
                    // Only the first row is shifted right by startWeekday - 1 columns.
                    left = (startWeekday - 1 + i) * (spec + cellWidth);
                }else {
                    left = i * (spec + cellWidth);
                }
                top = getPaddingTop() + row * (height/rowCount);
                right = left + cellWidth;
                float bottom = top + height/rowCount;

                int day = Integer.parseInt(text);
                // Today in the current month also gets a small label, drawn todayTextOffset below
                // the cell centre.
                if(date.isCurrentMonth() && day == date.getCurrentDay()){
                    textPaint.setColor(dayTextColor);
                    textPaint.setTextSize(todayTextSize);
                    float textY = todayTextOffset + top + (bottom - top)/2 + (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent)/2 - textPaint.getFontMetrics().descent;
                    canvas.drawText("今天",left + (right - left)/2 - textPaint.measureText("今天")/2,textY,textPaint);
                }

                // The selected day gets a filled circle of radius cellWidth / 2. Colour and size
                // are reset for every cell because textPaint is shared.
                if(day == selectedDay){
                    canvas.drawCircle(left + (right - left)/2,top + (bottom - top)/2, cellWidth/2, selectedPaint);
                    textPaint.setColor(selectedTextColor);
                    textPaint.setTextSize(selectedTextSize);
                }else {
                    String formatDate = DateCell.formatDate(date.getYear(),date.getMonth(),day);
                    if(markedDays != null && markedDays.contains(formatDate)){
                        textPaint.setColor(dayTextColor);
                        textPaint.setTextSize(dayTextSize);
                    }else {
                        textPaint.setColor(invalidDayColor);
                        textPaint.setTextSize(dayTextSize);
                    }
                }

                // Days after today in the current month are left blank, but their rectangles are
                // still recorded below.
                if(!(day > date.getCurrentDay() && date.isCurrentMonth())) {
                    canvas.drawText(text, left + (right - left) / 2 - textPaint.measureText(text) / 2, top + (bottom - top) / 2 + (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2 - textPaint.getFontMetrics().descent, textPaint);
                }
                cellBounds.put(text,new float[]{left,right,top,bottom});
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Consumes the down event so that the up event is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                // A move beyond the slop on either axis counts as a drag, not a tap, and goes to
                // the default handling.
                if(Math.abs(touchDownX - event.getX()) > touchSlop || Math.abs(touchDownY - event.getY()) > touchSlop){
                    break;
                }

                // The day is looked up from the down position, not the up position.
                int day = findDayAt(touchDownX,touchDownY);
                if(day != 0){
                    if(dayClickListener != null){
                        dayClickListener.onDateSelected(date.getYear(),date.getMonth(),day);
                    }else {
                        Toast.makeText(getContext(),date.getYear() + "年" + date.getMonth() + "月" + day + "日",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // 先按列找到第一行的日期，再逐行加7直到落在点击的行内
    private int findDayAt(float x,float y){
        // Before the first draw, or after setDate or detaching, no rectangles exist and every tap
        // misses.
        if(cellBounds.size() == 0){
            return 0;
        }

        // Days 1 to 7 cover all seven columns across the first two rows. The loop finds the tapped
        // column, then steps down by 7 until a cell spans y. With startWeekday 3, column 0 yields
        // 6, then 13, then 20. Gaps between columns, or taps past the last cell, give 0.
        for(int i=1;i<8;i++){
            float[] bounds = cellBounds.get(String.valueOf(i));
            if(x >= bounds[0] && x <= bounds[1]){
                while(bounds != null && (y < bounds[2] || y > bounds[3])){
                    i+=7;
                    bounds = cellBounds.get(String.valueOf(i));
                }
                return i <= daysInMonth ? i : 0;
            }
        }
        return 0;
    }

    public void setOnDayClickListener(DateSelectListener listener){
        this.dayClickListener = listener;
    }

    public void setDate(DateCell date){
        this.date = date;
        // Recomputes the grid values and drops the old rectangles, so taps miss until the next
        // draw; nothing here requests a layout or a redraw.
        rowCount = date.getWeekOfYear();
        daysInMonth = date.getDaysInMonth();
        startWeekday = date.getFirstDayOfWeek();
        this.cellBounds.clear();
    }

    public void reset(){

    }

    public void setSelectedDay(int day){
        // -1 clears the highlight.
        selectedDay = day;
        invalidate();
    }

    public void setMarkedDays(List<String> date){
        // Expects formatDate strings for this month; null draws every day except the selected one
        // in the invalid colour.
        markedDays = date;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // CalendarView also calls this directly when an item is detached.
        cellBounds.clear();
    }

    @Override
    public int getPaddingBottom() {
        // Adds a fixed margin under the grid, which both onMeasure and onDraw read through this
        // getter.
        return super.getPaddingBottom() + getResources().getDimensionPixelOffset(R.dimen.dp_value_30);
    }

    /**
     * Collects style values for a new view; a text size left at 0 keeps the size set in init.
     */
    public static class MonthCalendarViewBuilder{
        int selectedTextColor = Color.WHITE;
        int dayTextColor = Color.BLACK;
        float selectedTextSize;
        float dayTextSize;
        int selectedBackgroundColor = Color.RED;
        int todayTextColor;
        float rowSpacing;

        Context context;

        public MonthCalendarViewBuilder(Context context){
            this.context = context;
        }

        public MonthCalendarViewBuilder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public MonthCalendarViewBuilder setDayTextColor(int dayTextColor) {
            this.dayTextColor = dayTextColor;
            return this;
        }

        public MonthCalendarViewBuilder setSelectedTextSize(float selectedTextSize) {
            this.selectedTextSize = selectedTextSize;
            return this;
        }

        public MonthCalendarViewBuilder setDayTextSize(float dayTextSize) {
            this.dayTextSize = dayTextSize;
            return this;
        }

        public MonthCalendarViewBuilder setSelectedBackgroundColor(int selectedBackgroundColor) {
            this.selectedBackgroundColor = selectedBackgroundColor;
            return this;
        }

        public MonthCalendarViewBuilder setTodayTextColor(int todayTextColor) {
            this.todayTextColor = todayTextColor;
            return this;
        }

        public MonthCalendarViewBuilder setRowSpacing(float rowSpacing){
            this.rowSpacing = rowSpacing;
            return this;
        }

        public  MonthCalendarView build(){
            return new MonthCalendarView(this,context);
        }
    }
    /**
     * Runs the attribute-free constructor first and then overrides its values. The paints are
     * updated again because init already set them up with its own colours and size.
     */
    public MonthCalendarView(MonthCalendarViewBuilder builder,Context context){
        this(context);
        this.selectedTextColor = builder.selectedTextColor;
        if (builder.selectedTextSize > 0) {
            this.selectedTextSize = builder.selectedTextSize;
        }
        this.dayTextColor = builder.dayTextColor;
        if (builder.dayTextSize > 0) {
            this.dayTextSize = builder.dayTextSize;
        }
        this.selectedBackgroundColor = builder.selectedBackgroundColor;
        this.rowSpacing = builder.rowSpacing;

        selectedPaint.setColor(selectedBackgroundColor);
        textPaint.setColor(dayTextColor);
        textPaint.setTextSize(dayTextSize);
    }
}
