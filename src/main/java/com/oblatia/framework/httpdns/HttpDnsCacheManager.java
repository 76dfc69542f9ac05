/*
 * Keeps the domain-to-IP table that lets requests be sent to an address instead of a name. The
 * constructor starts a background read of the stored HttpDnsModel list; saveList and loadFromFile
 * replace that list, rebuild domainIpMap from it and persist it. Lookups go through domainIpMap:
 * getIp picks one address for a domain, getDomain maps an address back to its domain, and
 * shouldUseHttpDns gates https requests on each entry's protocol. Reads and writes of cacheList
 * and domainIpMap, including those from background tasks, are synchronized on the manager
 * instance.
 */
package com.oblatia.framework.httpdns;

import android.content.Context;
import android.net.Uri;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * http dns 缓存管理器
 */
public class HttpDnsCacheManager {


    private static final String TAG = "HttpDnsCacheManager";
    private static final String KEY = "http-dns-key";
    private static final String FILE_NAME="httpdns-file";
    /**
     * Source entries; domainIpMap is derived from them and is rebuilt whenever this list is
     * replaced.
     */
    private List<HttpDnsModel> cacheList = new ArrayList<>();
    private Context context;
    /**
     * Maps a domain to its IP string, which may hold several comma-separated addresses; a later
     * entry with the same domain overwrites an earlier one.
     */
    private HashMap<String, String> domainIpMap = new HashMap<>();

    public HttpDnsCacheManager(Context context) {
        this.context = context;
        loadCache();
    }

    /**
     * Only the task's onFinish touches the fields, so right after construction the cache stays
     * empty until the stored list arrives.
     */
    private void loadCache() {

        try {
            if (cacheList == null) {
                cacheList = new ArrayList<>();
            }
            TaskRunner.submit(context, "", new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    return SerializableStore.getList(context, KEY, HttpDnsModel.class);
                }

                @Override
                public void onFinish(Object object) {
                    // A null result leaves the current list and map as they are.
                    if (object == null) {
                        return;
                    }

                    try {

                        List<HttpDnsModel> list = (List<HttpDnsModel>) object;
                        synchronized (HttpDnsCacheManager.this) {
                            cacheList.clear();
                            cacheList.addAll(list);

                            // The map is cleared here and refilled by loadIntoMap in a further
                            // task, and only when the config enables HttpDNS; until then getIp
                            // returns null.
                            domainIpMap.clear();
                        }
                        loadIntoMap(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null or empty input empties the cache; in both cases the map is rebuilt at once and the list
     * is written under KEY so the next construction reloads it. A failure while writing is printed
     * and the in-memory state is kept.
     */
    public synchronized void saveList(List<HttpDnsModel> list) {
        try {
            if (list == null || list.size() == 0) {
                cacheList.clear();
            } else {
                cacheList.clear();
                cacheList.addAll(list);
            }
            domainIpMap.clear();
            for (HttpDnsModel model : cacheList) {
                domainIpMap.put(model.getDomain(), model.getIp());
            }

            SerializableStore.saveObject(context, (Serializable) cacheList, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 已经从域名列表中选择了域名去判断的，在进行协议判断没必要再去选择域名
     */
    public synchronized boolean shouldUseHttpDns(String domain, String url) {

        if (url == null) {
            return false;
        }

        if (cacheList == null || domain == null) {
            return false;
        }

        String protocol = "";
        String[] protocols = url.split(":");
        if (protocols != null && protocols.length > 1) {
            protocol = protocols[0];
        }

        if (StringUtils.isEmpty(protocol)) {
            return false;
        }

        if (protocol.equals("https")) {
            for (HttpDnsModel model : cacheList) {

                if (model.getDomain() != null && model.getDomain().equals(domain) && model.getProto().equals("https")) {
                    LogUtil.i(TAG, "允许" + model.getDomain() + "走http dns");
                    return true;
                }
            }

            return false;
        }

        return false;

    }

    /**
     * 取一个ip,如果有多个ip,利用random取其中一个
     */
    public synchronized String getIp(String domain) {
        // Returns null when there is no domain or the map is empty; an empty IP value is returned
        // as it is.
        if (cacheList == null||StringUtils.isEmpty(domain)) {
            return null;
        }

        if (domainIpMap == null || domainIpMap.size() == 0) {
            return null;
        }
        String ip = domainIpMap.get(domain);
        if (StringUtils.isEmpty(ip)) {
            return ip;
        }

        if (ip.contains(",")) {
        } else {
            return ip;
        }

        String[] toArray = ip.split(",");
        int index = randomIndex(toArray.length);
        // randomIndex falls back to 0, and any index outside the array falls back to the first
        // address.
        if (index < 0 || index >= toArray.length) {
            return toArray[0];
        }

        return toArray[index];

    }

    /**
     * Reverse lookup used when certificates are checked; when no entry holds the address, the
     * input itself is returned.
     */
    public synchronized String getDomain(String ip) {

        if (cacheList == null || StringUtils.isEmpty(ip)) {
            return ip;
        }

        if (domainIpMap == null || domainIpMap.size() == 0) {
            return ip;
        }

        for (Map.Entry<String, String> entry : domainIpMap.entrySet()) {
            String domain = entry.getKey();
            String ips = entry.getValue();

            if(ips != null && ("," + ips + ",").contains("," + ip + ",")) {
                return domain;
            }
        }

        return ip;
    }

    /**
     * Random.nextInt throws for a length of zero or less; that case is caught and gives 0.
     */
    private int randomIndex(int length) {

        try {

            return new Random().nextInt(length);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return 0;
    }

    public String getHost(String url) {
        try {

            if (StringUtils.isEmpty(url)) {
                return null;
            }

            String h = url;
            if (!h.startsWith("http://") && !h.startsWith("https://")) {
                h = "http://" + h;
            }

            return Uri.parse(h).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String replaceHost(String url, String oldHost, String newHost) {

        if (url == null || oldHost == null || newHost == null) {
            return null;
        }

        try {
            int index = url.indexOf(oldHost);
            if (index < 0) {
                return url;
            }
            return url.substring(0, index) + newHost + url.substring(index + oldHost.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A missing file clears the cache. The file must hold a JSON array of objects with proto,
     * domain and ip; since saveList is reached only after the whole array parses, a parse error
     * leaves the cache untouched.
     */
    public void loadFromFile(File file) {

        try {
            if (file == null || !file.exists()) {
                saveList(null);
                return;
            }
            List<HttpDnsModel> tempList = new ArrayList<>();

            String json = FileUtils.readFile(file);
            LogUtil.d(TAG,"文件内容:" + json);
            JSONArray jsonArray = new JSONArray(json);

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HttpDnsModel model = new HttpDnsModel(jsonObject);
                    tempList.add(model);
                }

            }

            saveList(tempList);

            loadIntoMap(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds entries without clearing the map first, so a caller wanting a fresh map clears it
     * beforehand, as loadCache does. Nothing is queued when ConfigManager reports HttpDNS
     * disabled.
     */
    public void loadIntoMap(final Context context) {

        try {
            if(!ConfigManager.getInstance(context).isHttpDnsEnabled()) {
                return;
            }


            TaskRunner.submit(context, new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {

                    synchronized (HttpDnsCacheManager.this) {
                        for (HttpDnsModel model : cacheList) {
                            domainIpMap.put(model.getDomain(), model.getIp());
                            LogUtil.d(TAG,"域名:" + model.getDomain() + "-->ip:" + model.getIp());
                        }
                    }

                    return null;
                }

                @Override
                public void onFinish(Object object) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
