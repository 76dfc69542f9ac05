/*
 * Click listener for a row's add icon. onClick does not act directly. It builds an AspectJ join
 * point from a static part made once at class load and packs this, the view and that join point
 * into an AddAdapterAddClickWork closure. It then hands the closure to
 * AspectJFixAspect.aroundOnClick, which decides whether the closure runs. When it runs,
 * handleAddClick records a tracking event against the adapter's activity and, if the adapter has a
 * listener, passes it the goods.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ExpectantPackageAddAddClickListener implements View.OnClickListener {

    /**
     * Declared above the static block so its null initializer runs first. Moved below the block,
     * it would reset the join point part to null after initStaticPart.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

        final ExpectantPackageGoodsDO goods;
    final ExpectantPackageAddAdapter adapter;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExpectantPackageAddAdapter.java", ExpectantPackageAddAddClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 78);
    }

        ExpectantPackageAddAddClickListener(ExpectantPackageAddAdapter adapter,ExpectantPackageGoodsDO goods) {
            this.adapter = adapter;
            this.goods = goods;
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
                AspectJFixAspect aspect = AspectJFixAspect.getInstance();
                // The array order must match the casts in AddAdapterAddClickWork.run: listener,
                // view, join point.
                AddAdapterAddClickWork work = new AddAdapterAddClickWork(new Object[]{this, view, jp});
                aspect.aroundOnClick(work.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrowUnchecked(throwable);
            }
        }

        /**
         * The real click body, reached only through the closure. It takes the listener as an
         * explicit argument because it is static, and it ignores the view and join point.
         */
        static final void handleAddClick(ExpectantPackageAddAddClickListener _this, View view, JoinPoint jp) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("", "");
            EventTracker.trackEventMap(_this.adapter.activity, "", params);
            // Without a listener, only the tracking event is sent.
            if (_this.adapter.listener != null) {
                List<ExpectantPackageGoodsDO> list = new ArrayList<ExpectantPackageGoodsDO>();
                list.add(_this.goods);
                _this.adapter.listener.addExpectantPackage(list);
            }
        }

    // Passes on whatever the around advice throws, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
