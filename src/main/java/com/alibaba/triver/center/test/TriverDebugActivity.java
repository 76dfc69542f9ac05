/*
 * Hosts a debug screen that only supports the "hotChange" type. For that type it builds a
 * HotChangePresenter and gives it a handler bound to this activity; for any other type it shows a
 * toast and finishes. Presenters post messages made by buildMessage to that handler. The handler
 * then hides the loading view, shows a short or long toast, and finishes the activity unless the
 * message turns auto-close off.
 */
package com.alibaba.triver.center.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.triver.R;
import com.alibaba.triver.center.test.presenter.HotChangePresenter;
import com.alibaba.triver.kit.api.utils.StatusBarUtils;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;

public class TriverDebugActivity extends AppCompatActivity {
    private BasePresenter2 presenter;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.changeStyle(this, true);
        ToastMessageHandler handler = new ToastMessageHandler(this);
        // Only the "hotChange" type gets a presenter; any other or missing type shows a toast and
        // closes the screen at once.
        if ("hotChange".equals(getIntent().getStringExtra("type"))) {
            presenter = new HotChangePresenter();
            // init stores the activity and handler before it calls the subclass's onInit, so the
            // presenter can post messages from inside onInit.
            presenter.init(this, handler);
            loadingView = findViewById(R.id.loading);
        } else {
            TriverToastUtils.showToast(this, "当前debug工具只支持热替换，其他类型暂不支持");
            finish();
        }


    }

    public void showLoading(boolean show) {
        // loadingView stays null on the non-hotChange path, or when the lookup finds no view; in
        // that case the call does nothing.
        if (loadingView == null) {
            return;
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Base for debug presenters. init must run first, because buildMessage and both getters rely
     * on the handler and activity that init sets.
     */
    public static abstract class BasePresenter2 {
        protected TriverDebugActivity activity;
        protected Handler handler;

        protected abstract void onInit(TriverDebugActivity activity, Handler handler);

        protected void init(TriverDebugActivity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
            onInit(activity, handler);
        }

        /**
         * A what value of 1 asks for a long toast and 0 for a short one. For example,
         * buildMessage(true, false, "done", null) yields what=1, message "done" and autoClose
         * false, so a long toast shows and the activity stays open. extBundle entries are copied
         * last, so a "message" or "autoClose" key in it overrides the arguments.
         */
        public Message buildMessage(boolean isLong, boolean isFinish, String content, Bundle extBundle) {
            Message message = handler.obtainMessage();
            if (isLong) {
                message.what = 1;
            } else {
                message.what = 0;
            }
            Bundle data = new Bundle();
            data.putString("message", content);
            data.putBoolean("autoClose", isFinish);
            if (extBundle != null) {
                data.putAll(extBundle);
            }
            message.setData(data);
            return message;
        }

        public Handler getHandler() {
            return handler;
        }

        public TriverDebugActivity getActivity() {
            return activity;
        }
    }

    /**
     * Created in onCreate on the main thread, so it is bound to that thread's looper and
     * handleMessage runs on the UI thread.
     */
    private static class ToastMessageHandler extends Handler {

        private TriverDebugActivity activity;

        private ToastMessageHandler(TriverDebugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                data = new Bundle();
            }
            // A missing autoClose flag defaults to true, so a message without data finishes the
            // activity.
            boolean autoClose = data.getBoolean("autoClose", true);
            String message = data.getString("message");
            switch (msg.what) {
                case 0:
                    activity.showLoading(false);
                    TriverToastUtils.showToast(activity, message);
                    break;
                case 1:
                    activity.showLoading(false);
                    TriverToastUtils.showLongToast(activity, message);
                    break;
                // Any other what value shows nothing and leaves the loading view as it is, but it
                // still finishes the activity when autoClose holds.
                default:
                    break;


            }
            if (autoClose) {
                activity.finish();
            }
        }
    }
}
