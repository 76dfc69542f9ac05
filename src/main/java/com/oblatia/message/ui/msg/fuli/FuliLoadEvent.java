/*
 * Carries one load result from FuliController to subscribers: the models, which are null when
 * nothing was found, plus a flag that separates a load-more result from an initial load.
 */
package com.oblatia.message.ui.msg.fuli;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

public class FuliLoadEvent {
    private List<MessageAdapterModel> list;
    private boolean more;//是否是loadmore

    public FuliLoadEvent(List<MessageAdapterModel> list, boolean more) {
        this.list = list;
        this.more = more;
    }

    public List<MessageAdapterModel> getList() {
        return list;
    }

    public void setList(List<MessageAdapterModel> list) {
        this.list = list;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
