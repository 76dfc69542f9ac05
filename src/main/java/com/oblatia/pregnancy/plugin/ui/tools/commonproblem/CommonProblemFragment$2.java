/*
 * Item-click listener for the left category list, built the same way as the loading-view listener.
 * onItemClick boxes position and id with Conversions, makes a JoinPoint from the static part set
 * up at class load, and passes this, the arguments and the join point in a
 * FragmentItemClickClosure to AspectJFixAspect.aroundAdapterViewOnItemClickListener.
 * onItemClickAdvice forwards the clicked position to the fragment through its static
 * dispatchCategorySelected, since onCategorySelected is private.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CommonProblemFragment$2 implements AdapterView.OnItemClickListener {

    final CommonProblemFragment fragment;
    @Override
    public void onItemClick(AdapterView <?> parent, View view,int position, long id) {
        try {
            // The join point takes the four arguments as an Object array, so the int and long are
            // boxed; the same boxed values also go into the closure's argument array.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new FragmentItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    CommonProblemFragment$2(CommonProblemFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CommonProblemFragment.java", CommonProblemFragment$2.class);
        // Parameter types and names are colon-separated, in the same order as onItemClick's four
        // parameters.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemFragment$2", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 106);
    }

    static final void onItemClickAdvice(CommonProblemFragment$2 closure, AdapterView parent, View view, int position, long id , JoinPoint joinPoint) {
        // position is a left-list row; the fragment uses it directly as an index into categories
        // and as the right-list row to select.
        CommonProblemFragment.dispatchCategorySelected(closure.fragment, position);
    }

    /**
     * Declared before the static block, so the null initializer runs first and initJoinPoints then
     * sets the real value.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static {
        initJoinPoints();
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
