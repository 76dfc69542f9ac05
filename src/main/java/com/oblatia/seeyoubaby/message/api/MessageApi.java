/*
 * Static endpoint descriptors for the message module, each handing a host, a path and an integer
 * third argument to the ApiBase constructor.
 */
package com.oblatia.seeyoubaby.message.api;

import com.oblatia.framework.http.host.ApiBase;

/**
 * @class: MessageApi.class
 * @desc: 消息模块接口地址
 */
public class MessageApi extends ApiBase {

    public static MessageApi MESSAGE_SETTINGS = new MessageApi("https://api.example", "/msg/theme", 0);

    public static MessageApi MESSAGE_TYPES = new MessageApi("https://api.example", "/follow/dnd", 0);

    public static MessageApi babyDynamic = new MessageApi("https://api.example", "/baby/dynamic", 0);

    /**
     * Same host and path as babyDynamic, so the two differ only by the third constructor argument.
     */
    public static MessageApi DYNAMIC_TIME = new MessageApi("https://api.example", "/baby/dynamic", 2);

    public static MessageApi MESSAGE_CATEGORIES = new MessageApi("https://api.example", "/msg/service/", 0);

    /**
     * Shares host and path with MESSAGE_CATEGORIES and differs only by the third argument.
     */
    public static MessageApi THEME_OPEN = new MessageApi("https://api.example", "/msg/service/", 2);

    public static MessageApi MESSAGE_ACTION = new MessageApi("https://api.example", "/msg/push/callback/", 0);
    /**
     * Points at a different host from the other endpoints here.
     */
    public static MessageApi APP_CONFIG = new MessageApi("https://shop.example", "/bbj_tae_entry", 0);


    public static MessageApi FOLLOW_LIST = new MessageApi("https://api.example", "/msg/service/list", 0);
    public static MessageApi UPDATE_BABY_INFO =  new MessageApi("https://knowledge.example", "/v3/todayKnowledgeNotice", 0);

    // The paths of these two are chosen beside the theme list's.
    public static MessageApi DELETE_BABY_MESSAGE = new MessageApi("https://api.example", "/msg/theme", 3);
    public static MessageApi MARK_MESSAGE_READ = new MessageApi("https://api.example", "/msg/theme/read", 1);

    /**
     * Passes all three values straight to ApiBase unchanged.
     */
    public MessageApi(String host, String path, int version) {
        super(host, path, version);
    }
}
