/*
 * Dispatches each analytics event to one or two delivery routes: a local batch store, a direct
 * HTTP upload, or a TCP send that falls back to one of the first two on failure. submitTask reads
 * an A/B mode and experiment tag and picks the routes from them, and whether the stat config
 * allows the path decides between batch storage and HTTP. HTTP uploads run on one thread pool,
 * while TCP sends and the batch saves that follow a TCP failure run on another. A rejected
 * submission is handled on the calling thread instead. Events that cannot be uploaded over HTTP
 * are stored locally with a flag recording which host they were meant for.
 */
package com.oblatia.framework.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.PageTracker;
import com.oblatia.framework.abtest.ABTestProxy;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.LoginCallback;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.protocol.interfaces.IGaTcp;
import com.oblatia.framework.statistics.batch.controller.GaHelper;
import com.oblatia.framework.statistics.batch.controller.GaTempController;
import com.oblatia.framework.statistics.batch.db.GaBatchDao;
import com.oblatia.framework.statistics.batch.db.GaBean;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GaTaskManager {

    private static final String TAG_GA_TASK = "Ga-Agent-GaTaskManager-GaTemp";
    /**
     * Pool sizes scale with the core count: with 4 processors each pool keeps 5 core threads and
     * may grow to 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * Both pools use a bounded queue of this size. ThreadPoolExecutor starts threads above the
     * core count only once the queue is full, so the extra threads appear only after 512 tasks are
     * waiting. A further submission is then rejected with RejectedExecutionException under
     * AbortPolicy.
     */
    private static final int QUEUE_CAPACITY = 512;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile GaTaskManager instance;
    private ThreadPoolExecutor gaExecutor;
    private ThreadPoolExecutor tcpExecutor;
    /**
     * Refreshed from AppContext on every submitTask; sendTcp, saveBatch, uploadHttp and
     * createRequest read it.
     */
    private Context context = AppContext.getContext();
    private static int counter = 0;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from both constructing it.
     */
    public static GaTaskManager getInstance() {
        if (instance == null) {
            synchronized (GaController.class) {
                if (instance == null) {
                    instance = new GaTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds two independent pools, so a backlog of TCP sends cannot fill the queue that HTTP
     * uploads use, and vice versa.
     */
    private GaTaskManager() {
        if (gaExecutor == null) {
            BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);
            RejectedExecutionHandler rejectedExecutionHandler1 = new ThreadPoolExecutor.AbortPolicy();
            gaExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, new NamedThreadFactory("ga"), rejectedExecutionHandler1);
        }
        if (tcpExecutor == null) {
            BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY);
            RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
            tcpExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, new NamedThreadFactory("ga-tcp"), rejectedExecutionHandler);
        }
    }

    /**
     * Returns false only when an exception escapes to the outer catch; failures inside each route
     * are caught, reported to GaErrorReporter and still return true. Synchronized, so it shares
     * one lock with saveBatch and sendTcp, which pool threads also take.
     */
    public synchronized boolean submitTask(final GaTask task) {
        try {
            context = AppContext.getContext();
            EventType mType = task.getType();
            final String path = task.getGaBean().path;
            final LoginCallback callback = task.getCallback();
            final long time = System.currentTimeMillis();
            final GaController controller = GaController.getInstance(context);
            int tcpAndExpType = 0;
            String exp = "";
            try {
                // The combined value is read as mode&experiment, so "1&expA" gives mode 1 and exp
                // "expA". An empty value or one without "&" falls back to the separate getters,
                // and any exception leaves mode 0 and an empty exp.
                String str = ABTestProxy.getInstance().getTcpAndExp();
                if (StringUtils.isEmpty(str)) {
                    tcpAndExpType = ABTestProxy.getInstance().getTcpExp();
                    exp = ABTestProxy.getInstance().getExp();
                } else {
                    String[] strings = str.split("&");
                    if (strings != null && strings.length >= 2) {
                        tcpAndExpType = StringUtils.parseInt(strings[0]);
                        exp = strings[1];
                    } else {
                        tcpAndExpType = ABTestProxy.getInstance().getTcpExp();
                        exp = ABTestProxy.getInstance().getExp();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The experiment tag is written onto the bean only when it is non-empty, so an empty
            // value leaves the bean's existing tag in place.
            if (task != null && task.getGaBean() != null && !StringUtils.isEmpty(exp)) {
                task.getGaBean().exp = exp;
            }
            // Mode 1 uses both routes, batch or HTTP now and TCP as well, each in its own try
            // block, so a failure in one cannot stop the other.
            if (tcpAndExpType == 1) {
                try {
                    // Allowed paths are saved to the local batch store on this thread, and others
                    // are uploaded over HTTP on gaExecutor. isTcpHost is false because TCP is not
                    // involved here.
                    if (controller.getStatConfig().isPathAllowed(path)) {
                        saveBatch(task, callback, time, controller, false);
                    } else {
                        uploadAsync(task, callback, time, false, exp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GaErrorReporter.getInstance().reportError("uploadBatch exception:" + e.getMessage());
                }
                //tcp
                try {
                    submitTcpAsync(path, task, callback, time, exp, mType, controller);
                } catch (Exception e) {
                    e.printStackTrace();
                    GaErrorReporter.getInstance().reportError("uploadTcp exception:" + e.getMessage());
                }
            } else if (tcpAndExpType == 2) {
                try {
                    submitTcpAsync(path, task, callback, time, exp, mType, controller);
                } catch (Exception e) {
                    e.printStackTrace();
                    GaErrorReporter.getInstance().reportError("uploadTcp2 exception:" + e.getMessage());
                }
            } else {
                try {
                    if (controller.getStatConfig().isPathAllowed(path)) {
                        saveBatch(task, callback, time, controller, false);
                    } else {
                        uploadAsync(task, callback, time, false, exp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    GaErrorReporter.getInstance().reportError("uploadBatch2 exception:" + e.getMessage());
                }
            }
            // In debug mode only, the batch store is queried and a log line is written when more
            // than 20 rows are returned.
            if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()) {
                List<GaBean> query = GaBatchDao.getInstance(context).query(false);
                if (query != null && query.size() > 20) {
                    LogUtil.log(TAG_GA_TASK, "GaTemp 批量数据库中超过20条:" + query.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Always returns true, because submission is asynchronous. A full queue sends the event to
     * batch or HTTP, as a failed TCP send does.
     */
    private boolean submitTcpAsync(final String path, final GaTask task, final LoginCallback callback, final long timestap, final String exp, final EventType type, final GaController controller) {
        try {
        // The whole send runs on tcpExecutor, including building the payload, so submitTask does
        // not wait on TCP.
        tcpExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String postName = "处理TCP消息path：" + path;

                    sendTcp(path, task.getParams(), type, exp, new UploadCallback() {

                        @Override
                        public void onUploadResult(int pos, int status, int ret, String host, String response) {
                            super.onUploadResult(pos, status, ret, host, response);
                            try {
                                // Only pos 0 together with status 0 counts as delivered. Any other
                                // pair takes the fallback, including the -1 values sendTcp reports
                                // on its own exception.
                                if (pos == 0 && status == 0) {
                                    //发送成功
                                    GaTempController.getInstance().onTcpSuccess(path);
                                } else {
                                    //tcp发送失败
                                    GaTempController.getInstance().onTcpFail(path + " status:" + status + " type:" + ret + " ret:" + pos);
                                    // On failure the batch save is queued on tcpExecutor rather
                                    // than done inside the callback, and if that queue is full it
                                    // runs on the callback's thread. In both cases isTcpHost is
                                    // true.
                                    if (controller.getStatConfig().isPathAllowed(path)) {
                                        try {
                                        tcpExecutor.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveBatch(task, callback, timestap, controller, true);
                                            }
                                        });
                                        } catch (RejectedExecutionException e) {
                                            saveBatch(task, callback, timestap, controller, true);
                                        }
                                    } else {
                                        // Paths not allowed for batching are retried over HTTP,
                                        // with isTcpHost true so the host chosen for TCP-origin
                                        // events is used.
                                        uploadAsync(task, callback, timestap, true, exp);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                GaErrorReporter.getInstance().reportError("uploadTcp innsendResult exception:" + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    GaErrorReporter.getInstance().reportError("uploadTcp thread:" + e.getMessage());
                }
            }
        });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            if (controller.getStatConfig().isPathAllowed(path)) {
                saveBatch(task, callback, timestap, controller, true);
            } else {
                uploadAsync(task, callback, timestap, true, exp);
            }
        }

        return true;
    }

    /**
     * Stamps the bean with the event time and host flag, and gives page events the next order
     * number from the controller. It then stores the bean through GaHelper and reports completion.
     * Unlike saveToDb, it lets exceptions propagate to its caller.
     */
    private synchronized boolean saveBatch(GaTask task, LoginCallback callback, long timestap, GaController controller, boolean isTcpHost) {
        String postName = "处理消息path：" + task.getGaBean().path;
        String localLog = postName + "==>params:" + (task.getParams() != null ? task.getParams().toString() : "");
        GaBean mGaBean = task.getGaBean();
        mGaBean.timestamp = timestap;
        mGaBean.isTcpHost = isTcpHost ? 1 : 0;
        if (PageTracker.isPageEvent(task.getType())) {
            mGaBean._order = "" + controller.nextOrder();
        }
        GaHelper.getInstance().saveBean(context, mGaBean);
        if (callback != null) {
            callback.onComplete();
        }
        long last = System.currentTimeMillis();
        return true;
    }

    /**
     * Builds the TCP payload from the common parameters plus path and an attributes JSON object,
     * with the commit flag set for app-create, page and fragment events. The payload is serialized
     * to one JSON string and handed with the callback to the IGaTcp implementation. The outcome
     * arrives through the callback, not as a return value.
     */
    private synchronized void sendTcp(String path, HashMap<String, Object> attributes, EventType type, String exp, final UploadCallback callback) {
        try {
            boolean isCommit = (type == EventType.TYPE_APP_CREATE || type == EventType.TYPE_PAGE || type == EventType.TYPE_FRAGMENT);
            HashMap<String, Object> tcpHeaders = new HashMap<>();
            tcpHeaders.putAll(GaController.getTcpCommonParams(context, isCommit, exp));
            tcpHeaders.put("attributes", new JSONObject(attributes));
            tcpHeaders.put("path", path);
            JSONObject eventValue = new JSONObject(tcpHeaders);
            String messageId = eventValue.toString();
            ProtocolInterpreter.getDefault().create(IGaTcp.class).onUploadGaByTcp(messageId, callback);
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("uploadTcp inner exception:" + e.getMessage());
            // Reporting the exception through the callback lets its fallback store or re-upload
            // the event rather than drop it.
            if (callback != null) {
                callback.onUploadResult(-1, -1, 80, "", "");
            }
        }
    }

    /**
     * Uploads one event as a POST. It falls back to saveToDb when the "-uid" header is "0", the
     * network is unavailable, the send throws or the response is not successful. The finally block
     * calls onComplete once on every exit, including the early returns.
     */
    private void uploadHttp(LoginCallback callback, long timestap, GaTask task, boolean isTcpHost, String newExp) {
        try {
            HttpParamsProvider provider = requestForType(task.getType(), newExp);
            GaBean bean = task.getGaBean();
            Map<String, String> headers = provider.generate();
            if (!TextUtils.isEmpty("source")) {
                headers.put("source", bean.source);
            }
            if (!TextUtils.isEmpty("maintab")) {
                headers.put("maintab", bean.maintab);
            }
            if (!TextUtils.isEmpty("history")) {
                headers.put("history", bean.history);
            }
            if ("0".equals(headers.get("-uid"))) {
                saveToDb(task, timestap, isTcpHost);
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(AppContext.getApplication())) {
                saveToDb(task, timestap, isTcpHost);
                return;
            }
            String tempPath = task.getGaBean().path;
            // A slash is prefixed only when the path contains none: "click" becomes "/click",
            // while "a/b" is left unchanged.
            if (tempPath != null && !tempPath.contains("/")) {
                tempPath = "/" + tempPath;
            }
            String localLog = "处理实时消息：" + tempPath;
            LogUtil.log(TAG_GA_TASK, localLog);
            String host = GaConstant.getHost(context, isTcpHost);
            HttpRequest httpRequest = MountainClient.createInstance(host, null).newRequest()
                    .setMethod("POST")
                    .setPath(tempPath)
                    .setCacheable(false)
                    .setParams(task.getGaBean().attributes);
            //增加默认请求头
            if (headers != null && headers.size() > 0) {
                // Each header entry is added with addParam; a failure on one entry is skipped, so
                // the remaining entries are still added.
                Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    try {
                        httpRequest.addParam(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A send exception leaves res null, which the check below treats like an unsuccessful
            // response.
            ApiResponse res = null;
            try {
                res = httpRequest
                        .send().toApiResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res == null || !res.isSuccessful()) {
                saveToDb(task, timestap, isTcpHost);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError(" handleThread :" + e.getMessage());
        } finally {
            if (callback != null) {
                try {
                    callback.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cookies are always requested. App-create, page and fragment events pass isDetail true, and
     * every other type passes false.
     */
    private HttpParamsProvider requestForType(EventType type, String newExp) {
        if (type == EventType.TYPE_APP_CREATE) {
            return createRequest(true, true, newExp);
        } else if (type == EventType.TYPE_PAGE) {
            return createRequest(true, true, newExp);
        } else if (type == EventType.TYPE_FRAGMENT) {
            return createRequest(true, true, newExp);
        }
        return createRequest(true, false, newExp);
    }

    /**
     * Stores the event with no order number and without calling the callback, because uploadHttp
     * and uploadAsync handle completion themselves. Exceptions are reported and swallowed.
     */
    private synchronized void saveToDb(GaTask task, long timestap, boolean isTcpHost) {
        try {
            task.getGaBean().timestamp = timestap;
            task.getGaBean().isTcpHost = isTcpHost ? 1 : 0;
            GaHelper.getInstance().saveBean(AppContext.getContext(), task.getGaBean());
        } catch (Exception e) {
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError(" save :" + e.getMessage());
        }
    }

    /**
     * Always returns true. When gaExecutor rejects the task, uploadHttp never runs, so the event
     * is stored and onComplete is called here instead.
     */
    private boolean uploadAsync(final GaTask task, final LoginCallback callback, final long timestap, final boolean isTcpHost, final String newExp) {
        try {
            gaExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    uploadHttp(callback, timestap, task, isTcpHost, newExp);
                }
            });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            saveToDb(task, timestap, isTcpHost);
            if (callback != null) {
                callback.onComplete();
            }
        }

        return true;
    }

    private HttpParamsProvider createRequest(boolean needCookie, boolean isDetail, String newExp) {
        return GaController.buildHeadersWithExp(context, needCookie, isDetail, newExp);
    }


    /**
     * Names each thread from the shared tag, the pool prefix and a per-factory counter starting at
     * 1, so the first HTTP thread is "Ga-Agent-GaTaskManager-GaTemp-ga-1".
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, TAG_GA_TASK + "-" + namePrefix + "-" + threadNumber.getAndIncrement());
        }
    }

}
