package com.tool.crashtool;

/**
 * Thrown on the main looper to end CrashToolController's keep-alive loop.
 */
public class QuitCrashException extends RuntimeException {

    public QuitCrashException(String message) {
        super(message);
    }
}
