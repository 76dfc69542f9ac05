/*
 * Drives a three-step multipart upload and keeps per-part progress in a key-value store.
 * startMultipartUpload posts the file's metadata and gets back an upload id and url. uploadPart
 * sends each chunk tagged with that id and its part index. mergeParts posts the same id to join
 * the parts and returns the final url. markPartUploaded and isPartUploaded keep flags keyed by
 * upload id, and clearPrefixed removes them. Each network step catches its exceptions and returns
 * null or false, and submitTask runs work on a small shared thread pool.
 */
package com.oblatia.framework.imageuploader.oblatia;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.app.FrameworkProxy;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.ContextHttpConfig;
import com.oblatia.framework.http.ProtocolParams;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.HttpRequest;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class OblatiaManager extends FrameworkManager {
    private static final String TAG = "OblatiaManager";
    /**
     * The protocol given to the constructor; getHttpBizProtocol wraps it in a new config on every
     * call.
     */
    private ProtocolParams httpProtocol;
    private MMKVStore prefs;

    public OblatiaManager(ProtocolParams protocol) {
        this.httpProtocol = protocol;
        // One store holds both the part flags and the plain strings below, so clearPrefixed can
        // reach keys written by either.
        this.prefs = new MMKVStore(AppContext.getContext(), "oblatia_upload_sp");

    }

    /**
     * Returns null, not an empty status, when the request throws, the response is unsuccessful,
     * the body is empty, or there is no "data" object. A missing "url" or "upload_id" becomes an
     * empty string, as org.json's optString does.
     */
    public UploadStatus startMultipartUpload(PreUploadRequest request) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", request.getFileKey());
            json.put("upload_type", request.getType());
            json.put("part_size", request.getChunkSize());
            json.put("part_count", request.getChunkCount());
            json.put("file_size", request.getTotalSize());
            json.put("file_type", request.getUploadMimeType());
            json.put("file_md5", request.getUploadMd5());
            MountainClient client = MountainClient.createInstance(UploadUrls.getBaseUrl(), null);
            HttpRequest req = client.newRequest().path(UploadUrls.getStartPath()).body(json.toString()).method("POST");
            String host = UploadUrls.getHostName();
            // These three headers are sent only when an OSS host is configured, since getHostName
            // returns null otherwise.
            if (!StringUtils.isEmpty(host)) {
                req.header("host", host);
                req.header("Authorization", FrameworkProxy.getInstance().getToken());
                req.header("myclient", ChannelUtil.getChannel(AppContext.getContext()));
            }
            ApiResponse resp = req.build().execute();
            if (resp != null && resp.isSuccessful()) {
                String body = resp.getBody();
                if (!StringUtils.isEmpty(body)) {
                    JSONObject dataObj = new JSONObject(body);
                    JSONObject data = dataObj.optJSONObject("data");
                    if (data != null) {
                        UploadStatus t = new UploadStatus();
                        t.setFileUrl(data.optString("url"));
                        t.setUploadId(data.optString("upload_id"));
                        return t;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when the HTTP status is successful and the JSON code is 0. Because optInt
     * gives 0 for a missing key, a successful body without "code" also counts. Any throwable,
     * including bad JSON, gives false.
     */
    public boolean uploadPart(Chunk part) {
        Response resp = null;

        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse(part.getMimeType()), part.getData());
            ProtocolParams bizParams = (ProtocolParams) getHttpBizProtocol();
            bizParams.generate();
            // For example, upload id "u1" and part 3 give the base url plus the upload path plus
            // "?upload_id=u1&part_index=3"; the values are appended without URL encoding.
            Request.Builder req = new Request.Builder()
                    .url(UploadUrls.getBaseUrl() + UploadUrls.getUploadPath() + "?upload_id=" + part.getUploadId() + "&part_index=" + part.getPartNumber())
                    .post(body);

            Map<String, String> headers = bizParams.getMap();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Only parameters whose lower-cased name contains "authorization" or "myclient"
                // become headers, so a name like "X-Authorization-Id" also matches and every other
                // parameter is dropped.
                if (key.toLowerCase().contains("Authorization".toLowerCase()) || key.toLowerCase().contains("myclient")) {
                    req.header(key, value);
                }
            }
            String host = UploadUrls.getHostName();
            if (!StringUtils.isEmpty(host)) {
                req.header("host", host);
            }
            // The length is taken from the part's stated size rather than measured from its data.
            req.header("Content-Length", part.getSize() + "");
            req.header("Content-MD5", part.getMd5());
            req.header("Content-Type", part.getMimeType());
            req.removeHeader("Accept-Encoding");
            Request request = req.build();
            // newCall and execute run through the woven AspectJ advice
            Call call = (Call) AspectjUtil.aspectOf().handleOkHttp(new OblatiaManagerRequestClosure(new Object[]{this, client, request, Factory.makeJP(newCallJoinPoint, this, client, request)}).linkClosureAndJoinPoint(4112));
            // resp is set inside the try, so the finally block closes it on every later path,
            // including a JSON parse error.
            resp = (Response) AspectjUtil.aspectOf().handleOkHttp(new OblatiaManagerCallClosure(new Object[]{this, call, Factory.makeJP(executeJoinPoint, this, call)}).linkClosureAndJoinPoint(4112));
            if (resp != null && resp.isSuccessful()) {
                // string() consumes the body, so it cannot be read a second time.
                String resultBody = resp.body().string();
                JSONObject result = new JSONObject(resultBody);
                int code = result.optInt("code");
                if (code == 0) return true;

            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (resp != null) resp.close();
        }

        return false;
    }

    /**
     * Performs the plain newCall with the same client and request that uploadPart's closure is
     * built from; the join point argument is not used here.
     */
    static final Call createCall(OblatiaManager this_, OkHttpClient client, Request request, JoinPoint joinPoint) {
        return client.newCall(request);
    }

    /**
     * Performs the plain blocking execute and declares IOException rather than catching it.
     */
    static final Response executeCall(OblatiaManager this_, Call call, JoinPoint joinPoint) throws IOException {
        return call.execute();
    }

    /**
     * Mirrors startMultipartUpload with the upload id added and returns the merged file's url. It
     * returns null on the same failures, and an empty string if "data" has no "url".
     */
    public String mergeParts(FileCommitRequest request) {
        try {
            JSONObject json = new JSONObject();
            json.put("upload_id", request.getUploadId());
            json.put("upload_type", request.getType());
            json.put("name", request.getFileKey());
            json.put("file_size", request.getTotalSize());
            json.put("file_type", request.getFileMimeType());
            json.put("file_md5", request.getFileMd5());
            MountainClient client = MountainClient.createInstance(UploadUrls.getBaseUrl(), null);
            HttpRequest req = client.newRequest().path(UploadUrls.getMergePath()).body(json.toString()).method("POST");
            String host = UploadUrls.getHostName();
            if (!StringUtils.isEmpty(host)) {
                req.header("host", host);
                req.header("Authorization", FrameworkProxy.getInstance().getToken());
                req.header("myclient", ChannelUtil.getChannel(AppContext.getContext()));
            }
            ApiResponse resp = req.build().execute();
            if (resp != null && resp.isSuccessful()) {
                String body = resp.getBody();
                if (!StringUtils.isEmpty(body)) {
                    JSONObject dataObj = new JSONObject(body);
                    JSONObject data = dataObj.optJSONObject("data");
                    if (data != null) {
                        return data.optString("url");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new config is built from the application context on each call, so each uploadPart call
     * works on its own instance.
     */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return ContextHttpConfig.create(AppContext.getContext(), httpProtocol);
    }

    /**
     * For example, upload id "u1" and part 4 give the key "u1_part_4".
     */
    public void markPartUploaded(String uploadId, int partNumber) {
        prefs.putBoolean(uploadId + "_part_" + partNumber, true);
    }

    /**
     * Reads the same key format, with false as the default for a part never marked.
     */
    public boolean isPartUploaded(String uploadId, int partNumber) {
        return prefs.getBoolean(uploadId + "_part_" + partNumber, false);
    }

    /**
     * Keys are matched with contains, not startsWith, so the prefix "u1" removes "u1_part_4" and
     * also "xu1_part_4". A null key list means nothing to clear, and an exception stops the loop
     * and is only printed.
     */
    public void clearPrefixed(String prefix) {
        try {
            String[] key = prefs.getAllKeys();
            if (key == null) return;
            for (String k : key) {
                if (k.contains(prefix)) {
                    prefs.remove(k);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    public String getString(String key) {
        // Passes an empty string as the default for absent keys.
        return prefs.getString(key, "");
    }

    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int QUEUE_CAPACITY = 256;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int POOL_QUEUE_SIZE = CPU_COUNT * 2 + 1;
    private ExecutorService executor;

    /**
     * The first call creates the pool and later calls reuse it: five threads, a 60000 ms
     * keep-alive and an unbounded queue, so tasks beyond five wait rather than being rejected. The
     * Future from submit is dropped, so an exception thrown by a task stays in it and is not
     * reported.
     */
    public void submitTask(Runnable r) {
        if (executor == null) {
            executor = new ThreadPoolExecutor(5, 5,
                    60 * 1000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(r);
    }


    static {
        initJoinPoints();
    }

    private static JoinPoint.StaticPart newCallJoinPoint;
    private static JoinPoint.StaticPart executeJoinPoint;

    /**
     * Builds the static join point descriptions that uploadPart passes with its newCall and
     * execute calls. The static block sets them before any call can reach uploadPart.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("OblatiaManager.java", OblatiaManager.class);
        newCallJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1",
                        "newCall",
                        "okhttp3.OkHttpClient",
                        "okhttp3.Request",
                        "request",
                        "",
                        "okhttp3.Call"), 144);
        executeJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401",
                        "execute",
                        "okhttp3.Call",
                        "",
                        "",
                        "java.io.IOException",
                        "okhttp3.Response"), 144);
    }
}
