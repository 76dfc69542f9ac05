package com.oblatia.seeyoubaby.common.constants;

/**
 * The app's constants that its modules share.
 */
public class AppConstants {

    /** The action of the app's notices: a tap opens the app's start screen. */
    public static final String NOTIFICATION_ACTION = "com.oblatia.seeyoubaby.action.NOTIFICATION";
}
