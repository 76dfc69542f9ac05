package com.oblatia.pregnancy.data;

/**
 * The hint an ovulation strip gives against the one before it: its kind (0 when there is none) and
 * its two texts.
 */
public class OvulatePaperReminder {
    public int type;
    public String result;
    public String resultLeft;

    public static class ReminderType {
        /** Strong now, weak before. */
        public static final int TYPE_STRONG_LOW_4 = 1;
        /** Strong now, positive before. */
        public static final int TYPE_STRONG_MINSTRONG = 2;
        /** Below strong now, strong before. */
        public static final int TYPE_LOW_STRONG = 3;
    }
}
