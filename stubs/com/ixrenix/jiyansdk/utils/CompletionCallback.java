/*
 * Stand-in for the one-key-login SDK's answer callback (com.ixrenix.jiyansdk, not served; see
 * AuthHelper).
 */
package com.ixrenix.jiyansdk.utils;

public interface CompletionCallback {
    <T> void handler(T result, JiYanException e);
}
