/*
 * Carries models from ServantController to ServantActivity; when ServantController posts it, the
 * list is never null.
 */
package com.oblatia.message.ui.msg.servant;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class ServantLoadEvent {
    public List<MessageAdapterModel> list;

    public ServantLoadEvent(List<MessageAdapterModel> list) {
        this.list = list;
    }
}
