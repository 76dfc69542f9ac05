/*
 * Builds a horizontal strip of menu buttons, one vertical LinearLayout per SwipeMenuItem with an
 * optional icon and title, and reports button clicks to an OnMenuItemClickListener. Each button's
 * id is its item index, which becomes the index passed to the listener. Clicks go through an
 * AspectJ aspect: onClick builds a join point and an OnClickClosure and hands the closure to the
 * aspect's around advice. When run, the closure calls performItemClick. performItemClick reads the
 * owning SwipeMenuLayout, so setSwipeLayout must have been called first, as SwipeMenuLayout's
 * constructor does.
 */
package com.quavolix.pullrefresh.swipemenulistview;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Static description of onClick's execution. The static block fills it in once, before any
     * join point is made from it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    private SwipeMenuLayout swipeLayout;

    private SwipeMenu menu;

    private OnMenuItemClickListener onItemClickListener;

    private int position;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        // Describes the public void method onClick(View v) of this class, for the join points
        // built in onClick.
        Factory factory = new Factory("SwipeMenuView.java", SwipeMenuView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.pullrefresh.swipemenulistview.SwipeMenuView", "android.view.View",
                        "v", "", "void"), 88);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Button ids count up from 0 in menu order, so the first item's button has id 0.
     */
    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        int id = 0;
        for (SwipeMenuItem item:menu.getMenuItems()) {
            addItemView(item, id++);
        }
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    private void addItemView(SwipeMenuItem item, int id) {
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
         parent.setAlpha(item.getAlpha());
        addView(parent);

        // Icon and title are each added only when present. An item with neither yields an empty
        // button showing only its background.
        if (item.getIcon() != null) {
            parent.addView(createIcon(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitle(item));
        }
    }

    private ImageView createIcon(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    /**
     * Reports nothing while the owning layout is closed or no listener is set. The index reported
     * is the clicked button's id, which is its item position.
     */
    static final void performItemClick(SwipeMenuView menuView, View v, JoinPoint joinPoint) {
        if (menuView.swipeLayout.isOpen()) {
            OnMenuItemClickListener listener = menuView.onItemClickListener;
            if (listener != null) {
                listener.onItemClick(menuView, menuView.menu, v.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Join point with this view as both this and target, and the clicked child as the
            // argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] closureState = {this, v, joinPoint};
            aspect.aroundOnClick(new OnClickClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, escapes unchanged, because
            // rethrow never returns normally.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs every touch action at error level before the normal handling.
        Log.e("SwipeMenuView", "SwipeMenuView onTouchEvent=" + event.getAction());
        return super.onTouchEvent(event);
    }

    public OnMenuItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    public void setSwipeLayout(SwipeMenuLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
