/*
 * Tracks progress dialogs in a static map keyed by the activity's hash code, so screens can show,
 * update and dismiss them by passing only the activity. show and showDeterminate first dismiss and
 * forget every tracked dialog, then register a plain ProgressDialog. The showLoading variants
 * build a LoadingProgressDialog through ProgressDialogFactory and replace only that activity's
 * entry. updateMessage, updateDrawable and setProgress look the dialog up by the same key, and the
 * dismiss family dismisses it and removes the entry. All public methods except setProgress catch
 * and print exceptions, directly or through the method they delegate to.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

public class ProgressDialogManager {
    /**
     * True only while the last shown dialog is the horizontal one, so setProgress is ignored
     * otherwise.
     */
    private static boolean determinate;

    /**
     * An entry stays until a dismiss call here or a replacement removes it; a dialog closed
     * another way, such as a user cancel, keeps its entry.
     */
    private static HashMap<Integer, Dialog> dialogs = new HashMap<>();

    public static void show(Activity context, String message, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        try {
            // createDialog dismisses every tracked dialog first, so afterwards this spinner is the
            // only one tracked.
            ProgressDialog dlg = createDialog(context);
            determinate = false;
            dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setMessage(message);
            dlg.setCancelable(cancelable);
            if (cancelListener != null) {
                dlg.setOnCancelListener(cancelListener);
            }
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ProgressDialog createDialog(Activity context) {
        dismissAll();
        ProgressDialog dlg = new ProgressDialog(context);
        dialogs.put(key(context), dlg);
        return dlg;
    }

    public static void showLoading(final Activity context, String message) {
        // Passes a no-op listener instead of null, so the dialog stays cancelable by back press;
        // passing null to the three-argument form makes it non-cancelable.
        showLoading(context, message, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Unlike show, this replaces only the map entry for the activity, dismissing the previous
     * dialog held there.
     */
    public static void showLoading(Activity context, String message,
                                   DialogInterface.OnCancelListener cancelListener) {
        try {
            ProgressDialog dialog = ProgressDialogFactory.create(context, message);
            // put returns the dialog stored earlier under this activity's key, which is dismissed
            // once the new one is stored; dialogs of other activities stay shown.
            Dialog previous = dialogs.put(key(context), dialog);
            if (previous != null) {
                previous.dismiss();
            }
            determinate = false;
            dialog.setCanceledOnTouchOutside(false);
            // A null listener makes the dialog non-cancelable; otherwise it keeps the default
            // cancelable state and the listener hears back-press cancels.
            if (cancelListener == null) {
                dialog.setCancelable(false);
            } else {
                dialog.setOnCancelListener(cancelListener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(Activity context, String message, int imageResId,
                                   DialogInterface.OnCancelListener cancelListener) {
        try {
            // Same flow as the listener form above, with a nonzero imageResId replacing the
            // layout's loading image.
            ProgressDialog dialog = ProgressDialogFactory.create(context, message, imageResId);
            Dialog previous = dialogs.put(key(context), dialog);
            if (previous != null) {
                previous.dismiss();
            }
            determinate = false;
            dialog.setCanceledOnTouchOutside(false);
            if (cancelListener == null) {
                dialog.setCancelable(false);
            } else {
                dialog.setOnCancelListener(cancelListener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves the same as showLoading with a listener.
     */
    public static void showLoading2(Activity context, String message,
                                    DialogInterface.OnCancelListener cancelListener) {
        try {
            ProgressDialog dialog = ProgressDialogFactory.create(context, message);
            Dialog previous = dialogs.put(key(context), dialog);
            if (previous != null) {
                previous.dismiss();
            }
            determinate = false;
            dialog.setCanceledOnTouchOutside(false);
            if (cancelListener == null) {
                dialog.setCancelable(false);
            } else {
                dialog.setOnCancelListener(cancelListener);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing if no dialog is tracked for the activity, including after it was dismissed
     * through this class.
     */
    public static void updateMessage(Activity context, String message) {
        try {
            Dialog divDialog = getDialog(context);
            if (divDialog != null && divDialog instanceof ProgressDialog) {
                ((ProgressDialog) divDialog).setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a LoadingProgressDialog this replaces the loading image, but only once the dialog has
     * been created.
     */
    public static void updateDrawable(Activity context, Drawable drawable) {
        try {
            Dialog divDialog = getDialog(context);
            if (divDialog != null && divDialog instanceof ProgressDialog) {
                ((ProgressDialog) divDialog).setProgressDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A cancelable spinner. */
    public static void show(Activity context, String message, DialogInterface.OnCancelListener cancelListener) {
        show(context, message, true, cancelListener);
    }

    /** A cancelable spinner (the name the login and account screens use for show). */
    public static void showProgressDialog(Activity context, String message,
                                          DialogInterface.OnCancelListener cancelListener) {
        show(context, message, true, cancelListener);
    }

    /** Same as dismiss2 (the names the screens use). */
    public static void dismiss(Activity context) {
        dismiss2(context);
    }

    public static void dismissLoading(Activity context) {
        dismiss2(context);
    }

    public static void dismissProgressDialog(Activity context) {
        dismiss2(context);
    }

    /**
     * The entry is removed only after dismiss returns normally.
     */
    public static void dismiss2(Activity context) {
        try {
            Dialog dialog = getDialog(context);
            if (dialog != null) {
                dialog.dismiss();
                dialogs.remove(key(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDeterminate(Activity context, String message,
                                       DialogInterface.OnCancelListener cancelListener) {
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            // register dismisses every tracked dialog before storing this one.
            register(context, dialog);

            // Set before showing so that setProgress calls for this activity take effect.
            determinate = true;
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgress(0);
            // Progress is read against this max, so setProgress(50) fills half the bar.
            dialog.setMax(100);
            dialog.setTitle("提示");
            dialog.setMessage(message);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setProgress(Activity context, int progress) {
        // The flag is global, not per activity: once any spinner or loading dialog is shown, it
        // stays false until showDeterminate runs again.
        if (!determinate)
            return;
        Dialog divDialog = getDialog(context);
        if (divDialog != null && divDialog instanceof ProgressDialog) {
            ((ProgressDialog) divDialog).setProgress(progress);
        }
    }

    private static void register(Activity context, Dialog dlg) {
        dismissAll();
        dialogs.put(key(context), dlg);
    }

    private static Dialog getDialog(Activity context) {
        Dialog dialog = null;
        // A null activity yields null instead of failing in key.
        if (context != null) {
            int key = key(context);
            if (dialogs.containsKey(key)) {
                dialog = dialogs.get(key);
            }
        }
        return dialog;
    }

    private static void dismissAll() {
        Set<Entry<Integer, Dialog>> entries = dialogs.entrySet();
        for (Entry<Integer, Dialog> entry : entries) {
            // Each stored dialog is dismissed before the map is cleared, so none is left showing
            // without an entry.
            entry.getValue().dismiss();
        }
        dialogs.clear();
    }

    private static int key(Activity context) {
        // A lookup finds a dialog only when given an activity whose hash equals the one used when
        // it was stored.
        return context.hashCode();
    }

}
