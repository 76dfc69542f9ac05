/*
 * Bottom dialog that lists the songs of the current playlist, or of the saved one when none is
 * current, and marks the song that is playing. initView runs from onCreate: it inflates the layout
 * through SkinManager2, fills a SongListAdapter, and wires up ItemClickListener and
 * DismissClickListener. Those listeners call back into playlist, openToolForPlaylist and dismiss.
 * onSongChanged moves the playing marker to a newly reported song.
 */
package com.oblatia.pregnancy.music;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;

import java.util.ArrayList;
import java.util.List;

public class PlayListDialog extends AlertDialog implements PlayerListener {

    private View contentView;

    private SongListAdapter adapter;
    private List<Song> songs = new ArrayList<>();
    /**
     * Package-visible so ItemClickListener can read it; null when there is neither a current nor a
     * saved playlist.
     */
    MusicPlaylist playlist;
    private Song currentSong;

    protected PlayListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PlayListDialog(@NonNull Context context) {
        // Opens with the CustomDialog theme.
        this(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(getContext());
    }

    private void initView(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Inflated with a null parent, so the window layout params set below decide its size.
        contentView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.ybb_layout_popwindow_storylist, null);
        ListView lv_story = contentView.findViewById(R.id.lv_story);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_finish = contentView.findViewById(R.id.tv_finish);

        if (MusicPlayerManager.getInstance().getPlaylist() != null) {
            playlist = MusicPlayerManager.getInstance().getPlaylist();
        } else {
            playlist = MusicPlayerManager.getInstance().getSavedPlaylist();
        }
        if (playlist != null) {
            songs = playlist.getQueue();
            tv_title.setText(playlist.getTitle());
            currentSong = playlist.getCurrentPlay();
        }
        // With neither a current nor a saved playlist (nothing played yet) the list stays empty.
        adapter = new SongListAdapter(contentView.getContext(), songs, playlist != null ? playlist.getType() : 0);
        lv_story.setAdapter(adapter);
        // indexOf returns -1 when currentSong is null or not in the list, as when there is no
        // playlist; that -1 goes to the adapter unchanged.
        int currentIndex = songs.indexOf(currentSong);
        adapter.setPlayingPosition(currentIndex);
        lv_story.setOnItemClickListener(new ItemClickListener(this));

        tv_finish.setOnClickListener(new DismissClickListener(this));

        setContentView(contentView);

        // These params only take effect through setAttributes below: full width, with the height
        // wrapping the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Window dialogWindow = getWindow();
        // 0x00FF00 has a zero alpha byte, so the window background is fully transparent.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnimation);
        // Together with DialogBottomAnimation, this anchors the dialog to the bottom of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
    }

    /**
     * The song's type is used unless it is 0, in which case the playlist's type is used; type 1
     * opens the Music tool and any other type the Story tool. Example: a type-0 song in a type-1
     * list opens Music, and a type-2 song in the same list opens Story.
     */
    void openToolForPlaylist(MusicPlaylist list) {
        Song currentSong = list.getCurrentPlay();
        int playlistType = currentSong.getType() == 0 ? list.getType() : currentSong.getType();
        String toolId;
        if (playlistType == 1) {
            toolId = ToolId.Music.getToolId();
        } else {
            toolId = ToolId.Story.getToolId();
        }
        YbbPregnancyToolDock.getInstance().loadStaticTool(toolId, YbbPregnancyToolDock.getInstance().getRoleMode(), 2);
    }

    @Override
    public void onPlayBackStateChanged(PlaybackStateCompat state) {

    }

    @Override
    public void onSongChanged(Song song) {
        // As in initView, a song not in the list gives -1.
        int currentIndex = songs.indexOf(song);
        adapter.setPlayingPosition(currentIndex);
    }
}
