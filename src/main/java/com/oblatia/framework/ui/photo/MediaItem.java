/*
 * Holds a single picked media item as a Uri, which stays null until it is set.
 */
package com.oblatia.framework.ui.photo;

import android.net.Uri;

public class MediaItem {

	private Uri uri;

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	
	
}
