/*
 * Handles taps on the rows of PlayListDialog's song list. onItemClick boxes position and id,
 * builds a JoinPoint from the static part made at class load, and passes an ItemClickClosure to
 * AspectJFixAspect.aroundAdapterViewOnItemClickListener. Running the closure calls
 * handleItemClick. That method starts the dialog's playlist at the tapped row, opens the tool that
 * matches it through openToolForPlaylist, and dismisses the dialog.
 */
package com.oblatia.pregnancy.music;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The real work is in handleItemClick; onItemClick wraps it so AspectJFixAspect can intercept the
 * tap.
 */
class ItemClickListener implements AdapterView.OnItemClickListener{
    // Join point of the woven onItemClick execution
    private static JoinPoint.StaticPart itemClickExecution = null;
    /**
     * Read by handleItemClick for its playlist, for openToolForPlaylist and for dismiss.
     */
    final PlayListDialog dialog;

    static {
        // Fills itemClickExecution before the first onItemClick can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PlayListDialog.java", ItemClickListener.class);
        itemClickExecution = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.music.PlayListDialog$1",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "",
                        "void"), 71);
    }

    ItemClickListener(PlayListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Steps run in order: play, open the tool, dismiss. Example: tapping the third row passes
     * position 2 to playPlaylist. Parent, view, id and the join point are unused.
     */
    static final void handleItemClick(ItemClickListener listener, AdapterView parent, View view, int position,
                                      long id, JoinPoint joinPoint) {
        MusicPlayerManager.getInstance().playPlaylist(listener.dialog.playlist, position);
        PlayListDialog dialog = listener.dialog;
        dialog.openToolForPlaylist(dialog.playlist);
        listener.dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The same boxed position and id serve as the join point's arguments and go into the
            // closure state below.
            JoinPoint joinPoint = Factory.makeJP(itemClickExecution, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The slots must line up with ItemClickClosure.run: 0 listener, 1 parent, 2 view, 3
            // boxed position, 4 boxed id, 5 join point.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id),
                    joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything the advice throws without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Casting to T lets a checked Throwable pass through without a throws clause; the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
