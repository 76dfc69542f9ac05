package com.oblatia.pregnancy.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;

import java.util.List;

/**
 * The plugin's music player, as its clients see it through the bound {@code MusicService}. A list
 * type (0 music, 1 story) names one of the player's track lists; a position is a track's place in
 * the list. The service runs in the app's process, so {@link Stub#asInterface} hands back the
 * service's own object.
 */
public interface IMusicPlayer extends IInterface {

    /** Plays the track at {@code position} of list {@code listType} from its start. */
    void updateState(int mediaId, int listType, int duration, int position) throws RemoteException;

    /** Plays the track at {@code position} of list {@code listType}, unless it is the one playing. */
    void setProgress(int mediaId, int listType, int duration, int position) throws RemoteException;

    /** Makes the track at {@code position} of list {@code listType} the current one, without playing it. */
    void updateProgress(int mediaId, int listType, int duration, int position) throws RemoteException;

    /** Plays the track at {@code position} of album {@code albumId} as list {@code listType}, loading the album first when the list holds another. */
    void startPlayback(int groupId, int listType, int albumId, int position) throws RemoteException;

    void seek(int listType, int percent) throws RemoteException;

    void pause() throws RemoteException;

    void refresh() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    int getPlayMode() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    /** Whether a track is loaded in the player. */
    boolean isBound() throws RemoteException;

    /** The list type of the current track. */
    int getCurrentIndex() throws RemoteException;

    int getPlayingListType() throws RemoteException;

    /** The current track's position in its list. */
    int getCurrentPosition() throws RemoteException;

    /** The current track's position in list {@code listType}, -1 when that list holds none. */
    int getProgress(int listType) throws RemoteException;

    int getMediaId(int listType) throws RemoteException;

    int getMediaIdAt(int position) throws RemoteException;

    MediaDO getMedia(int listType) throws RemoteException;

    List<MediaDO> getMediaList(int listType) throws RemoteException;

    String getTitle(int listType) throws RemoteException;

    String getUrl() throws RemoteException;

    /** The ids of the current list's tracks, comma-separated. */
    String getPendingIds() throws RemoteException;

    int getDuration(int listType) throws RemoteException;

    String getDurationText(int listType) throws RemoteException;

    /** The played part of the current track, 0 to 1. */
    float getPercent(int listType) throws RemoteException;

    /** "played/total" as mm:ss. */
    String getSplitText(int listType) throws RemoteException;

    String getTimeText(int listType) throws RemoteException;

    /** The id of the album loaded as list {@code listType}, 0 when none. */
    int getAlbumId(int listType) throws RemoteException;

    /** The album loaded as list {@code listType}, null when none. */
    MediaListModel getAlbumData(int listType) throws RemoteException;

    String getAlbumName(int listType) throws RemoteException;

    /** How much of the current track is buffered, 0 to 100. */
    int getBufferPercent(int listType) throws RemoteException;

    /** Where the current track of list {@code listType} would resume, in milliseconds. */
    long getResumePosition(int listType) throws RemoteException;

    /** Notes a track as played lately, newest first. */
    void recordRecentPlay(int albumType, int listType, int albumId, int mediaId) throws RemoteException;

    /** Milliseconds until the stop timer pauses the player, 0 when none runs. */
    long getTimingRemaining() throws RemoteException;

    /** The in-process binder: {@link #asInterface} gives the service object itself. */
    abstract class Stub extends Binder implements IMusicPlayer {
        private static final String DESCRIPTOR = "com.oblatia.pregnancy.plugin.IMusicPlayer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicPlayer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMusicPlayer ? (IMusicPlayer) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
