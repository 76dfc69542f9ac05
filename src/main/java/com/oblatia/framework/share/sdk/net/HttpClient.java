/*
 * Performs blocking HTTP requests through java.net URLConnection: a raw byte download, a GET
 * returning text, a multipart POST of text fields and byte files, and a form or JSON POST with
 * caller-supplied headers. The text results are decoded by readStream, which reads UTF-8 and joins
 * lines without their line breaks. Each method catches its own exceptions and either prints or
 * ignores them, so callers see a failure only as a null or empty result. The POST methods return a
 * body only for HTTP 200, and no state is kept between calls.
 */
package com.oblatia.framework.share.sdk.net;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 网络请求接口的默认实现
 * 
 */
public class HttpClient implements HttpApi {
    /** 读写超时（毫秒） */
    private static final int TIMEOUT = 100000000;
    /**
     * Sent as the Charset request header by both POST methods and used by readStream to decode
     * responses.
     */
    private static final String CHARSET = "utf-8";

    public HttpClient() {
    }

    /**
     * 下载图片
     * 
     * @param urlString
     * @return
     */
    @Override
    public byte[] downloadBytes(String urlString) {
        // A null or empty URL returns null before any connection is made. Any exception while
        // connecting or reading also leaves result as null.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] result = null;
        try {
            outputStream = new ByteArrayOutputStream();
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();
            // The object from getContent is cast to InputStream. If it is some other type, the
            // ClassCastException is caught and null is returned.
            inputStream = (InputStream) conn.getContent();
            byte[] buffer = new byte[4096];
            int len = 0;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            result = outputStream.toByteArray();
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取String
     * 
     * @param urlString
     * @return
     */
    @Override
    public String fetchString(String urlString) {
        // Starts as an empty string, so a failed request returns "" rather than null.
        String result = "";
        InputStream in = null;
        try {
            URL url = new URL(urlString);
            URLConnection conn = url.openConnection();
            if (conn != null){
                conn.connect();
                in = conn.getInputStream();
                if (in != null) {
                    // readStream drops line breaks, so a multi-line body comes back as a single
                    // line.
                    result = readStream(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 上传图片
     * 
     * @param fileHashMap
     * @param actionUrl
     * @param params
     * @return
     */
    @Override
    public String postMultipart(HashMap<String, byte[]> fileHashMap,
            String actionUrl, HashMap<String, String> params) {
        // Without text params or files nothing is sent and null is returned.
        if ((params == null || params.size() == 0)
                && (fileHashMap == null || fileHashMap.size() == 0)) {
            return null;
        }
        // An empty map lets the text-part loop run zero times when only files are sent.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String result = null;
        // 边界标识 随机生成
        String BOUNDARY = UUID.randomUUID().toString();
        // Every part begins with --BOUNDARY followed by CRLF. A random UUID boundary is unlikely
        // to appear inside the file bytes.
        String PREFIX = "--", LINEND = "\r\n";
        DataOutputStream outStream = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(actionUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(TIMEOUT);
            con.setConnectTimeout(TIMEOUT);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", CHARSET);
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);
            // 首先组拼文本类型的参数
            outStream = new DataOutputStream(con.getOutputStream());
            String key;
            // Example: params {a=1} writes --B CRLF, then Content-Disposition: form-data; name="a"
            // CRLF CRLF, then 1 CRLF, where B is the boundary. A null value is appended as the
            // text null.
            for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
                key = it.next();
                StringBuilder sb = new StringBuilder();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINEND);
                sb.append("Content-Disposition: form-data; name=\"" + key
                        + "\"" + LINEND);
                sb.append(LINEND);
                sb.append(params.get(key));
                sb.append(LINEND);
                outStream.write(sb.toString().getBytes());
            }

            if (fileHashMap != null && fileHashMap.size() > 0) {
                for (Iterator<String> it = fileHashMap.keySet().iterator(); it
                        .hasNext();) {
                    key = it.next();
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    // The filename of each file part is the current time in milliseconds, and no
                    // Content-Type header is sent for the part. The raw bytes follow the blank
                    // line and end with CRLF.
                    sb1.append("Content-Disposition: form-data; name=\"" + key
                            + "\"; filename=\"" + System.currentTimeMillis()
                            + "\"" + LINEND);
                    sb1.append(LINEND);

                    // 将图片的字节流数据加入DataOutputStream
                    outStream.write(sb1.toString().getBytes());
                    outStream.write(fileHashMap.get(key));
                    outStream.write(LINEND.getBytes());
                }
            }

            // 请求结束标志
            String endData = PREFIX + BOUNDARY + PREFIX + LINEND;
            // The closing delimiter is --BOUNDARY-- followed by CRLF. All header text is encoded
            // with getBytes() and no argument, so the platform default charset applies.
            outStream.write(endData.getBytes());
            // 数据输出流,必须输出，否则Http请求会缺少数据而发送不成功
            outStream.flush();
            // Any status other than 200 leaves result null, as do the caught URL and IO errors.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = readStream(con.getInputStream());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 用Post方式传递Form数据
     * 
     * @param bytesHashMap 请求头
     * @param paramsMap 参数
     * @param path
     * @param useJson 是否以JSON形式提交参数
     * @return
     */
    @Override
    public String postForm(HashMap<String, String> bytesHashMap,
            HashMap<String, String> paramsMap, String path, boolean useJson) {
        HttpURLConnection con = null;
        DataOutputStream outputStream = null;
        String result = null;
        try {
            // Nothing here checks path, so a null or malformed URL ends in the catch block, which
            // returns null.
            URL url = new URL(path);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", CHARSET);
            // useJson picks both this Content-Type and, further down, whether the body is written
            // as JSON or as key=value pairs.
            con.setRequestProperty("Content-Type",
                    useJson ? "application/json" : "application/x-www-form-urlencoded");
            con.setDoOutput(true);
            con.setDoInput(true);
            String key;
            // Entries of bytesHashMap become request headers. They must be set before
            // getOutputStream connects, because HttpURLConnection rejects new headers once it is
            // connected.
            if (bytesHashMap != null && bytesHashMap.size() > 0) {
                for (Iterator<String> it = bytesHashMap.keySet().iterator(); it.hasNext();) {
                    key = it.next();
                    con.setRequestProperty(key, bytesHashMap.get(key));
                }
            }

            // With null or empty params, no body is written and the output stream is never opened;
            // getResponseCode still sends the request.
            if (paramsMap != null && paramsMap.size() > 0) {
                outputStream = new DataOutputStream(con.getOutputStream());
                if (useJson) {
                    // The map becomes a JSON object of string values, so {a=1} is sent as
                    // {"a":"1"}.
                    JSONObject jsonObject = new JSONObject(paramsMap);
                    outputStream.write(jsonObject.toString().getBytes());
                } else {
                    StringBuilder tempParams = new StringBuilder();
                    int pos = 0;
                    // Example: {a=1, b=2} gives a=1&b=2, in HashMap iteration order. The pos
                    // counter puts & only between pairs. Keys and values are appended as given,
                    // without URL encoding.
                    for (Iterator<String> it = paramsMap.keySet().iterator(); it.hasNext();) {
                        key = it.next();
                        if (pos > 0) {
                            tempParams.append("&");
                        }
                        tempParams.append(key);
                        tempParams.append("=");
                        tempParams.append(paramsMap.get(key));
                        pos++;
                    }
                    outputStream.write(tempParams.toString().getBytes());
                }
            }

            if (outputStream != null) {
                outputStream.flush();
            }
            // Like any exception, a status other than 200 yields null.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = readStream(con.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 获取内容
     * 
     * @param in
     * @return
     */
    private static String readStream(InputStream in) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r;
        try {
            // readLine strips \n and \r\n, so the lines are concatenated without separators; a
            // body of a\nb returns ab.
            r = new BufferedReader(new InputStreamReader(in, CHARSET));
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                sb.append(line);
            }
        } catch (Exception e) {
            // On a read error, the text gathered so far is still returned.
            e.printStackTrace();
        } finally {
            try {
                // The input stream is closed here in every case, so callers get it back unusable.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
