/*
 * Builds a bottom menu of caller-supplied titles, optionally with an add-to-desktop entry, and
 * passes the chosen item's index to a listener. Static helpers create a home-screen shortcut that
 * opens a URL through a fixed entry activity. The shortcut icon is a drawable, a bitmap, or an
 * image loaded from a URL that falls back to the drawable. Once a shortcut request is made, a tip
 * follows: a dialog linking to a help page while the "is_allow_tip" preference is true, otherwise
 * a ShortcutBubble. The bubble is paced by a worker thread and shown and dismissed by a
 * main-thread handler, and both handlers are statics shared by every call.
 */
package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.preference.PreferenceUtil;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.http.UrlHelper;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.PromptAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuItem;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiniToolUtil {
    /**
     * Help page used outside production; it is passed through UrlHelper.convertUrl before opening.
     */
    public static String helpUrl = "https://pages.example/we/view?page_id=d9a54ab2-9633-467d-a7b0-9d9d8304b450&is_formal=1";
    /**
     * Help page opened unchanged when ConfigManager reports a production build.
     */
    public static String helpUrlFormal = "https://pages.example/we/view?page_id=9ca415a4-d9e6-43aa-b994-095fecdd295e&is_formal=1";
    // 菜单项中“添加到桌面”所用的特殊序号
    public static final int MAX_INT = Integer.MAX_VALUE;

    public MiniToolUtil() {
    }

    /**
     * Copies each title into a BottomMenuItem whose index is its list position, e.g.
     * ["Share","Report"] gives indexes 0 and 1; a null list leaves the menu empty.
     */
    public MiniToolUtil(Activity activity, MiniToolClickListener clickListener, ArrayList<String> items) {
        this.activity = activity;
        this.clickListener = clickListener;

        if (menuItems.isEmpty() && items != null) {
            final int len = items.size();

            for (int i = 0; i < len; i++) {
                BottomMenuItem item = new BottomMenuItem();
                item.title = items.get(i);
                item.index = (i);
                menuItems.add(item);
            }
        }
    }

    public interface MiniToolClickListener {
        void doBottomActionByIndex(int index);
    }

    /**
     * The desktop entry is appended last with index MAX_INT only when requested and ShortcutHelper
     * supports it; with nothing to append and no titles the method returns without a dialog.
     */
    public void showBottomMenu(boolean addToDesktopAction) {
        if (addToDesktopAction && ShortcutHelper.isSupported(activity)) {
            BottomMenuItem item = new BottomMenuItem();
            item.title = addToDesktopLabel;
            item.index = MAX_INT;
            menuItems.add(item);
        } else if (menuItems.isEmpty()) {
            return;
        }

        BottomMenuDialog dialog = new BottomMenuDialog(activity, menuItems);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
            @Override
            public void onSelect(int position, String seq) {
                // Rejects a position outside the list before looking the item up; seq is not used.
                if (position < 0 || position >= menuItems.size()) {
                    return;
                }
                if (clickListener != null) {
                    // The listener receives the selected item's index field, not the dialog position.
                    clickListener.doBottomActionByIndex(menuItems.get(position).index);
                }
            }
        });
        dialog.show();
    }


    /**
     * 创建桌面快捷方式
     *
     * @param url
     * @param title
     * @param iconResId
     */
    public static void addDesktopShortcut(Activity activity, String url, String title, int iconResId, String shortcutId) {
        try {
            if (ShortcutHelper.isSupported(AppContextHolder.getContext()) && !TextUtils.isEmpty(url)) {
                // The view intent carries the URL as its data and is bound by class name to a
                // fixed entry activity, so tapping the shortcut opens that activity with the URL.
                Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                shortcutIntent.setClassName(
                        AppContextHolder.getContext(),
                        "com.velmefen.seeyou.ui.activity.main.WelcomeActivity");

                ShortcutHelper.addShortcut(
                        AppContextHolder.getContext(),
                        shortcutIntent,
                        title,
                        iconResId,
                        shortcutId, null);
                // The tip follows any addShortcut call that did not throw, because its text only
                // says adding was attempted; an empty URL or unsupported launcher skips both the
                // shortcut and the tip.
                showAddFailureTip(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建桌面快捷方式
     *
     * @param url
     * @param title
     * @param bitmap
     */
    public static void addDesktopShortcutWithBitmap(Activity activity, String url, String title, Bitmap bitmap, String shortcutId) {
        try {
            // Same flow as addDesktopShortcut, but the shortcut gets a bitmap icon instead of a
            // resource id.
            if (ShortcutHelper.isSupported(AppContextHolder.getContext()) && !TextUtils.isEmpty(url)) {
                Intent shortcutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                shortcutIntent.setClassName(
                        AppContextHolder.getContext(),
                        "com.velmefen.seeyou.ui.activity.main.WelcomeActivity");

                ShortcutHelper.addShortcut(
                        AppContextHolder.getContext(),
                        shortcutIntent,
                        title,
                        bitmap,
                        shortcutId, null);
                showAddFailureTip(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建桌面快捷方式
     *
     * @param shortcutId
     * @param title
     * @param logoUrl
     */
    public static void addDesktopShortcutWithImageUrl(final Activity activity, String url, String title, String logoUrl, String shortcutId) {
        // An empty logo URL skips loading and uses the bundled drawable at once.
        if (TextUtils.isEmpty(logoUrl)) {
            addDesktopShortcut(activity, url, title, R.drawable.icon_uikit_quavolix, shortcutId);
            return;
        }
        // Requests a 128 by 128 bitmap stretched with FIT_XY, so the icon has that fixed size
        // whatever the source aspect.
        ImageLoadOptions options = new ImageLoadOptions();
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = 128;
        options.height = 128;

        // Copied into final locals so the anonymous callback can capture them; activity is already
        // final.
        final String mUrl = url;
        final String mTitle = title;
        final String mShortcutId = shortcutId;
        ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), logoUrl, options, new AbstractImageLoader.onCallBack() {
            @Override
            public void onExtend(Object... objects) {
            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                addDesktopShortcutWithBitmap(activity, mUrl, mTitle, bitmap, mShortcutId);
            }

            @Override
            public void onFail(String s, Object... objects) {
                // A failed load still creates the shortcut, with the bundled drawable, so a broken
                // logo URL does not block it.
                addDesktopShortcut(activity, mUrl, mTitle, R.drawable.icon_uikit_quavolix, mShortcutId);
            }

            @Override
            public void onProgress(int i, int i1) {
            }
        });
    }

    public static void reportShortcutEvent(String shortcutId) {
        // Reports one statistics event to the "/event" path carrying the shortcut id; the action
        // and event codes are fixed strings.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("action", "2");
        map.put("event", "xgj_tjdzm");
        map.put("id", shortcutId);
        StatisticsAgent.getInstance(AppContextHolder.getContext()).report("/event", map);
    }

    /**
     * Title of the desktop entry appended by showBottomMenu.
     */
    private final String addToDesktopLabel = "添加到桌面";
    /**
     * Shared with the dialog and the select callback, which looks items up by dialog position; it
     * is public, so outside edits change what is shown and reported.
     */
    public List<BottomMenuItem> menuItems = new ArrayList<>();
    public Activity activity;
    public MiniToolClickListener clickListener = null;

    /**
     * 添加失败提示
     */
    public static void showAddFailureTip(final Activity activity) {
        // A missing or finishing activity cannot host a dialog or bubble, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The preference defaults to true, so the dialog keeps appearing until the user ticks its
        // checkbox.
        if (PreferenceUtil.getBoolean(activity.getApplicationContext(), "is_allow_tip", true)) {
            final PromptAlertDialog dialog = new PromptAlertDialog(activity, "已尝试添加到桌面", "若添加失败，请前往系统设置，为悦享打开“创建桌面快捷方式”的权限。");
            dialog.setButtonOkText("了解详情").setButtonCancelText("返回").setOnClickListener(new PromptAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    dialog.dismissDialog();

                    // The help page is chosen by build type when the button is pressed.
                    String help = ConfigManager.getInstance(AppContextHolder.getContext()).isProduct() ? helpUrlFormal :
                            UrlHelper.convertUrl(helpUrl);
                    WebViewParams webViewParams = WebViewParams.newBuilder().withUrl(help).withTitle("为什么将小程序添加到桌面后桌面上找不到小程序图标").build();
                    WebViewActivity.enterActivity(AppContextHolder.getContext(), webViewParams);

                }

                @Override
                public void onCancel() {
                    dialog.dismissDialog();
                }

                @Override
                public void onCheckChanged(boolean isSelect) {
                    // Stored inverted: a ticked box writes false, which sends later calls to the
                    // bubble branch.
                    PreferenceUtil.putBoolean(AppContextHolder.getContext(), "is_allow_tip", !isSelect);
                }
            }).show();
        } else {
            // The worker thread is started once, on first need, and its handler is kept in a
            // static for all later calls.
            if (workerHandler == null) {
                final HandlerThread workerThread = new HandlerThread("update_popupwindow");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper()) {
                    @Override
                    public void dispatchMessage(Message msg) {
                        super.dispatchMessage(msg);
                        // Runs on the worker thread: it asks the main handler to show, blocks for
                        // showDelayMillis, asks it to dismiss, then blocks for hideDelayMillis.
                        // One thread handles messages in order, so queued bubbles appear one after
                        // another, about 3.25 s apart with the default delays.
                        if (msg.what == MSG_SHOW) {
                            Message message = Message.obtain();
                            message.what = MSG_SHOW;
                            message.obj = msg.obj;
                            // Show and dismiss go to the main looper because the bubble is UI and
                            // Android views are touched only on the UI thread.
                            mainHandler.sendMessage(message);

                            try {
                                Thread.sleep(showDelayMillis);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            Message message1 = Message.obtain();
                            message1.what = MSG_DISMISS;
                            message1.obj = msg.obj;
                            mainHandler.sendMessage(message1);

                            try {
                                Thread.sleep(hideDelayMillis);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                };
            }
            // The bubble is built on the caller's thread and travels in msg.obj through both
            // handlers.
            ShortcutBubble bubbleImpl = new ShortcutBubble(activity);
            Message message = new Message();
            message.obj = bubbleImpl;
            message.what = MSG_SHOW;
            workerHandler.sendMessage(message);
        }
    }

    private static Handler workerHandler = null;
    /**
     * How long a bubble stays visible before its dismiss message is sent.
     */
    private static long showDelayMillis = 3000l;
    /**
     * Pause after dismissing before the worker takes its next message.
     */
    private static long hideDelayMillis = 250l;
    /**
     * Message codes understood by both the worker and the main handler.
     */
    private static final int MSG_SHOW = 0;
    private static final int MSG_DISMISS = 1;
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Ignores messages whose obj is not a ShortcutBubble; the what code picks show or
            // dismiss.
            if (msg.obj != null && msg.obj instanceof ShortcutBubble) {
                if (msg.what == MSG_SHOW) {
                    ((ShortcutBubble) msg.obj).show();
                } else if (msg.what == MSG_DISMISS) {
                    ((ShortcutBubble) msg.obj).dismiss();
                }
            }
        }
    };

}
