/*
 * Draws a dark, semi-transparent bar exactly one status bar tall; it is shown only on API 21 and
 * 22 when CommonConfig reports an immersive status bar, and gone otherwise.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.sdk.core.DensityUtil;

public class StatusBarMask extends View {

    private Context context;

    public StatusBarMask(Context context) {
        super(context);
        init(context);
    }

    public StatusBarMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusBarMask(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setBackgroundColor(Color.parseColor("#33000000"));
        // Visibility is decided once at construction; later changes to the config are not picked
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && CommonConfig.isImmersiveStatusBar()){
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the status bar height whatever the parent allows; the context must
        // be an Activity or the cast throws.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.getStatusBarHeight((Activity) context), MeasureSpec.EXACTLY));
    }
}
