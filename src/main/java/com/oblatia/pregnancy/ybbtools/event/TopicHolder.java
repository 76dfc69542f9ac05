/*
 * Read-only event payload pairing a pregnancy topic bean with an int position, both fixed at
 * construction; position is stored without checks.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.PregnancyTopicDataBean;

public class TopicHolder {

    private PregnancyTopicDataBean topic;
    private int position;

    public PregnancyTopicDataBean getTopic() {
        return topic;
    }

    public int getPosition() {
        return position;
    }

    public TopicHolder(PregnancyTopicDataBean topic, int position) {
        this.topic = topic;
        this.position = position;
    }
}
