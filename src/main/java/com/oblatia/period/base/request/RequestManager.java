/*
 * Limits a request to one send per key and result value. requestOnce finds or creates a
 * RequestState stored under a string built from the key object and its tag. It calls
 * OnRequestReady only when that state's delay has run out and the result is not already stored,
 * then stores the result so later calls with an equal result are skipped. removeResult and
 * clearResults let such results be sent again, and cancelRequest also drops the state and its
 * timer.
 */
package com.oblatia.period.base.request;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 防重复请求
 */

public class RequestManager {

    /**
     * 请求池
     */
    protected HashMap<String, RequestState> requests = new HashMap<String, RequestState>();

    /**
     * In requestOnce, getType also serves as the delay in milliseconds for a newly created
     * RequestState.
     */
    public static interface RequestKey {
        public int getType();

        public String getTag();
    }

    public static interface OnRequestReady {

        public void onReady();
    }

    /**
     * Holds the delay and the stored results for one key. The constructor posts MSG_EXPIRE after
     * remainingMillis on a Handler bound to the creating thread's Looper, so it must be built on a
     * thread that has one; when the message arrives, expire zeroes remainingMillis.
     */
    public static final class RequestState {
        private static final int MSG_EXPIRE = 1;
        int remainingMillis; // 为0时允许发出请求
        /**
         * Entries are compared by equals and hashCode, so two HashMaps with the same entries count
         * as one result.
         */
        HashSet results = new HashSet();
        private Handler handler;

        public RequestState(int remainingMillis) {
            super();
            this.remainingMillis = remainingMillis;

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_EXPIRE) {
                        expire();
                    }
                }
            };
            handler.sendEmptyMessageDelayed(MSG_EXPIRE, remainingMillis);

        }

        /**
         * With a zero delay, isExpired is true straight away.
         */
        public RequestState() {
            this(0);
        }

        public boolean isExpired() {
            return remainingMillis == 0;
        }

        public void expire() {
            remainingMillis = 0;
        }

        /**
         * Drops any pending MSG_EXPIRE, so a state cancelled before its delay ends stays
         * unexpired.
         */
        public void cancelTimer() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        public void clearResults() {
            results.clear();
        }

        public void addResult(Object result) {
            results.add(result);
        }

        public boolean hasResult(Object result) {
            return results.contains(result);
        }

        public void removeResult(Object obj) {
            this.results.remove(obj);
        }
    }

    /**
     * 获得一个空的key
     */
    public static RequestKey emptyKey() {
        return new RequestKey() {

            @Override
            public int getType() {
            	return 0;
            }

            @Override
            public String getTag() {
                return "";
            }
        };
    }

    /**
     * Each call returns a new object, and buildKey uses its hashCode, which these anonymous
     * classes do not override. Two separate createKey(1, "a") keys therefore normally map to
     * separate states, so the same key instance must be reused.
     */
    public static RequestKey createKey(final int type, final String key) {
        return new RequestKey() {

            @Override
            public int getType() {
                return type;
            }

            @Override
            public String getTag() {
                return key;
            }
        };
    }

    /**
     * 取消某次请求
     */
    public void cancelRequest(RequestKey key) {
        if (key == null) {
            return;
        }
        // Built the same way as in findState, so remove drops the entry that was just found.
        String keyName = buildKey(key, key.getTag());
        RequestState exist = findState(key);
        if (exist != null) {
            exist.clearResults();
            exist.cancelTimer();
            requests.remove(keyName);
        }
    }

    /**
     * 移除一个请求结果
     */
    public void removeResult(RequestKey key, Object result) {
        if (key == null || result == null) {
            return;
        }
        RequestState exist = findState(key);
        if (exist != null) {
            exist.removeResult(result);
        }
    }

    /**
     * 清除该key下保存的所有结果
     */
    public void clearResults(RequestKey key) {
        if (key == null) {
            return;
        }
        RequestState exist = findState(key);
        if (exist != null) {
            exist.clearResults();
        }
    }

    /**
     * 发送请求
     * 
     * @param key
     *            --- 请求的key
     * @param result
     *            --- 会保存该结果，用于判断是否已请求过
     * @param onRequestReady
     *            --- 可以发出请求时回调
     */
    protected void requestOnce(RequestKey key, Object result, OnRequestReady onRequestReady) {
        if (onRequestReady == null || key == null || result == null) {
            return;
        }
        // A missing state is created with the key's type as its delay. Type 0 expires at once, so
        // the first call goes ahead; type 1000 blocks every call until the timer fires a second
        // later, after which the first call with a new result goes ahead.
        RequestState exist = findState(key);
        if (exist == null) {
            exist = new RequestState(key.getType());
            requests.put(buildKey(key, key.getTag()), exist);
        }

        if (exist.isExpired()) {
            if (!exist.hasResult(result)) {
                onRequestReady.onReady();
                exist.addResult(result);
            }
        }
    }

    protected RequestState findState(RequestKey key) {
        // Expects a non-null key; the public callers check for null before calling.
        String keyName = buildKey(key, key.getTag());
        RequestState exist = requests.get(keyName);
        return exist;
    }

    /**
     * A String object is used as its own text and any other object by its hashCode; a null tag
     * becomes empty and a null object leaves just the tag. For example, buildKey("req", "a") gives
     * "reqa".
     */
    public static String buildKey(Object object, String key) {
        String objectHashCode = "";
        if (key == null) {
            key = "";
        }
        if (object != null) {
            if (object instanceof String) {
                objectHashCode = object + key;
            } else {
                objectHashCode = object.hashCode() + key;
            }
        } else {
            objectHashCode = key;
        }
        return objectHashCode;
    }

    public static String buildKey(Object object, int key) {
        // For example, buildKey("req", 7) gives "req7".
        return buildKey(object,String.valueOf(key));
    }
}
