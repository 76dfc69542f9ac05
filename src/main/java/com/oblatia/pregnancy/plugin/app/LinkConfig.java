/*
 * Holds compile-time constants: the web addresses of three feature pages, a reminders-registration
 * action string, a count limit of three and a refund tag.
 */
package com.oblatia.pregnancy.plugin.app;

public class LinkConfig {

    public static final String BABY_MOVEMENT_URL = "http://tools.app.example/baby-movement";
    public static final String EATABLE_INDEX_URL = "http://tools.app.example/eatable-index";
    public static final String BOY_OR_GIRL_URL = "http://view.app.example/help/boy_or_girl.html";

    public static final String REGISTER_REMINDERS_ACTION = "register.action.reminders";
    public static final int COUNT_LIMIT = 3;
    public static final String REFUND = "refund";
}
