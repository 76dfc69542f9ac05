/*
 * Adds hybrid encryption to outgoing OkHttp requests and decrypts the matching responses. When
 * EncryptManager reports encryption on and the host is an AES host, intercept makes a new
 * 16-character AES key for the request. encryptRequest seals that key with the RSA public key into
 * a header, and encryptBody gzips the body and then AES-encrypts it. The same key goes on to
 * decryptResponse, which decrypts the body only when the response has a positive version header.
 * Any failure falls back to plain data, and most failures are reported through
 * EncryptManager.disableAes.
 */
package com.oblatia.framework.ui.interceptor2;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;

public class AesRequestInterceptor implements Interceptor {
    private static final String TAG = "AesRequestInterceptor aes";


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // aesKey stays null unless the request was actually encrypted, so decryptResponse skips
        // its 525 handling for plain requests.
        String aesKey = null;
        String mEnc_ver = "";
        String mKey_Header = "";
        Request request = originalRequest;
        try {
            // on failure the unencrypted original request is sent
            if (EncryptManager.getInstance().isEncryptEnabled()) {
                String host = originalRequest.url().host();
                if (EncryptManager.getInstance().isAesHost(host)) {
                    aesKey = AesCrypto.getInstance().randomKey(16);
                    request = encryptRequest(originalRequest, aesKey);
                }
            }
            // These header values are kept only so that decryptResponse can put them in its
            // failure reports; OkHttp returns null for a header that is absent.
            if (request.headers() != null) {

                mEnc_ver = request.header(ENC_VERSION_HEADER);
                mKey_Header = request.header(KEY_HEADER);
            }
        } catch (Exception e) {
            e.printStackTrace();
            request = originalRequest;
            aesKey = null;
        }
        // chain.proceed sits outside the try, so network IOExceptions reach the caller unchanged.
        Response response = chain.proceed(request);
        return decryptResponse(response, aesKey, mEnc_ver, mKey_Header);
    }

    /**
     * VERSION_HEADER and ENC_VERSION_HEADER name the same header, so intercept reads back the
     * version that encryptRequest wrote.
     */
    private static final String KEY_HEADER = "my-enc-key";
    private static final String VERSION_HEADER = "my-enc-ver";
    private static final String GZIP_HEADER = "my-enc-gzip";
    private static final String ENC_VERSION_HEADER = "my-enc-ver";

    /**
     * Returns a copy with the encrypted body and three headers. It returns the request unchanged
     * when the RSA key or AES key is empty, when RSA encryption gives null, or when body
     * encryption fails.
     */
    private Request encryptRequest(Request request, String aesKey) throws Exception {
        String rsaPubKey;
        int version;
        // The key and version are read together under the singleton's monitor, so they stay a
        // consistent pair against any code that updates them under the same lock.
        synchronized (EncryptManager.getInstance()) {
            rsaPubKey = EncryptManager.getInstance().getRsaKey();
            version = EncryptManager.getInstance().getRsaVersion();
        }
        if (!StringUtils.isEmpty(rsaPubKey) && !StringUtils.isEmpty(aesKey)) {
            String encKey = RsaCrypt.encrypt(aesKey, rsaPubKey);
            if (encKey != null) {

                RequestBody body = null;
                // Requests without a body, such as GET, still get the key headers and are rebuilt
                // with a null body.
                if (request.body() != null) {
                    body = encryptBody(request.body(), aesKey);
                    // A null here means encryptBody has already disabled AES, so the request goes
                    // out plain with no key headers.
                    if (body == null) {
                        return request;
                    }
                }
                // set replaces an existing header of the same name instead of adding a second one.
                Headers newHeaders = request.headers().newBuilder()
                        .set(VERSION_HEADER, "" + version)
                        .set(KEY_HEADER, encKey)
                        .set(GZIP_HEADER, "1")//壓缩开关
                        .build();

                return request.newBuilder()
                        .method(request.method(), body)
                        .headers(newHeaders)
                        .build();
            } else {
                LogUtil.debug(TAG, "====加密失败；返回原有的request,并关闭整个加密流程RSACrypt.encrypt fail aesKey:" + aesKey + " rsaPubKey:" + rsaPubKey);
                EncryptManager.getInstance().disableAes("RSACrypt.encrypt fail aesKey:" + aesKey + " rsaPubKey:" + rsaPubKey);
            }
        }
        return request;
    }

    /**
     * 加密 body
     */
    private RequestBody encryptBody(RequestBody body, String aesKey)
            throws Exception {
        // The whole body is written into an in-memory okio Buffer, and readByteArray then drains
        // it.
        BufferedSink requestBuffer = new Buffer();
        try {
            body.writeTo(requestBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            EncryptManager.getInstance().disableAes("encrypt body fail :" + e.getMessage());
            LogUtil.debug(TAG, "====加密失败；body 写入异常" + e.getMessage());
            return null;
        }
        if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
            LogUtil.info(TAG, "加密aeskey为：" + aesKey);
        }

        byte[] buffer = requestBuffer.buffer().readByteArray();
        if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
            LogUtil.info(TAG, "加密前内容：" + new String(buffer, "utf-8"));
        }
        byte[] encryptBuffer;
        try {
            // Gzip runs before AES, which matches decryptResponse, where AES decryption runs first
            // and gunzip second.
            buffer = GzipUtils.gzipCompress(buffer);

            encryptBuffer = AesCrypto.getInstance().encryptBytesWithKey(aesKey, buffer);
            if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {
                LogUtil.info(TAG, "加密后aes内容：" + new String(encryptBuffer, "utf-8"));
            }

            // In debug builds the ciphertext is decrypted and gunzipped again, so the log shows
            // whether the key opens its own output.
            if (ConfigManager.getInstance(AppContext.getContext()).isDebug()) {

                LogUtil.info(TAG, "加密内容：" + new String(encryptBuffer, "utf-8"));
                String decode = GzipUtils.gzipDecompressToString(AesCrypto.getInstance().decryptBytesWithKey(aesKey, encryptBuffer), "UTF-8");

                LogUtil.info(TAG, "内部解密：" + decode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EncryptManager.getInstance().disableAes("encrypt body fail :" + e.getMessage() + "->aesKey:" + aesKey + "->content:" + buffer);
            LogUtil.debug(TAG, "====加密失败；2加密body异常" + e.getMessage());
            return null;
        }

        // The original content type is kept even though the bytes are now ciphertext.
        return RequestBody.create(body.contentType(), encryptBuffer);
    }


    /**
     * 解密 response
     */
    private Response decryptResponse(Response response, String aesKey, String mEnc_ver, String mKey_Header) {
        // Returns a rebuilt response with a decrypted body when a positive version header is
        // present; otherwise it returns the response as received.
        if (response == null) return response;
        try {
            // A 525 status on a request this interceptor encrypted is taken as the server failing
            // to decrypt. AES is disabled, but the response still goes through the header checks
            // below.
            if (response.code() == 525 && !StringUtils.isEmpty(aesKey)) {
                LogUtil.debug(TAG, "====服务端解密aes失败，返回525");
                EncryptManager.getInstance().disableAes("server parse aes encrypt fail return 525"
                        + "my-enc-ver:" + mEnc_ver + "-->my-enc-key:" + mKey_Header);

            }
            String mVersion = response.header(VERSION_HEADER);

            String mGzip = response.header(GZIP_HEADER);
            // A missing version header, or a version of 0 or below, leaves the response untouched.
            if (!StringUtils.isEmpty(mVersion) && StringUtils.parseInt(mVersion) > 0) {
                if (response.body() != null) {
                    // string() consumes the one-shot body, so every return after this point
                    // rebuilds the response with a new body.
                    String content = response.body().string();

                    if (StringUtils.isEmpty(content)) {
                        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), content)).build();
                    }

                    String decode = null;
                    try {
                        // Version 1 with a non-empty gzip header is decrypted as bytes and then
                        // gunzipped; any other positive version is decrypted as a string. For
                        // example, version "1" with gzip "1" takes the byte path, and version "2"
                        // takes the string path whatever the gzip header says.
                        if (!StringUtils.isEmpty(mGzip) && StringUtils.parseInt(mVersion) == 1) {
                            decode = GzipUtils.gzipDecompressToString(AesCrypto.getInstance().decryptBytesWithKey(aesKey, content.getBytes("UTF-8")), "UTF-8");
                        } else {
                            decode = AesCrypto.getInstance().decryptStringWithKey(aesKey, content);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug(TAG, "====aes 解密服务端返回body失败,内容:" + content + "\n aeskey：" + aesKey);
                        EncryptManager.getInstance().disableAes("aes decode return content fail:" + e.getMessage() + "->content:" + content + "->aeskey:" + aesKey
                                + "my-enc-ver:" + mEnc_ver + "-->my-enc-key:" + mKey_Header);
                    }
                    // When decryption fails, decode stays null and the raw content is returned in
                    // a fresh body.
                    if (decode == null) {
                        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), content)).build();
                    }
                    MediaType mediaType = response.body().contentType();
                    ResponseBody body = ResponseBody.create(mediaType, decode);
                    return response.newBuilder().body(body).build();
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
