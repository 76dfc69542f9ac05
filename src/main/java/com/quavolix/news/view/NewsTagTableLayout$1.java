package com.quavolix.news.view;

import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag click listener; the click goes through AspectJFixAspect before onClickAdvice runs.
 */
class NewsTagTableLayout$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final NewsTagTableLayout this$0;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("NewsTagTableLayout.java", NewsTagTableLayout$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.view.NewsTagTableLayout$1", "android.view.View", "v", "", "void"),
                180);
    }

    NewsTagTableLayout$1(NewsTagTableLayout layout) {
        this$0 = layout;
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point carries this listener and the clicked view so the aspect can run the
            // real body.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(
                    new NewsTagTableClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect threw unchanged, checked exceptions included.
            throw rethrow(thrown);
        }
    }

    // Body of onClick, run by the aspect through NewsTagTableClickClosure
    static final void onClickAdvice(NewsTagTableLayout$1 listener, View view, JoinPoint joinPoint) {
        try {
            // Only TextView tag cells carry this listener, so the cast holds.
            String tag = ((TextView) view).getText().toString();
            JSONObject params = new JSONObject();
            params.put("keyword", tag);//搜索词
            params.put("func", NewsTagTableLayout.FUNC_ID);
            params.put("pos_id", NewsTagTableLayout.POS_ID);
            params.put("location", "相关搜索");
            params.put("words_type", 6);
            params.put("words", listener.this$0.toJsonString());
            params.put("from", NewsTagTableLayout.FROM_SOURCE);
            params.put("location_index", String.valueOf(NewsTagTableLayout.access$7300(listener.this$0, view)));

            UiInterpreter.getInstance().open("oblatia", "/circles/searchresult", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
