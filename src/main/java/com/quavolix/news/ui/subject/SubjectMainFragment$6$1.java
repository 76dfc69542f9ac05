/*
 * Maps the share channel the user picked to a Chinese analytics label, logs it under the "zt-fx"
 * event, and returns the share info it was given. For the in-app talk channel it also posts the
 * subject to the user's own feed. That post happens only when the login check passes and the
 * nickname check succeeds, and a failed login check returns before anything is logged.
 */
package com.quavolix.news.ui.subject;

import android.text.TextUtils;

import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsModuleFacade;
import com.quavolix.news.model.NewsDetailShareBodyModel;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

class SubjectMainFragment$6$1 implements ShareChooser { final SubjectMainFragment$6 outer;

    SubjectMainFragment$6$1(SubjectMainFragment$6 outer) {
        this.outer = outer;
    }

    @Override
    public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
                    String action = null;
                    switch (shareType) {
                        case QQ_FRIENDS:
                            action = "qq好友";
                            break;
                        case QQ_ZONE:
                            action = "qq空间";
                            break;
                        case WX_FRIENDS:
                            action = "微信好友";
                            break;
                        case WX_CIRCLES:
                            action = "朋友圈";
                            break;
                        case SINA:
                            action = "新浪微博";
                            break;
                        case SHARE_TALK:
                            action = "我的动态";
                            // shareMyTalk reads this body's title, content, src and share_url, so
                            // homeModel's share body must be non-null whenever the nickname check
                            // passes.
                            NewsDetailShareBodyModel shareBodyModel = outer.fragment.homeModel.getShare_body();
                            // Returning here skips the event log below, so a talk share attempted
                            // while logged out is not counted.
                            if (!NewsActionHelper.getInstance().checkLogin(outer.fragment.getContext())) {
                                return baseShareInfo;
                            }
                            if (NewsActionHelper.getInstance().checkNickname(outer.fragment.getActivity().getApplicationContext())) {
                                NewsModuleFacade.getInstance().shareMyTalk(outer.fragment.specialId, 0, shareBodyModel.title, shareBodyModel.content, shareBodyModel.src, shareBodyModel.share_url, 19);
                            }
                            break;
                        default:
                            break;
                    }
                    // Channels that fall to the default branch leave action null, so no event is
                    // recorded for them.
                    if (!TextUtils.isEmpty(action)) {
                        EventLogger.getInstance().recordEvent(outer.fragment.getActivity(), "zt-fx", EventLogger.CODE_EVENT_WITH_LABEL, action);
                    }
                    // The share info passes through unchanged for every channel, including the
                    // talk channel after posting.
                    return baseShareInfo;
                }

}
