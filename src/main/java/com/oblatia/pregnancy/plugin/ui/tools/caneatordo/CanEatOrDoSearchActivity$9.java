/*
 * Click handler for the clear button beside the search box. onClick passes a closure to
 * AspectJFixAspect.aroundOnClick, and handleClearClick empties the box and resets the page to its
 * hint state with the keyboard open.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchActivity$9 implements View.OnClickListener {
    final CanEatOrDoSearchActivity activity;

    CanEatOrDoSearchActivity$9(CanEatOrDoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new SearchActivityItemClick9Invoker(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClearClick(CanEatOrDoSearchActivity$9 listener, View v, JoinPoint joinPoint) {
        // Set first so the text watcher ignores the emptying below. The watcher still hides this
        // clear button, but it skips its own reset steps because they are repeated here.
        listener.activity.ignoreTextChange = true;
        listener.activity.searchEdit.setText("");
        listener.activity.searchEdit.requestFocus();
        CanEatOrDoSearchActivity.openInput(listener.activity, listener.activity.searchEdit);
        listener.activity.showSuggest("");
        listener.activity.setSuggestVisible(false);
        listener.activity.setHintVisible(true);
        // Runs after focus was requested, so the hint layout is GONE whenever the box holds focus
        // and VISIBLE only if focus was not taken.
        listener.activity.hintLayout.setVisibility(listener.activity.searchEdit.hasFocus() ? View.GONE : View.VISIBLE);
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity$9.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 290);
    }

    static {
        initJoinPoints();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
