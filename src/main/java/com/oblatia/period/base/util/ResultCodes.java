/*
 * Groups four int result-code constants as public static finals, usable without creating an
 * instance.
 */
package com.oblatia.period.base.util;

public class ResultCodes {
    public static final int TIME_CODE_D = 11001102;
    public static final int TIME_CODE_A = 11000112;
    public static final int TIME_CODE_C = 11000111;
    public static final int CODE_B = 412;
}
