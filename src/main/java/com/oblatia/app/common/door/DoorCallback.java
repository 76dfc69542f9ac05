package com.oblatia.app.common.door;

import org.json.JSONObject;

/**
 * 动态配置更新的回调接口
 *
 */
public interface DoorCallback {

    /**
     * 收到的配置结果
     * @param data
     */
    public void onResult(JSONObject data);
}
