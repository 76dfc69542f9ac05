/*
 * Full-screen popup that lists stories and marks the one the music service is playing. setStories
 * fills the list, and showIfNotEmpty shows the popup at the bottom of the anchor's window and
 * syncs the highlight with the player. Item taps go through StoryItemClickListener to playItem,
 * which starts playback from groupId, childId, titleIndex and the tapped position. The finish
 * button, the blank area and the back key each dismiss it.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;

import java.util.ArrayList;
import java.util.List;

/**
 * 故事音乐列表的popup
 */
public class PopupStoryListWindow extends PopupWindow {

    private ListView storyListView;
    private TextView titleView;
    private View contentView;
    private SimpleTrackAdapter adapter;
    /**
     * Cleared and refilled in place by setStories; getStories returns this same list.
     */
    private List<MediaDO> stories = new ArrayList<MediaDO>();
    /**
     * -1 means no selection; getSelectedItem returns null in that case.
     */
    private int selectedIndex = -1;
    private int groupId;
    private int titleIndex;
    private int childId;
    private View anchorView;

    public PopupStoryListWindow(View contentView, View anchorView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.anchorView = anchorView;
        this.contentView = contentView;
        setBackgroundDrawable(new BitmapDrawable());

        storyListView = (ListView) contentView.findViewById(R.id.lv_story);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        adapter = new SimpleTrackAdapter(contentView.getContext(), stories);
        storyListView.setAdapter(adapter);
        storyListView.setOnItemClickListener(new StoryItemClickListener(this));
        initListeners();

    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * The index is kept for playItem, which passes it to startPlayback as the third argument.
     */
    public void setTitle(int index, String title) {
        titleIndex = index;
        titleView.setText(title);
    }

    /**
     * With 3 stories, position 1 sets selectedIndex to 1, while position 5 sets it to -1 and the
     * adapter still receives 5.
     */
    public void selectItem(int position) {
        selectedIndex = position < stories.size() ? position : -1;
        adapter.setPlayingPosition(position);
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    /**
     * Callers here invoke this only once musicService is set, either checked first or after the
     * bind callback. The tracking event fires when a different item is chosen or the service is
     * unbound. RemoteException is printed and swallowed.
     */
    final void playItem(int position) {
        try {
            if (selectedIndex != position || !MusicPlaybackController.musicService.isBound()) {
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(),
                        new EventTracker.UmEventBuilder("bftj")
                                .addAttribute("身份", BaseController.getIdentityName()));
            }
            // Re-tapping the media already playing, matched by id, does nothing.
            // stories.get(position) is evaluated only while something plays, because &&
            // short-circuits.
            if (MusicPlaybackController.isPlaying() && MusicPlaybackController.getCurrentMedia().getId() == stories.get(position).getId()) {
                // The same, then return.
                return;
            } else {
                // The running play is reported as ended before the new playback starts.
                if (MusicPlaybackController.isPlaying()) {
                    // report the end of last play.
                    MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.OTHER_PLAY, true);
                }
                MusicPlaybackController.musicService.startPlayback(groupId, childId, titleIndex, position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        TextView btnFinish = (TextView) contentView.findViewById(R.id.tv_finish);
        btnFinish.setOnClickListener(new FinishClickListener(this));

        contentView.findViewById(R.id.v_blank).setOnClickListener(new BlankClickListener(this));

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the key; any other key returns false and is
                // passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PopupStoryListWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * With an empty list nothing is shown and false is returned, so setStories must first receive
     * a non-empty list.
     */
    public boolean showIfNotEmpty() {
        if (stories.size() > 0) {
            this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            syncWithPlayer();
            return true;
        }
        return false;
    }

    public void syncWithPlayer() {
        if (MusicPlaybackController.musicService != null) {
            selectPlayingItem();
        } else {
            // Binding is asynchronous, so the highlight is applied in onReady, possibly after the
            // popup is already visible.
            MusicPlaybackController.bindMusicService(new MusicPlaybackController.ServiceReadyCallback() {
                @Override
                public void onReady() {
                    selectPlayingItem();
                }
            });
        }
    }

    public MediaDO getSelectedItem() {
        if (selectedIndex >= 0) {
            return stories.get(selectedIndex);
        }
        return null;
    }

    private void selectPlayingItem() {
        try {
            // The media id at the service's current position is read before isBound is checked; an
            // id of 0 leaves the selection untouched.
            int mediaId = MusicPlaybackController.musicService.getMediaIdAt(MusicPlaybackController.musicService.getCurrentPosition());
            if (MusicPlaybackController.musicService.isBound() && mediaId != 0) {
                // Linear search by id. With ids 7, 9 and 12, a current id of 9 gives index 1,
                // while an absent id ends at 3, which selectItem turns into -1.
                int index = 0;
                for (MediaDO mu : stories) {
                    if (mu.getId() == mediaId) {
                        break;
                    } else {
                        index++;
                    }
                }
                selectItem(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public boolean hasStories() {
        return stories.size() > 0;
    }

    public List<MediaDO> getStories() {
        return stories;
    }

    public void setStories(List<MediaDO> list) {
        // A null or empty list is ignored, and the previous stories stay.
        if (null != list && list.size() > 0) {
            this.stories.clear();
            this.stories.addAll(list);
            // A selection past the end of the new list is cleared, as selectItem does.
            if (selectedIndex >= stories.size()) {
                selectedIndex = -1;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
