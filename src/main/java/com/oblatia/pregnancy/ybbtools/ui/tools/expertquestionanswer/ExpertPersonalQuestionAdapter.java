/*
 * Binds an expert's question list: question text, view count, either an audio answer or a text
 * answer, a round avatar, and a one-time exposure report to the controller. While binding, each
 * item's play_state decides how its audio layout looks and which row is remembered as playing in
 * playingLayout and playingPosition. Player events received as an OnPlayerEventListener are
 * forwarded to that remembered layout for stop, progress and buffering; start, pause, completion
 * and error do nothing.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertPersonalBean;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.OnPlayerEventListener;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatter;
import com.oblatia.pregnancy.ybbtools.widget.audio.QAAudioPlayLayout;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

public class ExpertPersonalQuestionAdapter extends BaseQuickAdapter implements OnPlayerEventListener {
    /**
     * Set only when an item with play_state 1 is bound, and cleared only by clearPlayingLayout.
     */
    private QAAudioPlayLayout playingLayout;
    ExpertQuestionAnswerController controller;
    /**
     * Starts at 0. It is set for play_state 1 or 2 to the item's data index, which is -1 if the
     * item is not in the data.
     */
    private int playingPosition;

    public ExpertPersonalQuestionAdapter(ExpertQuestionAnswerController controller) {
        super(R.layout.ybb_item_expert_personal_qa);
        this.controller = controller;
    }

    public void bindItem(BaseViewHolder helper, ExpertPersonalBean.QuestionListBean item) {
        helper.setText(R.id.tv_qa_question, item.getDescription())
                .setText(R.id.tv_reading_amount, TextFormatter.formatCount(item.getView_num()));
        if (!TextUtils.isEmpty(item.getAudio_url())) {
            // In this library's helper, setGone with true makes the view visible. So here the
            // audio layout shows, the text answer hides, and the progress bar shows for any
            // nonzero play_state.
            helper.setGone(R.id.audio_layout, true)
                    .setGone(R.id.tv_qa_answer, false)
                    .setText(R.id.text_duration, TextFormatter.formatDuration(item.getAudio_len()))
                    .setGone(R.id.progress_bar_audio, item.getPlay_state() != 0)
                    .addOnClickListener(R.id.audio_layout);
            QAAudioPlayLayout layout = (QAAudioPlayLayout) helper.getView(R.id.audio_layout);
            // State 1 draws the layout as started and remembers it; 2 draws it paused and updates
            // only the position; 0 and any other value draw it completed.
            switch (item.getPlay_state()) {
                case 0:
                    layout.onPlayerCompletion();
                    break;
                case 1:
                    playingPosition = getData().indexOf(item);
                    playingLayout = layout;
                    layout.onPlayerStart();
                    break;
                case 2:
                    playingPosition = getData().indexOf(item);
                    layout.onPlayerPause();
                    break;
                default:
                    layout.onPlayerCompletion();
                    break;
            }
        } else {
            helper.setText(R.id.tv_qa_answer, item.getReply_content())
                    .setGone(R.id.progress_bar_audio, false)
                    .setGone(R.id.audio_layout, false)
                    .setGone(R.id.tv_qa_answer, true);
        }
        LoaderImageView avatarView = helper.getView(R.id.iv_expert_avatar);
        ImageLoadOptions option = new ImageLoadOptions();
        // One chained assignment gives the loading, default and failure placeholders the same
        // colour.
        option.failureHolder = option.defaultHolder = option.loadingHolder = R.color.black_f;
        option.circular = true;
        ImageLoader.getInstance().loadImage(ToolInjector.getContext(), avatarView, item.getAvatar_url(),
                option, null);
        // The flag on the item keeps the report to one per item; the row at layout position 0 is
        // neither reported nor marked.
        if (!item.isExposure() && helper.getLayoutPosition() > 0) {
            item.setExposure(true);
            controller.reportAction(item.getQuestion_id(), ExpertQuestionAnswerController.Action.TYPE_EXPOSURE.getAction(), ExpertQuestionAnswerController.Entrance.ENTRANCE_EXPERT_SELF_PAGE.getEntrance_id(), getData().indexOf(item));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a QuestionListBean fails the cast with ClassCastException.
        bindItem(helper, (ExpertPersonalBean.QuestionListBean) item);
    }

    @Override
    public void onPlayerStart() {
    }

    @Override
    public void onPlayerStop() {
        if (playingLayout != null) {
            playingLayout.onPlayerStop();
        }
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerCompletion() {
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        // Progress is forwarded only with a positive total; events with total 0 are dropped.
        if (playingLayout != null && total > 0) {
            playingLayout.onProgressUpdate(progress, total);
        }
    }

    @Override
    public void onBufferingUpdate(int progress) {
        if (playingLayout != null) {
            playingLayout.onBufferingUpdate(progress);
        }
    }

    @Override
    public void onPlayError(int what, int extra) {

    }

    public QAAudioPlayLayout getPlayingLayout() {
        return playingLayout;
    }

    void clearPlayingLayout() {
        this.playingLayout = null;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }
}
