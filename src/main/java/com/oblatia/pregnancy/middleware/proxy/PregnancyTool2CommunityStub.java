/*
 * Declares, under the protocol name PregnancyTool2Community, the calls by which the pregnancy
 * tools open community screens. Each call takes the Context or Activity to start from and returns
 * nothing.
 */
package com.oblatia.pregnancy.middleware.proxy;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/** What the pregnancy tools ask of the community: its topics, forums, search and the post editor. */
@ProtocolShadow("PregnancyTool2Community")
public interface PregnancyTool2CommunityStub {
    void jumpToTopic(Context context, String topicId, int forumId);

    void jumpToBlock(Context context, int blockId, boolean fromPregnancy, boolean showDialog);

    void jumpToSearchCircleResult(Context context, String keyword, int forumId);

    /**
     * Takes an Activity rather than a Context. It passes the draft's title, content, images and
     * anonymous flag, with packageUserId, packageId and the callback, on unchanged.
     */
    void jumpToPregnancyPublishActivity(Activity activity, int blockId, String title, String topicId,
                                        boolean anonymous, int from, String extra, String content,
                                        List<String> images, Callback callback, int packageUserId,
                                        int packageId);
}
