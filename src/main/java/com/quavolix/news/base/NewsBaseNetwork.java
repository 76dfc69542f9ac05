/*
 * A base for news network controllers that lazily builds a Requester over NewsAPI.values() and a
 * BizProtocolFactory, keeps both per instance and supplies them to NetworkTaskController.
 * Subclasses submit work through submitNewsTask or submitWithDialog, which build a priority-1 task
 * and can tie a spinner dialog to the task's start and finish. Results are posted to the default
 * EventBus through postEvent. Login state and user id come from NewsModuleFacade.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.api.NewsAPI;
import com.quavolix.news.controller.NewsModuleFacade;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.period.base.helper.NetworkTaskController;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.common.task.tasks.TaskListener;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import de.greenrobot.event.EventBus;

public abstract class NewsBaseNetwork extends NetworkTaskController {
    protected Context context;
    private Requester requester;
    private BizProtocolFactory bizProtocol;

    protected NewsBaseNetwork() {
        // Uses the application context, so the controller keeps no reference to an activity.
        context = AppContext.getContext().getApplicationContext();
    }

    private Requester createRequester() {
        if (null == requester) {
            requester = new Requester
                    .Builder()
                    .setApis(NewsAPI.values())
                    .build();
        }
        return requester;
    }

    /**
     * Synchronized, so concurrent first calls still create a single factory.
     */
    private synchronized BizProtocolFactory getBizProtocol() {
        if (bizProtocol == null) {
            bizProtocol = new BizProtocolFactory(context);
        }
        return bizProtocol;
    }


    @Override
    public Requester requester() {
        return createRequester();
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return ContextHttpConfig.createParamsProvider(context, getBizProtocol().getProtocolParams());
    }

    /**
     * 提交网络请求并提示
     *
     * @param context
     * @param message
     * @param moduleId
     * @param serviceId
     * @param taskListener
     */
    protected void submitWithDialog(Activity context, final String message, String moduleId,
                                    String serviceId, HttpTaskBase taskListener) {
        NetworkTaskBuilder builder = new NetworkTaskBuilder(moduleId, serviceId, taskListener);
        // A dialog appears only with a non-null activity and a non-empty message. submitNewsTask
        // passes null for both, so its tasks always run without a dialog under module "news".
        if (context != null && !StringUtils.isEmpty(message)) {
            final ProgressDialog dialog = new ProgressDialog(context);
            builder.setListener(new TaskListener() {
                @Override
                public void onStart(Task task) {
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(message);
                    dialog.show();
                }

                @Override
                public void onFinish(Task task) {
                    dialog.dismiss();
                }
            });
        }
        Task task = builder.build().setPriority(1);
        super.submitTask(task);
    }

    protected void submitNewsTask(String serviceId, HttpTaskBase taskListener) {
        submitWithDialog(null, null, "news", serviceId, taskListener);
    }


    protected void postEvent(TimedEvent event) {
        EventBus.getDefault().post(event);
    }

    public boolean checkLogin(Context context) {
        return requireLogin(context, true);
    }

    public boolean requireLogin(Context context, boolean popToastWhenFail) {
        // When logged out, the method shows a toast only if popToastWhenFail is set, always jumps
        // to login and returns false. checkLogin is the toast-showing form.
        if (!isLoggedIn(context)) {
            if (popToastWhenFail)
                ToastUtils.show(context, context.getResources().getString(R.string.login_if_youwant_something));
            NewsModuleFacade.getInstance().jumpToLogin(context, false);
            return false;
        }
        return true;
    }

    /**
     * The context argument is ignored; the answer comes from NewsModuleFacade alone.
     */
    public boolean isLoggedIn(Context context) {
        return NewsModuleFacade.getInstance().isLogin();
    }

    public int getUserId() {
        return NewsModuleFacade.getInstance().getUserId();
    }

    /** The app's normal mode (mode 0); the other modes are the pregnancy and mother homes. */
    public boolean isNormalMode() {
        return FrameworkProxy.getInstance().getMode() == 0;
    }

    public boolean isMainPlatform(){
        // True only when the platform app id equals the string "1".
        if(UserManager.getInstance().getPlatFormAppId().equals("1")){
            return true;
        }
        return false;
    }

}
