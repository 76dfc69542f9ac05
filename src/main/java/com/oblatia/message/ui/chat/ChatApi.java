/*
 * Holds the fixed endpoints the chat screens call. Each is a host, a path and a request type
 * handed to ApiBase, and callers read them back through getUrl and getMethod. reportPage's path
 * ends in uid=, so callers append a user id to it.
 */
package com.oblatia.message.ui.chat;

import com.oblatia.framework.http.host.ApiBase;

public class ChatApi extends ApiBase {
    public static ChatApi chatReport = new ChatApi("https://data.chatapp.example", "/chatreport", 1);
    public static ChatApi userFriends =  new ChatApi("https://users.chatapp.example", "/userfriends", 2);
    public static ChatApi userHomepage = new ChatApi("https://users.chatapp.example", "/userhomepage", 0);
    public static ChatApi reportPage = new ChatApi("http://view.chatapp.example", "/01/report?uid=", 0);

    public ChatApi(String host, String path, int requsetType) {
        super(host, path, requsetType);
    }
}
