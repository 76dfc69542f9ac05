/*
 * Listens to share results for the subject dialog and reacts only on success. It records a share
 * statistic against the fragment's statistics helper, with the subject's id, or 0 when the home
 * model has no special, and the channel's share type code. Start, failure and edit-view callbacks
 * do nothing.
 */
package com.quavolix.news.ui.subject;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareListener;
import com.oblatia.period.base.statistics.StatisticsRecorder;

class SubjectMainFragment$6$2 implements ShareListener { final SubjectMainFragment$6 outer;

    SubjectMainFragment$6$2(SubjectMainFragment$6 outer) {
        this.outer = outer;
    }

    @Override
    public void onStart(ShareType shareType) {

                        }

    @Override
    public void onSuccess(ShareType shareType) {
                            StatisticsRecorder.getInstance().record(outer.fragment.statisticsHelper, 1, outer.fragment.homeModel.getSpecial() == null ? 0 : outer.fragment.homeModel.getSpecial().getId(), shareType.getShareType());
                        }

    @Override
    public void onFailed(ShareType shareType, int i, String s) {

                        }

    @Override
    public void onEditViewDisappear(ShareType shareType) {

                        }

}
