package com.oblatia.pregnancy.plugin.service;

import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 音乐播放队列管理器 — 管理播放列表、播放模式和曲目索引的纯数据状态容器。
 *
 * <p>注意：
 * <ul>
 *   <li>所有播放模式和索引变更都是纯内存操作，不涉及持久化。</li>
 *   <li>播放列表通过 {@link #setCurrentPlaylist} 和 {@link #setPendingPlaylist} 设置。</li>
 * </ul>
 * </p>
 *
 * <p>输出：
 * <ul>
 *   <li>{@link #computeNextIndex()} — 根据当前播放模式计算下一首的索引位置</li>
 *   <li>{@link #getCurrentPlaylist()} — 获取当前正在播放的媒体列表</li>
 *   <li>{@link #getTracks()} — 获取当前播放列表中的曲目集合（空安全）</li>
 *   <li>{@link #getAlbumId()} — 获取当前专辑ID</li>
 *   <li>{@link #pickTracks(MediaListModel)} — 从列表选择自定义曲目或默认曲目</li>
 * </ul>
 * </p>
 */
public class MusicPlayQueue {
    /** 播放模式 — 关闭 */
    public static final int MODE_OFF = 0;
    /** 播放模式 — 单曲循环 */
    public static final int MODE_REPEAT_ONE = 1;
    /** 播放模式 — 列表循环 */
    public static final int MODE_REPEAT_ALL = 2;
    /** 播放模式 — 顺序播放 */
    public static final int MODE_SEQUENTIAL = 3;
    /** 播放模式 — 随机播放 */
    public static final int MODE_SHUFFLE = 4;

    /** 当前播放模式，默认列表循环 */
    private int playMode = MODE_REPEAT_ALL;
    /** 保存的索引 */
    private int savedIndex = -1;

    /** 当前播放曲目在列表中的索引 */
    public int currentIndex = 0;
    /** 预计算的下一首播放索引 */
    public int nextIndex = 0;
    /** 上一首播放索引，-1 表示无历史 */
    public int previousIndex = -1;

    /** 当前正在播放的媒体列表 */
    private MediaListModel currentPlaylist;
    /** 待加载的媒体列表 */
    private MediaListModel pendingPlaylist;

    // ================================================================
    // 列表管理（纯转发，null安全）
    // ================================================================

    /**
     * 获取当前专辑ID，列表为 null 时返回 0。
     */
    public int getAlbumId() {
        // Null-safe accessors for the current playlist: 0, an empty string and 3 are the values
        // returned when no playlist is set.
        return (currentPlaylist != null) ? currentPlaylist.getAlbumId() : 0;
    }

    /**
     * 获取当前专辑标题，列表为 null 时返回空字符串。
     */
    public String getTitle() {
        return (currentPlaylist != null) ? currentPlaylist.getTitle() : "";
    }

    /**
     * 获取当前专辑内容类型，列表为 null 时返回默认值 3。
     */
    public int getContentType() {
        return (currentPlaylist != null) ? currentPlaylist.getContent_type() : 3;
    }

    /**
     * 从当前播放列表中选择曲目集合。
     * <p>优先使用自定义曲目列表（customized_track_column_items），
     * 若不存在则使用默认曲目列表（tracks）。</p>
     *
     * @return 曲目列表，播放列表为 null 时返回空列表（非 null）
     * @see #pickTracks(MediaListModel)
     */
    public List<MediaDO> getTracks() {
        // Returns a new empty list when there is no playlist. pickTracks itself may still return
        // null if both track fields are null.
        return (currentPlaylist != null) ? pickTracks(currentPlaylist) : new ArrayList<>();
    }

    /**
     * 选择曲目来源。
     *
     * @param playlist 媒体列表
     * @return 自定义曲目列表或默认曲目列表
     */
    public List<MediaDO> pickTracks(MediaListModel playlist) {
        // A non-null customized list wins even when it is empty.
        if (playlist.customized_track_column_items != null) {
            return playlist.customized_track_column_items;
        }
        return playlist.tracks;
    }

    // ================================================================
    // 延迟加载管理（纯转发，null安全）
    // ================================================================

    /**
     * 获取待加载的媒体列表（可能为 null）。
     * <p>待加载列表通过 {@link #commitPending()} 激活。</p>
     *
     * @return 待加载的媒体列表，没有待处理列表时返回 null
     */
    public MediaListModel getPendingPlaylist() {
        return pendingPlaylist;
    }

    /**
     * 是否没有待播放的播放列表。
     *
     * @return true 表示没有待加载的列表（或待加载列表为空）
     */
    public boolean isPendingEmpty() {
        return pendingPlaylist == null || pendingPlaylist.listIsEmpty();
    }

    /**
     * 提交待处理播放列表，将 pending 激活为 current，并清除 pending。
     */
    public void commitPending() {
        // If pending is null or empty, setCurrentPlaylist ignores it, so current stays unchanged
        // while pending is still cleared.
        setCurrentPlaylist(pendingPlaylist);
        pendingPlaylist = null;
    }

    // ================================================================
    // 状态get/set（纯转发）
    // ================================================================

    /**
     * 获取当前播放模式。
     *
     * @return 播放模式常量值（MODE_OFF / MODE_REPEAT_ONE / MODE_REPEAT_ALL / MODE_SEQUENTIAL / MODE_SHUFFLE）
     */
    public int getPlayMode() {
        return playMode;
    }

    /**
     * 设置播放模式。
     * <p>调用方需确保传入合法的播放模式常量值。</p>
     *
     * @param mode 播放模式（MODE_OFF / MODE_REPEAT_ONE / MODE_REPEAT_ALL / MODE_SEQUENTIAL / MODE_SHUFFLE）
     */
    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    public int getSavedIndex() {
        return savedIndex;
    }

    public void setSavedIndex(int index) {
        this.savedIndex = index;
    }

    /**
     * 设置待加载播放列表。
     * <p>仅当 playlist 非空且不为空列表时才更新。</p>
     *
     * @param playlist 待加载的媒体列表，null 或空列表会被忽略
     */
    public void setPendingPlaylist(MediaListModel playlist) {
        if (playlist != null && !playlist.listIsEmpty()) {
            this.pendingPlaylist = playlist;
        }
    }

    /**
     * 设置当前播放列表。
     * <p>仅当 playlist 非空且不为空列表时才更新。</p>
     *
     * @param playlist 新的播放列表
     */
    public void setCurrentPlaylist(MediaListModel playlist) {
        // Null or empty lists are silently ignored, so an existing current playlist is never
        // cleared except by reset.
        if (playlist != null && !playlist.listIsEmpty()) {
            this.currentPlaylist = playlist;
        }
    }

    // ================================================================
    // 播放索引计算（核心逻辑）
    // ================================================================

    /**
     * 设置当前播放索引，并自动保存上一次索引与重新计算下一索引。
     *
     * @param index 新的播放索引
     */
    public void setCurrentIndex(int index) {
        // previousIndex takes the old value even when the index does not change, so
        // restorePreviousIndex can become a no-op.
        previousIndex = currentIndex;
        currentIndex = index;
        nextIndex = computeNextIndex();
    }

    /**
     * 回退到前一首播放索引。
     * <p>仅当 previousIndex > -1 时生效（即存在有效的上一索引）。</p>
     */
    public void restorePreviousIndex() {
        if (previousIndex > -1) {
            // previousIndex is not updated here, so calling this twice restores the same index.
            currentIndex = previousIndex;
            nextIndex = computeNextIndex();
        }
    }

    /**
     * 根据当前播放模式和索引计算下一首播放的曲目索引。
     * <p>逻辑分支：
     * <ul>
     *   <li>MODE_REPEAT_ONE：保持当前索引不变（单曲循环）</li>
     *   <li>MODE_REPEAT_ALL：当前索引 +1 取模（列表循环，首尾相连）</li>
     *   <li>MODE_SEQUENTIAL：当前索引 +1（顺序播放，播完返回 -1）</li>
     *   <li>MODE_SHUFFLE：随机索引</li>
     *   <li>MODE_OFF：返回 -1（不播放下一首）</li>
     * </ul>
     * </p>
     *
     * @return 下一首播放索引，无效时返回 -1
     */
    public int computeNextIndex() {
        List<MediaDO> tracks = getTracks();
        // Returns -1 for every mode when there are no tracks, including REPEAT_ONE.
        if (tracks == null || tracks.size() <= 0) {
            return -1;
        }
        int dataSize = tracks.size();
        if (getPlayMode() == MODE_REPEAT_ONE) {
            // 单曲循环：当前索引无效则回到0，否则保持不变
            return (currentIndex < 0) ? 0 : currentIndex;
        } else if (getPlayMode() == MODE_REPEAT_ALL) {
            // 列表循环：当前索引无效则回到0，否则+1后取模（首尾相连）
            return (currentIndex < 0) ? 0 : (currentIndex + 1) % dataSize;
        } else if (getPlayMode() == MODE_SEQUENTIAL) {
            // 顺序播放：还没到最后一首则+1，否则返回-1（播完）
            return (currentIndex < dataSize - 1) ? currentIndex + 1 : -1;
        } else if (getPlayMode() == MODE_SHUFFLE) {
            // 随机播放：在列表范围内生成随机索引
            return new Random().nextInt(dataSize);
        } else if (getPlayMode() == MODE_OFF) {
            // Unknown mode values fall through to -1, the same as MODE_OFF.
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 按媒体ID选择播放索引。
     * <p>遍历当前曲目列表，查找 id 匹配的曲目并将 currentIndex 设为其位置。</p>
     *
     * <p>处理逻辑：
     * <ul>
     *   <li>id < 0：直接返回，不做任何操作</li>
     *   <li>id == 0：列表非空时 currentIndex 设为 0</li>
     *   <li>id > 0 且列表有效：遍历查找匹配的曲目索引</li>
     *   <li>如果未找到匹配，index 等于列表大小，保持 currentIndex 不变</li>
     * </ul>
     * </p>
     *
     * @param id 目标曲目的业务ID，负数时不做任何操作
     */
    public void selectById(int id) {
        // Negative ids are ignored entirely.
        if (id < 0) return;

        // With id 0 or an empty list, index stays 0. On an empty list the size check below keeps
        // currentIndex unchanged.
        int index = 0;
        if (id > 0 && null != getTracks() && getTracks().size() > 0) {
            Iterator<MediaDO> iterator = getTracks().iterator();
            // next() is evaluated only while hasNext() is true. If no track matches, index ends
            // equal to the list size. For example, 3 tracks with no match gives index 3, which is
            // then rejected.
            while (iterator.hasNext() && iterator.next().getId() != id) {
                index++;
            }
        }
        // index 等于列表大小时（未找到匹配），保持当前索引不变
        currentIndex = (index < getTracks().size()) ? index : currentIndex;
    }

    /**
     * 判断当前播放列表是否为空。
     *
     * @return true 表示当前播放列表没有任何曲目（size == 0）
     */
    public boolean isPlaylistEmpty() {
        return getTracks().size() == 0;
    }

    /**
     * 重置队列到初始状态。
     * <p>清除所有播放模式、索引与列表引用。</p>
     */
    public void reset() {
        playMode = MODE_REPEAT_ALL;
        savedIndex = -1;
        currentIndex = 0;
        nextIndex = 0;
        previousIndex = -1;
        currentPlaylist = null;
        pendingPlaylist = null;
    }

    // ================================================================
    // 上报记录
    // ================================================================

    /** 当前播放记录的上报上下文 */
    public MediaPlayUploadDO uploadRecord;

    public MediaPlayUploadDO getUploadRecord() {
        return uploadRecord;
    }

    public void setUploadRecord(MediaPlayUploadDO record) {
        this.uploadRecord = record;
    }

    /**
     * 获取频道播放次数。
     *
     * @return 频道累计播放次数，列表为 null 时返回 0
     */
    public long getChannelPlayCount() {
        return null != currentPlaylist ? currentPlaylist.getChannel_play_count() : 0L;
    }

    /**
     * 获取默认切歌列表。
     *
     * @return 当前始终为 null
     */
    public List<MediaDO> getFallbackTracks() {
        // Always returns null, so callers must handle null.
        return null;
    }

    /**
     * 获取当前播放的媒体列表。
     *
     * @return 当前播放列表，可能为 null（未设置任何列表时）
     */
    public MediaListModel getCurrentPlaylist() {
        return currentPlaylist;
    }
}
