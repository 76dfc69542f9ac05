/*
 * Loads album column titles and album lists for a media type and posts each result on the default
 * EventBus as an AlbumEvent. Each load runs as a submitted network task that reads the JSON cache
 * in MediaCacheManager first and calls MediaManager only when the cache is missing, invalid or
 * unparsable. When titles come from the network, self-hosted categories are merged in and their
 * album lists are cached too. The controller also starts playback through
 * MusicPlaybackController's static service, binding it first if needed. It keeps one countdown
 * wheel dialog whose chosen index is shared with its listeners, and updateCountdownTitle needs
 * showCountdownDialog to have built that dialog first.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.widgets.wheel.OneWheelData;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelActionListener;
import com.oblatia.pregnancy.data.AlbumCategoryListForSelfDO;
import com.oblatia.pregnancy.data.AlbumListForSelfDO;
import com.oblatia.pregnancy.data.AlbumPlayTimesCache;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.data.MediaAlbumListCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumModel;
import com.oblatia.pregnancy.data.MediaAlbumTitleCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumTitleModel;
import com.oblatia.pregnancy.data.MediaTitleDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.event.AlbumEvent;
import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.ui.widget.MusicStoryDeatilPanel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AlbumController extends BaseController {

    /**
     * Index last confirmed in the timer wheel; the OK listener multiplies it by 15 for
     * setStopTimer, and 0 turns the panel's timing icon off.
     */
    private int timerIndex;
    /**
     * The dialog is built once and reused, so its listeners keep the panel passed on the first
     * showCountdownDialog call.
     */
    private OneWheelDialog timerDialog;
    /**
     * Both managers are filled in by the inject adapter and obtained through get() inside the
     * network tasks.
     */
    @Inject Lazy<MediaCacheManager> mCacheManager;
    @Inject Lazy<MediaManager> mMediaManager;
    /**
     * formatDate mutates this calendar and reuses this formatter on each call.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());

    /**
     * Returns a string resource id from mediaType and role mode: role mode 3 selects the mother
     * variants for types 0 and 1, type 2 always gives the cartoon string, and any other type
     * returns 0. For example, mediaType 1 with role mode 3 gives story_album_title_mother.
     */
    public int getTitleRes(int mediaType) {
        if (mediaType == 0) {
            if (getRoleMode() != 3) {
                return R.string.music_album_title_fetal;
            } else {
                return R.string.music_album_title_mother;
            }
        } else if (mediaType == 1) {
            if (getRoleMode() != 3) {
                return R.string.story_album_title;
            } else {
                return R.string.story_album_title_mother;
            }
        } else if (mediaType == 2) {
            return R.string.cartoon;
        }

        return 0;
    }

    /**
     * Both comparisons are strict and use integer division. For example, 250,000,000 gives "2" and
     * 35,000 gives "3". Exactly 100,000,000 falls to the second branch and gives "10000", and
     * exactly 10,000 is returned unchanged as "10000".
     */
    public String formatPlayCount(long playCount) {
        String ret;
        if (playCount > 1_00_000_000) {
            ret = StringUtils.concat(playCount / 1_00_000_000, "");
        } else if (playCount > 1_0000) {
            ret = StringUtils.concat(playCount / 1_0000, "");
        } else {
            ret = String.valueOf(playCount);
        }
        return ret;
    }

    /**
     * Callers must have checked that musicService is set; any exception from the service call is
     * printed and swallowed.
     */
    private void playMediaInternal(int mediaType, int albumId, int trackId) {
        try {
            MusicPlaybackController.musicService.playAlbum(mediaType, albumId, trackId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the service is not bound yet, playback starts later from the bind callback, so the call
     * may return before anything plays.
     */
    public void playMedia(final int mediaType, final int albumId, final int trackId) {
        if (MusicPlaybackController.musicService != null) {
            playMediaInternal(mediaType, albumId, trackId);
        } else {
            MusicPlaybackController.bindMusicService(new MusicPlaybackController.ServiceReadyCallback() {
                @Override
                public void onReady() {
                    playMediaInternal(mediaType, albumId, trackId);
                }
            });
        }
    }

    /**
     * Same as the three-argument form, but forwards playIndex, passing fixed values false and 0
     * for the other two service arguments.
     */
    private void playMediaInternal(int mediaType, int albumId, int trackId, int playIndex) {
        try {
            MusicPlaybackController.musicService.playAlbum(mediaType, albumId, trackId, false, 0, playIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playMedia(final int mediaType, final int albumId, final int trackId, final int playIndex) {
        if (MusicPlaybackController.musicService != null) {
            playMediaInternal(mediaType, albumId, trackId, playIndex);
        } else {
            MusicPlaybackController.bindMusicService(new MusicPlaybackController.ServiceReadyCallback() {
                @Override
                public void onReady() {
                    playMediaInternal(mediaType, albumId, trackId, playIndex);
                }
            });
        }
    }

    /**
     * Sets the shared calendar to the given millis and formats its time.
     */
    private String formatDate(long dateTime) {
        calendar.setTimeInMillis(dateTime);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * On the first call, builds the wheel from R.array.music_timers with current index 10 and
     * wires the OK, cancel and dismiss listeners. Every call then shows the same dialog.
     */
    public void showCountdownDialog(Activity context, final MusicStoryDeatilPanel panel) {
        if (timerDialog == null) {
            OneWheelData wheelData = new OneWheelData();
            wheelData.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title));
            wheelData.setCurrentIndex(10);
            wheelData.setItems(PregnancyHomeApp.getContext().getResources().getStringArray(R.array.music_timers));
            wheelData.setVisibleItems(timerIndex);
            timerDialog = new OneWheelDialog(context, wheelData);

            timerDialog.setOkListener(new WheelActionListener() {
                @Override public void onAction(Integer... extras) {
                    // The selected wheel index arrives as the first extra.
                    timerIndex = extras[0];
                    if (MusicPlaybackController.musicService != null && panel != null) {
                        try {
                            // The stop timer gets index times 15, so index 2 sends 30. The timer
                            // and icon are updated only when both the service and the panel are
                            // present.
                            MusicPlaybackController.musicService.setStopTimer(timerIndex * 15);
                            panel.setTimingIcon(timerIndex != 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    // The tracking event records the same index-times-15 value and is sent even
                    // when the timer call was skipped.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("", String.valueOf(timerIndex * 15));
                    EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", map);
                }
            });

            timerDialog.setCancelListener(new WheelActionListener() {
                @Override public void onAction(Integer... extras) {
                    EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                }
            });

            timerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog cancels progress updates on the panel captured at
                    // creation.
                    panel.cancelProgressUpdate();
                }
            });
        }
        timerDialog.show();
    }

    /**
     * Can only be called after showCountdownDialog has created timerDialog. A time of 0 restores
     * the default title; any other value shows the formatted time.
     */
    public void updateCountdownTitle(long timerTime) {
        if (timerTime == 0) {
            timerDialog.setTitle(PregnancyHomeApp.getContext().getString(R.string.music_countdown_dialog_title));
        } else {
            timerDialog.setTitle(StringUtils.concat(formatDate(timerTime), ""));
        }
    }

    /**
     * Runs as the "get_album_title" network task. A valid, parsable cache is posted as-is without
     * merging. Otherwise the columns are fetched, categories are merged in, the result is cached
     * if non-empty, and then it is posted.
     */
    public void loadAlbumTitles(final int mediaType) {
        submitNetworkTask("get_album_title", new HttpTaskBase() {
            @Override
            public void run() {
                final int roleMode = getRoleMode();

                MediaAlbumTitleCacheDO cache = mCacheManager.get().getAlbumTitleCache(roleMode, mediaType);
                MediaAlbumTitleModel model = null;
                // If parsing fails, model stays null, so the code falls through to the network
                // path below.
                if (cache != null && cache.dataIsValid()) {
                    try {
                        model = JSONObject.parseObject(cache.data, MediaAlbumTitleModel.class);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                if (model == null) {
                    // Media type 2 skips the column fetch, so its list is built only from the
                    // merged categories.
                    if (mediaType != 2) {
                        HttpResult resultTitle = mMediaManager.get().fetchAlbumColumns(getHttpHelper(), getRoleMode(), mediaType);
                        if (resultTitle != null && resultTitle.isSuccess()) {
                            try {
                                model = JSONArray.parseObject(resultTitle.getResult().toString(), MediaAlbumTitleModel.class);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }

                    // Guarantees a non-null model and list so mergeAlbumCategories can insert into
                    // it.
                    if (model == null) {
                        model = new MediaAlbumTitleModel();
                        model.customized_album_columns = new ArrayList<>();
                    }

                    if (model.customized_album_columns == null) {
                        model.customized_album_columns = new ArrayList<>();
                    }
                    mergeAlbumCategories(getHttpHelper(), mediaType, model);

                    // Only a non-empty list is saved, so an empty result is not cached and the
                    // next call tries the network again.
                    if (model != null && model.customized_album_columns != null && model.customized_album_columns.size() > 0) {
                        if (cache == null) {
                            cache = new MediaAlbumTitleCacheDO(roleMode, mediaType);
                        }
                        cache.updataData(JSON.toJSONString(model));
                        mCacheManager.get().saveAlbumTitleCache(cache);
                    }
                }

                // Event type 1 carries the column list and is posted even when that list is empty.
                EventBus.getDefault().post(new AlbumEvent(1, model != null ? model.getCustomized_album_columns() : null));
            }
        });
    }

    /**
     * Fetches self-hosted categories with mediaType + 1 as the list type, so mediaType 0 requests
     * type 1. Categories that match an existing column mark that column instead of being added.
     * Every category's album list is then cached.
     */
    private void mergeAlbumCategories(HttpHelper httpHelper, int mediaType, MediaAlbumTitleModel model) {
        if (model == null || model.customized_album_columns == null) {
            return;
        }

        HttpResult result = mMediaManager.get().fetchAlbumList(httpHelper, getRoleMode(), mediaType + 1);
        ResultV2DO resultV2DO = null;
        if (result != null && result.isSuccess()) {
            resultV2DO = (ResultV2DO) result.getResult();
        }

        // The code proceeds only for result code 0 and a data string that is not empty.
        if (resultV2DO != null && resultV2DO.getCode() == 0) {
            if (!"".equals(resultV2DO.getData())) {
                List<AlbumCategoryListForSelfDO> albumCategoryListSelfDOList = JSON.parseArray(resultV2DO.getData(), AlbumCategoryListForSelfDO.class);

                if (albumCategoryListSelfDOList != null && albumCategoryListSelfDOList.size() > 0) {

                    for (AlbumCategoryListForSelfDO albumCategoryListForSelfDO : albumCategoryListSelfDOList) {
                        // For media type 2 no matching is attempted, so every category becomes a
                        // new column.
                        boolean isMixed = false;
                        if (mediaType != 2) {
                            isMixed = isMixed(albumCategoryListForSelfDO, model.customized_album_columns);
                        }
                        if (!isMixed) {
                            MediaTitleDO mediaTitleDO = new MediaTitleDO();
                            mediaTitleDO.setId(albumCategoryListForSelfDO.getId());
                            mediaTitleDO.setColumn_title(albumCategoryListForSelfDO.getName());
                            // Number is a 1-based target position. With 5 columns, number 3
                            // inserts at index 2, number 0 is rewritten to 1 and inserts at index
                            // 0, and number 8 exceeds the size and appends. Earlier insertions
                            // shift the positions of later ones.
                            if (model.customized_album_columns.size() >= albumCategoryListForSelfDO.getNumber()) {
                                if (albumCategoryListForSelfDO.getNumber() == 0) {
                                    albumCategoryListForSelfDO.setNumber(1);
                                }
                                model.customized_album_columns.add(albumCategoryListForSelfDO.getNumber() - 1, mediaTitleDO);
                            } else {
                                model.customized_album_columns.add(mediaTitleDO);
                            }
                        }

                        // Album lists are cached for every category, whether it was added or only
                        // matched.
                        cacheAlbumList(albumCategoryListForSelfDO, mediaType);
                    }
                }
            }
        }
    }

    /**
     * Compares the category's getXimalaya_id with each column id. On the first match it marks that
     * column as mixed, stores the category id as mixId, sets behindXm when id_behind is 1, and
     * returns true. This changes the caller's list.
     */
    private boolean isMixed(AlbumCategoryListForSelfDO category, List<MediaTitleDO> contentAlbumColumnItems) {
        if (category == null || contentAlbumColumnItems == null || contentAlbumColumnItems.size() <= 0) {
            return false;
        }

        for (int i = 0; i < contentAlbumColumnItems.size(); i++) {
            if (category.getXimalaya_id() == contentAlbumColumnItems.get(i).getId()) {
                contentAlbumColumnItems.get(i).setMix(true);
                contentAlbumColumnItems.get(i).setMixId(category.getId());
                contentAlbumColumnItems.get(i).setBehindXm(category.getId_behind() == 1);
                return true;
            }
        }
        return false;
    }

    /**
     * 缓存专辑列表
     *
     * @param category 专辑分类
     */
    private void cacheAlbumList(AlbumCategoryListForSelfDO category, int mediaType) {
        // A category with no albums leaves any existing cache for its column untouched.
        List<AlbumListForSelfDO> albums_list = category.getAlbums_list();
        if (albums_list == null || albums_list.isEmpty()) {
            return;
        }

        int columnId = category.getId();
        // An existing entry for this column and media type is reused, so saving overwrites it
        // rather than adding another.
        MediaAlbumListCacheDO cache = mCacheManager.get().getAlbumListCache(columnId, mediaType);
        if (cache == null) {
            cache = new MediaAlbumListCacheDO(columnId);
        }

        MediaAlbumModel model = new MediaAlbumModel();
        model.setId(category.getId());
        model.setColumn_title(category.getName());
        List<MediaAlbumDetailsDO> album_items = new ArrayList<>();

        for (int i = 0; i < albums_list.size(); i++) {
            AlbumListForSelfDO albumListForSelfDO = albums_list.get(i);

            MediaAlbumDetailsDO detailsDO = new MediaAlbumDetailsDO();

            detailsDO.setId(albumListForSelfDO.getId());
            // Order follows the category's album order, starting at 0.
            detailsDO.setOrder_num(i);

            detailsDO.setCategory_id(category.getId());
            // Types 0 and 1 map to content types -1 and -2; type 2 leaves the content type at its
            // default.
            if (mediaType == 0) {
                detailsDO.setContent_type(-1);
            } else if (mediaType == 1) {
                detailsDO.setContent_type(-2);
            }

            detailsDO.setTitle(albumListForSelfDO.getTitle());
            detailsDO.setIntro(albumListForSelfDO.getDescs());
            // The single image URL fills all three cover sizes.
            detailsDO.setCover_url_large(albumListForSelfDO.getImg());
            detailsDO.setCover_url_middle(albumListForSelfDO.getImg());
            detailsDO.setCover_url_small(albumListForSelfDO.getImg());
            detailsDO.setChannel_play_count(albumListForSelfDO.getPlay_times());
            detailsDO.setInclude_track_count(albumListForSelfDO.getTotal());
            detailsDO.setJump_url(albumListForSelfDO.getJump_url());
            album_items.add(detailsDO);
        }

        model.setCustomized_album_column_items(album_items);

        cache.updataData(JSON.toJSONString(model));
        cache.mediaType = mediaType;

        mCacheManager.get().saveAlbumListCache(cache);
    }

    /**
     * Runs as the "get_album_list" network task. On a cache hit, cached play counts are raised
     * from local play-time records. On a miss, the column detail is fetched. isRefresh, position
     * and isTop are used only to append another cached list before posting.
     */
    public void loadAlbumList(final int mediaType,
                              final int columnId,
                              final boolean isRefresh,
                              final int position,
                              final boolean isTop) {
        submitNetworkTask("get_album_list", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult resultdetail = null;
                MediaAlbumListCacheDO cache = mCacheManager.get().getAlbumListCache(columnId, mediaType);
                MediaAlbumModel model = null;
                if (cache != null && cache.dataIsValid()) {
                    try {
                        model = JSONObject.parseObject(cache.data, MediaAlbumModel.class);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }

                // Set only when the network fetch succeeded; it decides whether the result is
                // written to the cache.
                boolean hasNet = false;
                if (model == null) {
                    resultdetail = mMediaManager.get().fetchAlbumColumnDetail(getHttpHelper(), columnId);
                    if (resultdetail != null && resultdetail.isSuccess()) {
                        hasNet = true;
                        try {
                            model = JSONObject.parseObject(resultdetail.getResult().toString(), MediaAlbumModel.class);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                } else {
                    List<MediaAlbumDetailsDO> detailsDOList = model.customized_album_column_items;
                    if (detailsDOList != null && detailsDOList.size() > 0) {
                        for (int i = 0; i < detailsDOList.size(); i++) {
                            AlbumPlayTimesCache cacheTimes = mCacheManager.get().getAlbumPlayTimes(detailsDOList.get(i).getId(), mediaType);
                            // Keeps the larger count, so a cached 120 with a local record of 130
                            // becomes 130.
                            if (cacheTimes != null && cacheTimes.getPlayTims() > detailsDOList.get(i).getChannel_play_count()) {
                                detailsDOList.get(i).setChannel_play_count(cacheTimes.getPlayTims());
                            }
                        }
                    }
                }

                // Appending happens before posting, so the event carries the combined list.
                appendCachedAlbums(mediaType, model, isRefresh, position, isTop);
                // Event type 2 is posted even when model is null.
                EventBus.getDefault().post(new AlbumEvent(2, columnId, model));

                if (hasNet && model != null && model.getCustomized_album_column_items() != null && model.getCustomized_album_column_items().size() > 0) {
                    if (cache == null) {
                        cache = new MediaAlbumListCacheDO(columnId);
                    }
                    // Stores the raw network result rather than the model, so albums appended from
                    // the other cache are not saved with it.
                    cache.updataData(resultdetail.getResult().toString());
                    cache.mediaType = mediaType;
                    mCacheManager.get().saveAlbumListCache(cache);
                }
            }
        });
    }


    /**
     * Only acts on refresh, and uses position as the column id for a second cache lookup under the
     * same media type. If the current list has items, isTop appends the cached items after them
     * and otherwise puts them in front. An empty or null list is replaced, and a null model is
     * left as is.
     */
    private void appendCachedAlbums(int mediaType,
                                    MediaAlbumModel currentModel,
                                    boolean isRrefresh,
                                    int position,
                                    boolean isTop) {
        if (isRrefresh) {
            MediaAlbumListCacheDO cache2 = mCacheManager.get().getAlbumListCache(position, mediaType);
            if (cache2 != null && cache2.dataIsValid()) {
                MediaAlbumModel model2 = null;
                try {
                    model2 = JSONObject.parseObject(cache2.data, MediaAlbumModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model2 != null && model2.customized_album_column_items != null && model2.customized_album_column_items.size() > 0) {
                    if (currentModel != null) {
                        if (currentModel.customized_album_column_items != null && currentModel.customized_album_column_items.size() > 0) {
                            if (isTop) {
                                currentModel.customized_album_column_items.addAll(model2.customized_album_column_items);
                            } else {
                                currentModel.customized_album_column_items.addAll(0, model2.customized_album_column_items);
                            }
                        } else {
                            currentModel.customized_album_column_items = model2.customized_album_column_items;

                        }
                    }
                }
            }
        }
    }

}
