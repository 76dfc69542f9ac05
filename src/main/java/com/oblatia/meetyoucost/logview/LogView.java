package com.oblatia.meetyoucost.logview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.meetyoucost.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LogView {

    WindowManager windowManager;
    private ScrollView scrollView;
    private TextView logText;
    private TextView closeText;

    private WindowManager.LayoutParams layoutParams;

    private StringBuilder logBuilder = new StringBuilder();
    private Context context;
    View logView;

    public LogView(Context context) {
        this.context = context;
    }

    public void appendLog(String text) throws Throwable {
        ensureWindow(context);
        logBuilder.append(text + "<br />");
        if(logText != null) {
            logText.setText(Html.fromHtml(logBuilder.toString()));
        }
        if(scrollView != null && logText != null) {
            int offset = logText.getMeasuredHeight();
            scrollView.scrollTo(0, offset);
        }
    }

    public void replaceLog(String text) throws Throwable {
        ensureWindow(context);
        logBuilder = new StringBuilder();
        logBuilder.append(text + "<br />");
        if(logText != null) {
            logText.setText(Html.fromHtml(logBuilder.toString()));
        }
        if(scrollView != null && logText != null) {
            int offset = logText.getMeasuredHeight();
            scrollView.scrollTo(0, offset);
        }
    }

    public String getLog() {
        return logBuilder.toString();
    }

    private void ensureWindow(Context context) throws Throwable {
        try {
            if(windowManager != null) {
                return;
            }
            // getSystemService is routed through the AspectJ around advice
            JoinPoint point = Factory.makeJP(logJoinPoint, this, context, Context.WINDOW_SERVICE);
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] state = new Object[] {this, context, Context.WINDOW_SERVICE, point};
            windowManager = (WindowManager) aspect.location(new GetServiceAction(state).linkClosureAndJoinPoint(4112));
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams.y = 10;

            logView = LayoutInflater.from(context).inflate(R.layout.view_layout, null);
            scrollView = logView.findViewById(R.id.scrollView);
            logText = logView.findViewById(R.id.tvLog);
            closeText = logView.findViewById(R.id.tvClose);
            closeText.setOnClickListener(new CloseListener(LogView.this));

            windowManager.addView(logView, layoutParams);
        }catch (Exception e) {
            windowManager = null;
            e.printStackTrace();
        }
    }

    static final Object getSystemServiceAdvice(LogView logView, Context context, String name, JoinPoint point) {
        return context.getSystemService(name);
    }

    static class CloseListener implements View.OnClickListener {
        final LogView logView;

        CloseListener(LogView view) {
            logView = view;
        }

        static final void removeLogView(CloseListener listener, View view, JoinPoint point) {
            try {
                listener.logView.windowManager.removeView(listener.logView.logView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
                AspectJFixAspect aspect = AspectJFixAspect.getInstance();
                Object[] state = new Object[] {this, v, point};
                aspect.aroundOnClick(new RemoveViewAction(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable from the advice without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private static JoinPoint.StaticPart joinPoint;
        static {
            initJoinPoint();
        }

        private static void initJoinPoint() {
            Factory factory = new Factory("LogView.java", CloseListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.meetyoucost.ui.LogView$1", "android.view.View", "v", "", "void"), 99);
        }
    }

    private static /* synthetic */ JoinPoint.StaticPart logJoinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LogView.java", LogView.class);
        logJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 68);
    }
}
