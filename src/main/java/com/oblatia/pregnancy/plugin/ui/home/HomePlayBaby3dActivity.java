/*
 * Plays a pregnancy week's baby 3D video and closes when it ends. start packs the week and a URL
 * or file path into the intent. onCreate puts the week into the title, plays the path in a
 * VideoView with standard media controls, and finishes the activity when playback completes.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.tools.R;

/**
 * Plays the baby's 3D video of a pregnancy week, from its address or from the copy the app has
 * downloaded, and closes when it ends.
 */
public class HomePlayBaby3dActivity extends VelmefenActivity {
    private static final String EXTRA_WEEK = "week";
    private static final String EXTRA_URL = "url";

    public static void start(Context context, int week, String urlOrPath) {
        Intent intent = new Intent(context, HomePlayBaby3dActivity.class);
        intent.putExtra(EXTRA_WEEK, week);
        intent.putExtra(EXTRA_URL, urlOrPath);
        // A context that is not an Activity, such as a service or the application, has no task of
        // its own, so NEW_TASK is needed for startActivity to work.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_play_baby3d);
        // If the extra is missing, the title shows week 0.
        titleBarCommon.setTitle(getString(R.string.play_baby3d_title, getIntent().getIntExtra(EXTRA_WEEK, 0)));
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                finish();
            }
        });
        // setVideoPath accepts both a network URL and a local file path, so callers need not say
        // which one they passed.
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_URL));
        videoView.start();
    }
}
