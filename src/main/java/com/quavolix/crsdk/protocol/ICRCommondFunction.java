/*
 * Keeps a local list of pre-cached open-screen ad videos in step with the server.
 * requestOpenVideoCache asks for preload data only while OpenScreenStatusMananger reports both a
 * repeat user and pre-caching enabled, and it passes the result to checkCacheAndDelete. That
 * method merges the server list with the keys stored in MMKV and keeps the entries whose expiry is
 * still in the future. It rewrites the store with those entries, deletes the video files of
 * expired ones and preloads any returned video that is not yet on disk. Each entry is one string
 * key built by getKey and read back by getCRPreByKey.
 */
package com.quavolix.crsdk.protocol;

import android.text.TextUtils;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.OpenScreenStatusMananger;
import com.quavolix.crsdk.model.CRPreData;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.video2.lifecycle.PlayCacheManager;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Protocol("ICRCommondFunction")
public class ICRCommondFunction {

    public final static String TAG = ICRCommondFunction.class.getName();

    /**
     * This is the MMKV file name; inside it, SPTAG_KEY holds every key from getKey joined with
     * '#', such as "k1#k2".
     */
    public final static String SPTAG = "crcommond_sp";
    public final static String SPTAG_KEY = "crcommond_cache_key"; //目前缓存的所有视频Key
    public final static String SPTAG_KEY_FLAG = "crcommond_cache_key_flag";
    private boolean reqCache = true;


    /**
     * 请求广告开屏视频预加载接口
     */
    public void requestOpenVideoCache(int pageid, int pos_id) {
        OpenScreenStatusMananger openScreenStatusMananger = OpenScreenStatusMananger.getInstance();
        CRLogUtils.i(TAG,"广告请求判断 ："+openScreenStatusMananger.isRepeat()+","+openScreenStatusMananger.isPreCache()+"，"+pageid+","+pos_id);
        if(openScreenStatusMananger.isRepeat() && openScreenStatusMananger.isPreCache()){ //是重复用户才发起预加载请求
            // The preload size 20971520 is 20 × 1024 × 1024.
            PlayCacheManager.getInstance().setPreloadSize(20971520L);
            HashMap<String,String> map = new HashMap<>();
            map.put("pageid",String.valueOf(pageid)); //保存页面ID
            map.put("pos_id",String.valueOf(pos_id)); //广告位
            ApiManager.requestAdPre(map,new NetCallBack<List<CRPreData>>(){

                @Override
                public void onSuccess(Response<List<CRPreData>> response) {
                    CRLogUtils.i(TAG,"广告请求成功 ："+(response.data != null ?response.data.size():"未有数据"));
                    // Only a successful response with at least one item touches the cache, so an
                    // empty list leaves the stored keys and files as they are.
                    if(response.isSuccess() && response.data != null && response.data.size() > 0){
                        checkCacheAndDelete(response.data);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    CRLogUtils.i(TAG,"广告请求失败 ："+message);
                }
            });
            // The flag is cleared as soon as the request is sent, not in the callback, so later
            // calls skip the request even if this one fails, until allowPreCacheLoad turns the
            // flag back on.
            openScreenStatusMananger.setPreCache(false);
        }
    }

    /**
     * 是否允许后端控制下载流程
     * @param flag 1不下载，其它下载
     */

    public void allowPreCacheLoad(int flag){
        boolean swtich = false;
        // Any value other than 1, including 0 or a negative number, turns pre-caching on.
        if(flag != 1){
            swtich = true;
        }
        OpenScreenStatusMananger openScreenStatusMananger = OpenScreenStatusMananger.getInstance();
        openScreenStatusMananger.setPreCache(swtich);
    }

    /**
     * 读取本地已缓存的视频Key
     */
    public List<String> getCacheList(){

        List<String> cacheList = new ArrayList<>();
        MMKVStore mmkvStore = new MMKVStore(AppContext.getApplication(), SPTAG);
        String cacheKey = mmkvStore.getString(SPTAG_KEY,"");
        if(TextUtils.isEmpty(cacheKey)){
            return cacheList;
        }
        // Splitting on '#' undoes putCacheList, so "k1#k2" gives [k1, k2].
        String[] keyList = cacheKey.split("#");
        if(keyList.length == 0){
            return cacheList;
        }
        List<String> cacheArray = Arrays.asList(keyList);
        cacheList.addAll(cacheArray);
        return cacheList;
    }

    public void putCacheList(CRPreData crPreData){
        if(crPreData == null){
            return;
        }
        String cacheKey = getKey(crPreData);
        if(TextUtils.isEmpty(cacheKey)){
            return;
        }
        MMKVStore mmkvStore = new MMKVStore(AppContext.getApplication(), SPTAG);
        String oldCacheKey = mmkvStore.getString(SPTAG_KEY,"");
        String newKey = "";
        // The first key is stored without a leading '#' and each later key is appended after one.
        // Nothing here checks for duplicates; checkCacheAndDelete clears the store and then writes
        // keys taken from a map.
        if(TextUtils.isEmpty(oldCacheKey)){
            newKey = oldCacheKey + cacheKey;
        }else{
            newKey = oldCacheKey + "#" + cacheKey;
        }

        mmkvStore.putString(SPTAG_KEY,newKey);
    }

    /**
     * key=planid,material_id,material_url(@分隔),expire_at
     * @param crPreData
     * @return
     */
    public String getKey(CRPreData crPreData){
        if(crPreData == null){
            return "";
        }
        String url = "";
        if(crPreData.material_url != null && crPreData.material_url.size() > 0){
            for (String link : crPreData.material_url ){
                if(TextUtils.isEmpty(url)){
                    url = link;
                }else{
                    url += "@" + link;
                }
            }
        }

        // Fields are joined with "=" and URLs with "@". For example, plan p1, material 5, URLs a
        // and b, expiry 1700000000 give "p1=5=a@b=1700000000". Any "=" inside a field other than
        // the URLs breaks the four-part parse in getCRPreByKey.
        String cacheKey = crPreData.planid + "=" + crPreData.material_id + "=" +url + "=" + crPreData.expire_at;
        return cacheKey.trim();
    }

    /**
     * key=planid,material_id,material_url(@分隔),expire_at
     * @param value
     * @return
     */
    public CRPreData getCRPreByKey(String value){
        CRPreData crPreData = new CRPreData();
        if(TextUtils.isEmpty(value)){
            return crPreData;
        }
        // A limit of 3 splits only at the first two '=' characters, and lastIndexOf then finds the
        // separator before the expiry, so an '=' inside a URL survives. For "p1=5=a@b=1700000000"
        // the parts are p1, 5 and "a@b=1700000000"; lastSep is 3, the URLs become [a, b] and
        // expire_at becomes 1700000000.
        String[] keyArray = value.split("=", 3);
        // If the key cannot be split into its four parts, an empty CRPreData comes back with
        // expire_at and material_url unset. Callers that parse those fields may throw.
        int lastSep = keyArray.length == 3 ? keyArray[2].lastIndexOf('=') : -1;
        if(lastSep < 0){
            return crPreData;
        }

        crPreData.planid = keyArray[0];
        crPreData.material_id = Integer.valueOf(keyArray[1]);
        // When a key has no URLs the middle part is empty, and split returns one empty string,
        // which delQua skips.
        String[] linkArray = keyArray[2].substring(0, lastSep).split("@");
        crPreData.material_url = new ArrayList<>(Arrays.asList(linkArray));
        crPreData.expire_at = keyArray[2].substring(lastSep + 1);

        return crPreData;
    }

    /**
     * 检查缓存
     * @param crPreDataList
     */
    public void checkCacheAndDelete(List<CRPreData> crPreDataList){

        //当前时间
        long currentTime = System.currentTimeMillis() / 1000;

        if(crPreDataList == null || crPreDataList.size() == 0){
            return;
        }

        List<String> cacheList = getCacheList();

        Map<String,String> allDataMap = new HashMap<>(); //后端请求到的所有缓存内存

        Map<String,String> latestDataMap = new HashMap<>(); //在有效期内的缓存数据

        Map<String,String> cacheMap = new HashMap<>(); //本地已缓存和后端请求的所有数据

        Deque<String> deleteQua = new ArrayDeque<>();

        Deque<String> addQua = new ArrayDeque<>();

        Map<String,String> localMap = new HashMap<>(); //本地已缓存的所有请求的数据

        // Local keys go into both localMap and cacheMap, so cacheMap ends up holding every local
        // key and every server key, and that whole set is checked for deletion.
        if(cacheList != null && cacheList.size() > 0){
            for (String key : cacheList ){
                localMap.put(key,key);
                cacheMap.put(key,key);
            }
        }


        /**
         * 1、整理出后端请求的所有数据 和有效期求的数据
         */
        for (CRPreData crPreData : crPreDataList ){
            String key = getKey(crPreData);
            // Expiry is compared with currentTime in seconds; a key whose expire_at is not later
            // than now stays out of latestDataMap and is later deleted.
            long exp = Long.valueOf(crPreData.expire_at);
            if(exp > currentTime ){
                latestDataMap.put(key,key);
            }
            allDataMap.put(key,key);
            cacheMap.put(key,key);
        }

        /**
         *2、预处理本地缓存
         */
        for (String cacheKey : localMap.keySet() ){
            // A local key that is still valid stays in latestDataMap even when the server no
            // longer returns it, so it is kept but not downloaded again.
            CRPreData preData = getCRPreByKey(cacheKey);
            long cacheExp = Long.valueOf(preData.expire_at);
            if(cacheExp > currentTime){ //在有效期内，有效
                latestDataMap.put(cacheKey,cacheKey);
            }
        }
        /**
         * 计算需要删除的视频
         */
        for (String value : cacheMap.keySet() ){
            // Every known key that is not marked valid is queued for deletion. For example, a
            // local key that expired yesterday and is missing from the response has its files
            // removed.
            String data = latestDataMap.get(value);
            if(data == null){ //不在有效期内的视为过期
                deleteQua.add(value);
            }
        }



        /**
         * 5、清除本地缓存，重新写入有效期内的数据
         */
        MMKVStore mmkvStore = new MMKVStore(AppContext.getApplication(), SPTAG);
        // The store is emptied first so that putCacheList rebuilds it from the map keys, which
        // writes each valid key exactly once.
        mmkvStore.putString(SPTAG_KEY,"");

        for (String latest : latestDataMap.keySet() ){
            // Only keys from this response are queued for download; valid keys known only locally
            // are written back to the store and nothing more.
            if(allDataMap.get(latest) != null){ //后端本次请求到的视频放入下载队列
                addQua.add(latest);
            }
            //重新缓存有效期内的所有视频
            putCacheList(getCRPreByKey(latest));
        }

        /**
         * 6、删除过期的缓存视频
         */
        delQua(deleteQua);

        /**
         * 7、添加新的缓存视频
         */
        addQua(addQua);
    }

    /**
     * 删除缓存
     * @param delQua
     */
    public void delQua(Deque<String> delQua){
        // Polling until empty uses up the deque the caller passed in; addQua does the same.
        while (delQua.peek() != null){
            String value = delQua.poll();
            CRPreData preData = getCRPreByKey(value);
            List<String> linkList = preData.material_url;
            for (String linkStr : linkList ){
                if(TextUtils.isEmpty(linkStr)){
                    continue;
                }
                // Files are located by asking the player engine for each URL's cache path; only
                // files that exist are deleted, and the result of delete is ignored.
                String cachePath = QuavolixPlayerEngine.Instance().getCachePathBySource(linkStr);
                File file = new File(cachePath);
                if(file.exists()){
                    file.delete();
                }
            }

        }
    }

    /**
     * 添加缓存
     * @param addQua
     */
    public void addQua(Deque<String> addQua){
        while (addQua.peek() != null){
            String value = addQua.poll();
            CRPreData preData = getCRPreByKey(value);
            List<String> linkList = preData.material_url;
            if(linkList.size() > 0){
                for (String link : linkList ){
                    CRLogUtils.i(TAG,"筛选需要下载的视频地址 ："+link);
                    String cachePath = QuavolixPlayerEngine.Instance().getCachePathBySource(link);
                    // An empty cache path leads straight to a preload. Otherwise the video is
                    // preloaded only when that file does not exist yet, so a video already on disk
                    // is not fetched again.
                    if(TextUtils.isEmpty(cachePath)){
                        PlayCacheManager.getInstance().preload(link);
                    }else{
                        boolean isExist = new File(cachePath).exists();
                        if(!isExist){
                            PlayCacheManager.getInstance().preload(link);
                        }
                    }
                }
            }
        }
    }
}
