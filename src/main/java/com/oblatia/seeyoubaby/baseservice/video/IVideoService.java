package com.oblatia.seeyoubaby.baseservice.video;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

/** The video module's service, answered by its "VideoServiceProtocol". */
@ProtocolShadow("VideoServiceProtocol")
public interface IVideoService {

    /** Opens the video editor on the picked video; its result comes back under requestCode. */
    void showVideoEdit(Activity activity, SelectedItem item, int requestCode);
}
