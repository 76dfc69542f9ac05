/*
 * Puts a CalendarView with one item per month, up to the current month, into a bare activity. It
 * lays the view out at 1080 by 1920 with the last month in view, then taps that month's day 1 at a
 * computed position. All view work runs in one OnMain.run block, because INSTRUMENTATION_TEST
 * looper mode runs the test itself off the main thread.
 */
package com.oblatia.seeyoubaby.common.calendarview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The month calendar, which nothing in the build shows (README says so), in a plain screen: its list ends at the
 * current month, titled with the month, and a tap on that month's first day reports the date.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CalendarViewTest {

    @Test
    public void theLastMonthIsTheCurrentOneAndItsDayTapReportsTheDate() throws Exception {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        // Months are counted from year 0: for month 3 of year Y this gives 12Y + 3 items, and the
        // last item, at position 12Y + 2, is the current month.
        int count = year * 12 + month;
        // day 1 sits in the first row, in the column of its weekday
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so in a Sunday-first grid Sunday lands in column 0 and
        // Saturday in column 6.
        int column = first.get(Calendar.DAY_OF_WEEK) - 1;
        AtomicReference<String> told = new AtomicReference<>();
        OnMain.run(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CalendarView calendar = new CalendarView(activity);
            calendar.setItemCount(count);
            activity.setContentView(calendar);
            // Scrolling before layout makes the last month the one that gets bound, so its view
            // holder exists.
            calendar.scrollToPosition(count - 1);
            calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            calendar.layout(0, 0, 1080, 1920);
            MonthCalendarView last = (MonthCalendarView) calendar.findViewHolderForAdapterPosition(count - 1).itemView;
            assertEquals(String.valueOf(month), last.getTag());
            // Math.max keeps the offscreen bitmap at least 1 by 1, since createBitmap rejects a
            // zero size.
            last.draw(new Canvas(Bitmap.createBitmap(Math.max(1, last.getWidth()), Math.max(1, last.getHeight()), Bitmap.Config.ARGB_8888)));
            last.setOnDayClickListener((y, m, d) -> told.set(y + "-" + m + "-" + d));

            // Cells are 40dp wide and the six gaps share the rest. At density 1 and a 1080 px
            // width, cell is 40 and spacing is (1080 - 280) / 6 ≈ 133.3, so column 3 gives x = 3 ×
            // 173.3 + 20 = 540.
            float cell = last.getResources().getDisplayMetrics().density * 40;
            float spacing = (last.getMeasuredWidth() - cell * 7) / 6;
            float x = column * (spacing + cell) + cell / 2;
            // Two pixels below the top padding lands in the first row, where day 1 always sits.
            float y = last.getPaddingTop() + 2;
            long at = SystemClock.uptimeMillis();
            // A down and an up at the same point, 50 ms apart, make a tap.
            last.onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            last.onTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        // The reported month is 1-based, as the expected string shows.
        assertEquals(year + "-" + month + "-1", told.get());
    }
}
