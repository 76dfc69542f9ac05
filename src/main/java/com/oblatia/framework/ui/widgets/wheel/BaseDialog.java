package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The base of the wheel pickers (date, one- and three-wheel dialogs): a skinned dialog along the
 * bottom of the screen showing the subclass's layout (getLayoutId), in the theme passed in (callers
 * pass an R.style) or the default one. The constructor's extra arguments go to initDatas and then
 * initUI, once the layout is set.
 */
public abstract class BaseDialog extends com.oblatia.framework.base.BaseDialog {
    protected Activity mActivity;

    public BaseDialog(Context context, Object... inits) {
        this(0, context, inits);
    }

    public BaseDialog(int theme, Context context, Object... inits) {
        super(context, theme);
        mActivity = context instanceof Activity ? (Activity) context : null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initDatas(inits);
        initUI(inits);
    }

    /** The picker's layout. */
    public abstract int getLayoutId();

    /** The layout's root view. */
    public abstract View getRootView();

    /** Takes the constructor's extra arguments (the picker's data). */
    public void initDatas(Object... inits) {
    }

    /** Sets up the views once the layout and the data are in. */
    public void initUI(Object... inits) {
    }

    /** Slides the dialog in and out from the bottom, or shows and hides it at once. */
    public void isAnimation(boolean animated) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animated ? android.R.style.Animation_InputMethod : 0);
        }
    }
}
