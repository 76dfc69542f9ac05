/*
 * Shows the close-feedback popup for a feed row's close control. Once the user confirms reasons,
 * it reports them, removes the row's model from the adapter's feeds and refreshes the list.
 * onClick does not run this logic itself. It wraps the listener, view and a join point in a
 * LabelClickClosure and hands that to AspectJFixAspect.aroundOnClick. handleClick runs when that
 * closure's run is called.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.CloseFeedBackModel;
import com.oblatia.pregnancy.data.ModeCommunityFeedModel;
import com.oblatia.pregnancy.plugin.helper.HomeCloseFeedBackHelper;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class LabelClickListener implements View.OnClickListener {

    /**
     * Filled by the static initializer before any instance exists, so every onClick can build its
     * join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    final HomeFeedsAdapter adapter;
    final HomeFeedsAdapter.TopicViewHolder holder;
    final ModeCommunityFeedModel model;

    static {
        ajc$preClinit();
    }

    LabelClickListener(HomeFeedsAdapter adapter, HomeFeedsAdapter.TopicViewHolder topicViewHolder, ModeCommunityFeedModel model) {
        this.adapter = adapter;
        this.holder = topicViewHolder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        /**
         * Feed流关闭按钮
         */
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new LabelClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(LabelClickListener labelClickListener, View v, JoinPoint joinPoint) {
        // The popup is anchored at the row's close control and offers the model's labels.
        HomeCloseFeedBackHelper helper = new HomeCloseFeedBackHelper(labelClickListener.adapter.context.getApplicationContext());
        helper.show(labelClickListener.holder.closeButton, labelClickListener.model.label, new HomeCloseFeedBackHelper.CloseFeedBackCallback() {
            @Override
            public void onSelectionConfirmed(List<CloseFeedBackModel> models) {
                // The model's id, recomm_type and the chosen reasons are submitted. Then the model
                // is removed from feeds by object and the fragment's current adapter is fully
                // refreshed, because the removal shifts every later feed position.
                labelClickListener.adapter.delegate.getController().submitCloseFeedBack(labelClickListener.model.id, labelClickListener.model.recomm_type ,models);
                labelClickListener.adapter.feeds.remove(labelClickListener.model);
                labelClickListener.adapter.fragment.getCurrentAdapter().notifyDataSetChanged();
            }
        });
    }


    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFeedsAdapter.java", LabelClickListener.class);
        // Describes execution of onClick(View) for the join point; the arguments are fixed values
        // passed as they are.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 237);
    }

    // 原样抛出任意异常，无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
