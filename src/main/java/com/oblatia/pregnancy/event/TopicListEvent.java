/*
 * Holds a list of topic records and a hasMore boolean, both stored as given.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ExpectantExpackageTopicDO;

import java.util.List;

public class TopicListEvent {
    public List<ExpectantExpackageTopicDO> topics = null;
    public boolean hasMore = false;

    public TopicListEvent(List<ExpectantExpackageTopicDO> topics, boolean hasMore) {
        this.topics = topics;
        this.hasMore = hasMore;
    }
}
