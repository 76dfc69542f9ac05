package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The server's answer to a follow or unfollow of the discover feed: the dialog's title after a
 * follow, and the line shown (the dialog's text, or the toast after an unfollow).
 */
public class YouTopFollowData implements Serializable {
    public String title;
    public String content;
}
