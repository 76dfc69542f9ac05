/*
 * Wraps the list of ReactPageInfo entries that a ReactStatusData carries as its data.
 */
package com.quavolix.android.react.model;

import java.util.ArrayList;

public class ReactLinkList {
    public ArrayList<ReactPageInfo> links;
}
