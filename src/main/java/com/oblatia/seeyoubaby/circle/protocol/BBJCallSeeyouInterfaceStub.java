package com.oblatia.seeyoubaby.circle.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the baby record module asks of the host app it runs inside (its "BBJCallSeeyouInterface"
 * protocol): the one-time data merge, the host's record experiment, the changes of the first
 * born baby and of a baby's avatar, and the host's photo recognition model and picker toast.
 */
@ProtocolShadow("BBJCallSeeyouInterface")
public interface BBJCallSeeyouInterfaceStub {
    boolean hasMergeData();

    void markDataMerged();

    boolean isInMotherBbjBabyRecordAb();

    void firstBabyChanged();

    void notifyBabyAvatarChanged(String path);

    /** Whether the host holds any baby record data of the owner (the tool history sync asks before it fills the history). */
    boolean hasAtLeastOneBabyRecordData(long ownerId);

    /** The host's photo recognition model: its version and download url. */
    android.util.Pair<Long, String> getAiIdentifyData();

    /** Whether the picker shows a toast when an image is selected. */
    boolean isShowToastWhenSelectImage();
}
