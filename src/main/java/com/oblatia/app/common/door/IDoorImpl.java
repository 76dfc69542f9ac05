package com.oblatia.app.common.door;

import android.content.Context;

import com.oblatia.framework.summer.Protocol;

import org.json.JSONObject;

/**
 * 门神 数据协议
 *
 *
 */
@Protocol("DoorProtocolKey")
public class IDoorImpl {

    /**
     * 获取data具体节点数据,拿不出后返回默认值
     * @param context
     * @param key
     * @param propertyName
     * @param rValueDef
     * @param <T>
     * @return
     */
    public <T> T getValue( Context context, String key, String propertyName, T rValueDef) {
        return DoorConfig.getValue(context, key, propertyName, rValueDef);
    }

    /**
     * 获取  存在本地的JSONObject数据
     * @param context
     * @param key
     * @return
     */
    public org.json.JSONObject getValue( Context context, String key) {
        return DoorConfig.getData(context, key);
    }

    /**
     * 获取key对象中 status 属性值
     * @param context
     * @param key
     * @param defaultVal
     * @return
     */
    public boolean getStatus( Context context, String key, boolean defaultVal) {
        return DoorConfig.getStatus(context, key, defaultVal);
    }


    /**
     * 获取key对象中 status 属性值
     * @param context
     * @param key
     * @return
     */
    public boolean getStatus( Context context, String key) {
        return DoorConfig.getStatus(context, key);
    }
    
    /**
     * 获取本地存储的门神的字符串
     * @param context
     * @param key
     * @return
     */
    public String getDoorString( Context context, String key) {
    	return DoorConfig.getString(context, key);
    }

}
