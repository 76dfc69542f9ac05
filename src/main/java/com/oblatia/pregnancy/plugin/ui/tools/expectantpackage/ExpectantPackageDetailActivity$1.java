/*
 * Click listener for the publish button. onClick wraps the click in an AspectJ join point and
 * hands it, through a DetailClick1Action closure, to AspectJFixAspect.aroundOnClick, which leads
 * to onClickBody. The body first requires a logged-in user and then requires the controller's
 * getRequester check to pass; failing either one redirects to login or to the nickname screen.
 * Otherwise it opens the community publish screen, prefilled from the activity's loaded package
 * detail. A callback then offers to jump to the forum block it reports.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class ExpectantPackageDetailActivity$1 implements View.OnClickListener {
    final ExpectantPackageDetailActivity activity;

    ExpectantPackageDetailActivity$1(ExpectantPackageDetailActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(final ExpectantPackageDetailActivity$1 listener, View view, JoinPoint joinPoint) {
        EventTracker.trackEvent(listener.activity, "");
        if (!listener.activity.controller.isLogined()) {
            ToastUtils.show(listener.activity, R.string.login_if_youwant_something);
            listener.activity.controller.jumpToLogin(listener.activity, false);
            return;
        }

        // Checked only after login, so a user who is not logged in is sent to login rather than to
        // the nickname screen.
        if (!listener.activity.controller.getRequester()) {
            listener.activity.controller.jumpToNickname(listener.activity);
            return;
        }
        // Reads expectantPackageDetail without a null check, so it relies on a PackageDetailEvent
        // with data having arrived before the button is pressed.
        int blockId = listener.activity.expectantPackageDetail.getForum_id();
        String content = listener.activity.getContent();
        List<String> list = listener.activity.expectantPackageDetail.getBuy_info().getShow_image();
        /**
         * 发帖回调
         */
        Callback callback = new Callback() {
            @Override
            public Object call(Object... objects) {
                // Only a first argument whose text converts to a nonzero int opens the jump
                // dialog. For example, "12" shows the dialog for block 12, while an empty argument
                // list or a value that converts to 0 does nothing.
                if (objects != null && objects.length > 0) {
                    String blockInfo = objects[0].toString();
                    int blockId = StringUtil.toInt(blockInfo);
                    if (blockId != 0) {
                        listener.activity.showJumpDialog(blockId);
                    }
                }
                return null;
            }
        };
        // The forum id, the text built by getContent, the goods images, this callback and both
        // package ids all travel with the publish request.
        listener.activity.controller.getCommunityStub().jumpToPregnancyPublishActivity(listener.activity,
                blockId, "",
                null, false, 3, null, content, list, callback, listener.activity.packageUserId, listener.activity.packageId);
    }

    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }


    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("ExpectantPackageDetailActivity.java", ExpectantPackageDetailActivity$1.class);
        // Built once per class in the static initializer, so every click reuses the same static
        // part and only the per-call join point in onClick is new.
        joinPointStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 120);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
        Object[] arguments = new Object[]{this, v, joinPoint};
        DetailClick1Action action = new DetailClick1Action(arguments);
        try {
            aspect.aroundOnClick(action.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // aroundOnClick may throw any Throwable. sneakyThrow rethrows it unchanged from this
            // method, which cannot declare checked exceptions, and the outer throw is never
            // reached.
            throw ExpectantPackageDetailActivity$1.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the throwable as it is, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
