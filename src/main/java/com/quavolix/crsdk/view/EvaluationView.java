/*
 * Hosts one evaluation list entry, switching between the header and the data row, and keeps the
 * row's time label current with a timer that ticks on each second. setData hides closed models,
 * picks header or row, then restarts the timer if the data asks for updates. Each Handler tick
 * calls updateTime and schedules the next tick while needUpdate holds and the hosting Activity is
 * not finishing. Attaching to a window restarts the chain and detaching cancels it.
 */
package com.quavolix.crsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.quavolix.crsdk.util.EvaluationADTool;
import com.oblatia.framework.skin.SkinManager2;

import java.util.Calendar;

public class EvaluationView extends RelativeLayout {
    /**
     * Message id of the refresh tick, used both to post ticks and to cancel pending ones.
     */
    private static final int MSG_CODE = 758649028;
    private EvaluationHeaderView mEhv;
    private EvaluationDataView mEdv;

    public EvaluationView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.cr_evaluation, this, true);
        mEhv = (EvaluationHeaderView) view.findViewById(R.id.header);
        mEdv = (EvaluationDataView) view.findViewById(R.id.data);
    }

    public void setData(EvaluationItemModel m, int position, OnRemoveCRListener listener) {
        if (m.mIsClose) { // 如果已彻底关闭
            setVisibility(View.GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Non-ad models without data, or flagged as header, show the header with the tool's title
        // instead of a row.
        if (!m.isAd() && (m.mEvaluationData == null || m.mEvaluationData.isHeader())) { // 设置头部
            mEhv.setTitle(EvaluationADTool.getTitle());
            mEhv.setVisibility(VISIBLE);
            mEdv.setVisibility(GONE);
        } else { // 设置影评或者广告
            mEhv.setVisibility(GONE);
            mEdv.setData(m, position, listener);
            mEdv.setVisibility(VISIBLE);
        }

        // Cancels any tick left from a previous bind before deciding whether this model needs one,
        // so at most one tick chain runs.
        mHandler.removeMessages(MSG_CODE);
        if (m.mEvaluationData != null && m.mEvaluationData.needUpdate()) {
            sendUpdateMsg();
        }
    }

    private void sendUpdateMsg() {
        if (mHandler != null) {
            Calendar rightNow = Calendar.getInstance();
            int ms = rightNow.get(Calendar.MILLISECOND);

            // 延迟到下一整秒
            long delay = 1000 - ms;

            // The delay lines ticks up with the next whole second: at 250 ms past the second, the
            // delay is 750 ms.
            mHandler.sendEmptyMessageDelayed(MSG_CODE, delay);
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_CODE:
                    boolean isActivityFinished = false;
                    if (mEdv != null) {
                        Context context = mEdv.getContext();
                        // A finishing Activity stops the chain, with no refresh and no new tick.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            isActivityFinished = true;
                        }
                    }
                    if (mEdv != null && !isActivityFinished) {
                        mEdv.updateTime();
                        if (mEdv.needUpdate()) {
                            sendUpdateMsg();
                        }
                    }
                    return true;
            }
            return false;
        }
    });

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the chain after reattachment, since onDetachedFromWindow removed pending ticks.
        mHandler.removeMessages(MSG_CODE);
        if (mEdv != null && mEdv.needUpdate()) {
            sendUpdateMsg();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed so that no refresh runs while the view is off the window.
        mHandler.removeMessages(MSG_CODE);
        super.onDetachedFromWindow();
    }

}
