/*
 * Supplies the play helper with all it needs for one list entry: the video view, the video's data,
 * its play statistic and its remaining-time label.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo;

import android.widget.TextView;

import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.IExpertVideoBean;

public interface ExpertVideoItem {
    TextView getDurationView();

    ExpertVideoView getVideoView();

    IExpertVideoBean getVideoBean();

    BiVideoPlayStatistic getStatistic();
}
