/*
 * Shows one week of the mother's changes in a RecyclerView. initView reads the week and introduce
 * text from the arguments, shows the loading status and asks the controller for that week. The
 * answer comes back as a MotherChangeEvent, which is checked against the week before an
 * ItemAdapter is built from the model. The adapter picks a layout per item type, keeps the video
 * view it binds so stopVideo and startVideo can act on it, and turns share taps into
 * ShareTrigEvent posts.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.weekchange;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.WeekChangeModel;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseFragment;
import com.oblatia.sdk.core.NetworkUtils;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * One week of the mother's changes (a tab of MotherChangeActivity): the week's video, the tip or
 * article, the body, mood and care changes, and the share row, from
 * PhysiologicalChangeDetailController.requestChangeData.
 */
public class MotherChangeDetailFragment extends PregnancyHomeBaseFragment {
    /**
     * Dagger's Lazy creates the controller on its first get() and returns that same instance on
     * later calls.
     */
    @Inject
    Lazy<PhysiologicalChangeDetailController> controller;

    private RecyclerView list;
    private LoadingView loadingView;
    private BaseVideoView videoView;
    /**
     * Stays 0 when the fragment has no arguments; incoming events are matched against this value.
     */
    private int week;
    /**
     * May stay null; requestData sends an empty string in its place.
     */
    private String introduce;

    @Override
    protected int getLayout() {
        return R.layout.ybb_baby_physiological_change_layout;
    }

    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            week = arguments.getInt("week");
            introduce = arguments.getString("introduce");
        }
        titleBarCommon.setCustomTitleBar(-1);
        list = (RecyclerView) view.findViewById(R.id.whole_container);
        list.setLayoutManager(new LinearLayoutManager(PregnancyHomeApp.getAppContext()));
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // A tap asks again whatever status is showing, so the no-data and no-network screens also
        // work as retry.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        controller.get().requestChangeData(week, introduce == null ? "" : introduce);
    }

    public void onEventMainThread(MotherChangeEvent event) {
        // Events for other weeks are dropped here, so one tab does not render another week's
        // model.
        if (event.getWeek() != week) {
            return;
        }
        WeekChangeModel model = event.getMWeekChangeModel();
        if (model == null) {
            // A null model means the load failed. Connectivity is checked when the event arrives,
            // to choose between the no-network and no-data status.
            loadingView.setStatus(NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getAppContext()) ? LoadingView.STATUS_NODATA : LoadingView.STATUS_NONETWORK);
            return;
        }
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        // A fresh adapter is built for each answer, so a retry replaces the whole list.
        list.setAdapter(new ItemAdapter(model));
    }

    /**
     * Does nothing until a type-0 row has been bound, because videoView is set only in
     * onBindViewHolder.
     */
    public void stopVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlay();
        }
    }

    public void startVideo() {
        if (videoView != null && !videoView.isPlaying()) {
            videoView.playVideo();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final WeekChangeModel model;

        ItemAdapter(WeekChangeModel model) {
            this.model = model;
        }

        @Override
        public int getItemViewType(int position) {
            // The item's own type is the view type, so the layout choice in onCreateViewHolder and
            // the branch in onBindViewHolder use the same numbers.
            return model.items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Type 0 gets the video layout and type 5 the share row. Every other type gets the
            // text layout; for example, type 3 binds as title plus content.
            int layout = viewType == 0 ? R.layout.ybb_physiologicalchange_babyvid
                    : viewType == 5 ? R.layout.ybb_physiologicalchange_share
                    : R.layout.ybb_item_baby_physiologicalchange_text;
            return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WeekChangeModel.Items item = model.items.get(position);
            View view = holder.itemView;
            if (item.type == 0) {
                videoView = (BaseVideoView) view.findViewById(R.id.baby_vid);
                // sd_url is played when present, otherwise nd_url; an empty sd_url with a set
                // nd_url plays nd_url. Binding another type-0 row replaces the kept videoView.
                videoView.setPlaySource(TextUtils.isEmpty(model.mother.sd_url) ? model.mother.nd_url : model.mother.sd_url);
            } else if (item.type == 5) {
                share(view, R.id.share_wechat, ShareType.WX_FRIENDS);
                share(view, R.id.share_moments, ShareType.WX_CIRCLES);
                share(view, R.id.share_qq, ShareType.QQ_FRIENDS);
            } else {
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(item.title);
                // A row with no title hides its title view, leaving only the content shown.
                title.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
                ((TextView) view.findViewById(R.id.content)).setText(item.content);
            }
        }

        private void share(View row, int id, final ShareType type) {
            row.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment itself does not share. Whatever handles ShareTrigEvent does,
                    // using the platform chosen here.
                    EventBus.getDefault().post(new ShareTrigEvent(type));
                }
            });
        }

        @Override
        public int getItemCount() {
            return model.items.size();
        }
    }
}
