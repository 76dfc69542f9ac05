/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves: the result
 * of one permission request (the members PermissionRequester reads).
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    /** The permission's name; for a combined request, the names joined by ", ". */
    public final String name;
    /** Whether every requested permission is granted. */
    public final boolean granted;
    /** Whether the system would show a rationale for a refused permission (not "never ask again"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
