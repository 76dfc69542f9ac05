package com.quavolix.crsdk.view.tworefresh;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog fragment built from its subclass's steps: its arguments are read and it is initialised
 * when it is created, its layout is inflated and set up as its view, its window's layout
 * parameters are set once the dialog holds that view, and it is told after it is dismissed.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The tag under which the fragment manager holds the dialog. */
    public static final String TAG = "BaseDialogFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(setLayoutView(), container, false);
        setupView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowManagerLayoutParams(window, params);
        window.setAttributes(params);
    }

    /** The dialog's window fills the screen; subclasses add their flags and animations. */
    protected void setWindowManagerLayoutParams(Window window, WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AfterDismiss(dialog);
    }

    protected abstract void getBundleData();

    protected abstract void init();

    protected abstract int setLayoutView();

    protected abstract void setupView(View view);

    protected void AfterDismiss(DialogInterface dialog) {
    }
}
