/*
 * Downloads the encrypted, gzip-compressed HttpDNS list and feeds it into the shared cache.
 * fetchFile sends a conditional request to the address from HttpDnsAPI with a Host header naming
 * the file's domain and writes the body to cachePath. decryptAndUnzip turns that file into plain
 * JSON through two scratch files and hands it to HttpDnsCacheManager.loadFromFile. The validator
 * of the last changed download is kept in ConfigStore between fetches.
 */
package com.oblatia.framework.httpdns;

import android.content.Context;

import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.util.StorageUtils;
import com.oblatia.sdk.common.http.FileResultHandler;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.ByteTransform;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;

public class HttpDnsExManager extends FrameworkManager {
    private static final String LOG_TAG = "HttpDnsExManager";
    /**
     * Its provider map is shared by every request this manager sends and is changed in place by
     * fetchFile.
     */
    protected HttpDnsHeaders cacheManager;
    private Context context;
    private String cachePath;

    public HttpDnsExManager(Context context) {
        this.context = context;
        this.cacheManager = new HttpDnsHeaders(context);
        cachePath = StorageUtils.getFileDirPath(this.context.getApplicationContext()) + "/httpdnsfile";
    }

    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        // Puts the "myclient" channel header on the same shared provider again.
        return cacheManager.addClientHeader(context, cacheManager.getProvider());
    }

    public HttpResult fetchFile(HttpHelper httpHelper,String etag) {

        // Both validator headers are removed first so a previous fetch's value never lingers; a
        // value containing "GMT" is then sent as a date in If-Modified-Since, anything else as an
        // ETag in If-None-Match.
        cacheManager.getProvider().generate().remove("If-None-Match");
        cacheManager.getProvider().generate().remove("If-Modified-Since");
        if (!StringUtils.isEmpty(etag)) {
            if(!etag.contains("GMT")) {
                cacheManager.getProvider().generate().put("If-None-Match", etag);
            }else {
                cacheManager.getProvider().generate().put("If-Modified-Since", etag);
            }
        }
        String host = HttpDnsController.getInstance().getCacheManager().getHost(HttpDnsAPI.HTTP_DNS_FILE.getUrl());
        cacheManager.getProvider().generate().put("Host", host);

        String oldPath = HttpDnsAPI.HTTP_DNS_FILE.getUrl();
        String ip = HttpDnsAPI.HTTP_DNS_FILE_IP.getUrl();

        String newPath = HttpDnsController.getInstance().getCacheManager().replaceHost(oldPath, host, ip);

        // On an exception the caller gets this fresh default result.
        HttpResult result = new HttpResult();
        try {
            File f = new File(cachePath);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileResultHandler resultHandler = new FileResultHandler(new HashMap<String, String>(), f);
            result = requestWithoutParse(httpHelper,newPath, HttpDnsAPI.HTTP_DNS_FILE.getMethod(),  resultHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A missing download makes this a no-op. The download is decrypted into test_decode.en, that
     * is ungzipped into test_gzip_file, and the result is parsed by loadFromFile; both outputs are
     * deleted and recreated first so nothing from a previous run is read.
     */
    public void decryptAndUnzip(boolean clear) {
        try {
            File file = new File(cachePath);
            if (!file.exists()) {
                LogUtil.d(LOG_TAG,"文件不存在 ");
                return;
            }
            File encryDecode = new File(StorageUtils.getFileDirPath(context.getApplicationContext()), "test_decode.en");
            if(encryDecode.exists()) {
                encryDecode.delete();
            }
            encryDecode.createNewFile();


            // The File each step returns is what the next step reads.
            File resultFile = ByteTransform.decryptFile(file,encryDecode,"YOUR_FILE_DECRYPT_KEY");

            File unzipFile = new File(StorageUtils.getFileDirPath(context.getApplicationContext()), "test_gzip_file");
            if(unzipFile.exists()) {
                unzipFile.delete();
            }
            unzipFile.createNewFile();

            resultFile = FileUtils.unGzipFile(resultFile,unzipFile);

            HttpDnsController.getInstance().getCacheManager().loadFromFile(resultFile);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stored under "ETAG_HTTPDNS"; HttpDnsScheduler writes "" after a failed fetch so the next
     * request carries no validator.
     */
    public void setEtag(String etag) {
        ConfigStore.saveString("ETAG_HTTPDNS",etag,context);
    }

    public String getEtag() {
        return ConfigStore.getString("ETAG_HTTPDNS",context);
    }

}
