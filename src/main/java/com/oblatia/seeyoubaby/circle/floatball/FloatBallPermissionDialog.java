/*
 * Asks the user about the float ball permission with three buttons that share one click listener.
 * Each click builds an AspectJ join point and passes a FloatBallPermissionClick closure to
 * AspectJFixAspect, whose run calls handlePermissionClick. That handler always closes the dialog
 * first, then calls FloatPermissionChecker.openPermissionSettings, saves a preference, or does
 * nothing more, depending on the button pressed.
 */
package com.oblatia.seeyoubaby.circle.floatball;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.FloatPermissionChecker;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *  FloatBallPermissionDialog：打开浮球权限时候的弹框
 *
 */
public class FloatBallPermissionDialog extends Dialog implements View.OnClickListener {
    public FloatBallPermissionDialog(Context context) {
        this(context,0);
    }

    private FloatBallPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_dialog_floatball_permission);
        // Transparent window background so only the layout's own drawables show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.go_setting).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.cancel_and_never).setOnClickListener(this);
    }

    static final void handlePermissionClick(FloatBallPermissionDialog adperinfo, View view, JoinPoint point2){
        adperinfo.cancel();
        // go_setting passes the application to openPermissionSettings; cancel_and_never records
        // the choice in BabyCirclePrefs; cancel only closes.
        if(view.getId() == R.id.go_setting) {
            FloatPermissionChecker.openPermissionSettings(AppContext.getApplication());
        } else if(view.getId() == R.id.cancel_and_never) {
            BabyCirclePrefs.getInstance(AppContext.getContext()).saveFloatBallPermission();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point2 = Factory.makeJP(joinPointStaticPart, this,  this, v);
            AspectJFixAspect fixAspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, point2};
            fixAspect.aroundOnClick(new FloatBallPermissionClick(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经包装地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must stay above the static block: static initializers run in textual order, so a later =
     * null would overwrite what initJoinPoints stores.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    private static void initJoinPoints(){
        final Factory factory = new Factory("FloatBallPermissionDialog.java", FloatBallPermissionDialog.class);
        joinPointStaticPart = factory.makeSJP("method-execution",  factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.floatball.FloatBallPermissionDialog", "android.view.View", "v", "", "void"), 37);
    }

    static {
        initJoinPoints();
    }
}
