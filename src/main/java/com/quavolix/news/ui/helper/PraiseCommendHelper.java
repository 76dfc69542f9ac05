/*
 * Connects a praise and reply bar to one news item: the praise request, the reply click and a
 * feedback dialog. The constructor installs a praise listener that checks block state and network
 * before sending the request. Its callback schedules a view update when the result is nonzero. The
 * unlike view opens feedback through ReviewClickHandler, which reads this object's package-private
 * fields and does nothing until setReviewListModel has supplied a model. A null commendView turns
 * setup and every view setter into a no-op.
 */
package com.quavolix.news.ui.helper;

import android.content.Context;
import android.view.View;

import com.quavolix.news.R;
import com.quavolix.news.controller.NewsPraiseHelper;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.util.BlockUtils;
import com.quavolix.news.view.NewsPraiseCommendView;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

public class PraiseCommendHelper {
    /**
     * These fields are package-private because ReviewClickHandler reads the model, context and
     * newsId directly.
     */
    NewsDetailReviewListModel reviewListModel;
    Context context;
    NewsPraiseCommendView commendView;
    ResultCallback praiseCallback;
    int newsId;

    public PraiseCommendHelper(Context context, NewsPraiseCommendView commendView, int newsId) {
        this.commendView = commendView;
        this.context = context;
        this.newsId = newsId;

        setupListeners();
    }

    private void setupListeners() {
        if (commendView == null) {
            return;
        }

        praiseCallback = new ResultCallback() {
            @Override
            public void onResult(Object object) {
                // The result is cast to Integer; a nonzero value schedules a refresh of the view,
                // and zero leaves it as is.
                if (((Integer) object) != 0) {
                    commendView.scheduleUpdate();
                }
            }
        };
        commendView.getPraiseButton().setListener(new PraiseButton.OnPraiseListener() {
            @Override
            public boolean onPraiseRequest(boolean praise) {
                if (BlockUtils.isBlocked(context)) {
                    return false;
                }
                // Returns true only when a request was actually sent, and false when the user is
                // blocked or the network is unavailable.
                boolean intercept = false;
                if (NetworkUtils.isNetworkAvailable(context)) {
                    LogUtil.log("praise click~ isPraised : " + praise);
                    EventLogger.getInstance().recordEvent(context, "zxnr-dz", EventLogger.CODE_EVENT, null);
                    intercept = true;
                    // Passes the praise flag from the button together with praiseCallback, so the
                    // outcome comes back to the callback defined above.
                    NewsPraiseHelper.getInstance().praiseNewsWithCallbackToast(newsId, praise, praiseCallback, true);
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.network_broken));
                }
                return intercept;
            }
        });
        // Clicks here are ignored until setReviewListModel supplies a model.
        commendView.getUnlikeView().setOnClickListener(new ReviewClickHandler(this));
    }

    public void setPraiseState(boolean praise, int praiseCount) {
        if (commendView == null) {
            return;
        }
        commendView.setPraiseState(praise, praiseCount);
    }

    public void setCommendCount(int commendCount){
        if (commendView == null) {
            return;
        }
        commendView.setReplyCount(commendCount);
    }

    public void setOnCommendClickListener(View.OnClickListener onClickListener) {
        if (commendView != null) {
            commendView.setReplyClickListener(onClickListener);
        }
    }
    
    public void setReviewListModel(NewsDetailReviewListModel reviewListModel){
        this.reviewListModel = reviewListModel;
    }
}
