/*
 * Handles taps on rows of the suggestion list. onItemClick boxes position and id with Conversions
 * and builds a join point carrying all four arguments. It then passes a closure over (this,
 * parent, view, position, id, joinPoint) to AspectJFixAspect.aroundAdapterViewOnItemClickListener.
 * handleSuggestItemClick is the body: it reads the tapped item's name from the fragment's
 * mItemList and records an "associational" event. It then opens results for that name.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class NewTabSearchFragment$2 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart itemClickJoinPoint = null;
    final NewTabSearchFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment$2.class);
        itemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment$10",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 574);
    }

    NewTabSearchFragment$2(NewTabSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * position indexes mItemList directly, so that list must hold the same rows as the adapter.
     * updateSuggestItemList keeps them in step by refilling the same list the adapter was built
     * on.
     */
    static final void handleSuggestItemClick(NewTabSearchFragment$2 listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
        String name = listener.fragment.mItemList.get(position).name;
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", name);
        // inputword is the text the user typed, trimmed; keyword is the suggestion that was chosen
        // from it.
        map.put("inputword", listener.fragment.mEditText.getText().toString().trim());
        // getPosition receives a one-based index, so the first row, at position 0, is reported as
        // 1.
        map.put("position", NodeEventStatistics.getPosition(position + 1));
        // type carries the currently selected mall tab value.
        map.put("type", listener.fragment.mCurrentTabValue);
        NodeEventStatistics.track("associational", map);
        NewTabSearchFragment fragment = listener.fragment;
        fragment.enterSearchResultActivity(fragment.getContext(), name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            // The boxed values sit in the same order as handleSuggestItemClick's parameters, with
            // the join point last.
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id),
                    joinPoint};
            executor.aroundAdapterViewOnItemClickListener(new MoreUrlClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchecked and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
