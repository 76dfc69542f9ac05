/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.alibcprotocol, not served): what a page opens
 * as when the Taobao client is missing (H5: the show params' degrade page).
 */
package com.alibaba.alibcprotocol.param;

public enum AlibcDegradeType {
    NONE,
    H5
}
