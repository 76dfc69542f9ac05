/*
 * Builds image URLs from relative paths on one of two fixed hosts, exposes those hosts, and
 * forwards the phone-binding check to the IAppMessage protocol implementation.
 */
package com.oblatia.message.helper;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.IAppMessage;

public class ImageUrlHelper {

    private static final String SC_HOST = "http://static.example"; // 图片地址
    private static final String CHAT_PIC_HOST = "https://chat-images.example"; // 聊天图片地址

    /**
     * 根据路径获取图片地址
     */
    public static String buildImageUrl(String path, boolean chat_pic) {
        // The path is appended after one slash with no trimming or encoding, so a null path gives
        // "host/null" rather than an error.
        try {
            if (chat_pic) {
                return CHAT_PIC_HOST + "/" + path;
            } else {
                return SC_HOST + "/" + path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 需要绑定手机
     *
     * @return true 需要绑定手机 ， false不需要绑定手机
     */
    public static boolean needBindPhoneByMsg() {
        // Resolved through ProtocolInterpreter on each call, so the answer comes from whichever
        // IAppMessage implementation is registered there.
        return ProtocolInterpreter.getDefault().create(IAppMessage.class).isNeedGotoBindPhoneByMsg();
    }

    /**
     * 获取聊天图片host
     */
    public static String getChatPicHost() {
        return CHAT_PIC_HOST;
    }

    public static String getScHost() {
        return SC_HOST;
    }

}
