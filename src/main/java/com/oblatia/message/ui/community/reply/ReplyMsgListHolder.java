/*
 * Carries a list of reply-detail models in one public mutable field.
 */
package com.oblatia.message.ui.community.reply;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;

import java.util.List;

/**
 * 回复详情实体类
 */

public class ReplyMsgListHolder {
    public List<ReplyMsgDetailsModel> list;
}
