/*
 * Keeps an ordered queue of Song objects, the song now playing and the album details shown with
 * them. Navigation finds the current song's index with indexOf, then steps to the next or previous
 * index with wrap-around, or picks a random index. Which of these it does depends on the play mode
 * read from MusicPlayerManager at each call. createFromMusicListModel fills the queue and album
 * fields from a MediaListModel, and parseRecent turns the current state into a recent-history
 * record. currentPosition and maxPosition are only stored here and never follow currentSong.
 */
package com.oblatia.pregnancy.music;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlaylist implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Song defines no equals, so indexOf on this list matches by object identity. If the same
     * instance appears twice, the first occurrence wins.
     */
    private List<Song> queue;
    private int currentPosition;
    /**
     * Not guaranteed to be in the queue; then indexOf gives -1, and the wrap rules below decide
     * which song is chosen.
     */
    private Song currentSong;
    /**
     * Default source label; clear restores it.
     */
    private String statisticsSource = "其他";
    private int maxPosition;
    private String title;
    private String albumCoverUrl;
    private int type;
    private int xm;
    private long playCount;
    private long recordTime;
    /**
     * -1 marks that no album is set; both constructors and clear put it back.
     */
    private long albumId;
    private int contentType;

    public MusicPlaylist() {
        // Starts empty with no current song; getCurrentPlay selects index 0 lazily.
        this.queue = new ArrayList();
        albumId = -1;
    }

    public MusicPlaylist(List<Song> queue) {
        // The given list is kept by reference and its first song becomes current.
        this.setQueue(queue);
        albumId = -1;
    }

    /**
     * 获取当前播放的Song
     *
     * @return Song
     */
    public Song getCurrentPlay() {
        // Lazy selection of the first song. On an empty queue setCurrentPlay changes nothing, so
        // this returns null.
        if (currentSong == null)
            this.setCurrentPlay(0);
        return currentSong;
    }

    /**
     * 传入position 设置当前播放的song
     *
     * @return song id，越界时返回 -1
     */
    public long setCurrentPlay(int position) {
        // An out-of-range position leaves currentSong unchanged and only reports -1.
        if (queue.size() > position && position >= 0) {
            currentSong = queue.get(position);
            return currentSong.getId();
        } else {
            return -1;
        }
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public Song getPreSong() {
        int pos = queue.indexOf(currentSong);
        // The mode is read from the player singleton on every call, so a mode change applies to
        // the next skip.
        int curMode = MusicPlayerManager.getInstance().getPlayMode();
        // 模式 0、1 按顺序切换，其他模式随机选取
        if (curMode == 0 || curMode == 1) {
            pos--;
            // Wraps to the end, e.g. with 5 songs and current at 0, pos becomes -1 and then 4.
            if (pos < 0)
                pos = queue.size() - 1;
        } else
            pos = new Random().nextInt(queue.size());
        currentSong = queue.get(pos);
        return currentSong;
    }

    /**
     * 获取下一首歌
     *
     * @return 下一首 Song
     */
    public Song getNextSong() {
        int pos = queue.indexOf(currentSong);
        int curMode = MusicPlayerManager.getInstance().getPlayMode();
        if (curMode == 0 || curMode == 1) {
            pos++;
            // Wraps to the start, e.g. with 5 songs and current at 4, pos becomes 5 and then 0. A
            // current song missing from the queue gives -1 + 1 = 0.
            if (pos >= queue.size())
                pos = 0;
        } else
            pos = new Random().nextInt(queue.size());
        currentSong = queue.get(pos);
        return currentSong;
    }

    public Song getSong(int index) {
        // Returns null instead of throwing for a null queue or an out-of-range index.
        if (queue != null && queue.size() > index && index >= 0)
            return queue.get(index);
        return null;
    }

    public int getNextPos() {
        // Unlike getNextSong, this ignores play mode and leaves currentSong alone; a missing
        // current song yields 0.
        int pos = queue.indexOf(currentSong) + 1;
        if (pos >= queue.size())
            pos = 0;
        return pos;
    }

    public int getPrePos() {
        // A missing current song gives -1 - 1 = -2, which wraps to the last index.
        int pos = queue.indexOf(currentSong) - 1;
        if (pos < 0)
            pos = queue.size() - 1;
        return pos;
    }

    public List<Song> getQueue() {
        return queue;
    }

    public void addQueue(List<Song> songlist, boolean above) {
        // Prepending shifts every existing index, but currentSong still points to the same object.
        if (!above)
            queue.addAll(songlist);
        else
            queue.addAll(0, songlist);
    }

    public void addSong(Song song, int position) {
        // List.add throws IndexOutOfBoundsException unless position is between 0 and size
        // inclusive.
        queue.add(position, song);
    }

    public void addSong(Song song) {
        queue.add(song);
    }

    public void setQueue(List<Song> songs) {
        this.queue = songs;
        // If songs is empty, setCurrentPlay does nothing and the previous currentSong stays set.
        this.setCurrentPlay(0);
    }

    public void clear() {
        // Clears the list in place, so a list handed to setQueue is emptied for its owner too.
        // type, xm, playCount, contentType and the position fields are not reset.
        queue.clear();
        albumId = -1;
        albumCoverUrl = null;
        currentSong = null;
        statisticsSource = "其他";
        title = "";
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbumCoverUrl() {
        // Maps both null and empty to "", so callers never receive null.
        return TextUtils.isEmpty(albumCoverUrl) ? "" : albumCoverUrl;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int isXM() {
        return xm;
    }

    public void setXM(int xm) {
        this.xm = xm;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public Song getCurSong() {
        return currentSong;
    }

    public void setCurSong(Song song) {
        this.currentSong = song;
    }

    public void setCurrentPosition(int curPosition) {
        this.currentPosition = curPosition;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    public String getStatisticsSource() {
        return statisticsSource;
    }

    public void setStatisticsSource(String statisticsSource) {
        this.statisticsSource = statisticsSource;
    }

    public MediaHomeListItemYbbDO parseRecent() {
        // currentSong must be non-null here. albumId and playCount are narrowed by int casts, and
        // the record time is the current clock, not the recordTime field.
        MediaHomeListItemYbbDO recent = new MediaHomeListItemYbbDO();
        recent.setId((int) albumId);
        recent.setCover_url(albumCoverUrl);
        recent.setIs_xima(xm);
        recent.setMediaId((int) currentSong.getId());
        recent.setMediaName(currentSong.getTitle());
        recent.setPlay_times((int) playCount);
        recent.setTitle(title);
        recent.setRecordTime(System.currentTimeMillis());
        recent.setType(type);
        recent.setContentType(contentType);
        return recent;
    }

    public static MusicPlaylist createFromMusicListModel(MediaListModel model) {
        MusicPlaylist musicPlaylist = new MusicPlaylist();
        List<Song> songList = new ArrayList<>();
        // Each track becomes a Song carrying the model's album id, large cover, title and content
        // type. setQueue then makes the first track current.
        for (MediaDO item : model.getCustomized_track_column_items()) {
            Song song = new Song(item.getId(), item.getMediaTitle(), item.getUrl(), item.getImaUrlLarge(), item
                    .getExt_info(), item.getShort_ext_info(), model.getAlbumId(), model.cover_url_large,
                    model.getTitle(), model.getContent_type());
            songList.add(song);
        }
        musicPlaylist.setContentType(model.getContent_type());
        musicPlaylist.setQueue(songList);
        musicPlaylist.setAlbumCoverUrl(model.cover_url_large);
        musicPlaylist.setAlbumId(model.getAlbumId());
        musicPlaylist.setTitle(model.getTitle());
        musicPlaylist.setPlayCount(model.channel_play_count);
        return musicPlaylist;
    }
}
