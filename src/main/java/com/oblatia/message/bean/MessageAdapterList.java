/*
 * Wraps a list of message adapter models. The constructor turns a null list into an empty
 * ArrayList, so items starts non-null.
 */
package com.oblatia.message.bean;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapterList {
    public List<MessageAdapterModel> items;

    public MessageAdapterList(List<MessageAdapterModel> items) {
        this.items = items;
        if (null == this.items) {
            this.items = new ArrayList<>();
        }
    }
}
