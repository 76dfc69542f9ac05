/*
 * Sizes the badge by screen density. A dot is 8 dp square; a count is 16 dp tall and as wide as
 * its text plus 4 dp padding on each side. At density 2.0 that is a 16 px dot or a 32 px tall
 * pill.
 */
package com.oblatia.seeyoubaby.common.tablayout;

import android.view.View;
import android.view.ViewGroup;

/** Shows a count on a badge: 1 to 99 as the number, more as "99+", 0 or less as a plain dot. */
public class MsgViewHelper {

    public static void updateBadge(MsgView view, int count) {
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Always made visible, even for 0, which shows the dot rather than hiding the badge.
        view.setVisibility(View.VISIBLE);
        if (count <= 0) {
            view.setText("");
            // A view not yet in a parent has no params, so only its text and padding change.
            if (params != null) {
                params.width = (int) (8 * density);
                params.height = (int) (8 * density);
            }
        } else {
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setTextSize(10);
            if (params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = (int) (16 * density);
            }
            view.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        }
        if (params != null) {
            view.setLayoutParams(params);
        }
    }
}
