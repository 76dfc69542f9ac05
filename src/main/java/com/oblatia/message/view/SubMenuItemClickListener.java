/*
 * Click listener shared by the sub-item views of BottomMenuLayout's popups. onClick builds a join
 * point and hands AspectJFixAspect a DismissClickClosure, whose run calls dismissPopupsAndNotify.
 * That method hides every popup that is showing and reports the tapped sub-item's name and uri to
 * the layout's OnItemClickListener2. It reads the layout's package-private popupWindows and
 * itemClickListener directly.
 */
package com.oblatia.message.view;

import android.view.View;
import android.widget.PopupWindow;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class SubMenuItemClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Read by the static dismissPopupsAndNotify through the listener passed in the closure's
     * state.
     */
    final BottomMenuLayout menuLayout;

    static {
        initJoinPoints();
    }

    // 切面使用的 onClick 连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("BottomMenuLayout.java", SubMenuItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.view.BottomMenuLayout$1", "android.view.View", "v", "", "void"),
                189);
    }

    SubMenuItemClickListener(BottomMenuLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    /**
     * The popups are dismissed before the listener is notified, so the menu is closed by the time
     * the callback runs. The tag must be a MenuItem2; sub-item views get one in
     * createSubMenuLayout. A null sub-item uri is passed on unchanged.
     */
    static final void dismissPopupsAndNotify(SubMenuItemClickListener listener, View v, JoinPoint joinPoint) {
        BottomMenuLayout.MenuItem2 item = (BottomMenuLayout.MenuItem2) v.getTag();
        String subRedirectUri = item.getRedirectUri();
        // 隐藏popup
        for (Map.Entry<Integer, PopupWindow> entry : listener.menuLayout.popupWindows.entrySet()) {
            if (entry.getValue().isShowing()) {
                entry.getValue().dismiss();
            }
        }
        if (listener.menuLayout.itemClickListener != null) {
            listener.menuLayout.itemClickListener.onItemClick(item.getName(), subRedirectUri);
        }
    }

    /**
     * The aspect decides whether dismissPopupsAndNotify runs; any Throwable it raises is rethrown
     * unchanged by sneakyThrow.
     */
    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理，切面再执行 dismissPopupsAndNotify
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new DismissClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
