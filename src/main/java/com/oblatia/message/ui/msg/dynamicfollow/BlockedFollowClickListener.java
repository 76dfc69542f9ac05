/*
 * Handles a tap on the follow button of a row whose stored follow state is 3. It records an event.
 * When there is no network or no logged-in user it stops with a toast. Otherwise it asks
 * DynamicFollowController.loadFollowStatus for the user's current status and hands the answer to a
 * BlockedFollowResultCallback bound to this listener, so the callback can reach the adapter, the
 * row model and the row position. onClick does not run these steps itself: it wraps the click in a
 * closure with a join point and passes it to AspectJFixAspect.aroundOnClick, and the checks and
 * the request sit in onClickInternal.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BlockedFollowClickListener implements View.OnClickListener {
    /**
     * The model, position and adapter are captured when the row is bound, and
     * BlockedFollowResultCallback reads all three once the status request answers.
     */
    final MessageAdapterModel model;
    final int position;
    final DynamicFollowAdapter adapter;

    BlockedFollowClickListener(DynamicFollowAdapter adapter, MessageAdapterModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // The object array carries this listener, the view, and a join point built from the
            // class-wide static part with the view as argument; anything thrown through the advice
            // is rethrown as is.
            AspectJFixAspect.aspectOf().aroundOnClick(new BlockedFollowClickClosure(new Object[]{this, view, Factory.makeJP(pointcut, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickInternal(BlockedFollowClickListener ajc$this, View view, JoinPoint ajc$tjp_0) {
        // The event is recorded before the network and login checks, so a tap is counted even when
        // it goes no further.
        EventTracker.trackEvent(ajc$this.adapter.activity, "");
        // No network ends the tap with a toast before the login check or any request.
        if (!NetworkUtils.isNetworkAvailable(ajc$this.adapter.activity.getApplicationContext())) {
            ToastUtils.show(ajc$this.adapter.activity.getApplicationContext(), "咦？网络不见了，请检查网络后重新申请");
            return;
        }
        if (!MessageController.getInstance().isLoggedIn()) {
            ToastUtils.show(ajc$this.adapter.activity, ajc$this.adapter.activity.getResources().getString(R.string.login_if_youwant_something));
            return;
        }
        // The user id is turned into a string by concatenation, and the follow state stored in the
        // model is sent along with it.
        DynamicFollowController.getInstance().loadFollowStatus(ajc$this.adapter.activity, ajc$this.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id() + "", ajc$this.model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow(), new BlockedFollowResultCallback(ajc$this));
    }

    static {
        // Runs at class initialisation, so pointcut is set before any onClick builds a join point
        // from it.
        ajc$preClinit();
    }

    private static JoinPoint.StaticPart pointcut;

    private static void ajc$preClinit() {
        Factory factory = new Factory("DynamicFollowAdapter.java", BlockedFollowClickListener.class);
        // The static part describes the execution of onClick with one View parameter and a void
        // return, and every instance shares it.
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 253);
    }

    // Rethrows checked throwables from the around advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
