/*
 * Handles a tap on one keyword cell in a category row's grid. onItemClick packs the tap into a
 * JoinPoint and a WordItemClickClosure, then passes the closure to AspectJFixAspect's around
 * handler. Running the closure calls onItemClickBody, which sends the tapped word and the row's
 * category id to the adapter's WordClickListener. The word list and row position are fixed when
 * the row is bound, while the category is read from the adapter's list at tap time.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.data.CommonProblemWordDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * 关键词点击监听，点击经由AspectJFixAspect的环绕处理后再回调WordClickListener
 */
class CommonProblemRightAdapter$1 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final CommonProblemRightAdapter adapter;
    final List words;
    final int position;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CommonProblemRightAdapter.java", CommonProblemRightAdapter$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.oblatia.pregnancy.plugin.ui.tools.commonproblem.CommonProblemRightAdapter$1",
                "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 91);
    }

    CommonProblemRightAdapter$1(CommonProblemRightAdapter adapter, List words, int position) {
        this.adapter = adapter;
        this.words = words;
        this.position = position;
    }

    /**
     * index picks the cell in words and listener.position picks the row in adapter.items, so a tap
     * on keyword 2 of row 4 reports words[2] with the category of items[4]; nothing happens when
     * no WordClickListener is set.
     */
    static final void onItemClickBody(CommonProblemRightAdapter$1 listener, AdapterView parent, View view, int index, long id, JoinPoint joinPoint) {
        if (listener.adapter.wordClickListener != null) {
            try {
                listener.adapter.wordClickListener.onWordClick(((CommonProblemWordDO) listener.words.get(index)).getId(),
                        ((CommonProblemWordDO) listener.words.get(index)).getWord(),
                        ((CommonProblemDO) listener.adapter.items.get(listener.position)).getCate().getId());
            } catch (Exception e) {
                // Exceptions from these lookups, such as a null category, are printed and the tap
                // is dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
                    new Object[]{parent, view, Conversions.intObject(index), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // This order must match the indices WordItemClickClosure.run reads back: listener,
            // parent, view, boxed index, boxed id, join point.
            Object[] state = {this, parent, view, Conversions.intObject(index), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new WordItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets any Throwable from the handler, checked ones included, pass out unwrapped, because the
     * cast to the erased T is unchecked.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
