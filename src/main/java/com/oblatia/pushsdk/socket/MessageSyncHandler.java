/*
 * Handles the message sync type by mapping message keys between the seeyou key set and the
 * pregnancy key set, each read from a properties file in assets. The platform app id picks the
 * file: id 1 is seeyou and needs no mapping, ids 2 and 8 use the pregnancy file, and any other id
 * makes loadMappings throw. Outgoing updates go through notifyUpdated, which converts the date
 * from local time to UTC, maps the key to its seeyou form and dispatches it. Incoming records go
 * through handleMessage, which converts the date back and checks the key's mapping. The mappings
 * are loaded lazily into the two public maps and kept for the life of the singleton.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

/**
 * 多端同步的动态消息处理,在seeyou与当前应用之间映射消息key
 */
public class MessageSyncHandler extends AbstractMessageHandler {
	public static final String UPDATED_DATE_KEY = "updated_date";
	public static final String TOPIC_ID_KEY = "topic_id";
    public final static String SEEYOU_FILE = "seeyou_msg_syn.properties";
    public final static String PREGNANCY_FILE = "pregnancy_msg_syn.properties";
    public Map<String,String> seeyouMessages = new HashMap<String, String>();
    public Map<String,String> pregnancyMessages = new HashMap<String, String>();

    public static MessageSyncHandler getInstance() {
        return MessageSyncHandlerHolder.instance;
    }

    private MessageSyncHandler() {
    }

    // 内部类之懒汉单例模式
    static class MessageSyncHandlerHolder {
        static MessageSyncHandler instance = new MessageSyncHandler();
    }

	@Override
	@Cost
	public boolean handleMessage(Context context, String key, Map<String, String> messages) {
		try {
            String updated_date = messages.get(UPDATED_DATE_KEY);
            String newUpdateDate = convertTimeZone(TimeZone.getTimeZone("UTC"), TimeZone.getDefault(), updated_date);
            if(TextUtils.isEmpty(newUpdateDate)) return false;

            String mappingKeyString = mapSeeyouToPregnancy(context, key);
            if(TextUtils.isEmpty(mappingKeyString)) return false;
        }catch (Exception e){
            e.printStackTrace();
        }
		return true;
	}

    /***
     * 将seeyou的动态id映射为应用对应的动态id
     * @param context
     * @param key
     * @return
     */
    public String mapSeeyouToPregnancy(Context context, String key) {
        String ret = null;
	    try {
            // When the app is seeyou itself, a key maps to itself, e.g. 12 returns 12.
            if(loadMappings(context)){
                return key;
            }

            if (seeyouMessages == null || seeyouMessages.size() == 0
                    || pregnancyMessages == null || pregnancyMessages.size() == 0) {
                return ret;
            }

            // Matches every seeyou property whose value equals the key and returns the pregnancy
            // value under the same property name, e.g. seeyou a=3 and pregnancy a=7 map 3 to 7;
            // with several matches the last one in HashMap order wins.
            Iterator<String> it = seeyouMessages.keySet().iterator();
            while (it.hasNext()) {
                String seeyouKey = it.next();
                String mapTo = seeyouMessages.get(seeyouKey);
                if(mapTo != null && mapTo.equals(key)){
                    ret =  pregnancyMessages.get(seeyouKey);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * 将应用对应的动态id映射为seeyou的动态id
     * @param context
     * @param key
     * @return
     */
    public String mapPregnancyToSeeyou(Context context, String key) {
        String ret = null;
        try {
            if(loadMappings(context)){
                return key;
            }

            if (seeyouMessages == null || seeyouMessages.size() == 0
                    || pregnancyMessages == null || pregnancyMessages.size() == 0) {
                return ret;
            }

            // Mirrors the lookup above: pregnancy a=7 and seeyou a=3 map key 7 to 3.
            Iterator<String> it = pregnancyMessages.keySet().iterator();
            while (it.hasNext()) {
                String pregKey = it.next();
                String mapTo = pregnancyMessages.get(pregKey);
                if(mapTo != null && mapTo.equals(key)){
                    ret =  seeyouMessages.get(pregKey);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    /***
     * 加载映射文件到内存中
     * @param context
     * @return true:当前应用就是seeyou,无需映射
     */
    public boolean loadMappings(Context context) throws Exception {

        // The mapping methods catch anything thrown here, including the unknown-app exception, and
        // then return null.
        String file = getPropertiesFile(getPlatformAppId());
        if(TextUtils.isEmpty(file)){
            throw new Exception("找不到对应应用的消息文件");
        }else if(SEEYOU_FILE.equals(file)){
            return true;
        }else {
            // Each map is loaded only while it is empty, so a properties file with no entries is
            // read again on every call.
            if (seeyouMessages == null || seeyouMessages.size() == 0) {
                seeyouMessages = loadPropertyMap(context, SEEYOU_FILE);
            }
            if (pregnancyMessages == null || pregnancyMessages.size() == 0) {
                pregnancyMessages = loadPropertyMap(context, file);
            }
        }
        return false;
    }

    /**
     * 加载消息映射到内存中
     *
     * @param context
     * @return
     * @throws Exception
     */
    public Map<String,String> loadPropertyMap(Context context, String file) throws Exception{

        Properties mapping = openProperties(context, file);
        // openProperties either returns a Properties object or throws, so the copy into a string
        // map runs whenever it returns.
        Map<String,String> messages = mapping!=null ? new HashMap<String, String>():null;
        if(mapping!= null && messages != null) {
            Set<Entry<Object, Object>> entryList = mapping.entrySet();
            for (Iterator<Entry<Object, Object>> iterator = entryList.iterator(); iterator.hasNext(); ) {
                Entry<Object, Object> entry = iterator.next();
                String value = (String)entry.getValue();
                String key = (String)entry.getKey();
                messages.put(key, value);
            }
        }
        return messages;
    }

    /**
     * 从assets中搜索对应的properties文件，并加载到内存
     *
     * @param context
     * @param file
     * @return
     * @throws Exception
     */
    public Properties openProperties(Context context, String file) throws Exception{
        // Only an empty name is checked here; a missing asset makes AssetManager.open throw an
        // IOException.
        if(TextUtils.isEmpty(file)){
            throw new Exception("文件名有问题");
        }
        Properties properties = new Properties();
        // The asset stream is closed once loaded.
        InputStream in = context.getAssets().open(file);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    public int getPlatformAppId() {
        return StringUtils.toInt(UserManager.getInstance().getPlatFormAppId());
    }

    @Override
    public int getType() {
        // Matches MessageSynManager.SYNC_TYPE_MESSAGE, so records dispatched from here come back
        // to this handler when received.
        return 1;
    }

    /**
	 * 通知msg已经被更新,发送多端同步
	 * @param context
	 * @param syncType 动态类型
	 * @param updateDate 更新时间
	 * @param commentsId 话题id,可为空
     */
	public void notifyUpdated(Context context, int syncType, String updateDate, String commentsId) {
		Map<String, String> messages = new HashMap<String, String>();
        // Stops without sending if the date is empty or does not parse.
        String updated_date = convertTimeZone(TimeZone.getDefault(), TimeZone.getTimeZone("UTC"), updateDate);

        if(TextUtils.isEmpty(updated_date)) return;

		messages.put(UPDATED_DATE_KEY, ""+updated_date);
		if(!TextUtils.isEmpty(commentsId)){
			messages.put(TOPIC_ID_KEY, commentsId);
		}

        // The sync type is looked up as its decimal string, e.g. 7 becomes "7", and the update is
        // sent only when a seeyou key exists for it.
        String mappingKeyString = mapPregnancyToSeeyou(context, "" + syncType);
        if(TextUtils.isEmpty(mappingKeyString)) return;

		dispatch(mappingKeyString, messages);
	}

    /**
     * Reads the date as a wall time in the from zone and writes the same instant as a wall time in
     * the to zone, with months and days written without leading zeros; e.g. 08:00:00 in UTC
     * becomes 16:00:00 in a UTC+8 zone, moving the day forward if the hour passes midnight. Empty
     * or unparseable input gives an empty string.
     */
    public static String convertTimeZone(TimeZone from, TimeZone to,  String date) {
        if(TextUtils.isEmpty(date)) return "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            sdf.setTimeZone(from);
            Date target = sdf.parse(date);

            sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            sdf.setTimeZone(to);
            return sdf.format(target.getTime());
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    // 根据平台appId选择消息映射文件
    private String getPropertiesFile(int platform){
        switch (platform){
            case 1:
                return SEEYOU_FILE;
            case 2:
                return PREGNANCY_FILE;
            case 8:
                return PREGNANCY_FILE;
            default:
                return null;
        }
    }
}
