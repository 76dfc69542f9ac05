/*
 * Drives periodic refreshes of the HttpDNS list. init runs once, setting up HttpDnsController and
 * filling the host map that HttpDnsAPI URLs need; scheduleFetch then fetches at once and arms a
 * 90-second timer. Each fetch runs serially on TaskRunner through HttpDnsExManager and reports
 * changed, unchanged or failed. A failed response empties the cache, clears the stored ETag and is
 * retried after a doubling delay.
 */
package com.oblatia.framework.httpdns;

import android.content.Context;
import android.os.Handler;

import com.oblatia.framework.app.AppContext;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

public class HttpDnsScheduler {

    private static final String TAG = "HttpDnsController";

    private Context context;

    public static HttpDnsScheduler instance;

    private HttpDnsExManager exManager;

    /**
     * Base retry delay in milliseconds; scheduleFetch resets currentDelay to it.
     */
    private final long initialDelay = 3 * 1000;

    private long currentDelay = initialDelay;

    /**
     * Last status set in onFinish; the 90-second timer reads it.
     */
    private int state;

    private final int statusChanged = 1;
    private final int statusFailed = 2;
    private final int statusUnchanged = 3;

    /**
     * Makes init run once; later calls are ignored even with other arguments.
     */
    private boolean started = false;

    public HttpDnsScheduler() {

    }

    public static synchronized HttpDnsScheduler getInstance() {
        if (instance == null) {
            instance = new HttpDnsScheduler();
        }
        return instance;
    }

    /**
     * Must run before scheduleFetch or refresh, since it stores the context fetchAndProcess
     * submits with and fills the host map HttpDnsAPI.getUrl reads.
     */
    @Cost
    public void init(Context ctx, boolean isDebug) {
        try {
            if (started) {
                return;
            }
            this.context = ctx;
            started = true;
            HttpDnsController.getInstance().init(this.context, isDebug);
            HttpDnsAPI.getHostMap(isDebug);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleFetch() {
        try {

            currentDelay = initialDelay;
            fetchAndProcess();

            // new Handler() binds to the calling thread's Looper, so scheduleFetch must be called
            // on a thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 90 s, any last state other than failed starts a new cycle of fetch
                    // plus timer; while failed it only looks again 90 s later, leaving retries to
                    // the backoff in onFinish.
                    if (state != statusFailed) {
                        scheduleFetch();
                    } else {
                        new Handler().postDelayed(this, 90 * 1000);
                    }
                }
            }, 90 * 1000);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    private synchronized HttpDnsExManager getExManager() {
        if (exManager == null) {
            exManager = new HttpDnsExManager(AppContext.getContext());
        }
        return exManager;
    }


    private void fetchAndProcess() {

        TaskRunner.submitSerial(context, new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {

                try {

                    String etag = getExManager().getEtag();
                    HttpResult result = getExManager().fetchFile(new HttpHelper(),etag);

                    if (result.isSuccess()) {
                        // A 304 or an empty body counts as unchanged and keeps both the cache and
                        // the ETag.
                        if(result.getStatusCode() == 304 || result.getResult() == null) {
                            LogUtil.d(TAG, "文件没变化,啥也不干");
                            return statusUnchanged;

                        }

                        // Without an ETag the Last-Modified value is stored as text; fetchFile
                        // sends it as If-Modified-Since only if it contains "GMT".
                        String newEtag = result.getEntry().etag;
                        if(StringUtils.isEmpty(newEtag)) {
                            newEtag = result.getEntry().lastModified +"";
                        }
                        LogUtil.d(TAG, "文件变化了,更新etag:" + newEtag);
                        getExManager().setEtag(newEtag);

                        LogUtil.d(TAG, "开始处理文件");
                        getExManager().decryptAndUnzip(false);
                        return statusChanged;

                    }
                    // An unsuccessful response empties the cache and clears the ETag, so the next
                    // fetch downloads the whole file.
                    HttpDnsController.getInstance().getCacheManager().saveList(null);
                    getExManager().setEtag("");
                    return statusFailed;

                }catch (Exception e) {
                    e.printStackTrace();
                }
                // An exception also reports failed, but leaves cache and ETag as they were.
                return statusFailed;

            }

            @Override
            public void onFinish(Object object) {
                try {

                    // Each path of onExcute returns one of the three int statuses, so the cast
                    // holds.
                    int status = (int) object;
                    state = status;
                    switch (status) {

                        case statusChanged:
                            LogUtil.d(TAG, "开始处理文件");

                            break;

                        case statusUnchanged:
                            //文件无变化
                            break;

                        // With the 3 s base the first retry comes after 6 s, then 12 s, then 24 s,
                        // since the wait is currentDelay * 2 and currentDelay then doubles; it
                        // resets only when a later timer tick sees a non-failed state.
                        case statusFailed:
                            LogUtil.d(TAG, "请求失败，" + (currentDelay / 1000) + "秒后重试");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fetchAndProcess();
                                }
                            }, currentDelay * 2);
                            currentDelay = currentDelay * 2;
                            break;
                        default:
                            break;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns resolving through HttpDNS on or off (the door switch).
     */
    public void setEnabled(Context ctx, boolean enabled) {
        HttpDnsController.getInstance().enabled = enabled;
    }

    public void start() {
        scheduleFetch();
    }

    /**
     * Runs one fetch now without touching the 90-second timer or resetting currentDelay.
     */
    public void refresh() {
        fetchAndProcess();
    }

    /**
     * Does nothing; isSupported below returns true in every case.
     */
    @Deprecated
    public void setup(Context ctx, boolean b) {

    }

    @Deprecated
    public boolean isSupported(Context ctx) {
        return true;

    }

}
