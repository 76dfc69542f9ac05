/*
 * Handles taps on rows of the suggestion list. The item callback builds a join point with its four
 * arguments boxed and hands a closure to AspectJFixAspect.aroundOnClick. The body looks up the
 * tapped suggestion in the fragment's item list and records an "associational" statistic with the
 * suggestion, the typed text and the row number. It then opens the result page for that
 * suggestion.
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

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Created once in the static initializer and shared by the join points of all item clicks.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final NewSearchFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewSearchFragment.java", SuggestItemClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.ecomain.ui.search.NewSearchFragment$10", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 490 );
    }

    SuggestItemClickListener(NewSearchFragment fragment) {
        this.fragment = fragment;
    }

    static final void onItemClick_aroundBody(SuggestItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint point) {
        // position indexes the fragment's mItemList, the same list instance its SearchItemAdapter
        // shows, so each row maps to its entry.
        String name = listener.fragment.mItemList.get(position).name;
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", name);
        // "inputword" is the box text trimmed at tap time, next to the chosen suggestion in
        // "keyword".
        map.put("inputword", listener.fragment.mEditText.getText().toString().trim());
        // Positions are 1-based in the statistic: the top row sends getPosition(1).
        map.put("position", NodeEventStatistics.getPosition(position + 1));
        NodeEventStatistics.track("associational", map);
        // enterSearchResultActivity saves history and routes only when the name is non-empty.
        listener.fragment.enterSearchResultActivity(listener.fragment.getContext(), name);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The int and long arguments are boxed through Conversions, because join point
            // arguments are objects.
            JoinPoint point = Factory.makeJP(staticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            // args holds the listener, the four callback arguments and the join point, in the
            // order of onItemClick_aroundBody's parameters.
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point};
            executor.aroundOnClick(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the caught throwable unchanged; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
