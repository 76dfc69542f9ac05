package com.tool.crashtool;

/**
 * A crash the tool rethrows with the collected stack text as its message.
 */
public class CrashToolException extends RuntimeException {

    public CrashToolException(String message) {
        super(message);
    }
}
