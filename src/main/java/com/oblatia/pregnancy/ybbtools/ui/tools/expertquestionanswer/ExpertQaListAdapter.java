/*
 * Binds expert answer rows for list screens: avatar, doctor details, question text, view count,
 * and either an audio player view or a text reply. The first bind of each item is reported as an
 * exposure with the entrance id given at construction. The adapter keeps the audio view of the row
 * bound as playing plus that row's data index, and the player callbacks forward stop, progress and
 * buffering events to the kept view. When a view that holds the kept reference is rebound to a
 * different item that is not playing, the reference is dropped, so callbacks no longer reach a row
 * showing other content.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerListener;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.pregnancy.ybbtools.widget.audio.QAAudioPlayLayout;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.Locale;

public class ExpertQaListAdapter extends BaseQuickAdapter<ExpertQAListItemDO,BaseViewHolder> implements QAPlayerListener {

    /**
     * When true, a row shows the item title in place of its description if the title is non-empty.
     */
    private boolean showTitle;
    /**
     * Sent as the entrance id with every exposure report from this adapter.
     */
    private int entranceId;
    /**
     * Built once in the constructor and reused for every avatar load.
     */
    private ImageOptions imageOptions;
    private QAAudioPlayLayout audioPlayLayout;
    private int playingPosition;
    private ExpertQuestionAnswerController controller;


    public ExpertQaListAdapter(int layoutResId, List<ExpertQAListItemDO> data,boolean isShowTitle,int entranceId,ExpertQuestionAnswerController controller) {
        // A layout id of 0 selects the default row layout.
        super((0 == layoutResId) ? R.layout.ybb_item_expert_qa : layoutResId, data);
        this.showTitle = isShowTitle;
        this.entranceId = entranceId;
        this.controller=controller;
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = imageOptions.errorResId = DensityUtil.dip2px(ToolInjector.getContext(),40.0f);
        imageOptions.progressive = true;
        imageOptions.height = R.color.black_f;
        imageOptions.borderWidth = R.color.black_f;
        imageOptions.width = R.color.black_f;
    }


    @Override
    public void convert(BaseViewHolder helper, ExpertQAListItemDO item) {
        bindItem(helper, item);
    }

    public void bindItem(BaseViewHolder helper,ExpertQAListItemDO item){
        // An empty or null avatar URL is passed as an empty string; getDoctor_info() must not
        // return null, since every doctor field below reads through it.
        ImageLoader.getInstance().loadImage(
                ToolInjector.getContext(),
                (LoaderImageView) helper.getView(R.id.image_avatar),
                TextUtils.isEmpty(item.getDoctor_info().getAvatar()) ? "" : item.getDoctor_info().getAvatar(), imageOptions, null);
        // Example: with showTitle true and an empty title, the description is shown. The separator
        // is gone and the doctor info text is made invisible (keeping its space) only when
        // hospital, department and job title are all empty. With only the hospital "H" set, the
        // info text is "H" followed by four spaces, because each null becomes empty and the two
        // two-space gaps remain.
        helper.setText(R.id.text_description,
                showTitle && !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getDescription())
                .setText(R.id.text_view_num, TextFormatUtil.formatWanCount(item.getView_num()))
                .setText(R.id.text_duration, TextFormatUtil.formatMinuteSecond(item.getAudio_len()))
                .setGone(R.id.text_name, !TextUtils.isEmpty(item.getDoctor_info().getName()))
                .setGone(R.id.vertical_line, !(TextUtils.isEmpty(item.getDoctor_info().getHospital())&&TextUtils.isEmpty(item.getDoctor_info().getDepartment())&&TextUtils.isEmpty(item.getDoctor_info().getJob_title())))
                .setVisible(R.id.text_doctor_info, !(TextUtils.isEmpty(item.getDoctor_info().getHospital())&&TextUtils.isEmpty(item.getDoctor_info().getDepartment())&&TextUtils.isEmpty(item.getDoctor_info().getJob_title())))
                .setText(R.id.text_name, item.getDoctor_info().getName())
                .setText(R.id.text_doctor_info, String.format(Locale.getDefault(), "%s  %s  %s",
                        StringUtils.nullToEmpty(item.getDoctor_info().getHospital()),
                        StringUtils.nullToEmpty(item.getDoctor_info().getDepartment()),
                        StringUtils.nullToEmpty(item.getDoctor_info().getJob_title())));

        // Rows with an audio URL show the audio view and hide the text answer; the progress bar
        // shows only in state 1.
        if (!TextUtils.isEmpty(item.getAudio_url())){
            helper.setGone(R.id.text_answer,false)
                    .setGone(R.id.layout_qa_audio,true)
                    .setGone(R.id.progress_bar_audio,item.getPlay_state() == 1);
            QAAudioPlayLayout audioPlayLayout= helper.getView(R.id.layout_qa_audio);
            // Example: the row at index 2 is playing and holds the kept view, then that view is
            // reused for index 9 in state 0, so the reference is dropped before the switch draws
            // it as completed; rebinding index 2 itself keeps the reference.
            if (item.getPlay_state() != 1 && audioPlayLayout == this.audioPlayLayout && getData().indexOf(item) != playingPosition) {
                this.audioPlayLayout = null;
            }
            // play state: 0 stopped, 1 playing, 2 paused
            switch (item.getPlay_state()){
                case 0:
                    audioPlayLayout.onPlayerCompletion();
                    break;
                case 1:{
                    // Only state 1 stores this row's view, so later progress and buffering
                    // callbacks update it.
                    this.playingPosition = getData().indexOf(item);
                    this.audioPlayLayout=audioPlayLayout;
                    audioPlayLayout.onPlayerStart();
                    break;
                }
                case 2:
                    this.playingPosition = getData().indexOf(item);
                    audioPlayLayout.onPlayerPause();
                    break;
                // Any state other than 0, 1 or 2 is drawn as completed.
                default:
                    audioPlayLayout.onPlayerCompletion();
                    break;
            }
            // Audio and avatar child clicks are registered only for rows with audio.
            helper.addOnClickListener(R.id.layout_qa_audio);
            helper.addOnClickListener(R.id.image_avatar);
        }else{
            helper.setGone(R.id.progress_bar_audio,false)
                    .setGone(R.id.text_answer,true)
                    .setGone(R.id.layout_qa_audio,false)
                    .setText(R.id.text_answer,item.getReply_content());
        }
        // The reply text is set in both branches, so audio rows also hold it while the answer view
        // is hidden.
        helper.setText(R.id.text_answer,item.getReply_content());
        // Unlike the other two row adapters, this one reports at any layout position, including 0;
        // the item flag makes it happen once per item object.
        if (!item.isExposure()){
            item.setExposure(true);
            controller.reportExposure(item.getQuestion_id(), ExpertQuestionAnswerController.Action.TYPE_EXPOSURE.getAction(), entranceId, getData().indexOf(item));
        }

    }

    public QAAudioPlayLayout getAudioPlayLayout() {
        return audioPlayLayout;
    }

    /**
     * After this, the forwarding callbacks do nothing until a row is bound in state 1 or kept
     * again.
     */
    public void clearAudioPlayLayout() {
        this.audioPlayLayout = null;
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
        if (null!=audioPlayLayout){
            audioPlayLayout.onPlayerStop();
        }
    }

    @Override
    public void onPlayerCompletion() {

    }

    @Override
    public void onProgressUpdate(int current, int duration) {
        // Updates whose duration is 0 or less are dropped, as is any update with no kept view.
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

    public int getPlayingPosition() {
        return playingPosition;
    }
}
