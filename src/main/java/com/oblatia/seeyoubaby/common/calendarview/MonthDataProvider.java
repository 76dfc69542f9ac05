package com.oblatia.seeyoubaby.common.calendarview;

/**
 * The month that a position of the calendar's list shows: position p is month p counted from January of year 0
 * (p / 12 is the year, p % 12 + 1 the month), so a list of year * 12 + month items ends at that month, and older
 * months have lower positions.
 */
public class MonthDataProvider {

    /** Fills the row's cell with its position's month and hands it back. */
    public DateCell getMonth(int position, DateCell cell) {
        cell.setYearMonth(position / 12, position % 12 + 1);
        return cell;
    }
}
