/*
 * Shows a full-screen transparent popup over a list item, with an options panel that opens by
 * animating its width and collapses on the next touch, then reports the chosen option through
 * AdCloseListener. show() builds the popup once, places the close area and panel from the anchor
 * and item screen positions, and starts the open animation. The touch interceptor starts the
 * collapse, which dismisses the popup at width zero. A click goes through onClick to the
 * AspectJFixAspect around advice, which may run AdCloseClickClosure and so handleClick;
 * handleClick posts the matching runnable after animDuration. The animating and hiding flags are
 * shared by these paths and reset on dismiss.
 */
package com.oblatia.framework.ui.views;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 广告不喜欢动画展示
 */  
public class AdCloseHelper implements View.OnClickListener{

    /**
     * Created on the first show() and reused by every later show().
     */
    private PopupWindow popupWindow;
    private View contentView;
    private String tag = "AdCloseHelper";
    private int screenHeight;
    /**
     * Length in milliseconds of both the open and the collapse animation; handleClick also uses it
     * as the delay before a callback runs.
     */
    private long animDuration = 300;
    /**
     * True while an animation runs. animateContent returns early while it is set, so a touch
     * during an animation starts nothing new.
     */
    private boolean animating;
    /**
     * Sets the direction of the next animateContent call: false opens the panel and true collapses
     * it. It is flipped when an animation reaches its end value and reset to false on dismiss.
     */
    private boolean hiding;
    private RelativeLayout closeLayout;
    private LinearLayout contentLayout;
    private TextView occurFrequentlyView;
    private TextView noLikeView;
    /**
     * The shared instance for getInstance. The public constructor still allows separate instances
     * to be made.
     */
    private static AdCloseHelper instance;
    /**
     * Package-private so the two runnables can read it when they run. Each show() replaces it.
     */
    AdCloseListener callback;

    public interface AdCloseListener{
        void onOccurFrequently();
        void onNoLike();
    }

    private Context context;

    /**
     * Creates the instance with the first context passed in. Later calls return that instance and
     * ignore their argument.
     */
    public static AdCloseHelper getInstance(Context context){
        if(instance == null){
            instance = new AdCloseHelper(context);
        }
        return instance;
    }
    /**
     * Inflates the layout with SkinManager2's inflater and binds its views at once, so show() can
     * be called right after construction.
     */
    public AdCloseHelper(Context context) {
        this.context = context;
        screenHeight = DensityUtil.getScreenHeight(context);
        contentView = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.layout_ad_close_view, null, false);
        bindViews(contentView);
    }

    /**
     * The popup is shown before updateLayout and animateContent run, and both of those then change
     * the layout params of views already inside it.
     */
    public void show(View anchor, View itemView, boolean isAd, AdCloseListener callback) {
        this.callback = callback;
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.bg_transparent));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchInterceptor(touchInterceptor);
            // Resets the flags however the popup closes.
            popupWindow.setOnDismissListener(dismissListener);
        }
        // INVISIBLE rather than GONE keeps the hidden option's space in the layout.
        occurFrequentlyView.setVisibility(isAd ? View.INVISIBLE : View.VISIBLE);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        updateLayout(anchor, itemView);
        animateContent();
    }

    private void bindViews(View contentView) {
        closeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_close_base_layout);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        occurFrequentlyView = (TextView) contentView.findViewById(R.id.tvOccurFrequently);
        noLikeView = (TextView) contentView.findViewById(R.id.tvNoLike);
        occurFrequentlyView.setOnClickListener(this);
        noLikeView.setOnClickListener(this);
    }

    /**
     * Aligns closeLayout with the anchor's screen position and height, and places contentLayout
     * relative to the anchor. Example: with the anchor at screen y 600 and the item at y 400,
     * closeLayout gets topMargin 600 and contentLayout gets topMargin 400 - 600 + 10 = -190.
     */
    private void updateLayout(View anchor, View itemView) {
        // Uses the measured height, so the anchor must already have been measured.
        int anchorHeight = anchor.getMeasuredHeight();
        int[] location1 = new int[2];
        anchor.getLocationOnScreen(location1);
        int[] location2 = new int[2];
        itemView.getLocationOnScreen(location2);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
        layoutParams.topMargin = location1[1];
        layoutParams.height = anchorHeight;
        closeLayout.requestLayout();
        layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.topMargin = location2[1] - location1[1] + 10;
        contentLayout.requestLayout();
    }

    /**
     * Animates contentLayout's width between 0 and 146 dp, in the direction set by hiding. Example
     * at density 2.0: widthPx is 292 and opening runs from 0 to 292 over 300 ms. At 292, animating
     * is cleared and hiding becomes true, so the next call runs from 292 down to 0 and dismisses
     * the popup.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateContent() {
        try{
            if (animating) {
                return;
            }
            animating = true;
            final int widthPx = DensityUtil.dip2px(context.getApplicationContext(), 146.0F);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            ValueAnimator animator;
            if (hiding) {
                animator = ValueAnimator.ofInt(widthPx, 0);
            } else {
                animator = ValueAnimator.ofInt(0, widthPx);
            }
            // Held in a final variable so the anonymous listener can detach itself from this
            // animator.
            final ValueAnimator animatorCopy = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try{
                        int curVal = (Integer) animation.getAnimatedValue();
                        params.width = curVal;
                        contentLayout.requestLayout();
                        // Completion is found by matching the exact end value, which an int
                        // ValueAnimator reports on its final frame.
                        if (hiding) {
                          if (curVal == 0) {
                              animating = false;
                              animatorCopy.removeUpdateListener(this);
                              // Flipping the flag makes the next call run the other way. The
                              // dismiss that follows sets hiding to false again through
                              // dismissListener.
                              hiding = hiding ? false : true;
                              popupWindow.dismiss();
                          }
                        } else {
                           if (curVal == widthPx) {
                              animating = false;
                              animatorCopy.removeUpdateListener(this);
                              hiding = hiding ? false : true;
                           }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            animator.setDuration(animDuration);
            animator.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sees each touch on the popup before its views do. Any touch while the popup is showing
     * starts the next animation, which after an open is the collapse. Returning false lets the
     * touch go on, so the option views still get their clicks.
     */
    private View.OnTouchListener touchInterceptor = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (popupWindow != null && popupWindow.isShowing()) {
                animateContent();
            }
            return false;
        }
    };

    /**
     * Clearing both flags lets the next show() open from a known state, even if a collapse was cut
     * short.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            animating = false;
            hiding = false;
        }
    };

    /**
     * onClick 的实际处理，由切面通过 AdCloseClickClosure 调用
     */
    static final void handleClick(AdCloseHelper helper, View view, JoinPoint joinPoint) {
        // Chooses by the clicked view's id; any other id does nothing. The callback is posted on a
        // Handler of the calling thread's looper after animDuration, so it runs once the collapse
        // that the interceptor started on the same touch has had its full time.
        int i = view.getId();
        if(i == R.id.tvOccurFrequently){
            new Handler().postDelayed(new OccurFrequentlyRunnable(helper),helper.animDuration);
        }else if(i == R.id.tvNoLike){
            new Handler().postDelayed(new NoLikeRunnable(helper),helper.animDuration);
        }
    }
    /**
     * Builds the static join point that describes onClick(View), which Factory.makeJP needs. The
     * static initializer runs this before any instance can receive a click.
     */
    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("AdCloseHelper.java",AdCloseHelper.class);
        clickJoinPoint = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.AdCloseHelper", "android.view.View", "view", "", "void"), 185);
    }

    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        initJoinPoints();
    }
    /**
     * Wraps the click in a JoinPoint and a closure that holds this, the view and the join point,
     * in the order AdCloseClickClosure reads them, and passes it to
     * AspectJFixAspect.aroundOnClick. From here, handleClick runs only when that advice runs the
     * closure.
     */
    @Override
    public void onClick(final View view) {
         try {
             JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,view);
             AspectJFixAspect pluto = AspectJFixAspect.getInstance();
             pluto.aroundOnClick(new AdCloseClickClosure(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
             throw rethrow(th);
         }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable propagates unchanged. The RuntimeException return type only exists so
        // that callers can write throw rethrow(th).
        throw (T) thrown;
    }


}
