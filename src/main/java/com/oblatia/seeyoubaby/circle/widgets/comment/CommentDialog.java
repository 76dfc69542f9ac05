/*
 * Shows a centered dialog for one circle comment. Its copy button puts the comment text on the
 * system clipboard and then closes the dialog. Both getSystemService calls and the onClick handler
 * run through AspectJ aspects. Each call site builds a JoinPoint from a static part, packs its
 * arguments into a state array and hands a closure to the aspect. The aspect may then invoke the
 * static helper getWindowService, getClipboardService or onCopyClick. The static parts are created
 * once in the static initializer, so they exist before any instance method runs.
 */
package com.oblatia.seeyoubaby.circle.widgets.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CommentDialog extends Dialog implements View.OnClickListener {
    private static JoinPoint.StaticPart windowServicePart = null;
    private static JoinPoint.StaticPart clipboardServicePart = null;
    private static JoinPoint.StaticPart onClickPart = null;
    private Context context;
    private CircleHomePresenter activity;
    private BabyCircleHomeComments comment;
    private int commentIndex;
    private long babyId;

    static {
        initStaticParts();
    }

    // 织入的连接点：两处 getSystemService 调用与 onClick 的执行
    private static void initStaticParts() {
        Factory factory = new Factory("CommentDialog.java", CommentDialog.class);
        windowServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 52);
        clipboardServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 77);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.comment.CommentDialog", "android.view.View",
                "v", "", "void"), 75);
    }

    public CommentDialog(Context context, final CircleHomePresenter activity, BabyCircleHomeComments comment, final int commentIndex, final long babyId) {
        super(context, R.style.BbjCommentDialog);
        this.context = context;
        this.activity = activity;
        this.comment = comment;
        this.commentIndex = commentIndex;
        this.babyId = babyId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbj_dialog_comment); // 设定Dialog的layout

        adjustWindow();
        // bindListeners looks up copyTv in the layout, so setContentView must come first; before
        // it, findViewById finds nothing.
        bindListeners();
    }

    private void adjustWindow() {
        try {
            Window dialogWindow = getWindow();
            Context serviceContext = context;
            // The join point records this dialog as the caller, the stored context as the target
            // and WINDOW_SERVICE as the argument. This matches the state array order that
            // WindowServiceJoinPoint.run unpacks.
            JoinPoint joinPoint = Factory.makeJP(windowServicePart, this, serviceContext, Context.WINDOW_SERVICE);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] state = {this, serviceContext, Context.WINDOW_SERVICE, joinPoint};
            // The aspect's location method receives the linked closure. Whatever it returns is
            // cast to WindowManager.
            WindowManager wm = (WindowManager) aspect.location(new WindowServiceJoinPoint(state).linkClosureAndJoinPoint(4112));
            Display d = wm.getDefaultDisplay();
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // Example: on a display 1080 pixels wide, the dialog becomes (int)(1080 * 0.65) = 702
            // pixels wide; the cast drops any fraction.
            p.width = (int) (d.getWidth() * 0.65); // 宽度为屏幕的65%
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setAttributes(p);
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, is rethrown unchanged without
            // wrapping, even though adjustWindow declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Performs the real system-service lookup when the aspect proceeds with the window closure.
     */
    static final Object getWindowService(CommentDialog dialog, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private void bindListeners() {
        // Only copyTv gets this dialog as its listener, so onClick only sees clicks from that
        // view.
        findViewById(R.id.copyTv).setOnClickListener(this);
    }

    /**
     * Body of onClick, reached through CopyClickJoinPoint when the aspect proceeds. A click on
     * copyTv dismisses the dialog whether or not a comment exists; a null comment only skips the
     * copy.
     */
    static final void onCopyClick(CommentDialog dialog, View v, JoinPoint joinPoint) throws Throwable {
        if (v.getId() == R.id.copyTv) {
            if (dialog.comment != null) {
                Context serviceContext = dialog.context;
                JoinPoint serviceJoinPoint = Factory.makeJP(clipboardServicePart, dialog, serviceContext, Context.CLIPBOARD_SERVICE);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                Object[] state = {dialog, serviceContext, Context.CLIPBOARD_SERVICE, serviceJoinPoint};
                // Same pattern as adjustWindow, using CLIPBOARD_SERVICE and the clipboard static
                // part. The result is cast to android.text.ClipboardManager.
                ClipboardManager cm = (ClipboardManager) aspect.location(new ClipboardServiceJoinPoint(state).linkClosureAndJoinPoint(4112));
                // 将文本内容放到系统剪贴板里。
                cm.setText(dialog.comment.getContent());
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // For this method-execution join point, both this and target are the dialog, and the
            // clicked view is the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // aroundOnClick decides whether onCopyClick runs. Anything it throws escapes onClick
            // through sneakyThrow.
            aspect.aroundOnClick(new CopyClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final Object getClipboardService(CommentDialog dialog, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }
}
