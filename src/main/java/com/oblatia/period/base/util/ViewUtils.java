/*
 * Small static helpers for views: deferring a list scroll, measuring text, resizing through
 * existing layout params, and moving a skin background onto an activity's decor view. The resize
 * helpers do nothing for a null view or one with no layout params. The posted tasks run later from
 * a message queue rather than at call time.
 */
package com.oblatia.period.base.util;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.base.VelmefenActivity;

public class ViewUtils {
    private ViewUtils() {
    }

    public static void setListSelectionFromTop(final ListView listView, final int position, final int top) {
        if (listView == null) {
            return;
        }
        // Posting onto the list's queue defers the scroll until already queued work, such as a
        // pending layout, has run; an exception thrown then is logged, not passed to the caller.
        listView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.setSelectionFromTop(position, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static int measureTextWidth(TextView textView) {
        String text = textView.getText().toString();
        // Width in pixels of the whole current text drawn with the view's paint, rounded to the
        // nearest int.
        return Math.round(textView.getPaint().measureText(text));
    }

    public static int measureTextHeight(TextView textView, String text) {
        Rect rect = new Rect();
        // Height comes from the tight glyph bounds of the given text, so it varies with the
        // characters and not only with the font size.
        textView.getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }


    public static void setViewSize(View view, int width, int height) {
        // A view not yet given layout params is left untouched rather than receiving new ones.
        if ((view == null) || (view.getLayoutParams() == null)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        lp.width = width;
        // Reassigning the params requests a new layout so the change takes effect.
        view.setLayoutParams(lp);
    }

    public static void setViewWidth(View view, int width) {
        if ((view == null) || (view.getLayoutParams() == null)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public static void setViewHeight(View view, int height) {
        if ((view == null) || (view.getLayoutParams() == null)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void applyParentSkinColor(final VelmefenActivity activity, final int colorType) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                ViewParent decorView = content.getParent();
                // The decor view is taken as the content view's parent; the activity's parent view
                // loses its background before the decor view gets the skin colour for colorType.
                if (decorView instanceof View && activity.getParentView() != null) {
                    activity.getParentView().setBackgroundResource(0);
                    SkinManager.getInstance().setViewBackground((View) decorView, colorType);
                }
            }
        });
    }
}
