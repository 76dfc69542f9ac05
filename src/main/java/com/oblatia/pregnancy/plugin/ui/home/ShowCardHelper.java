package com.oblatia.pregnancy.plugin.ui.home;

/** Whether the mother home's cards are on screen (its tab is the one shown). */
public class ShowCardHelper {
    private static boolean showing;

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }
}
