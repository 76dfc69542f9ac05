/*
 * Handles a tap on one search-recommendation row. onClick passes the listener, the view and a join
 * point to AspectJFixAspect's around advice through AdapterItemClickClosure. When that closure
 * runs, onClick_aroundBody1 logs the click and opens the item's redirect URL.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatSearchRecommendAdapter$1 implements View.OnClickListener {
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        /**
         * Both values are fixed when getView attaches this listener, but the index is looked up in
         * adapter.items only at click time.
         */
        final CanEatSearchRecommendAdapter adapter;
        final int position;

        CanEatSearchRecommendAdapter$1(CanEatSearchRecommendAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                AspectJFixAspect.aspectOf().aroundOnClick(new AdapterItemClickClosure(new Object[]{
                	this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        static final void onClick_aroundBody1(CanEatSearchRecommendAdapter$1 ths, View v, JoinPoint jp) {

            /**
             * 埋点：搜索结果，点击
             */
            ths.adapter.searchManager.logSearchClick(4, ths.adapter.keyword, ths.position, ths.adapter.items.get(ths.position).getStatisticResultType(), ths.adapter.items.get(ths.position).getId());

            UiInterpreter.getInstance().open(ths.adapter.items.get(ths.position).getRedirect_url());
        }

        // Rethrows any throwable without having to declare its checked type
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site and the cast is erased, so the
            // original throwable, checked or not, propagates unchanged. The return type only lets
            // the caller write throw.
            throw (T) thrown;
        }

        static {
            // Builds the join-point description for onClick once, when the class loads, so
            // ajc$tjp_0 is set before any click can read it.
            Factory factory = new Factory("CanEatSearchRecommendAdapter.java", CanEatSearchRecommendAdapter$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.caneatordo.CanEatSearchRecommendAdapter$1", "android.view.View", "v", "", "void"), 150);
        }

    }
