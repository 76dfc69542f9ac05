/*
 * Toggles one category cell in the PopView grid. The listener keeps the holder, model and TextView
 * captured when FilterAdapter.bindItem ran. onClickBody flips the Boolean stored on the holder,
 * adds or removes the model's id string in PopView.selectedIds to match, and has the adapter
 * restyle the cell. The click passes through AspectJFixAspect.aroundOnClick with a JoinPoint, like
 * the other popup listeners.
 */
package com.oblatia.ecomain.view;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;

class ItemClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$staticPart = null;
    final PopView.FilterAdapter filterAdapter;
    final PopView popView;
    final BaseViewHolder holder;
    final SearchResultModel.CategoryModel model;
    final TextView textView;

    static {
        ajc$preClinit();
    }

    ItemClickListener(PopView.FilterAdapter filterAdapter, PopView popView, BaseViewHolder holder, SearchResultModel.CategoryModel model, TextView textView) {
        this.filterAdapter = filterAdapter;
        this.popView = popView;
        this.holder = holder;
        this.model = model;
        this.textView = textView;
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PopView.java", ItemClickListener.class);
        ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.view.PopView$FilterAdapter$1", "android.view.View", "v", "", "void"), 199);
    }

    @Override
    public void onClick(View v) {
        // 点击逻辑经切面包装后执行
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart, this, this, v);

        try {
            Object[] args = new Object[]{this, v, joinPoint};
            AspectJFixAspect.aspectOf().aroundOnClick((new ItemClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    static final void onClickBody(ItemClickListener clickListener, View v, JoinPoint joinPoint) {
        BaseViewHolder holder = clickListener.holder;
        // Relies on bindItem having stored a Boolean on this holder; a null associated object
        // would fail when it is unboxed.
        boolean selected = (Boolean) clickListener.holder.getAssociatedObject();
        holder.setAssociatedObject(!selected);
        // Ids are stored as strings built with "" + id, the same form bindItem checks with
        // contains, so id 42 is added and removed as "42". remove drops only the first matching
        // entry.
        if ((Boolean) clickListener.holder.getAssociatedObject())
            clickListener.popView.selectedIds.add("" + clickListener.model.id);
        else
            clickListener.popView.selectedIds.remove("" + clickListener.model.id);

        // Restyling after the list change keeps the cell's colours in step with its new selected
        // state, and a selected cell also turns the reset button red.
        clickListener.filterAdapter.updateItemStyle(clickListener.textView, clickListener.holder, clickListener.model);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
