package com.oblatia.seeyoubaby.common.helper;

/**
 * What PermissionRequester asks for and shows: the permission, and the string resources of its
 * explanation dialog (title, message) and of the settings tip shown after a refusal (rationale).
 * A camera request also asks for storage, so it carries a message and a rationale for the camera
 * alone, for camera and storage, and for storage alone.
 */
public class PermissionDialogConfig {
    private String permission;
    private int title;
    private int message;
    private int rationale;
    private int cameraMessage;
    private int cameraRationale;
    private int cameraStorageMessage;
    private int cameraStorageRationale;
    private int storageMessage;
    private int storageRationale;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getRationale() {
        return rationale;
    }

    public void setRationale(int rationale) {
        this.rationale = rationale;
    }

    public int getCameraMessage() {
        return cameraMessage;
    }

    public void setCameraMessage(int cameraMessage) {
        this.cameraMessage = cameraMessage;
    }

    public int getCameraRationale() {
        return cameraRationale;
    }

    public void setCameraRationale(int cameraRationale) {
        this.cameraRationale = cameraRationale;
    }

    public int getCameraStorageMessage() {
        return cameraStorageMessage;
    }

    public void setCameraStorageMessage(int cameraStorageMessage) {
        this.cameraStorageMessage = cameraStorageMessage;
    }

    public int getCameraStorageRationale() {
        return cameraStorageRationale;
    }

    public void setCameraStorageRationale(int cameraStorageRationale) {
        this.cameraStorageRationale = cameraStorageRationale;
    }

    public int getStorageMessage() {
        return storageMessage;
    }

    public void setStorageMessage(int storageMessage) {
        this.storageMessage = storageMessage;
    }

    public int getStorageRationale() {
        return storageRationale;
    }

    public void setStorageRationale(int storageRationale) {
        this.storageRationale = storageRationale;
    }
}
