/*
 * Shows a small status badge for live evaluation items, choosing its label and background drawable
 * from the live status, and hides itself in every other case.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.EvaluationItemModel;
import com.oblatia.framework.skin.SkinManager2;

public class EvaluationLiveView extends LinearLayout {
    private TextView mTv;
    private View mViewRoot;

    public EvaluationLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.cr_live_evaluation, this, true);
        mViewRoot = view.findViewById(R.id.root);
        mTv = (TextView) mViewRoot.findViewById(R.id.tv);
    }

    /**
     * Starts with no text, GONE, and -1 for no background, so ads, missing data, items that are
     * not live and any status other than 0, 1, 2, 4 or 10 all end up hidden.
     */
    public void setData(EvaluationItemModel m) {
        String text = null;
        int color = -1;
        int visible = GONE;

        if (!m.isAd() && m.mEvaluationData != null && m.mEvaluationData.isLive()) {
            switch (m.mEvaluationData.getLiveStatus()) {
                case 1: // 直播中
                case 4:
                    color = R.drawable.ad_live_living_rectangle_red_shap2;
                    text = "直播中";
                    visible = VISIBLE;
                    break;
                case 0: // 未开始
                case 10:
                    color = R.drawable.ad_live_living_rectangle_red_shap3;
                    // Statuses 0 and 10 share one background but get different labels.
                    text = m.mEvaluationData.getLiveStatus() == 0 ? "未开始" : "预告";
                    visible = VISIBLE;
                    break;
                case 2: // 回放
                    color = R.drawable.ad_live_living_rectangle_red_shap3;
                    text = "回放";
                    visible = VISIBLE;
                    break;

            }
            if (!TextUtils.isEmpty(text)) {
                mTv.setText(text);
            }
            // A background is set only when a case matched; otherwise the view is hidden below
            // anyway.
            if (color != -1) {
                mViewRoot.setBackgroundResource(color);
            }
        }
        // Visibility is applied last, outside the live check, so a badge bound again is always
        // reset.
        this.setVisibility(visible);
    }
}
