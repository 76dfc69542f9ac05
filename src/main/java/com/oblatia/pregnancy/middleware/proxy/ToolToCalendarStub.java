package com.oblatia.pregnancy.middleware.proxy;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy tools tell and ask the period calendar: the user's last period length, that an
 * ovulation paper's time or an antenatal check changed, and to show the ovulation paper reminder.
 */
@ProtocolShadow("ToolToCalendar")
public interface ToolToCalendarStub {
    int getLastPeriodLength();

    void setChangePaperTime(long shootTime);

    void setAntenatalChange();

    void showOvulatePagerReminderPop();
}
