/*
 * Binds expert answer rows: avatar, title or description, view count, audio duration, doctor name
 * and details, and either an audio answer layout or a text answer. It then reports each item's
 * exposure once, with the entrance id given at construction. Each item's play_state decides how
 * its audio layout is drawn and which layout is remembered in playingLayout and playingPosition.
 * Player events are forwarded to that layout for stop, progress and buffering; the other callbacks
 * do nothing.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.ExpertQAListItemDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.OnPlayerEventListener;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatter;
import com.oblatia.pregnancy.ybbtools.widget.audio.QAAudioPlayLayout;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.Locale;

public class ExpertQAAdapter extends BaseQuickAdapter implements OnPlayerEventListener {

    private ImageLoadOptions imageOptions;
    private QAAudioPlayLayout playingLayout;
    private boolean showTitle;
    private int entrance;
    private ExpertQuestionAnswerController controller;
    private int playingPosition;


    public ExpertQAAdapter(int layoutResId, List<ExpertQAListItemDO> data, boolean showTitle, int entrance, ExpertQuestionAnswerController controller) {
        // A layoutResId of 0 selects the default row layout.
        super(layoutResId == 0 ? R.layout.ybb_item_expert_qa : layoutResId, data);
        this.showTitle = showTitle;
        this.entrance = entrance;
        this.controller = controller;
        imageOptions = new ImageLoadOptions();
        // Avatars are requested as a 40dp square, drawn circular.
        imageOptions.width = DisplayUtils.dipToPx(ToolInjector.getContext(), 40f);
        imageOptions.height = imageOptions.width;
        imageOptions.circular = true;
        imageOptions.failureHolder = imageOptions.loadingHolder = imageOptions.defaultHolder = R.color.black_f;
    }

    public void bindItem(BaseViewHolder helper, ExpertQAListItemDO item) {
        String url = "";
        // getDoctor_info() is used without a null check here and below, so every item needs doctor
        // info.
        if (!TextUtils.isEmpty(item.getDoctor_info().getAvatar())) {
            url = item.getDoctor_info().getAvatar();
        }
        ImageLoader.getInstance().displayImage(ToolInjector.getContext(), (LoaderImageView) helper.getView(R.id.image_avatar), url, imageOptions, null);
        // The title replaces the description only when showTitle is set and the title is
        // non-empty. The separator line shows when any of hospital, department or job title is
        // non-empty, while the details text uses setVisible, which keeps its space when hidden.
        // Nulls become empty, so hospital "A", no department and job title "C" give "A    C" with
        // four spaces.
        helper.setText(R.id.text_description, showTitle && !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getDescription())
                .setText(R.id.text_view_num, TextFormatter.formatCount(item.getView_num()))
                .setText(R.id.text_duration, TextFormatter.formatDuration(item.getAudio_len()))
                .setGone(R.id.text_name, !TextUtils.isEmpty(item.getDoctor_info().getName()))
                .setGone(R.id.vertical_line, !TextUtils.isEmpty(item.getDoctor_info().getHospital()) || !TextUtils.isEmpty(item.getDoctor_info().getDepartment()) || !TextUtils.isEmpty(item.getDoctor_info().getJob_title()))
                .setVisible(R.id.text_doctor_info, !TextUtils.isEmpty(item.getDoctor_info().getHospital()) || !TextUtils.isEmpty(item.getDoctor_info().getDepartment()) || !TextUtils.isEmpty(item.getDoctor_info().getJob_title()))
                .setText(R.id.text_name, item.getDoctor_info().getName())
                .setText(R.id.text_doctor_info, String.format(Locale.getDefault(), "%s  %s  %s", StringUtils.nullToEmpty(item.getDoctor_info().getHospital()), StringUtils.nullToEmpty(item.getDoctor_info().getDepartment()), StringUtils.nullToEmpty(item.getDoctor_info().getJob_title())));
        if (!TextUtils.isEmpty(item.getAudio_url())) {
            helper.setGone(R.id.text_answer, false)
                    .setGone(R.id.layout_qa_audio, true)
                    .setGone(R.id.progress_bar_audio, item.getPlay_state() == 1);
            QAAudioPlayLayout layout = (QAAudioPlayLayout) helper.getView(R.id.layout_qa_audio);
            // The view bound now is the remembered playing layout but holds a different,
            // non-playing item. The reference is dropped so later progress and buffering events
            // are not forwarded into it.
            if (item.getPlay_state() != 1 && layout == playingLayout && getData().indexOf(item) != playingPosition) {
                playingLayout = null;
            }
            // State 1 draws the layout as started and remembers it; 2 draws it paused and updates
            // only the position; 0 and other values draw it completed.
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
            // Audio and avatar clicks are registered only for rows with audio.
            helper.addOnClickListener(R.id.layout_qa_audio);
            helper.addOnClickListener(R.id.image_avatar);
        } else {
            helper.setGone(R.id.progress_bar_audio, false).setGone(R.id.text_answer, true).setGone(R.id.layout_qa_audio, false)
                    .setText(R.id.text_answer, item.getReply_content());
        }
        // The reply text is set in both branches; with audio, the text view stays hidden.
        helper.setText(R.id.text_answer, item.getReply_content());
        // Unlike the personal question list, every position, including 0, is reported once; the
        // flag lives on the item.
        if (!item.isExposure()) {
            item.setExposure(true);
            controller.reportAction(item.getQuestion_id(), ExpertQuestionAnswerController.Action.TYPE_EXPOSURE.getAction(), entrance, getData().indexOf(item));
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ExpertQAListItemDO) item);
    }

    public QAAudioPlayLayout getPlayingLayout() {
        return playingLayout;
    }

    public void clearPlayingLayout() {
        this.playingLayout = null;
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
        // Progress is forwarded only with a positive total.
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

    public int getPlayingPosition() {
        return playingPosition;
    }
}
