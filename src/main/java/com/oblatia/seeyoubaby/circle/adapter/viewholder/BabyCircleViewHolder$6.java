/*
 * Reacts to a tap on one of a record's tags. The item click goes through the aspect's item-click
 * around advice, with a join point built from the adapter, the view and the boxed position, and
 * handleItemClick does the work. While the record is saving it only shows a toast. Otherwise it
 * takes the tapped RecordTagItem from the adapter's data and acts on its type: it opens
 * SearchHomeResultActivity for location and custom tags, or routes to the big-events page with the
 * baby id. A tag of any other type does nothing.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.FrameworkHelper.AppContextHolder;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem;
import com.oblatia.seeyoubaby.circle.bean.RecordTagItem;
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeParams;
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeResultActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 标签点击
 */
class BabyCircleViewHolder$6 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The shared static part for onItemClick, set once by the static initializer.
     */
    private static JoinPoint.StaticPart ITEM_CLICK_JOIN_POINT = null;
    final BabyCircleViewHolder holder;
    final BabyCircleHomeRecord record;

    BabyCircleViewHolder$6(BabyCircleViewHolder babyCircleViewHolder, BabyCircleHomeRecord babyCircleHomeRecord) {
        this.holder = babyCircleViewHolder;
        this.record = babyCircleHomeRecord;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            // The int position is boxed with Conversions.intObject because join point arguments
            // are objects.
            JoinPoint joinPoint = Factory.makeJP(ITEM_CLICK_JOIN_POINT, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            AspectJFixAspect aspectExecutor = AspectJFixAspect.aspectOf();
            // The closure array holds this listener, the adapter, the view, the boxed position and
            // the join point, in the order of handleItemClick's parameters.
            aspectExecutor.aroundAdapterViewOnItemClickListener(new TagItemClickClosure(new Object[]{this, baseQuickAdapter, view, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleItemClick(BabyCircleViewHolder$6 listener, BaseQuickAdapter baseQuickAdapter, View view, int i, org.aspectj.lang.JoinPoint joinPoint) {
        // Checked first, so a record that is saving opens no tag and the adapter data is not read.
        if (listener.record.isSaving()) {
            ToastUtils.showToastResource(AppContextHolder.getContext(), R.string.bbj_record_saving_try_later);
            return;
        }
        // The cast requires every item in the adapter to be a RecordTagItem, and i must be a valid
        // index into getData().
        RecordTagItem recordTagItem = (RecordTagItem) baseQuickAdapter.getData().get(i);
        if (recordTagItem.getType() == RecordTagItem.TAG_TYPE.LOCATION.getValue()) {
            Intent intent = new Intent(listener.holder.context, SearchHomeResultActivity.class);
            // 用户点击具体的地点时进入到地点的直接搜索结果搜索
            LocationTagItem locationTagItem = (LocationTagItem) recordTagItem;
            // Location and custom tags build SearchHomeParams the same way except for the number
            // and the id. This branch passes 2 with the location id, and the custom branch passes
            // 1 with the tag id; the four empty strings are the same in both.
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_PARAM", new SearchHomeParams(listener.holder.babyId, "", "", "", "", 2, locationTagItem.id));
            // The holder's recordMetadata and a title, here the place name, travel in the intent
            // next to the search params.
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_METADATA", listener.holder.recordMetadata);
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_TITLE", locationTagItem.pos_name);
            // Starts the activity from the holder's context, the same one the intent was built
            // with.
            listener.holder.context.startActivity(intent);
        } else if (recordTagItem.getType() == RecordTagItem.TAG_TYPE.BIG_EVENT.getValue()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("baby_id", listener.holder.babyId);
            // Only the baby id, under the key baby_id, is passed to the router; the tag itself
            // supplies nothing for this page.
            DilutionsRouter.getInstance().navigate("oblatia", "/seeyoubaby/bigevents", hashMap);
        } else if (recordTagItem.getType() == RecordTagItem.TAG_TYPE.CUSTOMIZE.getValue()) {
            Intent intent = new Intent(listener.holder.context, SearchHomeResultActivity.class);
            // 用户点击自定义标签时进入到该标签的直接搜索结果搜索
            CustomizeTagItem customizeTagItem = (CustomizeTagItem) recordTagItem;
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_PARAM", new SearchHomeParams(listener.holder.babyId, "", "", "", "", 1, customizeTagItem.id));
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_METADATA", listener.holder.recordMetadata);
            // Here the screen title is the tag's own name.
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_TITLE", customizeTagItem.tag_name);
            listener.holder.context.startActivity(intent);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleViewHolder.java", BabyCircleViewHolder$6.class);
        // The signature lists three parameters, adapter, view and position, matching onItemClick's
        // arguments.
        ITEM_CLICK_JOIN_POINT = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$3", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 395);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the caught Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
