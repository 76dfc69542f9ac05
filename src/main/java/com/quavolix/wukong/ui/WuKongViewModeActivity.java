/*
 * Screen that shows a view's page name, click type, view path and captured image, and takes an
 * event ID and name for it. onCreate fills the labels, prefills the inputs and attaches the save
 * listener; setTitlebarAction attaches the back listener. The public extras are read here and by
 * WuKongViewModeActivity$1 when saving. The image is a bitmap shared through PageLifecycleHelper,
 * and onDestroy recycles it and clears the shared reference.
 */
package com.quavolix.wukong.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.PageLifecycleHelper;
import com.quavolix.wukong.R;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * 可视化埋点配置界面
 */
@AntiAnna
public class WuKongViewModeActivity extends VelmefenActivity {

    //页面相关
    @ActivityProtocolExtra("viewPath")
    public String viewPath;    //ViewPath
    @ActivityProtocolExtra("pageName")
    public String pageName;    //页面名

    //配置相关
    @ActivityProtocolExtra("eventID")
    public String eventID;     //统计ID
    @ActivityProtocolExtra("eventName")
    public String eventName;   //统计事件
    @ActivityProtocolExtra("eventType")
    public String eventType;   //绑定类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_wukongviewmode);
        ((TextView)findViewById(R.id.tvPageName)).setText(pageName);

        // eventType is compared as a string: "1" shows single click, "2" long press, "3"
        // pull-to-refresh, and any other value shows the out-of-scope label.
        if (StringUtils.isEqual(eventType, String.valueOf(1)))
            ((TextView)findViewById(R.id.tvClickType)).setText("单击");
        else if (StringUtils.isEqual(eventType, String.valueOf(2)))
            ((TextView)findViewById(R.id.tvClickType)).setText("长按");
        else if (StringUtils.isEqual(eventType, String.valueOf(3)))
            ((TextView)findViewById(R.id.tvClickType)).setText("下拉刷新");
        else ((TextView)findViewById(R.id.tvClickType)).setText("不在悟空统计范围");

        ((TextView)findViewById(R.id.tvViewPath)).setText(viewPath);
        // A missing or already recycled bitmap is skipped, because an ImageView cannot draw a
        // recycled one.
        Bitmap bitmap = PageLifecycleHelper.getInstance().getBitmap();
        if (bitmap!=null && !bitmap.isRecycled())
            ((ImageView)findViewById(R.id.ivEventView)).setImageBitmap(bitmap);

        // Existing values prefill the inputs; saving reads the inputs, not these fields.
        if (!StringUtils.isNull(eventID))
            ((EditText)findViewById(R.id.etEventID)).setText(eventID);
        if (!StringUtils.isNull(eventName))
            ((EditText)findViewById(R.id.etEventName)).setText(eventName);


        findViewById(R.id.save).setOnClickListener(new WuKongViewModeActivity$1(this));
    }

    @Override
    protected void onDestroy() {
        // The ImageView is switched to a drawable before recycle, so it never draws the recycled
        // bitmap. Clearing the shared reference keeps later screens from picking it up.
        Bitmap bitmap = PageLifecycleHelper.getInstance().getBitmap();
        if (bitmap!=null && !bitmap.isRecycled()) {
            ((ImageView)findViewById(R.id.ivEventView)).setImageResource(R.drawable.all_comment_btn_emoji);
            bitmap.recycle();
            PageLifecycleHelper.getInstance().setBitmap((Bitmap) null);
        }
        super.onDestroy();
    }

    @Override
    protected void setTitlebarAction() {
        // Both the title bar and its left button may be null; the back listener is set only when
        // both exist.
        if (titleBarCommon != null) {
            if (titleBarCommon.getLeftButton() != null) {
                titleBarCommon.getLeftButton().setOnClickListener(new WuKongViewModeActivity$2(this));
            }
            titleBarCommon.setTitle("可视化埋点");
        }
    }
}
