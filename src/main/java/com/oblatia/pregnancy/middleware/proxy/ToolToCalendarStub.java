package com.oblatia.pregnancy.middleware.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy tools tell and ask the period calendar: the user's last period length, that an
 * ovulation paper's time or an antenatal check changed, to show the ovulation paper reminder, and a
 * tool's use for its statistics.
 */
@ProtocolShadow("ToolToCalendar")
public interface ToolToCalendarStub {
    int getLastPeriodLength();

    void setChangePaperTime(long shootTime);

    void setAntenatalChange();

    void showOvulatePagerReminderPop();

    /** Records a use of a tool for the calendar's statistics: the tool's item, the row, the action. */
    void recordBi(Context context, int itemId, int position, int action);

    /** The statistics item of the ovulation paper. */
    int getBiRrecordItemIDPaper();

    /** The statistics action "used". */
    int getBiRecordActionUse();
}
