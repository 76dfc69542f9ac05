package com.oblatia.seeyoubaby.baseservice.app;

/**
 * The main tab screen as its tab fragments see it: a fragment that fills the screen (search,
 * full-screen record views) hides the tab bar and shows it again when it is done.
 */
public interface MainUi {

    void toggleTabVisible(boolean visible);
}
