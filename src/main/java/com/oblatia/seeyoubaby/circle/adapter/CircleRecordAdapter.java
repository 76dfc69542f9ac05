/*
 * Binds a baby's timeline records, choosing one of three row types for each record: alert, record
 * with pictures, or record with a video. `onCreateDefViewHolder` builds the holder for the type.
 * `convert` hands each record holder the page's presenter, baby id, metadata and page name before
 * binding the record; alert holders get only the presenter and the baby id. Every video holder is
 * remembered, so `handleBack` can leave a full-screen video. The load-more footer's end text can
 * be replaced: the `loadMoreEnd` overloads store the text, and `onBindViewHolder` writes it after
 * the library binds the footer.
 */
package com.oblatia.seeyoubaby.circle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter;
import com.oblatia.seeyoubaby.circle.activity.RecordMetadata;
import com.oblatia.seeyoubaby.circle.activity.ShareDialogController;
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyLoadMoreView;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleAlertHolder;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleNormalHolder;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleVideoHolder;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a baby's timeline (the record tab and the search results): an alert row, records
 * with pictures and records with a video, each bound by its view holder with the page's presenter,
 * baby and metadata.
 */
public class CircleRecordAdapter extends BaseQuickAdapter<BabyCircleHomeRecord, BaseViewHolder> {

    /**
     * Passed to every holder and to the share controller; when it is null no share controller is
     * made.
     */
    private final Activity activity;
    private int babyId;
    private String pageName;
    private CircleHomePresenter presenter;
    private RecordMetadata recordMetadata;
    private ShareDialogController shareDialogController;
    /**
     * Each video holder ever created is kept here for `handleBack` to search.
     */
    private final List<BabyCircleVideoHolder> videoHolders = new ArrayList<>();
    /**
     * Set only when the load-more view is a `BabyLoadMoreView`, since only that type gives the end
     * text's view id.
     */
    private BabyLoadMoreView babyLoadMoreView;
    /**
     * Null means the footer shows the default end string.
     */
    private String loadEndText;

    public CircleRecordAdapter(Activity activity, List<BabyCircleHomeRecord> data, int babyId, String babyName) {
        super(data);
        this.activity = activity;
        this.babyId = babyId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPresenter(CircleHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The baby whose records the list shows; the name is shown by the page, not the rows.
     */
    public void setBabyInfo(int babyId, String babyName) {
        this.babyId = babyId;
        // Rebinds all rows so `convert` hands every holder the new id.
        notifyDataSetChanged();
    }

    public RecordMetadata getRecordMetadata() {
        return recordMetadata;
    }

    public void setRecordMetadata(RecordMetadata recordMetadata) {
        this.recordMetadata = recordMetadata;
        // Same reason as `setBabyInfo`: every holder receives the new metadata when its row is
        // rebound.
        notifyDataSetChanged();
    }

    /**
     * The share sheet of this list's records; the page hands it its pause, configuration and
     * activity results.
     */
    public ShareDialogController getShareDialogController() {
        // Created on the first call and reused after that; returns null while there is no
        // activity.
        if (shareDialogController == null && activity != null) {
            shareDialogController = new ShareDialogController(activity);
        }
        return shareDialogController;
    }

    /**
     * A back press first leaves a record's video full screen: true when one was full screen.
     */
    public boolean handleBack() {
        // Stops at the first video in full screen. If none is, it returns false and the caller
        // handles back as usual.
        for (BabyCircleVideoHolder holder : videoHolders) {
            BaseVideoView videoView = holder.itemView.findViewById(R.id.circle_item_video);
            // Holders whose cell has no video view are skipped.
            VideoOperateLayout operateLayout = videoView == null ? null : videoView.getOperateLayout();
            if (operateLayout != null && operateLayout.isFullScreen()) {
                operateLayout.exitFullScreen();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoadMoreView(LoadMoreView loadingView) {
        super.setLoadMoreView(loadingView);
        // Any other kind clears the field, so `onBindViewHolder` leaves that footer's text alone.
        babyLoadMoreView = loadingView instanceof BabyLoadMoreView ? (BabyLoadMoreView) loadingView : null;
    }

    /**
     * Ends loading more with this text in the end footer instead of its own.
     */
    public void loadMoreEnd(String endText) {
        // Stored before the library call, so the footer's next bind already sees the custom text.
        loadEndText = endText;
        super.loadMoreEnd();
    }

    @Override
    public void loadMoreEnd() {
        // A plain end clears any earlier custom text, putting the default string back.
        loadEndText = null;
        super.loadMoreEnd();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the library has bound the footer, so the text set here replaces the footer's
        // own.
        if (holder.getItemViewType() == LOADING_VIEW && babyLoadMoreView != null) {
            if (loadEndText != null) {
                holder.setText(babyLoadMoreView.getLoadEndTextViewId(), loadEndText);
            } else {
                holder.setText(babyLoadMoreView.getLoadEndTextViewId(), R.string.bbj_load_more_end);
            }
        }
    }

    /**
     * Redraws the alert row that shows this record.
     */
    public void notifyRecordAlert(BabyCircleHomeRecord record) {
        // Looks the record up with `equals`. A record not in the data gives -1, and nothing is
        // redrawn.
        int index = getData().indexOf(record);
        if (index >= 0) {
            // The adapter position is the data index plus the header rows; index 3 with one header
            // redraws position 4.
            notifyItemChanged(index + getHeaderLayoutCount());
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        BabyCircleHomeRecord record = getItem(position);
        // The alert check comes first, so a record marked as an alert is shown as one even if it
        // has a video.
        if (record.isAlert) {
            return BabyCircleViewHolder.VIEW_TYPE_PRIMARY;
        }
        return record.isVideo() ? BabyCircleViewHolder.VIEW_TYPE_TERTIARY : BabyCircleViewHolder.VIEW_TYPE_SECONDARY;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == BabyCircleViewHolder.VIEW_TYPE_PRIMARY) {
            BabyCircleAlertHolder holder = new BabyCircleAlertHolder(activity, inflater.inflate(R.layout.bbj_item_circle_record_alert, parent, false));
            // The alert holder's listeners are set once, when it is created, rather than on each
            // bind.
            holder.setListeners();
            return holder;
        }
        if (viewType == BabyCircleViewHolder.VIEW_TYPE_TERTIARY) {
            BabyCircleVideoHolder holder = new BabyCircleVideoHolder(activity, inflater.inflate(R.layout.bbj_item_circle_record_video, parent, false));
            // Remembered here so `handleBack` can reach the holder's video.
            videoHolders.add(holder);
            return holder;
        }
        return new BabyCircleNormalHolder(activity, inflater.inflate(R.layout.bbj_item_circle_record_normal, parent, false));
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyCircleHomeRecord item) {
        // Record holders get all the page state before `bindRecord`, because binding reads it.
        if (helper instanceof BabyCircleViewHolder) {
            BabyCircleViewHolder recordHolder = (BabyCircleViewHolder) helper;
            recordHolder.setPresenter(presenter);
            recordHolder.setCircleBabyId(babyId);
            recordHolder.setMetadata(recordMetadata);
            // The page name goes to each record holder as its source title.
            recordHolder.setSourceTitle(pageName);
            // The record's index in the data, which the holders hand to the presenter.
            recordHolder.bindRecord(helper.getLayoutPosition() - getHeaderLayoutCount(), item);
        } else if (helper instanceof BabyCircleAlertHolder) {
            BabyCircleAlertHolder alertHolder = (BabyCircleAlertHolder) helper;
            // The alert holder gets the presenter as its session and the baby id as a string.
            alertHolder.setSession(presenter);
            alertHolder.setBabyId(String.valueOf(babyId));
        }
    }
}
