/*
 * Handles taps on the related-keyword list. onItemClick boxes the position, builds a join point
 * from the shared static part, and hands AspectJFixAspect's item-click advice a
 * RelativeKeywordItemClickClosure holding this listener, the adapter, the view, the position and
 * the join point. handleItemClick does the work, using the tapped row's title to ask
 * FoodSearchActivity for results.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.pregnancy.plugin.utils.DurationFormatter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SearchFoodRelativeKeyWordFragment$1 implements BaseQuickAdapter.OnItemClickListener {
    
    final SearchFoodRelativeKeyWordFragment fragment;




    /**
     * Does nothing unless the host is FoodSearchActivity. The position indexes relatedWords, the
     * list the fragment gave its KeywordAdapter, so rows and titles line up; the title goes
     * through the same formatHtml as the displayed row, then toString, and is sent with type 3.
     */
    static final void handleItemClick(SearchFoodRelativeKeyWordFragment$1 fragment, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint2) {
        if (fragment.fragment.getActivity() instanceof FoodSearchActivity) {
            ((FoodSearchActivity) fragment.fragment.getActivity()).requestResult("3", DurationFormatter.formatHtml(fragment.fragment.relatedWords.get(position).getTitle()).toString());
            String s = fragment.fragment.relatedWords.get(position).getTitle();
            s = s.replaceAll("<em>", "");
            s = s.replaceAll("</em>", "");
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("SearchFoodRelativeKeyWordFragment.java", SearchFoodRelativeKeyWordFragment$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.ui.tools.supportfood.SearchFoodRelativeKeyWordFragment$1", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 91);
    }

    /**
     * Keeps the fragment so handleItemClick can read its activity and its list.
     */
    SearchFoodRelativeKeyWordFragment$1(SearchFoodRelativeKeyWordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this, new Object[]{adapter, view, Conversions.intObject(position)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = new Object[]{this, adapter, view, Conversions.intObject(position), joinPoint2};
            aspect.aroundBaseQuickAdapterOnItemClickListener((new RelativeKeywordItemClickClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
