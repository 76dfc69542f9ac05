/*
 * Holds the proxy cache for one url, shared by concurrent requests, and paces how far ahead it may
 * download based on playback progress. processRequest creates the HttpProxyCache on first use,
 * counts clients, and tears it down when the count drops to zero. shutdown discards it regardless
 * of the count and resets the pacing state. onPlaybackProgress maps the play position to a byte
 * offset and, when the download limit waitBytes is within a computed lead of that offset, raises
 * the limit through resumeLoading. Cache events pass through CacheListenerHandler, which reposts
 * them to the main thread for the registered listeners.
 */
package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danikula.videocache.file.FileCache;
import com.quavolix.media.player.client.QuavolixPlayerEngine;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 代理缓存会话类
 *
 * @Description 管理单个url对应的代理缓存及其监听器，并根据播放进度控制是否继续加载。
 */
public final class ProxyCacheSession {

    private final String url;
    private final Config sourceConfig;
    private final CacheListener cacheListener;
    private final AtomicInteger clientCount = new AtomicInteger(0);
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean waiting = false;
    /**
     * Byte lead computed once by computeThirtySecondSize and reused; 0 means not computed yet, and
     * shutdown puts it back to 0.
     */
    private volatile long thirtySecondBytes = 0;
    private volatile long durationMs = -1;
    private volatile boolean readyForPreload = false;
    /**
     * Byte limit for downloading, starting at one buffer size; it only grows, through
     * resumeLoading, until shutdown sets it to 0.
     */
    private volatile long waitBytes = VideoCacheConfig.getBufferSize();
    /**
     * Last reported playback position (cur) and how many reports in a row repeated it, used to
     * detect stalled playback.
     */
    private long lastPlaybackSize;
    private long sameProgressCount;
    private volatile HttpProxyCache proxyCache;


    public ProxyCacheSession(String url, Config sourceConfig) {
        this.url = Preconditions.checkNotNull(url);
        this.sourceConfig = Preconditions.checkNotNull(sourceConfig);
        // Given to every new HttpProxyCache; it shares the listeners list, so listeners added
        // later still get events.
        this.cacheListener = new CacheListenerHandler(url, listeners);
    }

    public long getDuration() {
        return durationMs;
    }

    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getTotalSize() {
        if (getProxyCache() != null) {
            return getProxyCache().c();
        }
        return 0;
    }

    public synchronized boolean isReadyForPreload() {
        return readyForPreload;
    }

    public synchronized void setReadyForPreload(boolean enable) {
        this.readyForPreload = enable;
    }

    public synchronized long getWaitBytes() {
        return waitBytes;
    }

    /**
     * 增加等待的字节数，并在缓存处于等待状态时恢复下载
     */
    private void resumeLoading() {
        // Stops raising the limit once it is at or above the proxy cache's c() value.
        if (waitBytes >= getProxyCache().c()) {
            return;
        }
        // Long videos also add the lead, e.g. a 2 MB buffer plus a 5 MB lead moves the limit up 7
        // MB; short videos move up one buffer.
        if (isLongDuration()) {
            waitBytes += (VideoCacheConfig.getBufferSize() + thirtySecondBytes);
        } else {
            waitBytes += VideoCacheConfig.getBufferSize();
        }
        // b() is called only when a() reports true; otherwise the new limit is just recorded.
        if (getProxyCache().a()) {
            l.c(VideoCacheConfig.TAG, "小于30s，继续加载" + ",mWaitBytes:" + waitBytes);
            getProxyCache().b();
        } else {
            l.c(VideoCacheConfig.TAG, "小于30s，没有在等待" + ",mWaitBytes:" + waitBytes);
        }
    }

    /**
     * 根据当前播放的进度，判断是否需要http继续下载下一段资源
     */
    public void onPlaybackProgress(long cur, long total) {
        // Pacing is skipped while globally disabled, before setReadyForPreload(true), or while no
        // request holds a proxy cache.
        if (!VideoCacheConfig.isEnabled() || !isReadyForPreload() || getProxyCache() == null) {
            return;
        }
        long totalSize = getProxyCache().c();
        // 判断播放进度当前对应的可播放大小
        float per = (float) (cur / (total * 1.0f));
        long currentPlaySize = (long) (totalSize * per * 1.0f);

        long compute30SecondSize = computeThirtySecondSize();
        // E.g. limit 12 MB, play offset 10 MB, lead 3 MB: 2 MB is under the lead, so the limit is
        // raised.
        if (waitBytes - currentPlaySize < compute30SecondSize) {
            resumeLoading();
        } else {
            if (QuavolixPlayerEngine.Instance().isDebug()) {
                l.c(VideoCacheConfig.TAG, "距离等待大于30s" + ",mWaitBytes:" + waitBytes + " currentPlaySize:" + currentPlaySize + " totalSize:" + totalSize
                        + " per:" + per + " cur:" + cur + " total:" + total);
            }
            // 同进度超过20次，调用resumeLoading
            if (lastPlaybackSize == 0) {
                lastPlaybackSize = cur;
            } else if (lastPlaybackSize == cur) {
                sameProgressCount++;
                if (sameProgressCount >= 20) {
                    sameProgressCount = 0;
                    if (QuavolixPlayerEngine.Instance().isDebug()) {
                        l.c(VideoCacheConfig.TAG, "同进度超过20次，进行预加载" + ",mWaitBytes:" + waitBytes + " currentPlaySize:" + currentPlaySize + " totalSize:" + totalSize
                                + " per:" + per + " cur:" + cur + " total:" + total);
                    }
                    resumeLoading();
                }
            } else {
                sameProgressCount = 0;
                lastPlaybackSize = cur;
            }
        }
    }

    /**
     * 是否是长视频
     */
    private boolean isLongDuration() {
        // Long means over 360 whole seconds; 360999 ms counts as short because the division
        // truncates.
        return getDuration() / 1000 > (360);
    }

    /**
     * 计算大小
     */
    private long computeThirtySecondSize() {
        long duration = getDuration();
        long totalSize = getTotalSize();
        // Computed only once size and duration are known and no lead is stored yet.
        if (totalSize > 0 && duration > 0 && thirtySecondBytes <= 0) {
            long durationS = duration / 1000;
            // Whole seconds plus the millisecond remainder, e.g. 125500 ms gives 125.5 s.
            float durationFloat = durationS + (duration % 1000 * 1.0f * 0.001f);
            float perSecond = getTotalSize() / (durationFloat * 1.0f);
            // 当时长大于360s时，保留1/10时长的数据；否则保留30s数据。计算成功一次后不再重新计算
            if (isLongDuration()) {
                thirtySecondBytes = ((long) perSecond) * (durationS / 10);
            } else {
                thirtySecondBytes = ((long) perSecond) * 30;
            }
            l.b(VideoCacheConfig.TAG, "compute30SecondSize " + "总大小为：" + totalSize + "计算出30秒大小：" + thirtySecondBytes + " 时长为：" + duration);
        }
        return thirtySecondBytes;
    }

    /**
     * Processes requests to cached resource.
     *
     * @param request request to cached resource.
     * @param socket  socket to write result of request processing.
     * @throws ProxyCacheException if error occurs during request processing.
     */
    public void processRequest(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        // The cache exists before the client is counted, and the finally block lowers the count
        // even when handling throws.
        acquireProxyCache();
        try {
            clientCount.incrementAndGet();
            proxyCache.a(request, socket);
        } finally {
            releaseProxyCache();
        }
    }

    private synchronized void acquireProxyCache() throws ProxyCacheException {
        proxyCache = (proxyCache == null) ? createHttpProxyCache() : proxyCache;
    }

    private synchronized void releaseProxyCache() {
        int clients = clientCount.decrementAndGet();
        // The last client out calls d() and clears the field, so the next request builds a fresh
        // cache.
        if (clients <= 0 && proxyCache != null) {
            proxyCache.d();
            proxyCache = null;
        }
    }

    public void addCacheListener(CacheListener cacheListener) {
        listeners.add(cacheListener);
    }

    public void removeCacheListener(CacheListener cacheListener) {
        listeners.remove(cacheListener);
    }

    /**
     * Clears the listeners, hands the cache a null CacheListener before d(), then zeroes the
     * pacing state and client count; readyForPreload false halts onPlaybackProgress until it is
     * set again.
     */
    public synchronized void shutdown() {
        l.a(VideoCacheConfig.TAG, "shutdown: ");
        listeners.clear();
        if (proxyCache != null) {
            proxyCache.a((CacheListener) null);
            proxyCache.d();
            proxyCache = null;
        }
        waitBytes = 0;
        durationMs = 0;
        thirtySecondBytes = 0;
        readyForPreload = false;
        clientCount.set(0);
    }

    public int getClientCount() {
        return clientCount.get();
    }

    private HttpProxyCache createHttpProxyCache() throws ProxyCacheException {
        l.a(VideoCacheConfig.TAG, "newHttpProxyCache: ");
        // Each new cache reads the url through HttpUrlSource and stores it in a FileCache whose
        // file comes from sourceConfig.a(url).
        HttpUrlSource source = new HttpUrlSource(url, sourceConfig.d, sourceConfig.e);
        FileCache cache = new FileCache(sourceConfig.a(url), sourceConfig.c);
        HttpProxyCache httpProxyCache = new HttpProxyCache(source, cache, this);
        httpProxyCache.a(cacheListener);
        return httpProxyCache;
    }

    public HttpProxyCache getProxyCache() {
        return proxyCache;
    }

    /**
     * Bound to the main Looper, so onCacheAvailable may be called from any thread while listeners
     * run on the main thread; the url argument is dropped and the session's own url is delivered.
     */
    private static final class CacheListenerHandler extends Handler implements CacheListener {
        private final String mUrl;
        private final List<CacheListener> listeners;

        public CacheListenerHandler(String url, List<CacheListener> listeners) {
            super(Looper.getMainLooper());
            this.mUrl = url;
            this.listeners = listeners;
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Message msg = obtainMessage();
            msg.arg1 = percentsAvailable;
            msg.obj = file;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable((File) msg.obj, mUrl, msg.arg1);
            }
        }
    }
}
