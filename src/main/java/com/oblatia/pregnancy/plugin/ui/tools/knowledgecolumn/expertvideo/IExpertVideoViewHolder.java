/*
 * Gives access to an expert video row's player view, title view, play statistic and video bean.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo;

import android.widget.TextView;

import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.IExpertVideoBean;

public interface IExpertVideoViewHolder {

    ExpertVideoView getVideoView();

    TextView getTitleView();

    BiVideoPlayStatistic getStatistic();

    IExpertVideoBean getVideoBean();
}
