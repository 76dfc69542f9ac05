/*
 * Handles taps on the title of the today-suggestion video card. onClick wraps the tap in an
 * AspectJ join point and passes a SuggestionClickClosure to AspectJFixAspect's around advice, and
 * that advice decides whether handleClick runs. handleClick opens the class detail screen, marks
 * the suggestion read, recolours the title and saves the id. The static join-point description is
 * built once, when the class loads, and every click reuses it.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.view.View;

import com.oblatia.pregnancy.plugin.home.TscUserPrefs;
import com.oblatia.pregnancy.plugin.ui.home.mother_class.ClassDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SuggestionClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final SuggestionVideoHolder holder;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        // Describes onClick as a public method-execution join point taking a View and returning
        // void; makeJP in onClick relies on this being set, which the static initializer does
        // before any instance exists.
        clickStaticPart = (factory = new Factory("SuggestionVideoItem.java", SuggestionClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 338);
    }

    SuggestionClickListener(SuggestionVideoHolder holder) {
        this.holder = holder;
    }

    /**
     * The order matters: is_read is set before updateTitleColor, so the title switches to the read
     * colour at once. The long id is cast to int for the activity but passed whole as a string to
     * the async save.
     */
    static final void handleClick(SuggestionClickListener listener, View view, JoinPoint joinPoint) {
        ClassDetailActivity.enter(listener.holder.context, (int) listener.holder.suggestionData.getId(), 1);
        listener.holder.showTip("4");
        listener.holder.suggestionData.setIs_read(true);
        listener.holder.updateTitleColor();
        TscUserPrefs.getInstance().saveTscAsync(String.valueOf(listener.holder.suggestionData.getId()));
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the woven aspect, which runs handleClick
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            // The closure carries the state array that its run method unpacks, so the three
            // entries must stay in this order.
            aspect.aroundOnClick(new SuggestionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic rethrow: the unchecked cast lets any Throwable, checked ones included, leave onClick
     * without being wrapped; the RuntimeException return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
