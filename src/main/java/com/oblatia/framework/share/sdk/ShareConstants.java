package com.oblatia.framework.share.sdk;

/**
 * Settings of the share sdk that the app's social config sets and the platform handlers read.
 */
public class ShareConstants {

    /** The app's name as the QQ share shows it (the application label when empty). */
    public static String appName = "";
    /** Weibo's OAuth redirect url (set with the Weibo platform config). */
    public static String REDIRECT_URL = "";
    /** Whether a Weibo share needs a login first, and whether that login happened. */
    public static boolean REQUIRE_AUTH = false;
    public static boolean AUTH_DONE = false;
    /** The WeChat mini program's original id when a share names none. */
    public static String MINI_PROGRAM_ORIGINAL_ID = "";
    /** The "cflag" the QQ share passes on (1 or 2; 0 passes none). */
    public static int cFlag = 0;
    /** A Weibo share goes out without the Weibo edit screen. */
    public static boolean directShare = true;
    /** The share was started from the app's share dialog. */
    public static boolean isFromShareDialog = false;
}
