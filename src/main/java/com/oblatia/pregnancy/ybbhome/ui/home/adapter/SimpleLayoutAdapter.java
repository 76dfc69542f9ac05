/*
 * Base for list adapters with a single row layout: getView inflates the subclass's layout through
 * the skin-aware inflater only when no recycled view is given, then always calls bindView.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.BaseListAdapter;

import java.util.List;

/**
 * 简单布局适配器
 */
public abstract class SimpleLayoutAdapter<T> extends BaseListAdapter<T> {

    public SimpleLayoutAdapter(Context context,List<T> items, HomeFragmentController controller) {
        super(context, items, controller);
    }

    protected abstract int getLayoutId();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching lets the list add the row itself while
            // still using parent's layout params.
            convertView = SkinManager2.from(PregnancyHomeApp.getContext()).getInflater().inflate(getLayoutId(), parent, false);
        }
        bindView(position, convertView);
        return convertView;
    }

    /**
     * Runs for new and recycled rows alike, so it must set every view property it relies on.
     */
    public abstract void bindView(int position, View convertView);
}
