/*
 * Mini music-player panel that connects the shared playback service to the UI and statistics for
 * three panel types. All instances share the static currentMedia: onMediaChanged sets it, while
 * stopUpdates and initViews clear it, and getBoundMedia hands it to the AudioPlayerPanel base.
 * Construction wires the playlist button and its popup. onPlayerReady switches the service mode
 * for the panel type, sends events and records the recent play. onPanelClick opens
 * MusicStoryDetailActivity and binds the service first if needed. The content type is fixed at 0
 * for every service query.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2ToolStub;
import com.oblatia.pregnancy.plugin.ui.tools.MusicStoryDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.PopupStoryListWindow;
import com.oblatia.pregnancy.plugin.utils.ActivityChecker;

/**
 * 音乐小面板
 * <p> panelType 取值：<i>"home"</i>、<i>"album"</i>、<i>"player"</i>
 * 
 */
public class MusicPanel extends AudioPlayerPanel {

	/**
	 * Playback callbacks: onProgress receives the current position in milliseconds, and onComplete
	 * signals that playback finished.
	 */
	public interface PlayerListener {
		void onProgress(long currentMilliseconds);

		void onComplete();
	}

	/**
	 * 专辑列表弹出小窗口
	 */
	PopupStoryListWindow storyPopup;

	/**
	 * 当前播放的媒体
	 */
	static MediaPlayDO currentMedia;
	
	/**
	 * Fallback album list shared by all panels, returned by getCurrentMediaList only while no
	 * current media is set.
	 */
	private static MediaListModel currentMediaList;
	
	public MusicPanel(Context context) {
		super(context);
		initPlaylistButton();
	}

	public MusicPanel(Context context, AttributeSet attr) {
		super(context, attr);
		initPlaylistButton();
	}

	/**
	 * Clears the shared media, so hasCurrentMedia is false until onMediaChanged runs again.
	 */
	public static void initViews() {
		currentMedia = null;
	}

	private void initPlaylistButton() {
		// Layouts without this view get neither the popup nor the listener, so storyPopup stays
		// null for them.
		ImageView btnAlbumList = (ImageView) findViewById(R.id.ivCountdown);
		if (btnAlbumList != null) {
			// The popup is created before the listener is attached, so a click can find it.
			initStoryPopup();
			btnAlbumList.setVisibility(View.VISIBLE);
			btnAlbumList.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_playlist_selector));
			btnAlbumList.setOnClickListener(new MusicPanel$1(this));
		}
	}
	
	private void initStoryPopup() {
		View view = SkinManager2.with(getContext()).getInflater().inflate(R.layout.layout_popwindow_storylist, null);
		storyPopup = new PopupStoryListWindow(view, MusicPanel.this);
	}

	@Override
	public void updatePlayState(boolean playing) {
		super.updatePlayState(playing);
		// Both refreshes below need the service, so without it only the base class updates.
		if (MusicPlaybackController.musicService == null) {
			return;
		}
		if (playing && storyPopup != null) {
			try {
				// Home panels skip the source-visibility refresh; other panels hide the source
				// when the list's content type is -1.
				if (panelType != "home") {
					MediaListModel currentMediaList = getCurrentMediaList();
					if (currentMediaList != null) {
						setSourceVisibility(currentMediaList.getContent_type() != -1);
					}
				}
				MediaPlayDO media = getDisplayMedia();
				if (media != null) {
					// Re-reads the album name on each start of playback so an open popup shows the
					// album now playing.
					storyPopup.setTitle(media.getAlbumId(), MusicPlaybackController.musicService.getAlbumName(0));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPlayerReady() {
        // Every branch dereferences musicService without a null check, so the service must already
        // be bound when the player is ready.
        try {
            switch (panelType) {
            case "album":
            	MusicPlaybackController.musicService.setMode(1);
            	break;
            case "player":
                if(MusicPlaybackController.musicService.isPlaying()) {
                	EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                } else {
					if (ActivityChecker.isPreActivityNamed("MainActivity")) {
						EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addMode(PregnancyHomeApp.getContext()));
					}
					if(MusicPlaybackController.musicService.getResumePosition(getContentType()) > 0L){
						EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
					}
                }
            	MusicPlaybackController.musicService.setMode(2);
                break;
            case "home": {
            	// The user's identity, as a string, is attached as the "mode" attribute on the
            	// home events below.
            	String mode = String.valueOf(UserManager.getInstance().getUserIdentify(PregnancyHomeApp.getContext()));
            	// The jump statistic and the first event fire only when nothing is playing yet;
            	// the two events after them fire in every case.
            	if (!MusicPlaybackController.musicService.isPlaying()) {
            		if (currentMedia != null) {
            			getToolStub().postToolJumpStatistics(ToolId.Music.getToolId(), 1);
            		}
            		EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("mode", mode));
            	}
            	EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("mode", mode));
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("from", "").addAttribute("mode", mode));
            	MusicPlaybackController.musicService.setMode(0);
            	PregnancyHomeStatisticsController.getInstance().postModuleOnce(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
            	break;
            }
            }
            // If no panel has set shared media yet, this panel's own data is adopted so the recent
            // play below can be recorded; if that is null too, nothing is recorded.
            if (currentMedia == null) {
	            onMediaChanged(mediaData); 
            }
            if(currentMedia != null){
            	MusicPlaybackController.musicService.recordRecentPlay(currentMedia.getAlbumType(), getContentType(), currentMedia.getAlbumId(), currentMedia.getMediaId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onPanelClick() {
		// Returns before any statistics or launch when there is nothing to display; only home
		// panels post the jump and module statistics.
		MediaPlayDO media = getDisplayMedia();
		if (media == null) {
			return;
		} else {
			switch (panelType) {
				case "home":
					if(media != null){
						getToolStub().postToolJumpStatistics(ToolId.Music.getToolId(),1);
					}
					EventTracker.trackWithBuilder(getContext(), new EventTracker.UmEventBuilder("").addMode(PregnancyHomeApp.getContext()));
					PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_EDUCATION_ASSISTANT);
					break;
			}
		}
		if (media == null) {
			media = mediaData;
		}
		if (media != null) {
			if (MusicPlaybackController.musicService != null) {
				// Only a home panel asks the detail screen to restart playback.
				boolean forceRestart = panelType == "home";
				MusicStoryDetailActivity.launch(getContext(), 0, forceRestart, media.getAlbumId(), media.getAlbumType(), media.getMediaId());
			} else {
				// Copied into a final local so the callback, which runs after binding, launches
				// with the media chosen now.
				final MediaPlayDO target = media;
				MusicPlaybackController.bindMusicService(new MusicPlaybackController.ServiceReadyCallback() {
					@Override
					public void onReady() {
						boolean forceRestart = panelType == "home";
						MusicStoryDetailActivity.launch(getContext(), 0, forceRestart, target.getAlbumId(), target.getAlbumType(), target.getMediaId());
					}
				});
			}
		}
	}
	
	private PregnancyHome2ToolStub mToolStub;
	/**
	 * Creates the stub through ProtocolInterpreter on first use and caches it per panel.
	 */
	public PregnancyHome2ToolStub getToolStub() {
		if (mToolStub == null) {
			synchronized (BaseController.class) {
				mToolStub = ProtocolInterpreter.getDefault().create(PregnancyHome2ToolStub.class);
			}
		}
		return mToolStub;
	}


	@Override
	protected MediaPlayDO getBoundMedia() {
		// The base class reads the playing media from the static shared by all panels, not from
		// this instance.
		return currentMedia;
	}

	@Override
	public void onMediaChanged(MediaPlayDO mediaProxy) {
		currentMedia = mediaProxy;
	}
	
	@Override
	public void stopUpdates() {
		super.stopUpdates();
		// Stopping any panel clears the media for every panel.
		currentMedia = null;
	}
	
	/**
	 * 判断音频播放器是否有音乐在播放
	 *  
	 */
	public static boolean hasCurrentMedia() {
		return currentMedia != null;
	}
	
	public MediaListModel getCurrentMediaList() {
		try {
			// With current media, the service is asked for the album data of content type 0;
			// otherwise the stored fallback list is returned. It returns null on a
			// RemoteException.
			return hasCurrentMedia() ? MusicPlaybackController.musicService.getAlbumData(getContentType()) : currentMediaList;
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setCurrentMediaList(MediaListModel currentMediaList) {
		MusicPanel.currentMediaList = currentMediaList;
	}

	@Override
	protected int getContentType() {
		// Fixed content type used for the resume position, recent-play records and album data.
		return 0;
	}
}
