/*
 * Shows the single title line of the evaluation list header, inflated through the skin manager's
 * inflater so the layout follows the current skin.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.SkinManager2;

public class EvaluationHeaderView extends RelativeLayout {
    private TextView mTvTitle;

    public EvaluationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = SkinManager2.getInstance(context).getLayoutInflater();
        View view = inflater.inflate(R.layout.cr_header_evaluation, this, true);
        mTvTitle = (TextView) view.findViewById(R.id.tv);
    }

    /**
     * Sets the text directly; unlike the data row, it does not hide the view when the text is
     * empty.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
