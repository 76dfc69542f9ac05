package com.oblatia.framework.tinker.listener;

/**
 * Hands the outcome of applying a patch to the one listener the start registers.
 */
public class PatchListenerHub {

    public interface PatchListener {
        void onResult(int code);

        void onMessage(String message);
    }

    private static volatile PatchListener listener;

    public static void setListener(PatchListener l) {
        listener = l;
    }

    public static void onResult(int code) {
        PatchListener l = listener;
        if (l != null) {
            l.onResult(code);
        }
    }

    public static void onMessage(String message) {
        PatchListener l = listener;
        if (l != null) {
            l.onMessage(message);
        }
    }
}
