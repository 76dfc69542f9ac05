package com.oblatia.seeyoubaby.baseservice.permission;

/** The storage permission asked under requestCode was granted. */
public class SdcardPermissionEvent {
    public int requestCode;

    public SdcardPermissionEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
