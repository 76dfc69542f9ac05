/*
 * Shows playback state for a question-answer audio clip by reacting to QAPlayerListener callbacks.
 * Start, pause, completion and stop swap the play icon and toggle the progress bar and the loading
 * spinner. Progress callbacks move the bar, and buffering callbacks store a buffered position that
 * decides whether the spinner shows. That position is scaled by the bar's max, which only progress
 * updates set.
 */
package com.oblatia.pregnancy.ybbtools.widget.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAAudioPlayerManager;
import com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay.QAPlayerListener;

public class QAAudioPlayLayout extends RelativeLayout implements QAPlayerListener {

    private ImageView playIcon;
    private TextView durationText;
    private ImageView voiceIcon;
    private ProgressBar audioProgressBar;
    private ProgressBar loadingProgressBar;
    /**
     * Buffered position in progress units; 0 until the first buffering update.
     */
    private int bufferedProgress;

    public QAAudioPlayLayout(Context context) {
        super(context);
        initViews();
    }

    public QAAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QAAudioPlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and added as the only child; every callback below uses the
        // five views found here.
        View view = SkinManager2.getInstance(getContext()).getLayoutInflater().inflate(R.layout.ybb_layout_qa_audio_player, null);
        audioProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_audio);
        playIcon = (ImageView) view.findViewById(R.id.image_icon_play);
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_loading);
        voiceIcon = (ImageView) view.findViewById(R.id.image_icon_voice);
        durationText = (TextView) view.findViewById(R.id.text_duration);
        addView(view);
    }

    @Override
    public void onPlayerStart() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_suspend);
        audioProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerPause() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_play);
        loadingProgressBar.setVisibility(View.GONE);
        audioProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerCompletion() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_play);
        audioProgressBar.setVisibility(View.GONE);
        audioProgressBar.setProgress(0);
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerStop() {
        playIcon.setImageResource(R.drawable.tools_wenda_icon_play);
        audioProgressBar.setVisibility(View.GONE);
        audioProgressBar.setProgress(0);
        loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressUpdate(int progress, int duration) {
        // Updates that arrive while the shared manager is neither playing nor paused are ignored,
        // so a stopped bar stays reset.
        if(QAAudioPlayerManager.getInstance().isPlaying() || QAAudioPlayerManager.getInstance().isPaused()) {
            audioProgressBar.setProgress(progress);
            audioProgressBar.setMax(duration);
            // The spinner shows when playback has caught up with the buffer but not ended: with
            // max 60000 and bufferedProgress 30000, progress 30000 shows it, while 20000 or 60000
            // hides it.
            loadingProgressBar.setVisibility(progress >= bufferedProgress && progress < duration ? VISIBLE : GONE);
        }
    }

    @Override
    public void onBufferingUpdate(int bufferingProgress) {
        // Converts a percentage to bar units, e.g. max 60000 and 50 gives 30000; before any
        // progress update the bar's default max is used.
        bufferedProgress = audioProgressBar.getMax() * bufferingProgress / 100;
    }

    @Override
    public void onPlayError(int what, int extra) {
        loadingProgressBar.setVisibility(View.GONE);
    }
}
