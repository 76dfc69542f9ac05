/*
 * Handles a tap on a topic feed row. It marks the topic read, recolors its title, opens the topic
 * and records click statistics. onClick wraps the listener, view and a join point in a
 * JoinPointClosure and hands it to AspectJFixAspect.aroundOnClick, with handleClick holding the
 * actual work. Position and item count are fixed when the row is bound.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.ModeCommunityFeedModel;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TopicClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final HomeFeedsAdapter adapter;
    final ModeCommunityFeedModel model;
    final HomeFeedsAdapter.TopicViewHolder holder;
    /**
     * Adapter position at bind time; minus itemCount it gives the feed index.
     */
    final int position;
    /**
     * The delegate's item count at bind time.
     */
    final int itemCount;

    static {
        ajc$preClinit();
    }

    TopicClickListener(HomeFeedsAdapter adapter, ModeCommunityFeedModel model, HomeFeedsAdapter.TopicViewHolder holder, int position, int itemCount) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
        this.itemCount = itemCount;
    }

    @Override
    public void onClick(View v) {
        /* 话题条目点击 */
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new JoinPointClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(TopicClickListener topicClickListener, View v, JoinPoint joinPoint) {
        // The read state is stored in the controller and in the model, so later binds color the
        // title black_b. The title is recolored immediately so no rebind is needed.
        topicClickListener.adapter.delegate.getController().markTopicRead(topicClickListener.model);
        topicClickListener.model.is_read = true;
        SkinManager.getInstance().setTextColor(topicClickListener.holder.title, R.color.black_b);
        // Opens the topic using its id as a string and its forum id.
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).jumpToTopicWithFinishEvent(
                topicClickListener.adapter.context, String.valueOf(topicClickListener.model.id), topicClickListener.model.forum_id);
        EventTracker.trackEvent(topicClickListener.adapter.context, "");

        EventTracker.trackWithBuilder(topicClickListener.adapter.context, new EventTracker.UmEventBuilder("")
                .addAttribute("", "")
        );
        // Module clicks are recorded on every tap, with no check for repeats.
        PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_TOPIC_DELICACY);
        // The click record uses event code 2 and the feed index and is sent only with a redirect
        // url. Unlike the exposure record in onBindViewHolder, it is sent again on each tap.
        if (!TextUtils.isEmpty(topicClickListener.model.redirect_url)) {
            BiHelper.getInstance().recordInformation(PregnancyHomeApp.getContext(), String.valueOf(2), String.valueOf(topicClickListener.position - topicClickListener.itemCount), String.valueOf(5), topicClickListener.model.redirect_url);
        }
    }



    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFeedsAdapter.java", TopicClickListener.class);
        // Describes execution of onClick(View) for the join point built in onClick.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 269);
    }

    // 原样抛出任意异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
