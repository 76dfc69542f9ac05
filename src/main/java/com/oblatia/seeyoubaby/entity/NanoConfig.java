package com.oblatia.seeyoubaby.entity;

/**
 * Switches for the steps of the app's start-up init (BabyApplicationInit): which SDKs and
 * controllers it sets up, and the app id that the client id and config channel are built from.
 */
public class NanoConfig {
    /** Skips the whole app init when on. */
    public static boolean isCloasAllInit = false;
    /** This app's id at the backend ("25": the baby record app). */
    public static String appId = "25";
    public static boolean isInitImageUploader = true;
    public static boolean isInitPhoto = true;
    public static boolean isInitMediaPlayer = true;
    public static boolean isInitNotifycaiton = true;
    public static boolean isInitSocial = true;
    public static boolean isInitStatusBar = true;
    public static boolean isInitSkin = true;
    public static boolean isInitHostConfig = true;
    public static boolean isInitEmoji = true;
    public static boolean isInitDoor = true;
    /** Copies the web view's user agent into DensityUtil once consent is given. */
    public static boolean isUseWebViewUserAgent = true;
}
