/*
 * Click listener for a whole row in the add list. onClick builds an AspectJ join point from a
 * static part made once at class load and wraps this, the view and the join point in an
 * AddAdapterItemClickWork closure. It then passes the closure to AspectJFixAspect.aroundOnClick.
 * When the closure runs, handleItemClick opens the goods detail activity. It passes a source tag
 * that depends on whether the goods are already added.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageAddItemClickListener implements View.OnClickListener {

    /**
     * Must stay declared above the static block: static initializers run in text order, so a later
     * null initializer would overwrite what initStaticPart set.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

        final ExpectantPackageGoodsDO goods;

    final ExpectantPackageAddAdapter adapter;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ExpectantPackageAddAdapter.java", ExpectantPackageAddItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 53);
    }


    ExpectantPackageAddItemClickListener(ExpectantPackageAddAdapter adpter, ExpectantPackageGoodsDO goods) {
        this.adapter = adpter;
            this.goods = goods;
        }

        @Override

        public void onClick(View view) {
            try {
                JoinPoint jp = Factory.makeJP(onClickStaticPart, this, this, view);
                AspectJFixAspect aspect = AspectJFixAspect.getInstance();
                // State order must match the casts in AddAdapterItemClickWork.run: listener, view,
                // join point.
                AddAdapterItemClickWork work = new AddAdapterItemClickWork(new Object[]{this, view, jp});
                aspect.aroundOnClick(work.linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrowUnchecked(throwable);
            }
        }

        /**
         * Static click body run through the closure; the view and join point are unused.
         */
        static final void handleItemClick(ExpectantPackageAddItemClickListener _this, View view, JoinPoint jp) {
            String from;
            // Already-added goods open with from "my_package", all others with "add_package".
            if (_this.goods.isAlreadyAdd()) {
                from = "my_package";
            } else {
                from = "add_package";
            }
          ExpectantPackageDetailActivity.enterActivity(_this.adapter.activity, _this.goods.getPackage_id(), _this.goods.getPackage_user_id(), _this.goods.getName(), _this.goods.getAdd_time(), from);
        }

    // Passes on whatever the around advice throws, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
