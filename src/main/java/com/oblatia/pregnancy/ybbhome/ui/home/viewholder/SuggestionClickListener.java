/*
 * Handles clicks on a suggestion row by routing each click through AspectJFixAspect before
 * forwarding it to SuggestionAdapter.onItemClick. onClick packs the listener, the clicked view and
 * a fresh join point into a SuggestionClickRunnable and passes it to the aspect's aroundOnClick.
 * The adapter call happens only when that closure's run reaches onClick_aroundBody0. The
 * join-point static part is built once in the static initializer and shared by every instance.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.viewholder;

import android.view.View;

import com.oblatia.pregnancy.data.HomeDataSuggestionDO;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.adapter.SuggestionAdapter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SuggestionClickListener implements View.OnClickListener {
    final SuggestionViewHolder suggestionViewHolder;
    final HomeDataSuggestionDO suggestion;
    /**
     * SuggestionViewHolder fills this with the item's layout type, not its adapter position, and
     * it is passed unchanged to onItemClick.
     */
    final int position;
    final HomeFragmentController controller;

    SuggestionClickListener(SuggestionViewHolder suggestionViewHolder,
                            HomeDataSuggestionDO suggestion, int position, HomeFragmentController controller) {
        this.suggestionViewHolder = suggestionViewHolder;
        this.suggestion = suggestion;
        this.position = position;
        this.controller = controller;
    }

    /**
     * The click body: the context comes from the clicked view, and the join point argument is not
     * read.
     */
    static final void onClick_aroundBody0(SuggestionClickListener suggestionClickListener, View v, JoinPoint linkClosureAndJoinPoint) {
        SuggestionAdapter.onItemClick(v.getContext(), suggestionClickListener.suggestion, suggestionClickListener.position, suggestionClickListener.controller);
    }

    /**
     * Stays null until the static initializer below runs; onClick reads it for every click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {initJoinPoint();}

    /**
     * Describes a method-execution join point for a void onClick(View v) method, built once per
     * class load.
     */
    private static void initJoinPoint() {
        Factory factory;
        joinPointStaticPart = (factory = new Factory("SplitSuggestionViewHolder.java",
                SuggestionClickListener.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.pregnancy.ybbhome.ui.home.modulelist.splitviewholder.SplitSuggestionViewHolder$1", "android.view.View", "v", "",
                "void"), 113);
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, and the clicked view
            // as its single argument.
            JoinPoint proceedOfBefore = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // The order here is the contract with SuggestionClickRunnable.run, which casts
            // state[0], state[1] and state[2] by index; reordering breaks those casts.
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = this;
            arrayOfObject[1] = v;
            arrayOfObject[2] = proceedOfBefore;
            ProceedingJoinPoint linkClosureAndJoinPoint = new SuggestionClickRunnable(arrayOfObject)
                    .linkClosureAndJoinPoint(69648);
            aspectOf.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable t) {
            // Any throwable from the aspect, checked ones included, leaves onClick unwrapped.
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
