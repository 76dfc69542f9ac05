/*
 * Prebuilt PermissionDialogConfig values, one per feature that requests a permission, each pairing
 * a permission name with the string resources shown around the request. The storage configs all
 * ask for WRITE_EXTERNAL_STORAGE with the same title and differ only in message and rationale. The
 * two camera configs set no title and instead carry three message and rationale pairs. As
 * top-level vals each is built once and shared, so calling a setter on one changes it for every
 * user.
 */
package com.oblatia.seeyoubaby.common.helper

import android.Manifest
import com.oblatia.seeyoubaby.common.R

/**
 * 保存记录时请求存储权限配置
 */
val saveRecordConfig = PermissionDialogConfig().apply {
    setPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    setTitle(R.string.bbj_permission_dialog_title_storage)
    setMessage(R.string.bbj_permission_dialog_message_storage_saveRecord)
    setRationale(R.string.bbj_permission_rationale_storage_saveRecord)
}

/**
 * Feedback variant of saveRecordConfig: same permission and title, with feedback message and
 * rationale.
 */
val feedbackConfig = PermissionDialogConfig().apply {
    setPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    setTitle(R.string.bbj_permission_dialog_title_storage)
    setMessage(R.string.bbj_permission_dialog_message_storage_feedback)
    setRationale(R.string.bbj_permission_rationale_storage_feedback)
}

/**
 * 下载时请求存储权限配置
 */
val downloadConfig = PermissionDialogConfig().apply {
    setPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    setTitle(R.string.bbj_permission_dialog_title_storage)
    setMessage(R.string.bbj_permission_dialog_message_storage_download)
    setRationale(R.string.bbj_permission_rationale_storage_download)
}

/**
 * 头像相关的存储权限请求配置
 */
val avatarStorageConfig = PermissionDialogConfig().apply {
    setPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    setTitle(R.string.bbj_permission_dialog_title_storage)
    setMessage(R.string.bbj_permission_dialog_message_storage_avatar)
    setRationale(R.string.bbj_permission_rationale_storage_avatar)
}

/**
 * 头像相关的相机权限请求配置
 */
val cameraAvatarConfig = PermissionDialogConfig().apply {
    // Camera request with pairs for camera, camera-plus-storage and storage-only wording; the
    // storage pair reuses the resources of avatarStorageConfig.
    setPermission("android.permission.CAMERA")
    setCameraMessage(R.string.bbj_permission_dialog_message_camera_avatar)
    setCameraRationale(R.string.bbj_permission_rationale_camera_avatar)
    setCameraStorageMessage(R.string.bbj_permission_dialog_message_cameraStorage_avatar)
    setCameraStorageRationale(R.string.bbj_permission_rationale_cameraStorage_avatar)
    setStorageMessage(R.string.bbj_permission_dialog_message_storage_avatar)
    setStorageRationale(R.string.bbj_permission_rationale_storage_avatar)
}

/**
 * Cover-image counterpart of avatarStorageConfig, built the same way with babyCover texts.
 */
val babyCoverStorageConfig = PermissionDialogConfig().apply {
    setPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    setTitle(R.string.bbj_permission_dialog_title_storage)
    setMessage(R.string.bbj_permission_dialog_message_storage_babyCover)
    setRationale(R.string.bbj_permission_rationale_storage_babyCover)
}

/**
 * Same shape as cameraAvatarConfig; its storage pair uses the same resources as
 * babyCoverStorageConfig.
 */
val babyCoverCameraConfig = PermissionDialogConfig().apply {
    setPermission("android.permission.CAMERA")
    setCameraMessage(R.string.bbj_permission_dialog_message_camera_babyCover)
    setCameraRationale(R.string.bbj_permission_rationale_camera_babyCover)
    setCameraStorageMessage(R.string.bbj_permission_dialog_message_cameraStorage_babyCover)
    setCameraStorageRationale(R.string.bbj_permission_rationale_cameraStorage_babyCover)
    setStorageMessage(R.string.bbj_permission_dialog_message_storage_babyCover)
    setStorageRationale(R.string.bbj_permission_rationale_storage_babyCover)
}

/**
 * 获取定位权限
 */
val locationConfig = PermissionDialogConfig().apply {
    // Uses the Manifest constant instead of a raw string, and asks only for coarse location.
    setPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    setTitle(R.string.bbj_permission_dialog_title_location)
    setMessage(R.string.bbj_permission_dialog_message_location)
    setRationale(R.string.bbj_permission_rationale_location)
}
