/*
 * Handles taps on playlist rows. onItemClick wraps the call in an AspectJ join point and passes an
 * ItemClickClosure to AspectJFixAspect's aroundAdapterViewOnItemClickListener, and onItemClickBody
 * holds the row action. That action opens PlayDetailActivity for a result. Once the album model is
 * loaded, it also builds a MusicPlaylist from it, copies the activity's statistics source, list
 * type, ximaFlag and content type onto it, starts playback and opens the tool dock.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MusicPlayerActivity$3 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final MusicPlayerActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MusicPlayerActivity.java", MusicPlayerActivity$3.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity$2",
                        "android.widget.AdapterView:android.view.View:int:long",
                        "parent:view:position:id", "",
                        "void"), 217);
    }

    MusicPlayerActivity$3(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // Closure arguments follow onItemClickBody's parameter order, with position and id
            // boxed by Conversions.
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new ItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onItemClickBody(MusicPlayerActivity$3 listener, AdapterView parent, View view, int position,
                                      long id, JoinPoint joinPoint) {
        // Position 0 is skipped and positions shift down by one, so row 0 is not a song: tapping
        // position 3 plays queue index 2.
        if (position > 0) {
            // Set before the detail page starts, so the activity's onSongChanged skips refreshes
            // until onActivityResult clears the flag.
            listener.activity.returningFromDetail = true;
            MusicPlayerActivity activity = listener.activity;
            // Request code 1 is not checked later; any result clears the flag in onActivityResult.
            activity.startActivityForResult(new Intent(activity, PlayDetailActivity.class), 1);
            // Before the album model arrives, a tap only opens the detail page and nothing plays.
            if (listener.activity.mediaListModel != null) {
                MusicPlaylist playlist = MusicPlaylist.createFromMusicListModel(
                        listener.activity.mediaListModel);
                playlist.setStatisticsSource(listener.activity.statisticsSource);
                playlist.setType(listener.activity.listType);
                playlist.setXM(listener.activity.ximaFlag);
                playlist.setContentType(listener.activity.contentTypeValue);
                MusicPlayerManager.getInstance().playPlaylist(playlist, position - 1);
                // Called after playPlaylist, so openToolDock finds the new playlist and its type,
                // which was just set from listType.
                listener.activity.openToolDock();
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
