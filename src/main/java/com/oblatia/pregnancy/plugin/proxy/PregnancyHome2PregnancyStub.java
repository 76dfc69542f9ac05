package com.oblatia.pregnancy.plugin.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the pregnancy home asks of the app's pregnancy side (its photo and family screens); the
 * app's PregnancyHome2Pregnancy protocol answers it (until it is in the build, calls answer their
 * defaults).
 */
@ProtocolShadow("PregnancyHome2Pregnancy")
public interface PregnancyHome2PregnancyStub {
    void jumpToUploadImage(Context context);

    void jumpToInviteRelative(Context context);

    void toPhotoTabAndSetselfBaby();
}
