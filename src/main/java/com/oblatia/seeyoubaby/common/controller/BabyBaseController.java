/*
 * Base controller for baby-app network work. It queues HTTP tasks, optionally behind a progress
 * dialog, through the inherited task queue. It also runs direct requests on the RxJava io
 * scheduler and delivers their results on the Android main thread. Every direct request goes
 * through the manager stored by setManager, using a fresh HttpHelper from createRequest, so
 * setManager must be called before any of them. fetchBabyUserInfo reports every failure as null,
 * and getUserInfoObservable turns that null into an error.
 */
package com.oblatia.seeyoubaby.common.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.task.tasks.NetworkTaskBuilder;
import com.oblatia.sdk.common.task.tasks.Task;
import com.oblatia.sdk.common.task.tasks.TaskListener;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.oblatia.seeyoubaby.common.http.ApiEndpoint;
import com.oblatia.seeyoubaby.common.http.BabyHttpUtil;
import com.oblatia.seeyoubaby.common.manager.BabyBaseManager;
import com.oblatia.seeyoubaby.common.model2.BabyUserInfo;
import com.oblatia.seeyoubaby.common.subscriber.SimpleSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BabyBaseController extends BabyTaskController {
    /**
     * Shared by every direct request method; stays null until setManager is called, and getManager
     * refuses to hand it out while null.
     */
    private BabyBaseManager manager;

    /**
     * A dialog is attached only when the activity is non-null and the message non-empty; otherwise
     * the task is queued with no listener. Either way it is built with priority 1 and handed to
     * the parent controller's queue.
     */
    protected void submitWithProgress(Activity context, String pleaseWait, String host, String action, final HttpTaskBase aTask) {
        NetworkTaskBuilder builder = new NetworkTaskBuilder(host, action, aTask);
        if (context != null && !StringUtils.isEmpty(pleaseWait)) {
            final ProgressDialog pd = ProgressDialogFactory.create(context, pleaseWait);
            builder.setListener(new TaskListener() {
                @Override
                public void onStart(Task aTask) {
                    // Tapping outside cannot dismiss the dialog, so it stays up until onFinish
                    // runs when the task ends.
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                }

                @Override
                public void onFinish(Task aTask) {
                    pd.dismiss();
                }
            });
        }
        super.submitTask(builder.build().setPriority(1));
    }

    /**
     * 提交社区网络请求任务
     */
    protected void submitCommunityTask(String action, HttpTaskBase aTask) {
        // Null activity and message mean no dialog is ever shown for community tasks.
        submitWithProgress(null, null, "community", action, aTask);
    }

    protected void setManager(BabyBaseManager manager) {
        this.manager = manager;
    }

    public BabyBaseManager getManager() {
        // Failing fast here turns a forgotten setManager into a clear message instead of a
        // NullPointerException deep inside a request.
        if (manager == null) {
            throw new IllegalStateException("请确保调用setManager(BabyBaseManager)方法设置Manager");
        }
        return manager;
    }

    /**
     * Fire-and-forget call to the appOpen endpoint with an empty parameter map; the response is
     * ignored and SimpleSubscriber only receives completion or the error.
     */
    @MainThread
    public final void requestAtEndpoint() {
        Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {

                    String url = ApiEndpoint.appOpen.getUrl();
                    HashMap map = new HashMap();
                    HttpHelper helper = createRequest();
                    getManager().requestWithoutParse(helper, url, ApiEndpoint.appOpen.getMethod(), new MapParams(map));
                    // The empty string carries no data; it only lets the subscriber see one item
                    // before completion.
                    e.onNext("");
                    e.onComplete();
                } catch (Exception ex) {
                    // Skipping onError on a disposed emitter keeps the exception from reaching
                    // RxJavaPlugins' global error handler after the subscriber has gone.
                    if (e != null && !e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SimpleSubscriber<String>() {

        });
    }


    /**
     * Cold observable: nothing is requested until subscription, and each subscriber triggers its
     * own user-info request.
     */
    @MainThread
    public final Observable<BabyUserInfo> getUserInfoObservable() {
        return Observable.create(new ObservableOnSubscribe<BabyUserInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BabyUserInfo> e) throws Exception {
                try {
                    BabyUserInfo userInfo = fetchBabyUserInfo();
                    // Null covers every failure in fetchBabyUserInfo (unsuccessful response, parse
                    // failure or exception), so subscribers see it as one error.
                    if (userInfo == null) {
                        throw new IllegalStateException("user info is null");
                    }
                    e.onNext(userInfo);
                    e.onComplete();
                } catch (Exception aE) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(aE);
                    }
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends tool_type and tool_id as a text body to the visit endpoint and reports success as a
     * boxed Boolean.
     */
    public final Boolean syncUseTool(int tool_type, int tool_id) {
        // Starts false so any exception, including a missing manager, yields false rather than
        // propagating.
        Boolean result = false;
        try {
            HashMap map = new HashMap();
            map.put("tool_type", tool_type);
            map.put("tool_id", tool_id);
            HttpHelper instance = createRequest();
            HttpResult httpResult = getManager().requestWithoutParse(instance, ApiEndpoint.visit.getUrl(), ApiEndpoint.visit.getMethod(),
                    new TextBodyParams(map));
            result = BabyHttpUtil.isSuccessful(httpResult);
        } catch (Exception e) {
            LogUtil.d("BabyBaseController#syncGetBabyUserInfo", "出现异常:" + e);
        }
        return result;
    }


    /**
     * Parses in two steps: fastjson pulls the "data" field out as text, then Gson maps that text
     * onto BabyUserInfo. If "data" is absent, the text is null and Gson returns null, so the
     * method returns null.
     */
    @Nullable
    @WorkerThread
    protected final BabyUserInfo fetchBabyUserInfo() {
        BabyUserInfo userInfo = null;
        try {
            HttpResult result = getManager().requestBabyUserInfo(createRequest());
            if (BabyHttpUtil.isSuccessful(result)) {
                JSONObject obj = JSON.parseObject(result.getResult().toString());
                String jsonStr = obj.getString("data");
                userInfo = new Gson().fromJson(jsonStr, BabyUserInfo.class);
            }
        } catch (Exception e) {
            LogUtil.d("BabyBaseController#syncGetBabyUserInfo", "出现异常:" + e);
        }
        return userInfo;
    }


    /**
     * Passing baby_id 0 makes syncRequestAct leave baby_id out of the request.
     */
    @MainThread
    public void requestActOnly(final String act) {
        requestActAsync(act, 0);
    }


    /**
     * Fire-and-forget: failures reach SimpleSubscriber as errors, and nothing is returned to the
     * caller.
     */
    @MainThread
    public void requestActAsync(final String act, final long baby_id) {
        Observable.create(new ObservableOnSubscribe<String>() {
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    syncRequestAct(act, baby_id);
                } catch (Exception ex) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SimpleSubscriber<String>() {
        });
    }

    /**
     * Builds the form map: act "x" with baby_id 5 sends act=x and baby_id=5, while baby_id 0 or
     * below sends only act=x. Exceptions propagate to requestActAsync.
     */
    @WorkerThread
    private void syncRequestAct(final String act, final long baby_id) throws Exception {
        String url = ApiEndpoint.action.getUrl();
        HashMap<String, String> map = new HashMap<>(2);
        map.put("act", act);
        if (baby_id > 0) {
            // Concatenation converts the long to text, because the map only holds strings.
            map.put("baby_id", "" + baby_id);
        }
        HttpHelper instance = createRequest();
        getManager().requestWithoutParse(instance, url, ApiEndpoint.action.getMethod(), new MapParams(map));
    }


}
