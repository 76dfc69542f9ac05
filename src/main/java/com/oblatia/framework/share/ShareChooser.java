package com.oblatia.framework.share;

import com.oblatia.framework.share.data.BaseShareInfo;

/**
 * Lets a caller replace or adjust the share info for the chosen share type (the share dialog
 * takes it as its ShareTypeChoseListener).
 */
public interface ShareChooser extends ShareTypeChoseListener {
    BaseShareInfo onChoose(ShareType share_media, BaseShareInfo shareinfo);
}
