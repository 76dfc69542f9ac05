package com.oblatia.seeyoubaby.message.api;

import com.oblatia.framework.http.host.ApiBase;

/**
 * @class: MessageApi.class
 * @desc: 消息模块接口地址
 */
public class MessageApi extends ApiBase {

    public static MessageApi theme = new MessageApi("https://api.example", "/msg/theme", 0);

    public static MessageApi followDnd = new MessageApi("https://api.example", "/follow/dnd", 0);

    public static MessageApi babyDynamic = new MessageApi("https://api.example", "/baby/dynamic", 0);

    public static MessageApi babyDynamicV2 = new MessageApi("https://api.example", "/baby/dynamic", 2);

    public static MessageApi serviceMsg = new MessageApi("https://api.example", "/msg/service/", 0);

    public static MessageApi serviceMsgV2 = new MessageApi("https://api.example", "/msg/service/", 2);

    public static MessageApi pushCallback = new MessageApi("https://api.example", "/msg/push/callback/", 0);
    public static MessageApi taeEntry = new MessageApi("https://shop.example", "/bbj_tae_entry", 0);


    public static MessageApi serviceList = new MessageApi("https://api.example", "/msg/service/list", 0);
    public static MessageApi todayKnowledgeNotice =  new MessageApi("https://knowledge.example", "/v3/todayKnowledgeNotice", 0);

    public MessageApi(String host, String path, int version) {
        super(host, path, version);
    }
}
