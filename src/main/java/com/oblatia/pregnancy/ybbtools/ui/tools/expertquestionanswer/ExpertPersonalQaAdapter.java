/*
 * Binds question-and-answer rows for a single expert's page, showing either a playable audio
 * answer or a text reply, loading the expert avatar and reporting each row's first exposure
 * through the controller. While binding, it remembers the audio view of the row in playing state
 * and the data index of the row that is playing or paused. The player callbacks then forward stop,
 * progress and buffering events to that remembered view. Callers read both values through the
 * getters and drop the view with clearAudioPlayLayout.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertPersonalBean;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerListener;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.pregnancy.ybbtools.widget.audio.QAAudioPlayLayout;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

public class ExpertPersonalQaAdapter extends BaseQuickAdapter<ExpertPersonalBean.QuestionListBean,BaseViewHolder> implements QAPlayerListener {
    /**
     * Audio view of the row last bound with play state 1; the forwarding callbacks act on it until
     * it is cleared.
     */
    private QAAudioPlayLayout audioPlayLayout;
    /**
     * Data index of the row last bound as playing or paused; starts at 0 and becomes -1 if indexOf
     * finds no equal item.
     */
    private int playingPosition;
    ExpertQuestionAnswerController controller;
    public ExpertPersonalQaAdapter(ExpertQuestionAnswerController controller) {
        super(R.layout.ybb_item_expert_personal_qa);
        this.controller=controller;
    }

    @Override
    public void convert(BaseViewHolder helper, ExpertPersonalBean.QuestionListBean item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper, ExpertPersonalBean.QuestionListBean item){
        helper.setText(R.id.tv_qa_question,item.getDescription())
                .setText(R.id.tv_reading_amount,TextFormatUtil.formatWanCount(item.getView_num()));

        // A non-empty audio URL selects the audio branch, which shows the audio view, hides the
        // text answer and registers the audio view for child clicks; an empty or null URL shows
        // the reply text instead.
        if (!TextUtils.isEmpty(item.getAudio_url())){
            helper.setGone(R.id.audio_layout,true)
                    .setGone(R.id.tv_qa_answer,false)
                    .setText(R.id.text_duration,TextFormatUtil.formatMinuteSecond(item.getAudio_len()))
                    .setGone(R.id.progress_bar_audio,item.getPlay_state() != 0)
                    .addOnClickListener(R.id.audio_layout);
            // This local shadows the field; only case 1 copies it into the field, so states 0 and
            // 2 leave any earlier reference in place until clearAudioPlayLayout.
            QAAudioPlayLayout audioPlayLayout= helper.getView(R.id.audio_layout);
            // play state: 0 stopped, 1 playing, 2 paused
            switch (item.getPlay_state()){
                case 0:
                    audioPlayLayout.onPlayerCompletion();
                    break;
                case 1:{
                    // indexOf compares with equals across the whole data list, so each playing or
                    // paused bind costs a linear scan.
                    this.playingPosition = getData().indexOf(item);
                    this.audioPlayLayout=audioPlayLayout;
                    audioPlayLayout.onPlayerStart();
                    break;
                }
                case 2:
                    this.playingPosition = getData().indexOf(item);
                    audioPlayLayout.onPlayerPause();
                    break;
                // Any state other than 0, 1 or 2 is drawn as completed, the same as state 0.
                default:
                    audioPlayLayout.onPlayerCompletion();
                    break;
            }
        }else{
            helper.setText(R.id.tv_qa_answer,item.getReply_content())
                    .setGone(R.id.progress_bar_audio,false)
                    .setGone(R.id.audio_layout,false)
                    .setGone(R.id.tv_qa_answer,true);
        }

        LoaderImageView imageView=helper.getView(R.id.iv_expert_avatar);
        // A fresh ImageOptions is built on every bind.
        ImageOptions options=new ImageOptions();
        options.progressive=true;
        options.borderWidth = R.color.black_f;
        options.height = R.color.black_f;
        options.width = R.color.black_f;
        ImageLoader.getInstance().displayImage(ToolInjector.getContext(), imageView, item.getAvatar_url(), options, null);

        // The item flag limits the report to once per item; a row bound at layout position 0 is
        // never reported and keeps its flag false, so it is checked again on each bind.
        if (!item.isExposure()){
            if (helper.getLayoutPosition() > 0){
                item.setExposure(true);
                // The position sent is the data index from indexOf, not the layout position.
                controller.reportExposure(item.getQuestion_id(), ExpertQuestionAnswerController.Action.TYPE_EXPOSURE.getAction(), ExpertQuestionAnswerController.Entrance.ENTRANCE_EXPERT_SELF_PAGE.getEntrance_id(), getData().indexOf(item));
            }
        }
    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayError(int what, int extra) {

    }

    @Override
    public void onPlayerStop() {
        // The reference is null before any row is bound as playing and after clearAudioPlayLayout,
        // so the stop event is then dropped.
        if (null!=audioPlayLayout){
            audioPlayLayout.onPlayerStop();
        }
    }

    @Override
    public void onPlayerCompletion() {

    }

    @Override
    public void onProgressUpdate(int current, int duration) {
        // Updates whose duration is 0 or less are dropped, as is any update with no remembered
        // view.
        if (null!=audioPlayLayout&&duration>0){
            audioPlayLayout.onProgressUpdate(current,duration);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (null!=audioPlayLayout){
            audioPlayLayout.onBufferingUpdate(percent);
        }
    }

    public QAAudioPlayLayout getAudioPlayLayout() {
        return audioPlayLayout;
    }

    /**
     * After this, the forwarding callbacks do nothing until another row is bound in state 1.
     */
    void clearAudioPlayLayout() {
        this.audioPlayLayout = null;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

}
