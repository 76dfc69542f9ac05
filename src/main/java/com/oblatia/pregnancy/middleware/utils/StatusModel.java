package com.oblatia.pregnancy.middleware.utils;

/** Where a day falls in the user's cycle (status) and its index within that phase. */
public class StatusModel {
    public int status;
    public int index;
}
