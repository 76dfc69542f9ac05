/*
 * Carries a message and a code for an item that can't be picked, and shows it. handleCause puts up
 * an IncapableDialog for the dialog form when the context is a FragmentActivity, and a short toast
 * otherwise.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.entity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.oblatia.seeyoubaby.imagepicker.internal.ui.widget.IncapableDialog;

/** Why an item can't be picked: a message and a code (2: a video shorter than a second); shown as a toast or a dialog. */
public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;

    private final int code;
    private int form = TOAST;
    private String title;
    private final String message;

    public IncapableCause(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public IncapableCause(int code, String message) {
        this(message, code);
    }

    public IncapableCause(String message) {
        this(message, 0);
    }

    /**
     * Only this constructor sets the form and a title; the others leave TOAST and a null title,
     * with code 0 unless one is given.
     */
    public IncapableCause(int form, String title, String message) {
        this(message, 0);
        this.form = form;
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        // A null cause or a null context shows nothing.
        if (cause == null || context == null) {
            return;
        }
        // A DIALOG cause whose context isn't a FragmentActivity falls back to the toast.
        if (cause.form == DIALOG && context instanceof FragmentActivity) {
            IncapableDialog.newInstance(cause.title, cause.message)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), IncapableDialog.class.getName());
        } else {
            Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
        }
    }
}
