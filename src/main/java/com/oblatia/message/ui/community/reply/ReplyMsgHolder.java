/*
 * Wraps a single reply-detail model in one public mutable field.
 */
package com.oblatia.message.ui.community.reply;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

/**
 * 回复详情实体外包类
 */

public class ReplyMsgHolder {
    public ReplyMsgDetailsModel model;
}
