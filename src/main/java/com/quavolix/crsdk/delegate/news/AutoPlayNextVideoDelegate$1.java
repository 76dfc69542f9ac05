/*
 * Click listener for the close button of an auto-play video ad row. onClick wraps the click in an
 * AspectJ join point and closure and passes them to AspectJFixAspect.aroundOnClick, and
 * onClickBody runs when that closure is run. The body reads the delegate's fields at click time,
 * while the model and position are fixed when the row binds.
 */
package com.quavolix.crsdk.delegate.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoPlayNextVideoDelegate$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final AutoPlayNextVideoDelegate delegate;
    final CRModel crModel;
    final int position;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AutoPlayNextVideoDelegate.java", AutoPlayNextVideoDelegate$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.news.AutoPlayNextVideoDelegate$1",
                        "android.view.View", "v", "", "void"), 169);
    }

    AutoPlayNextVideoDelegate$1(AutoPlayNextVideoDelegate delegate, int position, CRModel model) {
        this.delegate = delegate;
        this.position = position;
        this.crModel = model;
    }

    /**
     * With no video view bound on the delegate, nothing happens, not even the scroll.
     */
    static final void onClickBody(final AutoPlayNextVideoDelegate$1 listener, View v, JoinPoint joinPoint) {
        if (listener.delegate.mCRCommonVideoView == null) {
            return;
        }

        // Removal, the close report and the refresh happen only while the delegate's current video
        // view is playing; otherwise only the delayed scroll runs.
        if (listener.delegate.mCRCommonVideoView.isPlaying()) {
            // 移除掉自身这条数据
            listener.delegate.mVideoFeedsWalletAdapter.removeItemInView(listener.position);
            CommonManager.closeAD(listener.crModel);
            listener.delegate.mAdapter.notifyDataSetChanged();
        }

        // 点击关闭后，延迟定位到该位置上的下一条内容
        if (listener.delegate.mRecyclerView != null) {
            // After a removal, the following item takes the closed row's position, so scrolling
            // there 250 ms later brings that next item into view.
            listener.delegate.mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener.position != -1) {
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(listener.delegate.mRecyclerView.getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                // Aligns the target item's top with the list's top rather than
                                // scrolling the least distance.
                                return LinearSmoothScroller.SNAP_TO_START;
                            }
                        };
                        smoothScroller.setTargetPosition(listener.position);
                        ((LinearLayoutManager) listener.delegate.mRecyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
                    }
                }
            }, 250L);

        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new AutoPlayNextVideoDelegate$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * T is erased, so the unchecked cast lets any Throwable, checked ones too, leave onClick
     * unwrapped; the return type only allows writing throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
