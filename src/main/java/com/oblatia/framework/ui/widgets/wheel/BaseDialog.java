package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The base of the wheel pickers (date, one- and three-wheel dialogs): a skinned dialog along the
 * bottom of the screen showing the subclass's layout (getLayoutId, or the one passed in). The
 * constructor's extra arguments go to initDatas and then initUI, once the layout is set.
 */
public abstract class BaseDialog extends com.oblatia.framework.base.BaseDialog {
    protected Activity mActivity;

    public BaseDialog(Activity activity, Object... inits) {
        this(0, activity, inits);
    }

    public BaseDialog(int layoutResId, Activity activity, Object... inits) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId != 0 ? layoutResId : getLayoutId());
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
}
