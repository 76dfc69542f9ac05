package com.oblatia.framework.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.widgets.dialog.date.DialogItem;
import com.oblatia.framework.ui.widgets.dialog.date.ListPickerDialog;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "more" menu of a mini-tool web page: the page's own items (mores), then, when asked, an
 * "add to desktop" entry. A tap hands its index to the BottomActionListener; the shortcut entry's
 * index is mores.size(). createShortcutWithIcon pins a launcher shortcut that opens the tool's uri
 * through the app's router.
 */
public class DesktopShortcutHelper {
    private static final String TAG = "DesktopShortcutHelper";
    private static final String SHORTCUT_MENU_TEXT = "\u6dfb\u52a0\u5230\u684c\u9762";

    private final Activity activity;
    private final BottomActionListener listener;
    private final List<String> mores;

    public DesktopShortcutHelper(Activity activity, BottomActionListener listener, List<String> mores) {
        this.activity = activity;
        this.listener = listener;
        this.mores = mores;
    }

    /** Shows the menu; addShortcutMenu adds the desktop-shortcut entry after the page's items. */
    public void show(boolean addShortcutMenu) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<DialogItem> items = new ArrayList<>();
        if (mores != null) {
            for (String more : mores) {
                DialogItem item = new DialogItem();
                item.text = more;
                items.add(item);
            }
        }
        if (addShortcutMenu) {
            DialogItem item = new DialogItem();
            item.text = SHORTCUT_MENU_TEXT;
            items.add(item);
        }
        if (items.isEmpty()) {
            return;
        }
        final ListPickerDialog dialog = new ListPickerDialog(activity, items);
        dialog.setOnItemSelectListener(new ListPickerDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, String label) {
                dialog.hideDialog();
                if (listener != null) {
                    listener.doBottomActionByIndex(position);
                }
            }
        });
        dialog.show();
    }

    /** Reports that a tool's shortcut is being added. */
    public static void trackShortcutEvent(String toolsId) {
        Map<String, String> params = new HashMap<>();
        params.put("tools_id", toolsId);
        EventTracker.onEvent(AppContext.getContext(), "tools_add_shortcut", params);
    }

    /**
     * Asks the launcher to pin a shortcut opening uri (a route of the app) in the app. The launcher
     * shows the app's icon; iconUrl (the tool's remote icon) is kept in the intent for the page.
     */
    public static boolean createShortcutWithIcon(Activity activity, String uri, String id, String iconUrl, String title) {
        if (activity == null || TextUtils.isEmpty(uri) || TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
                LogUtil.d(TAG, "pin shortcut not supported");
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!TextUtils.isEmpty(iconUrl)) {
                intent.putExtra("shortcut_icon", iconUrl);
            }
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, id)
                    .setShortLabel(TextUtils.isEmpty(title) ? id : title)
                    .setIcon(IconCompat.createWithResource(activity, activity.getApplicationInfo().icon))
                    .setIntent(intent)
                    .build();
            return ShortcutManagerCompat.requestPinShortcut(activity, info, null);
        } catch (Exception e) {
            LogUtil.e(TAG, "createShortcutWithIcon failed: " + e.getMessage());
            return false;
        }
    }

    /** A tap on the menu's item at index. */
    public interface BottomActionListener {
        void doBottomActionByIndex(int index);
    }
}
