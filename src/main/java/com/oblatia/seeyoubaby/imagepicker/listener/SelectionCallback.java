/*
 * Hands the picker's selection back to the caller as a list of URIs and a list of paths, both
 * declared non-null.
 */
package com.oblatia.seeyoubaby.imagepicker.listener;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * <p>
 *     将图片选择结果返回调用方
 * <p/>
 */
public interface SelectionCallback {
    void onItemsSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
