/*
 * Handles taps on the play button of an album grid cell. onClick builds a join point from the
 * static part prepared in the static initializer, packs itself, the view and that join point into
 * an AlbumClickClosure, and passes it to AspectJFixAspect's around advice, so the real work
 * happens only when the closure runs performClick. In display modes 0 and 1 a tap starts playback
 * of the album and refreshes the adapter; in mode 2 it opens the album's jump URL in a web page.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.MediaAlbumDetailsDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.BaseController;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AlbumClickWrapper implements View.OnClickListener {
    // Static join point describing the woven onClick execution
    private static JoinPoint.StaticPart clickJoinPoint = null;
    /**
     * Supplies the display mode and receives notifyDataSetChanged after playback changes.
     */
    final AlbumGridAdapter adapter;
    final MediaAlbumDetailsDO album;

    static final void performClick(AlbumClickWrapper clickWrapper, View view, JoinPoint joinPoint) {
        // Modes 0 and 1 take the playback branch. Mode 2 opens the web page only when a jump URL
        // exists, and any other mode does nothing.
        if (clickWrapper.adapter.displayMode != 1 && clickWrapper.adapter.displayMode != 0) {
            if (clickWrapper.adapter.displayMode == 2 && !TextUtils.isEmpty(clickWrapper.album.getJump_url())) {
                WebViewParams params = WebViewParams.newBuilder().withUrl(clickWrapper.album.getJump_url()).withIgnoreNight(true)
                        .withUseWebTitle(true).withRefresh(false).build();
                WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), params);
                EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "",
                        BaseController.getEventIdentityMap());
            }
        } else {
            if (MusicPlaybackController.isPlaying()) {
                // A running session is ended only when its list index equals this adapter's mode.
                // Its end reason is CLICK_STOP when the playing id equals this album's id,
                // otherwise OTHER_PLAY.
                if (clickWrapper.adapter.displayMode == MusicPlaybackController.getCurrentIndex()) {
                    MusicPlaybackController.reportPlayEndWithFlag(MusicPlaybackController.currentPosition
                            == clickWrapper.album.getId() ? StatisticPlayController.EndType.CLICK_STOP
                            : StatisticPlayController.EndType.OTHER_PLAY, true);
                }
            } else {
                // With nothing playing, the coming playback is recorded as started by a click.
                StatisticPlayController.getInstance().setStartType(StatisticPlayController.StartType.CLICK_PLAY);
            }
            MusicPlaybackController.playAlbum(clickWrapper.album.getContent_type(), clickWrapper.adapter.displayMode, clickWrapper.album.getId(), 0);
            // Redraws the grid so getView picks the pause or play icon from the new playback
            // state.
            clickWrapper.adapter.notifyDataSetChanged();
        }
    }

    static {
        // Must run before any onClick, because makeJP reads clickJoinPoint.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AlbumAdapter.java", AlbumClickWrapper.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 94);
    }

    AlbumClickWrapper(AlbumGridAdapter adapter, MediaAlbumDetailsDO album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new AlbumClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any checked throwable from the advice leave onClick unchanged, since onClick
            // cannot declare it.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
