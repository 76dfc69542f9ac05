/*
 * Base for news controllers that supplies shared networking pieces and login checks. requester()
 * builds one Requester from every NewsAPI value on first use and keeps it, while
 * getHttpBizProtocol() wraps a CommonClient that is also created on demand over the application
 * context. submitUniqueNetworkTask wraps an HttpRunnable in a UniqueNetworkTask keyed by group and
 * key, can tie a progress dialog to the task's start and end, and passes the task to
 * BaseController.submitTask. Login state and the login page both come from the
 * NewsFollowController singleton.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.quavolix.news.R;
import com.quavolix.news.api.NewsAPI;
import com.quavolix.news.controller.NewsFollowController;
import com.oblatia.app.common.client.CommonClient;
import com.oblatia.app.common.support.UserInfoHolder;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.http.HttpProtocolFactory;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.controller.BaseController;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.task.task.CmpTask;
import com.oblatia.sdk.common.task.task.TaskMiniExt;
import com.oblatia.sdk.common.task.task.UniqueNetworkTask;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

public abstract class NewsBaseController extends BaseController {

    /**
     * Built on the first requester() call and reused by every later call on this instance.
     */
    private Requester cachedRequester;
    private CommonClient commonClient;
    /**
     * Read once per instance at construction, so AppContextHolder must already hold the app
     * context when a subclass is created.
     */
    protected Context appContext = AppContextHolder.getAppContext().getApplicationContext();

    protected NewsBaseController() {
    }

    private Requester createRequester() {
        if (cachedRequester == null) {
            cachedRequester = new Requester.Builder().setApis(NewsAPI.values()).build();
        }
        return cachedRequester;
    }

    /**
     * Synchronized so that threads calling at the same time all get the single CommonClient built
     * from appContext.
     */
    private synchronized CommonClient getCommonClient() {
        if (commonClient == null) {
            commonClient = new CommonClient(appContext);
        }
        return commonClient;
    }

    @Override public Requester requester() {
        return createRequester();
    }

    @Override public HttpBizProtocol getHttpBizProtocol() {
        // Each call makes a new protocol object, but every one of them shares the one cached
        // client.
        return HttpProtocolFactory.create(appContext, getCommonClient().getClient());
    }

    protected void sendEventBus(NewsEvent event) {
        EventBus.getDefault().post(event);
    }

    protected void submitUniqueNetworkTask(final Activity activity, final String message, String taskGroup, String taskKey,
                                           HttpRunnable httpRunnable) {
        UniqueNetworkTask uniqueNetworkTask = new UniqueNetworkTask(taskGroup, taskKey, httpRunnable);
        // The dialog is set up only when both an activity and a non-empty message are given;
        // otherwise the task runs with no UI at all.
        if (activity != null && !StringUtils.isEmpty(message)) {
            final ProgressDialog dialog = new ProgressDialog(activity);
            // Showing the dialog on start and dismissing it on end matches its lifetime to the
            // task, and setCanceledOnTouchOutside(false) stops a tap outside from hiding it while
            // the request runs.
            uniqueNetworkTask.setListener(new TaskMiniExt() {
                @Override public void onTaskStart(CmpTask task) {
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(message);
                    dialog.show();
                }

                @Override public void onTaskEnd(CmpTask task) {
                    dialog.dismiss();
                }
            });
        }
        // build() completes the task before it is queued with priority 1.
        super.submitTask(uniqueNetworkTask.build().setPriority(1));
    }

    protected void submitUniqueNetworkTask(String taskKey, HttpRunnable httpRunnable) {
        // Background variant with the fixed group "news" and no activity or message, so no dialog
        // is ever shown.
        submitUniqueNetworkTask(null, null, "news", taskKey, httpRunnable);
    }

    public boolean checkLogin(Context context) {
        return checkLoginWithToast(context, true);
    }

    /**
     * When the user is not logged in, this optionally shows the login hint toast, opens the login
     * page through NewsFollowController and returns false; callers should stop their action on
     * false.
     */
    public boolean checkLoginWithToast(Context context, boolean toast) {
        if (!isLoggedIn(context)) {
            if (toast) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.login_if_youwant_something));
            }
            NewsFollowController.getInstance().showLoginPage(context, false);
            return false;
        }
        return true;
    }

    /**
     * The context argument is ignored, and the answer comes only from NewsFollowController.
     */
    public boolean isLoggedIn(Context context) {
        return NewsFollowController.getInstance().isLoggedIn();
    }

    public int getLoginType() {
        return NewsFollowController.getInstance().getLoginType();
    }

    public boolean isMainPlatform() {
        // True only when the platform app id string equals "1".
        if (UserInfoHolder.getInstance().getPlatFormAppId().equals("1")) {
            return true;
        } else {
            return false;
        }
    }

}
