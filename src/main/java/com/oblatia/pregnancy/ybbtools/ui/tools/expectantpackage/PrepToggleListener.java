/*
 * Toggles one goods item between prepared and not prepared when its state icon is clicked, going
 * through AspectJFixAspect.aroundOnClick via a PrepToggleClosure. onClickBody flips is_prep,
 * switches the icon in the captured holder, moves the item within the adapter's list and then
 * notifies the adapter's listener. The goods, holder and position are captured when getView binds
 * the row.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PrepToggleListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ExpectantPackageGoodsAdapter adapter;
    final ExpectantPackageGoodsDO goods;
    final ExpectantPackageGoodsAdapter.GoodsViewHolder holder;
    final int position;

    static {
        initStaticParts();
    }

    //切面织入用的连接点描述
    private static void initStaticParts() {
        Factory factory = new Factory("ExpectantPackageFragmentAdapter.java", PrepToggleListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage.ExpectantPackageFragmentAdapter$1",
                        "android.view.View", "v", "", "void"), 73);
    }

    PrepToggleListener(ExpectantPackageGoodsAdapter adapter, ExpectantPackageGoodsDO goods, ExpectantPackageGoodsAdapter.GoodsViewHolder holder, int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.holder = holder;
        this.position = position;
    }

    static final void onClickBody(PrepToggleListener listener, View v, JoinPoint joinPoint) {
        // Read before the flip, so the clicked item's own new state cannot shift the target slot.
        // Example: with is_prep [0,0,1], clicking item A at 0 gives prepIndex 1. After the flip,
        // removing index 0 and inserting at 1 yields the order B, A, C, placing A just ahead of C.
        int prepIndex = listener.adapter.getPrepIndex();
        //改变准备状态
        listener.goods.setIs_prep(listener.goods.getIs_prep() == 0 ? 1 : 0);

        boolean isPrep = listener.goods.getIs_prep() == 1;
        listener.adapter.setPrepIcon(listener.holder.stateView, isPrep);

        if (isPrep) {
            listener.adapter.moveItem(listener.goods, listener.position, prepIndex);
        } else {
            // An item that is no longer prepared moves to the top of the list.
            listener.adapter.moveItem(listener.goods, listener.position, 0);
        }

        //通知监听
        if (listener.adapter.listener != null) {
            listener.adapter.listener.onPrepToggled(listener.goods);
        }
    }

    //点击先交给切面处理，再由切面执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new PrepToggleClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the advice throws without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
