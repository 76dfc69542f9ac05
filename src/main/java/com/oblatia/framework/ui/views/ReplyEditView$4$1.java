/*
 * Deferred step of the emoji button click: shows the emoji panel of the ReplyEditView held by its
 * owning listener.
 */
package com.oblatia.framework.ui.views;

class ReplyEditView$4$1 implements Runnable {
    final ReplyEditView$4 owner;

    ReplyEditView$4$1(ReplyEditView$4 listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        this.owner.replyEditView.emojiLayout.show();
    }
}
