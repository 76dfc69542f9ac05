/*
 * Downloads the first part of a video through the local caching proxy so that playback can start
 * from cache. preload rejects a disabled flag, empty or already-running URLs, m3u8 or
 * slash-prefixed URLs, a finished cache file, and a partial .download file that already reaches
 * preloadSize. startPreload then requests the missing byte range through the proxy URL and drains
 * the response. A cache listener cancels the call once the cached file reaches preloadSize. Every
 * finished, failed or cancelled call unregisters that listener and removes the URL from
 * preloadCalls.
 */
package com.oblatia.framework.ui.video2.lifecycle;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.danikula.videocache.CacheListener;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.LogUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 此类为视频秒开策略，提前取出。
 * 目前预下载文件大小为200KB，可根据不同业务进行调整。
 */
public class PlayCacheManager {
    private String tag = "PreloadVideoHelper";
    /**
     * 预加载缓存的大小
     */
    private long preloadSize = DEFAULT_PRELOAD_SIZE;

    /**
     * 正在预加载的url与对应的call
     */
    private Map<String, Call> preloadCalls = new ConcurrentHashMap<>();

    /**
     * 预加载任务最大数量
     */
    private static final int MAX_PRELOAD_TASKS = 2;
    /**
     * 预下载文件默认大小200KB
     */
    private static final long DEFAULT_PRELOAD_SIZE = 200 * 1024;
    /**
     * 是否禁用预加载
     */
    private boolean preloadDisabled = DoorConfig.getStatus(AppContext.getContext(), "disable_video_preload", false);

    public long getPreloadSize() {
        return preloadSize;
    }

    public void setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
    }

    private PlayCacheManager() {

    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization runs that creation once across threads.
     */
    public static PlayCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static PlayCacheManager INSTANCE = new PlayCacheManager();
    }

    /**
     * 预下载视频开头部分
     */
    public synchronized void preload(@NonNull String url) {
        LogUtil.i(tag, "预加载preloadUrl为：" + url);
        if (preloadDisabled) {//检测当前环境，判断是否进行预加载
            LogUtil.i(tag, "预加载禁用或者非wifi");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.i(tag, "预加载preloadUrl为空");
            return;
        }
        if (preloadCalls.containsKey(url)) {
            LogUtil.i(tag, "预加载preloadUrl已经在预加载中 ");
            return;
        }
        if (!isValidUrl(url)) {
            LogUtil.i(tag, "预加载url不合法");
            return;
        }
        if (isCached(url)) {
            LogUtil.i(tag, "已经加载完成，无需预加载");
            return;
        }
        //当前缓存的大小
        long downloadingSize = getDownloadingSize(url);

        // With the default 204800, a 51200-byte partial file resumes from 51200, while a
        // 204800-byte one is skipped.
        if (downloadingSize >= getPreloadSize()) {
            LogUtil.i(tag, "文件大小超过预加载规定大小，无需再预加载");
            return;
        }
        startPreload(url, downloadingSize);
    }

    private void startPreload(String url, long currentSize) {
        LogUtil.i(tag, "开始预加载");
        //预加载完成监听
        final CacheListener cacheListener = new CacheListener() {
            @Override
            public void onCacheAvailable(File file, String cacheUrl, int percentsAvailable) {
                LogUtil.v(tag, " 文件大小  " + file.length() + "  地址   " + cacheUrl + "  进度  " + percentsAvailable);
                //缓存进度大于设置的进度，关闭后台下载
                if (file.length() >= getPreloadSize()) {
                    cancelPreload(url);
                    LogUtil.i(tag, "预加载完成，关闭链接");
                }
            }
        };
        QuavolixPlayerEngine.Instance().getProxy().registerCacheListener(cacheListener, url);
        //根据Range进行预加载，会自动保存缓存
        String urlProxy = QuavolixPlayerEngine.Instance().getProxy().getProxyUrl(url);
        Request request = new Request.Builder()
                .addHeader("Range", "bytes=" + currentSize + "-" + getPreloadSize())
                .url(urlProxy)
                .build();
        OkHttpClient okHttpClient = QuavolixPlayerEngine.Instance().getOkHttpClient();
        Call call;
        try {
            // The closure's run ends in preload2_aroundBody0, which calls okHttpClient.newCall. On
            // a throw, the listener just registered is unregistered, because no callback will ever
            // remove it.
            call = (Call) AspectjUtil.aspectOf().handleOkHttp(new PreloadCallClosure(new Object[]{this, okHttpClient, request, Factory.makeJP(preloadJoinPoint, this, okHttpClient, request)}).linkClosureAndJoinPoint(4112));
        } catch (Throwable e) {
            LogUtil.i(tag, "预加载失败：" + e.getMessage());
            QuavolixPlayerEngine.Instance().getProxy().unregisterCacheListener(cacheListener, url);
            return;
        }
        // Stored before enqueue so that cancelPreload and the in-flight check see the call before
        // any callback can run.
        preloadCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(tag, "预加载失败：" + (e != null ? e.getMessage() : ""));
                callCompleted();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    byte[] bytes = new byte[1024];
                    while (inputStream.read(bytes) != -1) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LogUtil.i(tag, "onResponse 结束");
                    // Runs in finally, so the listener and map entry are released even when
                    // reading fails or the call is cancelled mid-stream.
                    callCompleted();
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            private void callCompleted() {
                LogUtil.v(tag, "callCompleted:" + url);
                QuavolixPlayerEngine.Instance().getProxy().unregisterCacheListener(cacheListener, url);
                preloadCalls.remove(url);
            }
        });
    }

    static final Call preload2_aroundBody0(PlayCacheManager manager, OkHttpClient okHttpClient, Request request, JoinPoint joinPoint) {
        return okHttpClient.newCall(request);
    }

    private static JoinPoint.StaticPart preloadJoinPoint;

    static {
        initAspect();
    }

    private static void initAspect() {
        Factory _fac = new Factory("PreloadVideoHelper.java", PlayCacheManager.class);
        preloadJoinPoint = _fac.makeSJP("method-call", _fac.makeMethodSig("1", "newCall", "okhttp3.OkHttpClient", "okhttp3.Request", "request", "", "okhttp3.Call"), 145);
    }


    /**
     * 获取正在下载中的文件大小，即 文件名.download 的大小
     */
    private long getDownloadingSize(String url) {
        // The partial download sits beside the final cache file with a .download suffix;
        // File.length returns 0 when it is missing, so a new URL starts at offset 0.
        File videoFile = QuavolixPlayerEngine.Instance().getProxy().getCacheFile(url);
        File preDownloadFile = new File(videoFile.getParentFile(), videoFile.getName() + ".download");
        return preDownloadFile.length();
    }


    /**
     * 当前地址是否存在cache缓存 ，即已经加载完成
     */
    public boolean isCached(String url) {
        // Only the finished cache file counts; an exception from the proxy lookup counts as not
        // cached.
        try {
            File videoFile = QuavolixPlayerEngine.Instance().getProxy().getCacheFile(url);
            if (videoFile.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断Url是否可以进行预加载，目前不支持m3u8类型的预加载
     */
    private boolean isValidUrl(String url) {
        if (url.contains(".m3u8") || url.startsWith("/")) {
            return false;
        }
        return true;
    }


    /**
     * Only cancels; callCompleted later releases the map entry and listener. Does nothing while
     * preloading is disabled or for an empty URL.
     */
    public synchronized void cancelPreload(String url) {
        if (!preloadDisabled && !TextUtils.isEmpty(url)) {
            Call call = preloadCalls.get(url);
            if (call != null) {
                LogUtil.v(tag, "shutdownPreloadingClient==>call.cancel():" + url);
                call.cancel();
            }
        }
    }

    public boolean isPreloadDisabled() {
        return preloadDisabled;
    }

    /**
     * True when the full cache file exists or the partial file has reached preloadSize; unlike
     * preload, it ignores whether a download is still running.
     */
    public boolean isPreloaded(String url) {
        if (preloadDisabled) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean validUrl = isValidUrl(url);
        if (!validUrl) { //不满足预加载的情形
            return false;
        }
        //已经预加载过了, 或者已经超过预加载的限制大小
        return isCached(url) || getDownloadingSize(url) >= getPreloadSize();
    }
}
