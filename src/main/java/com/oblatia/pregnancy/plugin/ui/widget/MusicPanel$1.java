/*
 * Handles clicks on a MusicPanel's playlist button by toggling that panel's story-list popup.
 * onClick does not run the click logic directly: it builds an AspectJ join point and passes a
 * MusicPanel1ClickClosure over this listener, the clicked view and that join point to
 * AspectJFixAspect.aroundOnClick. The logic in onClickAroundBody resets the popup's selection and
 * group from the shared MusicPanel.currentMedia or the panel's own mediaData. When the music
 * service is bound, it loads the album title and media list for content type 0 and then shows or
 * dismisses the popup.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.os.RemoteException;
import android.view.View;

import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicPanel$1 implements View.OnClickListener {

	/**
	 * Static part of the click join point, built once by the static initializer and shared by
	 * every listener instance.
	 */
	private static JoinPoint.StaticPart joinPointStatic = null;

	final MusicPanel panel;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("MusicPanel.java", MusicPanel$1.class);
		joinPointStatic = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 69);
	}

	MusicPanel$1(MusicPanel panel) {
		this.panel = panel;
	}

	/**
	 * 点击逻辑本体，由切面闭包回调
	 */
	static final void onClickAroundBody(MusicPanel$1 clickListener, View v, JoinPoint joinPoint) {
				// Guards against a panel whose popup was never created.
				if (clickListener.panel.storyPopup != null) {
					clickListener.panel.storyPopup.selectItem(0);
					// Prefers the media shared by all panels and falls back to this panel's own
					// data; when both are null the popup keeps its previous group id.
					MediaPlayDO mediaProxy = MusicPanel.currentMedia != null ? MusicPanel.currentMedia : clickListener.panel.mediaData; 
					if(mediaProxy != null){
						clickListener.panel.storyPopup.setGroupId(mediaProxy.getAlbumType());
					}
					MediaPlayDO media = clickListener.panel.getDisplayMedia();
					// With nothing to display, the click stops after resetting the selection and
					// the popup is neither filled nor toggled.
					if (media == null) {
						return;
					}
					// Without a bound service the popup cannot be filled, so it is not shown.
					if (MusicPlaybackController.musicService != null) {
						// The title lookup has its own try, so a RemoteException there still lets
						// the list load and the popup toggle.
						try {
							clickListener.panel.storyPopup.setTitle(media.getAlbumId(), MusicPlaybackController.musicService.getAlbumName(0));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						try {
							clickListener.panel.storyPopup.setStories(MusicPlaybackController.musicService.getMediaList(0));
							// A second click on the button closes an already open popup instead of
							// reloading it.
							if(clickListener.panel.storyPopup.isShowing())
								clickListener.panel.storyPopup.dismiss();
							else 
								clickListener.panel.storyPopup.showIfNotEmpty();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}
	}

    @Override
    public void onClick(View v) {
    	try{
		JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, v);
		AspectJFixAspect aspect = AspectJFixAspect.getInstance();
		Object[] args = {this, v, joinPoint};
		// Anything thrown through the aspect, including checked exceptions, is passed on unchanged
		// by rethrow.
		aspect.aroundOnClick(new MusicPanel1ClickClosure(args).linkClosureAndJoinPoint(69648));}catch(Throwable thrown){ throw rethrow(thrown);}
    }

	/**
	 * T is inferred as an unchecked type at the call site, so any Throwable leaves onClick without
	 * being declared. The method never returns normally; the RuntimeException return type only
	 * lets callers write "throw rethrow(...)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
