/*
 * Acts on a tap on one feed item, using the talk model, view holder and list position captured
 * when the listener was made. onClick wraps this listener, the tapped view and a join point in a
 * closure and hands it to AspectJFixAspect.aroundOnClick, and onClickBody does the work. The
 * static join-point part is set up in the static initializer before any click can use it.
 * onClickBody chooses its action by the tapped view's id: publisher views open the publisher's
 * page or show a toast, the comment count opens the item's redirect url at its comments, the share
 * count shares, and anything else goes to the adapter's onItemClick.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.utils.UrlBuilder;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$21 implements View.OnClickListener {
    /**
     * Built once in the static block and reused for every click's join point, so it must exist
     * before onClick runs.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsHomeClassifyBaseAdapter this$0;
    final TalkModel val$talkModel;
    final NewsHomeClassifyBaseAdapter.ClassifyHolder val$holder;
    final int val$position;

    static {
        initStaticPart();
    }

    /**
     * The captured values are final, so this listener keeps the model and position it was created
     * with.
     */
    NewsHomeClassifyBaseAdapter$21(NewsHomeClassifyBaseAdapter adapter, TalkModel model, NewsHomeClassifyBaseAdapter.ClassifyHolder holder, int position) {
        this.this$0 = adapter;
        this.val$talkModel = model;
        this.val$holder = holder;
        this.val$position = position;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$21.class);
        // Describes execution of public void onClick(View), the signature under which the aspect
        // sees this click.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 2499);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$21 listener, View view, JoinPoint joinPoint) {
        // A null model ends the click with no action, which also keeps the publisher and url reads
        // below from failing.
        if (listener.val$talkModel == null) {
            return;
        }
        int id = view.getId();
        // By precedence this reads (id is neither the image container nor the second block name)
        // OR publisher is null, so the publisher branch runs only for those two views with a
        // publisher present; a tap on the image container with a null publisher lands here and,
        // being neither comment nor share, reaches onItemClick.
        if (id != R.id.loader_imge_view_container && id != R.id.tv_block_name_two || listener.val$talkModel.publisher == null) {
            // The comment route needs at least one non-empty redirect url; a comment tap with both
            // empty falls through to the share test and then to onItemClick.
            if (id == R.id.ll_comment_count
                    && (!TextUtils.isEmpty(listener.val$talkModel.r_redirect_url) || !TextUtils.isEmpty(listener.val$talkModel.redirect_url))) {
                NewsHomeController2.getInstance().postCommentClick(listener.this$0.classifyInfo, listener.val$talkModel, listener.val$position, listener.this$0.pageIndex, listener.this$0.classifyId);
                HashMap<String, Object> map = new HashMap<>();
                map.put("becomeRecommendType", listener.val$talkModel.recomm_type);
                // The becomeFirstResponder key is added only when total_review is 0; otherwise it
                // is absent from the map.
                if (listener.val$talkModel.total_review == 0) {
                    map.put("becomeFirstResponder", true);
                }
                map.put("locate_to_comment", true);
                // r_redirect_url is used when non-empty and redirect_url only as the fallback,
                // e.g. an empty r_redirect_url with redirect_url "x" opens "x".
                DilutionsRouter.getInstance()
                        .openWithParams(TextUtils.isEmpty(listener.val$talkModel.r_redirect_url) ? listener.val$talkModel.redirect_url : listener.val$talkModel.r_redirect_url, map);
            } else if (id == R.id.ll_share_count) {
                TalkShareHelper.share(listener.val$talkModel, listener.this$0.context);
            } else {
                listener.this$0.onItemClick(listener.val$holder, listener.val$talkModel, listener.val$position);
            }
        } else {
            // Any status other than 2 opens the publisher's homepage with a Gson-built JSON body
            // holding friend_id, then returns before the toast.
            if (listener.val$talkModel.publisher.user_status != 2) {
                HashMap map = new HashMap<>();
                map.put("friend_id", listener.val$talkModel.publisher.id);
                String uri = UrlBuilder.build("", "dynamic/homePage", new Gson().toJson(map));
                DilutionsRouter.getInstance().open(uri);
                EventLogger.getInstance().recordEvent(listener.this$0.getContext(), "", EventLogger.CODE_EVENT, null);
                EventLogger.getInstance().recordEvent(listener.this$0.getContext(), "", EventLogger.CODE_EVENT, null);
                return;
            }
            // user_status 2: the publisher's account is blocked
            ToastUtils.show(listener.this$0.context.getApplicationContext(),
                    "\u8be5\u7528\u6237\u5df2\u88ab\u5c01\u53f7\uff0c\u65e0\u6cd5\u8bbf\u95ee\u54e6~");
            // After the toast the tap still falls back to the normal item click.
            listener.this$0.onItemClick(listener.val$holder, listener.val$talkModel, listener.val$position);
        }
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            executor.aroundOnClick(new CartoonItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets checked throwables from the aspect leave onClick, which cannot declare them; the
     * unchecked cast rethrows the same object, and the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
