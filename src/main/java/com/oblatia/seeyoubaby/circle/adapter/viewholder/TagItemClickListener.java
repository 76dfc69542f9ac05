/*
 * Opens the page for a tag tapped in a record's tag row, with each tap routed through an AspectJ
 * around-advice before the work runs. While the record is still saving, a toast asks the user to
 * try later and nothing opens. Otherwise the tapped item is read back from the adapter's data by
 * position, and its type picks the target. Location and custom tags start the search result
 * activity for that tag, passing the holder's metadata and the tag's name. The big-event tag opens
 * the big events route for the holder's baby. Any other type does nothing.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem;
import com.oblatia.seeyoubaby.circle.bean.RecordTagItem;
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeParams;
import com.oblatia.seeyoubaby.circle.search.home.SearchHomeResultActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class TagItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Join point description for onItemClick, set once by the static initializer.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    final BabyCircleViewHolder holder;
    final BabyCircleHomeRecord record;

    static {
        initStaticParts();
    }

    TagItemClickListener(BabyCircleViewHolder holder, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.record = record;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BabyCircleViewHolder.java", TagItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$3", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 395);
    }

    static final void handleItemClick(TagItemClickListener tagItemClickListener, BaseQuickAdapter baseQuickAdapter, View view, int i, JoinPoint joinPoint) {
        if (tagItemClickListener.record.isSaving()) {
            ToastUtils.showRes(AppContext.getContext(), R.string.bbj_record_saving_try_later);
            return;
        }
        // The position indexes the adapter's own data, which is the list buildTagItems built at
        // bind time. That list is typed as RecordTagItem, so this cast holds.
        RecordTagItem recordTagItem = (RecordTagItem) baseQuickAdapter.getData().get(i);
        if (recordTagItem.getType() == RecordTagItem.TAG_TYPE.LOCATION.getValue()) {
            Intent intent = new Intent(tagItemClickListener.holder.context, SearchHomeResultActivity.class);
            // Only type values are compared here, so an item reporting the location type must be a
            // LocationTagItem, or this cast throws ClassCastException.
            LocationTagItem locationTagItem = (LocationTagItem) recordTagItem;
            // The search params carry the baby id, four empty strings, an int and the tag id. The
            // int is 2 here and 1 in the custom-tag branch.
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_PARAM", new SearchHomeParams(tagItemClickListener.holder.circleBabyId, "", "", "", "", 2, locationTagItem.id));
            // The metadata, possibly null, and the tag's position name go along as extras.
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_METADATA", tagItemClickListener.holder.metadata);
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_TITLE", locationTagItem.pos_name);
            tagItemClickListener.holder.context.startActivity(intent);
        } else if (recordTagItem.getType() == RecordTagItem.TAG_TYPE.BIG_EVENT.getValue()) {
            // Untyped map: the baby id goes in as a boxed Integer, whereas the holder's
            // follower-detail routes put string values.
            Map parent = new HashMap();
            parent.put("baby_id", tagItemClickListener.holder.circleBabyId);
            UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/bigevents", parent);
        } else if (recordTagItem.getType() == RecordTagItem.TAG_TYPE.CUSTOMIZE.getValue()) {
            Intent intent = new Intent(tagItemClickListener.holder.context, SearchHomeResultActivity.class);
            CustomizeTagItem customizeTagItem = (CustomizeTagItem) recordTagItem;
            // Same extras as the location branch, but with 1 as the int, the custom tag's id, and
            // its tag name as the title.
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_PARAM", new SearchHomeParams(tagItemClickListener.holder.circleBabyId, "", "", "", "", 1, customizeTagItem.id));
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_METADATA", tagItemClickListener.holder.metadata);
            intent.putExtra("com.oblatia.seeyoubaby.circle.search.home.extra.RECORD_TITLE", customizeTagItem.tag_name);
            tagItemClickListener.holder.context.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            // The int position is boxed once for the join point's arguments and again for the
            // closure's array.
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            AspectJFixAspect.getInstance().aroundBaseQuickAdapterOnItemClickListener(new ItemClickClosure(new Object[]{this, baseQuickAdapter, view, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice are rethrown as they are, without wrapping, so a checked
            // one leaves onItemClick as well.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
