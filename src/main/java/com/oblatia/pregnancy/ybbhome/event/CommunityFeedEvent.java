/*
 * Carries community feed models together with a Direction value and a title. All three are public
 * fields set by the constructor and read directly by receivers.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.data.ModeCommunityFeedModel;

import java.util.List;

/**
 * <p>
 * 社区接口返回数据事件
 */
public class CommunityFeedEvent {

    public List<ModeCommunityFeedModel> feeds;

    public Direction direction;
    public String title;

    public CommunityFeedEvent(List<ModeCommunityFeedModel> feeds, Direction direction, String title) {
        this.feeds = feeds;
        this.direction = direction;
        this.title = title;
    }
}
