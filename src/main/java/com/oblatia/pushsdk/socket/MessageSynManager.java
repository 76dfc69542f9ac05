/*
 * Sends and receives multi-device sync records through an RTCClient key-value store. sendSync
 * packs a string map with MessagePack under a key of the form type_subkey, and onSyncReceived
 * unpacks such a record on a background task and routes type 1 to MessageSyncHandler. init must
 * run first: sendSync and clearCache return early without a client, and the receive path needs the
 * context. When a record is handled, onFinish passes its topic id to the push callback and fires
 * an extended-operation dispatch. The client's cache can also be saved to, and read from, a file
 * for each user.
 */
package com.oblatia.pushsdk.socket;

import android.content.Context;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.rtc.RTCClient;

import java.io.IOException;
import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.template.Templates;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Converter;

/**
 * 消息同步
 */
public class MessageSynManager {
    private final String LOG_TAG = "MYPUSH-MessageSyn";
	public static final int SYNC_TYPE_MESSAGE = 1;
	
	private final String CACHE_FILE_KEY = "SYN_CACHE_FILE";
	/**
	 * 同步记录只保留2周
	 */
	private final long CACHE_EXPIRE_SECONDS = 14*3600*24;
	private RTCClient rtcClient;
	private Context context;

	public static MessageSynManager getInstance() {
		return MessageSynManagerHolder.instance;
	}

    private MessageSynManager() {
    }

    // 内部类之懒汉单例模式
    static class MessageSynManagerHolder {
        static MessageSynManager instance = new MessageSynManager();
    }


	public void init(Context context,RTCClient rtcClient){
		this.context = context;
		this.rtcClient = rtcClient;
	}

	/**
	 * onExcute returns a boolean that onFinish casts back, so every return path there must yield a
	 * boolean.
	 */
	public void onSyncReceived(final int syncType,final String key,final byte[] data){
		TaskRunner.execute(context, new TaskRunner.TaskCallback() {
			/**
			 * Each sync task keeps its own map for its background work and onFinish.
			 */
			private volatile Map<String,String> syncedMessages = null;
			@Override
			public Object onExcute() {
				// Records of sync type 3 are dropped before any unpacking.
				if (syncType == 3) {
					return false;
				}
				if(key == null || data == null){					
					return false;
				}
				
				
				// The text before the first underscore is the handler type; e.g. key 1_5 gives
				// type 1 and sub-key 5.
				int splitPos = key.indexOf("_");
				int type = Integer.valueOf(key.substring(0, splitPos));
				MessagePack packer = new MessagePack();
				Value res = null;
				try {
					res = packer.read(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				try {
					syncedMessages = new Converter(res).read(Templates.tMap(Templates.TString, Templates.TString));

				} catch (IOException e) {
					e.printStackTrace();
				}
				// If unpacking failed, the converter gets a null value, so syncedMessages stays
				// null for this sync.
				if(syncedMessages == null || syncedMessages.values() == null)return false;
				
				boolean ret = false;
				switch (type) {
				
				case SYNC_TYPE_MESSAGE:{
					// Only type 1 reaches a handler, receiving the sub-key after the underscore;
					// any other type reports not handled, so onFinish does nothing.
					ret =  MessageSyncHandler.getInstance().handleMessage(context, key.substring(splitPos + 1), syncedMessages);
					break;
				}
				default:
					ret = false;
					break;
				}
				
				
				return ret;
			}			
			
			/**
			 * 同步成功回调处理消息通知
			 */
			@Override
			public void onFinish(Object result) {
				boolean success = (boolean) result;
				if(!success) return;
				if(syncedMessages!=null)
				{
					// topic_id is only added by notifyUpdated when non-empty, so the value may be
					// absent before StringUtils.toInt converts it.
					int topicId = StringUtils.toInt(syncedMessages.get(MessageSyncHandler.TOPIC_ID_KEY));
					if (PushDispatcher.getInstance().getPushCallback() != null) {
						PushDispatcher.getInstance().getPushCallback().onMessageSynced(topicId);
					}
				}

				// 通知同步消息已处理
				ExtendOperationDispatcher.getInstance().dispatchExtendOperation(-701, "");
			}
			
		});
	}
	
	
	/**
	 * 发送消息同步,长链接未初始化则不发送
	 * 
	 * @param type 同步类型,见MessageSynManager
	 * @param key
	 * @param messages 消息
	 */
	public void sendSync(int type, String key,Map<String,String> messages) {
		// Drops the record quietly before init, or for an empty key or a null map.
		if(rtcClient == null || StringUtils.isEmpty(key) || messages == null){
			return;
		}
		
		try {
			MessagePack packer = new MessagePack();
			byte[] value = packer.write(messages);
            // Builds the key as type_key, the same form onSyncReceived splits at the first
            // underscore.
            int result = rtcClient.kvs_setValue(type + "_" + key, value, CACHE_EXPIRE_SECONDS);
			if(result == 0){
				LogUtil.info(LOG_TAG, "消息多端同步成功");
			}else{
				// A result of -1 also asks the client to force a sync; any nonzero result is
				// logged as a failure.
				if(result == -1){
					rtcClient.kvs_forceSync();
				}
				LogUtil.info(LOG_TAG, "消息多端同步失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存同步缓存到文件
	 */
	public void clearCache(){
		// Writes the client's cache to a file named SYN_CACHE_FILE followed by the current user
		// id, the same name loadCache reads, so each user has a separate file.
		if(rtcClient == null)return;
		try {
			FileUtils.save(context, rtcClient.getCache(), CACHE_FILE_KEY+UserManager.getInstance().getUserId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载缓存
	 * @return
	 */
	public byte[] loadCache(){
		// Needs only the context, not the client; it gives null before init or when the read
		// fails, and the cast expects the file to hold a byte array.
		if(context == null)return null;
		try {
			return (byte[])FileUtils.read(context, CACHE_FILE_KEY+UserManager.getInstance().getUserId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
