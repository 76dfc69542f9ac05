/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.alibcprotocol, not served): how a trade page
 * opens, in the Taobao client (Native) or as the SDK decides (Auto).
 */
package com.alibaba.alibcprotocol.param;

public enum OpenType {
    Auto,
    Native
}
