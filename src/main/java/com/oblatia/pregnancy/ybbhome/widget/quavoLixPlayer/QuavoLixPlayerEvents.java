package com.oblatia.pregnancy.ybbhome.widget.quavoLixPlayer;

/**
 * What a home video player tells its page: playback started, completed, stopped or failed.
 */
public class QuavoLixPlayerEvents {

    /** Hears a player's playback; each call does nothing unless the page overrides it. */
    public abstract static class Listener {
        public void onStart() {
        }

        public void onComplete() {
        }

        public void onStop() {
        }

        public void onError() {
        }
    }
}
