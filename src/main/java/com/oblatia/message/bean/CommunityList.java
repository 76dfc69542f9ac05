/*
 * Wraps a list of community item models. The constructor swaps a null list for an empty ArrayList,
 * so items starts non-null.
 */
package com.oblatia.message.bean;

import com.oblatia.message.ui.community.MsgCommunityItemModel;

import java.util.ArrayList;
import java.util.List;

public class CommunityList {
    public List<MsgCommunityItemModel> items;

    public CommunityList(List<MsgCommunityItemModel> items) {
        this.items = items;
        if (null == this.items) {
            this.items = new ArrayList<>();
        }
    }
}
