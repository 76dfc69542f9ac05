package com.quavolix.news.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether the signed-in user is barred from praising and posting in the news pages. The app keeps
 * no such state for its own user (its account holds no status; only the detail pages' answers
 * carry is_no_talking, which they check themselves), so no user is barred here.
 */
public class BlockUtils {

    public static boolean isBlocked(Context context) {
        return false;
    }

    public static boolean isActivityBlocked(Activity activity) {
        return isBlocked(activity);
    }

    public static boolean shouldBlock(Context context) {
        return isBlocked(context);
    }
}
