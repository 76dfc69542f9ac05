package com.oblatia.framework.ui.protocol;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.webview.WebViewDO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hooks other modules register on the web page's protocol handling (ProtocolWebViewImp): the
 * title bar's right button (before: with the button's image, title, selected text and callback;
 * aftrer: once it is set up) and the share data a page hands over (beforeShare may return a
 * replacement).
 */
public class ProtocolInteceptor {

    private static final List<ProtocolRightBtnInterceptor> RIGHT_BTN_INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final List<ProtocolShareInteceptor> SHARE_INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addRightBtnInterceptor(ProtocolRightBtnInterceptor interceptor) {
        if (interceptor != null && !RIGHT_BTN_INTERCEPTORS.contains(interceptor)) {
            RIGHT_BTN_INTERCEPTORS.add(interceptor);
        }
    }

    public static void removeRightBtnInterceptor(ProtocolRightBtnInterceptor interceptor) {
        RIGHT_BTN_INTERCEPTORS.remove(interceptor);
    }

    public static List<ProtocolRightBtnInterceptor> getRightBtnInterceptors() {
        return RIGHT_BTN_INTERCEPTORS;
    }

    public static void addShareInterceptor(ProtocolShareInteceptor interceptor) {
        if (interceptor != null && !SHARE_INTERCEPTORS.contains(interceptor)) {
            SHARE_INTERCEPTORS.add(interceptor);
        }
    }

    public static void removeShareInterceptor(ProtocolShareInteceptor interceptor) {
        SHARE_INTERCEPTORS.remove(interceptor);
    }

    public static List<ProtocolShareInteceptor> getShareInterceptorList() {
        return SHARE_INTERCEPTORS;
    }

    public interface ProtocolRightBtnInterceptor {
        void before(TextView tv, ImageView iv, String image, String title, String selected, String callback);

        void aftrer(TextView tv, ImageView iv);
    }

    public interface ProtocolShareInteceptor {
        /** Returns the share data to use instead, or null to keep it. */
        WebViewDO beforeShare(WebViewDO webViewDO);
    }
}
