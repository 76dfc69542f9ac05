/*
 * No-op base callback; subclasses override onUploadResult to receive TCP upload outcomes.
 */
package com.oblatia.framework.statistics;

public class UploadCallback {
    public void onUploadResult(int formPos, int status, int type, String host, String arg) {
    }
}
