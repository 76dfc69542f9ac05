/*
 * Handles the more tap for a reply list. onClickBody first reports the adapter's pendingRefresh
 * flag to the listener. It then navigates through DilutionsRouter, preferring the last adapter
 * item's more_uri and otherwise building a topic URI from the captured item's topic id. The flag
 * is cleared once navigation is issued. onClick wraps the call in a MoreClickClosure for
 * AspectJFixAspect.aroundOnClick, as the sibling listeners do.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.util.EncodeUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class ReplyMsgDetailsAdapter$3 implements View.OnClickListener
{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ReplyMsgDetailsAdapter this$0;
    final ReplyMsgDetailsModel val$data;

    static
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("ReplyMsgDetailsAdapter.java", ReplyMsgDetailsAdapter$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 202);
    }

    ReplyMsgDetailsAdapter$3(ReplyMsgDetailsAdapter adapter, ReplyMsgDetailsModel data)
    {
        this$0 = adapter;
        val$data = data;
    }

    static final void onClickBody(ReplyMsgDetailsAdapter$3 clickListener, View view, JoinPoint joinPoint)
    {
        // The flag is passed before it is cleared below, so the listener sees the value it held
        // before this tap.
        if (clickListener.this$0.listener != null)
            clickListener.this$0.listener.onRefresh(clickListener.this$0.pendingRefresh);
        try
        {
            // The last item in the adapter, not the tapped one, decides the target. A null item or
            // an empty more_uri falls back to the topic URI.
            ReplyMsgDetailsModel lastModel = (ReplyMsgDetailsModel) clickListener.this$0.getItem(clickListener.this$0.getDataCount() - 1);
            if ((lastModel != null) && (StringUtils.isNotEmpty(lastModel.getMore_uri())))
            {
                DilutionsRouter.getInstance().navigate(lastModel.getMore_uri());
            }
            else
            {
                StringBuilder uriSb = new StringBuilder("oblatia:///circles/group/topic?params=");
                JSONObject json = new JSONObject();
                // The id is stored as a string. For topic id 42 the JSON is {"topicID":"42"},
                // whose bytes are encoded and appended after params=.
                json.put("topicID", String.valueOf(clickListener.val$data.getTopic_id()));
                uriSb.append(new String(EncodeUtils.encode(json.toString().getBytes())));
                LogUtils.d("ReplyMsgDetailsAdapter", "uriSb=" + uriSb.toString());
                DilutionsRouter.getInstance().navigate(uriSb.toString());
            }
            // Skipped when anything above throws, including a JSONException from put, so the flag
            // stays set for the next tap.
            clickListener.this$0.pendingRefresh = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Runs onClickBody through the click aspect
    @Override
    public void onClick(View view)
    {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new MoreClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
