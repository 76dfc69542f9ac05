package com.oblatia.pregnancy.ybbhome.event;

/** The early-learning content changed: type 1 or 2 redraws the home's early-learning cards. */
public class HomeEducationEvent {
    public int type;
}
