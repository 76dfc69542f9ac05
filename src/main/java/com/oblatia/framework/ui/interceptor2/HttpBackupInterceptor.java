/*
 * Retries a failed OkHttp call on a configured backup host, and keeps sending later calls for that
 * host to the backup until the backup fails repeatedly. While no backup is cached for the host,
 * intercept proceeds normally. On an exception that is not a cancellation, it reports the failure,
 * and retryWithBackupHost looks up a backup from HttpBackupManager, caches the pair in backupHosts
 * and resends a rebuilt copy. recordBackupFailure counts failures per backup host in failCounts,
 * and at three it removes the cached pair so that calls go back to the original host. Both maps
 * are instance state shared by every call through this interceptor.
 */
package com.oblatia.framework.ui.interceptor2;

import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;

public class HttpBackupInterceptor implements Interceptor {
    private static final String TAG = "HttpBackupInterceptor";
    /**
     * Keyed by backup host, so original hosts that share one backup also share one count; entries
     * are never reset.
     */
    private Map<String, Integer> failCounts; // 备用host，失败次数
    /**
     * An entry here is what makes intercept skip the original host.
     */
    private Map<String, String> backupHosts; // 原始host，新的host
    private boolean statsDisabled = false;

    public HttpBackupInterceptor() {
        failCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
        backupHosts = Collections.synchronizedMap(new HashMap<String, String>());

        // Building the interceptor also initializes the manager, which loads the backup list.
        HttpBackupManager.getInstance().init(); // 初始化
        statsDisabled = DoorConfig.getStatus(AppContext.getContext(), "disable_httpbackup_statics");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        if (HttpBackupManager.getInstance().isDomainBackupDisabled()) {
            // 云控强制关闭了
            return chain.proceed(originalRequest);
        }
        String url = originalRequest.url().toString();
        // The image check matches substrings anywhere in the URL, so a query containing "avatar_"
        // also counts.
        if (HttpBackupManager.getInstance().isPicDomainBackupDisabled()
                && isImageUrl(url)) {
            return chain.proceed(originalRequest);
        }

        String host = originalRequest.url().host();

        // 用于异常之后的重试
        String backupHost = backupHosts.get(host);

        if (StringUtils.isEmpty(backupHost)) {
            //走正常逻辑
            try {
                return chain.proceed(originalRequest);
            } catch (Exception e) {
                e.printStackTrace();
                // A cancellation is rethrown as is, so a cancelled call is neither reported nor
                // retried on the backup.
                if (isCanceledRequest(e, url)) {
                    throw e;
                }
                try {
                    if (!statsDisabled) {
                        // 上报一下
                        HashMap<String, String> stats = new HashMap<>();
                        stats.put("url", url);
                        stats.put("exinfo", e.getMessage());
                        GaController.getInstance(AppContext.getContext()).sendEvent("/http_backup", stats);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // 出异常了,使用备用域名请求一下
                return retryWithBackupHost(chain, originalRequest, host, e);
            }

        } else {
            LogUtil.info(TAG, "已经出错过,使用备用域名请求,host:" + host + " backuphost:" + backupHost);
            Request newRequest = buildBackupRequest(originalRequest, originalRequest.url().toString().replaceFirst(Pattern.quote(host), backupHost));
            if (newRequest != null) {
                try {
                    return chain.proceed(newRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isCanceledRequest(e, url)) {
                        throw e;
                    }
                    // 出异常了
                    recordBackupFailure(host, backupHost);
                    // A failure on the cached backup is not retried on the original host within
                    // this call; it only counts toward removing the pair.
                    throw e;
                }
            } else {
                LogUtil.debug(TAG, "getNewRequest返回空，备用域名请求异常了" + 0);
                // If rebuilding fails, only this call uses the original host; the cached pair
                // stays.
                return chain.proceed(originalRequest);
            }
        }
    }

    /**
     * Only these exact messages count as cancellation; any other wording is treated as a network
     * failure and retried.
     */
    private boolean isCanceledRequest(Exception e, String url) {
        if (e instanceof IOException
                && "Canceled".equals("" + e.getMessage())) {
            return true;
        } else if (e instanceof SocketException
                && "Socket closed".equals("" + e.getMessage())) {
            return true;
        }
        return false;
    }

    private boolean isImageUrl(String str) {
        if (str == null)
            return false;
        return (str.contains(".jpg") || str.contains(".webp")
                || str.contains(".png")
                || str.contains("avatar_")
                || str.contains(".gif") || str.contains(".jpeg") || str
                .contains(".ico"));
    }

    /**
     * 尝试使用备用域名
     */
    private Response retryWithBackupHost(Chain chain, Request origin, String failHost, Exception ex) throws IOException {
        String backupHost = HttpBackupManager.getInstance().getBackupHost(failHost);
        if (StringUtils.isEmpty(backupHost)) {
            LogUtil.info(TAG, "不存在备用域名,原域名是：" + failHost);
            throw new IOException(ex);
        } else if (failCounts.containsKey(backupHost) && failCounts.get(backupHost) >= 3) {
            LogUtil.debug(TAG, "使用备用域名请求出错超过3次，之后请求将切换为原域名");
            throw new IOException(ex);
        } else {
            LogUtil.debug(TAG, "原始域名出异常了,使用备用域名请求,host:" + failHost + " backuphost:" + backupHost);
            // The pair is cached before the retry, so even if this retry fails, later calls go to
            // the backup until its count reaches three.
            if (!backupHosts.containsKey(failHost)) {
                backupHosts.put(failHost, backupHost);
            }

            String orgionUrl = origin.url().toString();
            String newUrl = orgionUrl.replaceFirst(Pattern.quote(failHost), backupHost);
            LogUtil.info(TAG, "开始请求 newUrl:" + newUrl + " orginUrl:" + orgionUrl);
            Request newRequest = buildBackupRequest(origin, newUrl);
            if (newRequest != null) {
                try {
                    return chain.proceed(newRequest);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // 出异常了
                    recordBackupFailure(failHost, backupHost);
                    throw new IOException(e1);
                }
            } else {
                LogUtil.debug(TAG, "getNewRequest返回空，备用域名请求异常了");
                throw new IOException(ex);
            }
        }
    }

    /**
     * Synchronized so that concurrent failures do not lose increments. Trace: the first failure
     * stores 1, the second 2, and the third 3, which removes the host's cached pair. A later
     * failure that finds 3 or more only removes the pair if it is present.
     */
    private synchronized void recordBackupFailure(String host, String backupHost) {
        if (backupHost == null || host == null) {
            return;
        }
        try {
            LogUtil.debug(TAG, "备用域名出异常了");
            // 备用域名出异常了
            if (!failCounts.containsKey(backupHost)) {
                failCounts.put(backupHost, 1);
            } else {
                int failCount = failCounts.get(backupHost);
                if (failCount >= 3) {
                    // 该域名已经错误达到3次了
                    if (backupHosts.containsKey(host)) {
                        LogUtil.debug(TAG, "该域名错误超过三次，移除缓存map，之后都走原始域名");
                        backupHosts.remove(host);
                    }
                } else {
                    failCount++;
                    failCounts.put(backupHost, failCount);
                    if (failCount >= 3) {
                        // 该域名失败超过3次了,那么就把host与backhost从backupHosts中移除
                        if (backupHosts.containsKey(host)) {
                            LogUtil.debug(TAG, "该域名错误超过三次，移除缓存map，之后都走原始域名");
                            backupHosts.remove(host);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The second argument is a full URL; url() throws on a malformed one, and the catch below
     * turns that into null.
     */
    private Request buildBackupRequest(Request origin, String newHost) {
        try {
            Headers newHeaders = origin.headers().newBuilder().build();
            RequestBody requestBody = null;

            if (origin.body() != null) {
                BufferedSink requestBuffer = new Buffer();
                try {
                    // The original body is copied into memory once, so the new request gets its
                    // own body.
                    origin.body().writeTo(requestBuffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.debug(TAG, "1getNewRequest is null:" + e.getMessage());
                    return null;
                }
                byte[] buffer = requestBuffer.buffer().readByteArray();
                requestBody = RequestBody.create(origin.body().contentType(),
                        buffer);
            }

            Request request = origin.newBuilder()
                    .method(origin.method(), requestBody)
                    .headers(newHeaders)
                    .url(newHost)
                    .build();
            return request;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(TAG, "0getNewRequest is null:" + e.getMessage());
            return null;
        }
    }
}
