/*
 * Item-click listener for the search result list that passes the clicked position to the owning
 * fragment's openItem. The static part describing onItemClick's execution is built once, when the
 * class loads. Each click wraps the arguments into a JoinPoint, with the position boxed. It then
 * hands a SearchResultItemClickClosure over those arguments to AspectJFixAspect's around advice.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SearchResultFragment$3 implements BaseQuickAdapter.OnItemClickListener {

    private static JoinPoint.StaticPart staticPart = null;

     /**
      * Fragment that receives every click; set once in the constructor.
      */
     final SearchResultFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("SearchResultFragment.java", SearchResultFragment$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 150);
    }

    SearchResultFragment$3(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Adapter and view are ignored and only the position is used; openItem drops positions past
     * its item list.
     */
    static final void onItemClickBody(SearchResultFragment$3 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        listener.fragment.openItem(position);
    }

    // The click runs through AspectJFixAspect, which proceeds into onItemClickBody
    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The listener comes first and the join point last, matching the parameter order of
            // onItemClickBody.
            Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
            aspect.aroundBaseQuickAdapterOnItemClickListener(new SearchResultItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
