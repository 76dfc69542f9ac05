/*
 * Handles taps on the popup's story rows. onItemClick boxes the position and id and packs them,
 * with the listener, views and a join point, into a StoryItemClickClosure for the list-item
 * aspect. When that closure runs, handleItemClick plays the tapped story at once if musicService
 * exists. Otherwise it binds first and lets StoryItemPlayCallback play and dismiss once the
 * service is ready.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class StoryItemClickListener implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart ajc$sjp_0;

    final PopupStoryListWindow window;

    StoryItemClickListener(PopupStoryListWindow window) {
        this.window = window;
    }

    /**
     * selectItem runs after playItem, so playItem still sees the old selectedIndex. With item 2
     * selected and the service bound, tapping 4 fires the tracking event, and tapping 2 again does
     * not. On the binding path selectItem runs at once, before playback starts.
     */
    static final void handleItemClick(StoryItemClickListener inst,
                                      AdapterView<?> parent,
                                      View v,
                                      int position,
                                      long id,
                                      JoinPoint jp) {
        if (MusicPlaybackController.musicService != null) {
            inst.window.playItem(position);
            inst.window.dismiss();
        } else {
            //not bound, bind and play.
            MusicPlaybackController.bindMusicService(new StoryItemPlayCallback(inst, position));
        }
        inst.window.selectItem(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JoinPoint jp = null;
        try {
            jp = Factory.makeJP(ajc$sjp_0, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new StoryItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Passes any Throwable from the aspect through unchanged, checked ones included.
            throw sneakyRethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PopupStoryListWindow.java", StoryItemClickListener.class);
        ajc$sjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.plugin.ui.tools.PopupStoryListWindow$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 64);
    }
    static {
        // Sets ajc$sjp_0 at class load, ahead of any onItemClick.
        initJoinPoint();
    }
}
